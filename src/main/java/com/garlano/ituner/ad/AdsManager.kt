/*
 * Holds the app's ad setup: one AdsUseCaseImpl made on first use, and the purchase flag that turns
 * ads off, which is read from the default shared preferences under
 * R.string.pref_key_other_did_buy_inapp.
 */
package com.garlano.ituner.ad

import androidx.preference.PreferenceManager
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.usecase.AdsUseCase
import com.garlano.ituner.ad.usecase.AdsUseCaseImpl
import com.tordato.radios.ua.R

/** The app's ad configuration, built once the application exists. */
object AdsManager {
    /**
     * Created on the first read with whatever MyApplication.getInstance() returns at that moment;
     * every later read gets that same object.
     */
    @JvmStatic
    val adsUseCase: AdsUseCase by lazy { AdsUseCaseImpl(MyApplication.getInstance()) }

    /** True once the in-app purchase is recorded: no ad is loaded or shown any more. */
    @JvmStatic
    fun areAdsRemoved(): Boolean {
        val application = MyApplication.getInstance()
        return PreferenceManager.getDefaultSharedPreferences(application)
            .getBoolean(application.getString(R.string.pref_key_other_did_buy_inapp), false)
    }

    /** Called once the purchase is recorded: drops the ads that are loaded. */
    fun onInAppPurchased() {
        AdManager.getInstance().onAdsRemoved()
    }
}
