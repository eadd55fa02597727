package com.tordato.countryradios.screens.home.recents

enum class HomeRecentsState { LOADING, LOADED }
