package com.garlano.coreprovider.ads.banners.factory

interface BannerFactory
