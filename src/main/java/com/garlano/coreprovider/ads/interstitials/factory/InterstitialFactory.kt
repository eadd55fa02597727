package com.garlano.coreprovider.ads.interstitials.factory

interface InterstitialFactory
