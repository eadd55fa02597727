package com.tordato.countryradios.screens.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tordato.countryradios.databinding.MainBinding
import com.tordato.countryradios.notifications.recentcontent.SuggestionLinkPlayer

class MainActivity : AppCompatActivity() {
    lateinit var binding: MainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SuggestionLinkPlayer.play(this, intent.data)
    }
}
