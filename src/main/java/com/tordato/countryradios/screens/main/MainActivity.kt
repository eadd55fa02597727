package com.tordato.countryradios.screens.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garlano.ituner.MyApplication
import com.tordato.countryradios.common.AppRaterEventReceiver
import com.tordato.countryradios.common.MiniPlayerFragment
import com.tordato.countryradios.databinding.MainBinding
import com.tordato.countryradios.notifications.recentcontent.SuggestionLinkPlayer

class MainActivity : AppCompatActivity() {
    lateinit var binding: MainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) MyApplication.getInstance().appUsageTrackerModule.onSessionStarted()
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(binding.miniPlayerContainer.id, MiniPlayerFragment()).commit()
        SuggestionLinkPlayer.play(this, intent.data)
        AppRaterEventReceiver.attach(this)
    }
}
