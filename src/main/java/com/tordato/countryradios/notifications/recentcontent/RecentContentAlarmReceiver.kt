/*
 * Handles a scheduled broadcast by checking for the show-suggestions action and moving the work
 * onto a background coroutine, while goAsync keeps the broadcast alive. The companion builds the
 * suggestions use case from a fresh playables repository plus primary and secondary use cases that
 * share the home tabs repository and one location lookup.
 */
package com.tordato.countryradios.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.PlayablesRepository
import com.garlano.ituner.usecases.location.UserLocationProvider
import com.garlano.ituner.usecases.playables.PrimaryPlayablesUseCase
import com.garlano.ituner.usecases.playables.SecondaryPlayablesUseCase
import com.garlano.ituner.usecases.playables.suggestions.PlayableSuggestionsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RecentContentAlarmReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val ALARM_REQUEST_CODE: Int = 0

        @JvmStatic
        fun createSuggestionsUseCase(receiver: RecentContentAlarmReceiver): PlayableSuggestionsUseCase {
            val homeRepository = MyApplication.getInstance().homeTabsRepository
            // Passed as a lambda, so the location is read each time the use cases invoke it rather
            // than once here.
            val playablePositionProvider = { UserLocationProvider.getLocation() }

            return PlayableSuggestionsUseCase(
                PlayablesRepository(),
                PrimaryPlayablesUseCase(homeRepository, playablePositionProvider),
                SecondaryPlayablesUseCase(homeRepository, playablePositionProvider)
            )
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        if (intent.action != "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS") return

        val pendingResult = goAsync()
        // Each broadcast gets a new scope with a SupervisorJob, so a failing child does not cancel
        // the scope. The pending result and the scope both go into the block, which runs on the IO
        // dispatcher.
        val coroutineScope = CoroutineScope(SupervisorJob())
        coroutineScope.launch(Dispatchers.IO, block = ShowSuggestionsBlock(this, pendingResult, coroutineScope))
    }
}
