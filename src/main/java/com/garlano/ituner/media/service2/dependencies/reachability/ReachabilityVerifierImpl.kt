/*
 * Reports to a ReachabilityListener whether the network is usable. The app's network-available
 * flag is checked first, and only when it is true are two host names from string resources
 * resolved. One successful lookup counts as reachable. Errors, including the 5-second timeout,
 * become false, so each call to verify ends in one listener callback.
 */
package com.garlano.ituner.media.service2.dependencies.reachability

import android.content.Context
import android.util.Log
import com.garlano.ituner.MyApplication
import com.tordato.radios.ua.R
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import java.util.concurrent.TimeUnit

class ReachabilityVerifierImpl(val context: Context) : ReachabilityVerifier {

    override fun verify(listener: ReachabilityListener) {
        val onSuccess = { success: Boolean ->
            if (success) {
                listener.onNetworkReachable()
            } else {
                listener.onNetworkUnreachable()
            }
        }
        // subscribeOn(io) moves the flag read off the caller's thread. When the flag is false, the
        // flatMap skips all DNS lookups. onErrorReturnItem turns the TimeoutException from
        // reachRemote into false.
        val flow = reachApplication()
            .subscribeOn(Schedulers.io())
            .flatMap { reachable: Boolean ->
                if (reachable) reachRemote()
                else Single.just(false)
            }
            .onErrorReturnItem(false)
        // There is no observeOn, so the listener is called on an io or computation thread, not on
        // the main thread.
        flow.subscribe(onSuccess)
    }

    // Checks if the Application is connected to an active network interface
    private fun reachApplication(): Single<Boolean> = Single.just(MyApplication.getInstance().isNetworkAvailable)

    // Reachable if any of the remote hosts resolves before the timeout
    private fun reachRemote(): Single<Boolean> {
        // fromArray emits on the io thread, and flatMap subscribes to each blocking Single as it
        // arrives, so the two lookups run one after the other. The 5-second timeout covers both of
        // them together. any emits true at the first true, and false only once both have finished.
        return Flowable.fromArray(reachGoogle(), reachBaidu())
            .flatMap { it.toFlowable() }
            .subscribeOn(Schedulers.io())
            .any { it }
            .timeout(TIME_OUT_REACH_REMOTE, TimeUnit.SECONDS, Schedulers.computation())
    }

    // Resolves the Google host name
    private fun reachGoogle(): Single<Boolean> {
        // Exceptions are caught inside the callable, so a failed lookup yields false instead of an
        // error, and the other host still gets its turn.
        return Single.fromCallable {
            try {
                val ipAddr = InetAddress.getByName(HOSTNAME_GOOGLE)
                ipAddr.hostName.isNotEmpty()
            } catch (ex: Exception) {
                Log.e(TAG, "${ex::class.java.simpleName}: ${ex.message}")
                false
            }
        }
    }


    // Resolves the Baidu host name
    private fun reachBaidu(): Single<Boolean> {
        return Single.fromCallable {
            try {
                val ipAddr = InetAddress.getByName(HOSTNAME_BAIDU)
                ipAddr.hostName.isNotEmpty()
            } catch (ex: Exception) {
                Log.e(TAG, "${ex::class.java.simpleName}: ${ex.message}")
                false
            }
        }
    }

    companion object {
        private const val TAG = "ReachabilityVerifier"
        /**
         * These are getters, so the string resource is read again on every access.
         */
        private val HOSTNAME_GOOGLE get() = MyApplication.getInstance().getString(R.string.reachability_host_primary)
        private val HOSTNAME_BAIDU get() = MyApplication.getInstance().getString(R.string.reachability_host_secondary)
        private const val TIME_OUT_REACH_REMOTE = 5L
    }
}
