/*
 * Drives the Google User Messaging Platform consent flow on top of ConsentManager, mapping the
 * integer UMP consent status (0 UNKNOWN, 1 NOT_REQUIRED, 2 REQUIRED, 3 OBTAINED) to yes/no
 * decisions. requestConsentInfoUpdate issues the UMP status request, then under the shared lock
 * sets state to 2 and tells each registered ConsentStatusListener that initialisation began.
 * showConsentForm loads the UMP form while a performance trace runs.
 */
package com.garlano.coreprovider.consent;

import android.app.Activity;

import com.garlano.coreprovider.consent.listeners.ConsentStatusListener;
import com.garlano.ituner.AppSession;
import com.facebook.internal.n0;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.o;
import kotlin.p_2;
import kotlin.s;

public final class GoogleConsentManager extends ConsentManager {
    /**
     * Built from a ConsentInfoFactory over the session; getConsentInformation casts its getValue()
     * result to ConsentInformation, so every status query goes through it.
     */
    public final s consentInformationLazy;

    public GoogleConsentManager(AppSession appSession) {
        super(appSession);
        ConsentInfoFactory factory = new ConsentInfoFactory(appSession, 0);
        this.consentInformationLazy = new s(factory);
    }

    public static void checkConsentStatus(ConsentInformation consentInformation) {
        int consentStatus = consentInformation.getConsentStatus();
        if (consentStatus != 0 && consentStatus != 1 && consentStatus != 2 && consentStatus != 3) {
            consentInformation.getConsentStatus();
        }
    }

    @Override
    public final boolean isConsentRequired() {
        // Only NOT_REQUIRED (1) yields false; UNKNOWN (0) and every other status, e.g. OBTAINED
        // (3), count as requiring consent.
        int consentStatus = getConsentInformation().getConsentStatus();
        if (consentStatus != 0) {
            return consentStatus != 1;
        }
        return true;
    }

    @Override
    public final void showConsentForm(Activity activity, boolean force) {
        // The form is skipped only when UMP reports no form available and the status is
        // NOT_REQUIRED; with REQUIRED a load is still attempted, and force plays no part in this
        // check.
        if (!getConsentInformation().isConsentFormAvailable() && getConsentInformation().getConsentStatus() == 1) {
            timber.log.e.a.getClass();
            return;
        }
        Trace trace = FirebasePerformance.startTrace("CONSENT_SHOW_FORM_GOOGLE");
        timber.log.e.a.getClass();
        // The success callback receives force, this manager, the activity and the trace started
        // above; load errors go to a separate listener object.
        UserMessagingPlatform.loadConsentForm(activity, new androidx.media3.exoplayer.trackselection.g(force, this, activity, trace), new androidx.work.impl.utils.c(6));
    }

    @Override
    public final boolean isPrivacyOptionsRequired() {
        int consentStatus = getConsentInformation().getConsentStatus();
        // Reduces to status 0 or 2: UNKNOWN and REQUIRED return true, while NOT_REQUIRED, OBTAINED
        // and any other value return false.
        return consentStatus == 0 || consentStatus != 1 && consentStatus == 2;
    }

    public final ConsentInformation getConsentInformation() {
        return (ConsentInformation) this.consentInformationLazy.getValue();
    }

    public final boolean canShowAds() {
        int consentStatus = getConsentInformation().getConsentStatus();
        // Ads are allowed only for NOT_REQUIRED (1) or OBTAINED (3); UNKNOWN, REQUIRED and any
        // value outside 0..3 return false.
        if (consentStatus == 0) {
            return false;
        }
        if (consentStatus != 1) {
            if (consentStatus == 2) {
                return false;
            }
            if (consentStatus != 3) {
                return false;
            }
        }
        return true;
    }

    public final void requestConsentInfoUpdate(Activity activity) {
        int currentState = this.state;
        // A call while state is 2 or 3 returns before any trace or request is created, so repeat
        // calls do not restart the UMP update.
        if (currentState == 2 || currentState == 3) {
            timber.log.e.a.getClass();
            return;
        }
        Trace gdprTrace = Trace.create("CONSENT_INIT_FORM_GOOGLE_GDPR");
        Trace notGdprTrace = Trace.create("CONSENT_INIT_FORM_GOOGLE_NOT_GDPR");
        n0.H(context);
        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).setConsentDebugSettings(null).build();
        // Both traces go to the success listener, and both are started before the request is
        // issued so their timing covers it.
        androidx.car.app.utils.a successListener = new androidx.car.app.utils.a(this, gdprTrace, notGdprTrace, 6);
        androidx.car.app.notification.a failureListener = new androidx.car.app.notification.a(16, this, activity);
        timber.log.e.a.getClass();
        gdprTrace.start();
        notGdprTrace.start();
        getConsentInformation().requestConsentInfoUpdate(activity, parameters, successListener, failureListener);
        synchronized (this.lock) {
            // The state is re-read under the lock, so listeners are notified only by the call that
            // actually moves it to 2.
            if (this.state != 2) {
                this.state = 2;
                for (ConsentStatusListener listener : (ArrayList<ConsentStatusListener>) this.listeners) {
                    Object result;
                    try {
                        listener.onInitStarted();
                        result = Unit.INSTANCE;
                    } catch (Throwable e) {
                        // A throwable from one listener is caught here, so the remaining listeners
                        // are still notified; the throwable obtained from result is reported to
                        // Crashlytics.
                        result = new o(e);
                    }
                    Throwable error = p_2.a(result);
                    if (error != null) {
                        FirebaseCrashlytics.getInstance().recordException(error);
                    }
                }
                return;
            }
        }
    }
}
