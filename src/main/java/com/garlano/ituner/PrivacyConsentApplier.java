/*
 * Pushes the user's ad consent decision to third-party ad SDKs, with mode choosing which one an
 * instance serves. The AdsConsentListener callbacks are applyConsentToSdks, given the consent flag
 * and a canRequestAds object, and applyConsentFlag, given the flag alone. Each switches on mode,
 * so an instance acts only in its own branch and several modes leave one or both callbacks empty.
 * The SDK calls sit in try blocks that report failures to Crashlytics instead of letting them
 * reach the caller.
 */
package com.garlano.ituner;

import androidx.compose.runtime.i0;
import androidx.compose.runtime.i2;
import androidx.compose.runtime.snapshots.a0;

import com.amazon.device.ads.AdRegistration;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mobilefuse.sdk.MobileFuse;
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences;
import com.moloco.sdk.publisher.privacy.MolocoPrivacy;
import com.vungle.ads.VunglePrivacySettings;

import kotlin.Unit;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.UserDataManager;

public final class PrivacyConsentApplier implements com.garlano.coreprovider.consent.listeners.AdsConsentListener {
    /**
     * Selects the branch in both callbacks; values above 10 or below 0 reach the default branches.
     */
    public final int mode;

    public PrivacyConsentApplier(int mode) {
        this.mode = mode;
    }

    public PrivacyConsentApplier(AppSession appSession, int mode) {
        this.mode = mode;
    }

    private final void applyAdsPrivacyA(boolean consentGranted, a0 canRequestAds) {
    }

    private final void applyAdsPrivacyB(boolean consentGranted, a0 canRequestAds) {
    }

    private final void applyAdsPrivacyC(boolean consentGranted, a0 canRequestAds) {
    }

    private final void applyAdsPrivacyD(boolean consentGranted, a0 canRequestAds) {
    }

    private final void applyAdsPrivacyE(boolean consentGranted, a0 canRequestAds) {
    }

    private final void applySdkConsentA(boolean consentGranted) {
    }

    private final void applySdkConsentB(boolean consentGranted) {
    }

    private final void applySdkConsentC(boolean consentGranted) {
    }

    private final void applySdkConsentD(boolean consentGranted) {
    }

    private final void applySdkConsentE(boolean consentGranted) {
    }

    @Override // com.garlano.coreprovider.consent.listeners.AdsConsentListener
    public final void applyConsentToSdks(boolean consentGranted, a0 canRequestAds) {
        // Modes 0, 2, 3, 7 and 10 return immediately without touching canRequestAds.
        switch (this.mode) {
            case 0:
                return;
            case 1:
                // Mode 1 passes canRequestAds, wrapped in an i2, to androidx.activity.k.x, and
                // this call is outside any try.
                androidx.activity.k.x(new i2(canRequestAds, 17));
                return;
            case 2:
            case 3:
                return;
            case 4:
                try {
                    String appToken = com.facebook.appevents.q.a_3;
                    kotlin.text.o.g0(appToken == null ? null : appToken);
                    return;
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            case 5:
                try {
                    canRequestAds.k();
                    return;
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            case 6:
                try {
                    boolean canRequest = canRequestAds.k();
                    // The boolean from canRequestAds.k() becomes the first PrivacySettings
                    // argument, and the next two are passed as null.
                    MolocoPrivacy.setPrivacy(new MolocoPrivacy.PrivacySettings(Boolean.valueOf(canRequest), null, null, 6, null));
                    return;
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            case 7:
                return;
            case 8:
                try {
                    canRequestAds.k();
                    return;
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            case 9: {
                // Unlike the other modes, k() is called outside the try, so a throwable from it
                // propagates to the caller, while only a setGDPRStatus failure is reported to
                // Crashlytics.
                boolean canRequest = canRequestAds.k();
                try {
                    // The k() result is sent as the GDPR status together with the fixed string
                    // "1.0.0".
                    VunglePrivacySettings.setGDPRStatus(canRequest, "1.0.0");
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                return;
            }
            case 10:
                return;
            default:
                // Default hands an i0 wrapping canRequestAds to androidx.activity.k.x, outside any
                // try.
                androidx.activity.k.x(new i0(canRequestAds));
                return;
        }
    }

    @Override // com.garlano.coreprovider.consent.listeners.AdsConsentListener
    public final void applyConsentFlag(boolean consentGranted) {
        // Modes 2, 6, 8, 9 and 10 ignore the flag.
        switch (this.mode) {
            case 0:
                try {
                    AdRegistration.isInitialized();
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                return;
            case 1: {
                Object result;
                try {
                    // Forwards the flag unchanged; a throwable is caught into result rather than
                    // propagating, and the throwable taken back out of result is reported to
                    // Crashlytics.
                    AppLovinPrivacySettings.setHasUserConsent(consentGranted);
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = new kotlin.o(e);
                }
                Throwable error = kotlin.p_2.a(result);
                if (error != null) {
                    FirebaseCrashlytics.getInstance().recordException(error);
                }
                return;
            }
            case 2:
                return;
            case 3: {
                Object result;
                try {
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = new kotlin.o(e);
                }
                Throwable error = kotlin.p_2.a(result);
                if (error != null) {
                    FirebaseCrashlytics.getInstance().recordException(error);
                }
                return;
            }
            case 4:
                try {
                    String appToken = com.facebook.appevents.q.a_3;
                    // HyBid is updated only when g0 returns false for the token read above;
                    // otherwise the branch does nothing.
                    if (!kotlin.text.o.g0(appToken == null ? null : appToken)) {
                        UserDataManager userDataManager = HyBid.getUserDataManager();
                        if (consentGranted) {
                            userDataManager.grantConsent();
                        } else {
                            userDataManager.denyConsent();
                        }
                    }
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                return;
            case 5:
                try {
                    // Do-not-track is the inverse of consent: consentGranted true sends doNotTrack
                    // false, and false sends true.
                    MobileFusePrivacyPreferences privacyPreferences = new MobileFusePrivacyPreferences.Builder().setDoNotTrack(!consentGranted).build();
                    MobileFuse.Companion.setPrivacyPreferences(privacyPreferences);
                    return;
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            case 6:
                return;
            case 7: {
                Object result;
                try {
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = new kotlin.o(e);
                }
                Throwable error = kotlin.p_2.a(result);
                if (error != null) {
                    FirebaseCrashlytics.getInstance().recordException(error);
                }
                return;
            }
            case 8:
            case 9:
            case 10:
                return;
            default:
                // Modes outside 0..10 hand a ConsentFlagTask built from the flag to
                // androidx.activity.k.x.
                androidx.activity.k.x(new ConsentFlagTask(consentGranted, 1));
        }
    }
}
