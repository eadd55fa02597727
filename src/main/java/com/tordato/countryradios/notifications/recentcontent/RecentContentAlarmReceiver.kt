package com.tordato.countryradios.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garlano.android.fragment.DelegatingLambda
import com.garlano.ituner.repositories.PlayablesRepository
import com.garlano.ituner.usecases.location.UserLocationProvider
import com.garlano.ituner.usecases.playables.PrimaryPlayablesUseCase
import com.garlano.ituner.usecases.playables.SecondaryPlayablesUseCase
import com.garlano.ituner.usecases.playables.suggestions.PlayableSuggestionsUseCase
import kotlinx.coroutines.E
import kotlinx.coroutines.P

/**
 * Handles the suggestions alarm and runs the suggestion work in a coroutine.
 */
class RecentContentAlarmReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val ALARM_REQUEST_CODE: Int = 0

        @JvmStatic
        fun createSuggestionsUseCase(receiver: RecentContentAlarmReceiver): PlayableSuggestionsUseCase {
            val homeRepository = _COROUTINE.a_2.m().homeTabsRepository
            // One provider instance is shared by the primary and the secondary use case.
            val playablePositionProvider = DelegatingLambda(UserLocationProvider, 19)

            return PlayableSuggestionsUseCase(
                PlayablesRepository(),
                PrimaryPlayablesUseCase(homeRepository, playablePositionProvider),
                SecondaryPlayablesUseCase(homeRepository, playablePositionProvider)
            )
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Missing context or intent, or any other action, is ignored.
        if (context == null) return
        if (intent == null) return
        if (intent.action != "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS") return

        // goAsync keeps the broadcast active after onReceive returns, until pendingResult is
        // finished.
        val pendingResult = goAsync()
        val coroutineScope = E.b(E.e())
        E.A(coroutineScope, P.b, 0, ShowSuggestionsBlock(this, pendingResult, coroutineScope, null), 2)
    }
}
