package com.tordato.countryradios.screens.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tordato.countryradios.databinding.MainBinding

class MainActivity : AppCompatActivity() {
    lateinit var binding: MainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
