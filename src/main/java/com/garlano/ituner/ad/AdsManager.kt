package com.garlano.ituner.ad

import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.usecase.AdsUseCase
import com.garlano.ituner.ad.usecase.AdsUseCaseImpl

/** The app's ad configuration, built once the application exists. */
object AdsManager {
    @JvmStatic
    val adsUseCase: AdsUseCase by lazy { AdsUseCaseImpl(MyApplication.getInstance()) }
}
