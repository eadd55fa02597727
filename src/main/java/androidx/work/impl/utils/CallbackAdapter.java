/*
 * Lets one small object serve as several callback interfaces, with the int type from the
 * constructor choosing the behavior wherever a callback has more than one. apply casts its
 * argument to j5 and hands it to a static helper picked by type, and a reads a named setting from
 * Settings.System for type 28 and from Settings.Secure for any other type. onComplete ignores the
 * task's outcome and then runs the AdsManager steps in a fixed order: the stored use case
 * executes, then consent is applied, then ads are initialized. The static helpers are plain casts,
 * type checks and one field read for exit info, signing info and the NR and TD-SCDMA cell classes.
 */
package androidx.work.impl.utils;

import android.app.ApplicationExitInfo;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;
import android.provider.Settings;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;

import androidx.arch.core.util.Function;

import coil.f;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.garlano.ituner.ad.AdsManager;
import com.garlano.ituner.ad.usecase.AdsUseCase;
import com.appharbr.sdk.engine.listeners.AHListener;
import com.appharbr.sdk.engine.listeners.AdIncidentInfo;
import com.applovin.impl.a3;
import com.applovin.impl.j5;
import com.applovin.impl.m3;
import com.applovin.impl.sdk.m;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class CallbackAdapter implements coil.f, AHListener, AcknowledgePurchaseResponseListener, UserMessagingPlatform.OnConsentFormLoadFailureListener, OnCompleteListener, Function, m.d {
    // Selects which of the shared callback behaviors this instance performs.
    public final int type;

    @Override
    public final Object apply(Object obj) {
        // A non-j5 argument throws ClassCastException here, before the switch; types 21, 22 and
        // every value outside the listed cases go to the default helper.
        j5 item = (j5) obj;
        switch (this.type) {
            case 16:
                return a3.w(item);
            case 17:
                return a3.u(item);
            case 18:
                return a3.t(item);
            case 19:
                return a3.v(item);
            case 20:
                return a3.y(item);
            case 23:
                return m3.h(item);
            case 24:
                return com.applovin.impl.sdk.ad.b.t(item);
            case 25:
                return com.applovin.impl.sdk.ad.b.E(item);
            default:
                return com.applovin.impl.sdk.ad.b.p(item);
        }
    }

    /**
     * type is fixed for the object's lifetime, and every interface method reads the same value, so
     * the number chosen has to fit whichever callback the instance is registered as.
     */
    public CallbackAdapter(int i) {
        this.type = i;
    }

    /**
     * These casts throw ClassCastException on a wrong type but pass null through unchanged.
     */
    public static ApplicationExitInfo toApplicationExitInfo(Object obj) {
        return (ApplicationExitInfo) obj;
    }

    /**
     * The field is read directly, so a null packageInfo throws NullPointerException.
     */
    public static SigningInfo getSigningInfo(PackageInfo packageInfo) {
        return packageInfo.signingInfo;
    }

    public static CellIdentityNr toCellIdentityNr(Object obj) {
        return (CellIdentityNr) obj;
    }

    public static CellIdentityTdscdma toCellIdentityTdscdma(Object obj) {
        return (CellIdentityTdscdma) obj;
    }

    public static CellInfoNr toCellInfoNr(Object obj) {
        return (CellInfoNr) obj;
    }

    public static CellInfoTdscdma toCellInfoTdscdma(Object obj) {
        return (CellInfoTdscdma) obj;
    }

    /**
     * instanceof is false for null, so these checks can guard the matching casts above.
     */
    public static boolean isCellInfoTdscdma(Object obj) {
        return obj instanceof CellInfoTdscdma;
    }

    public static boolean isCellInfoNr(Object obj) {
        return obj instanceof CellInfoNr;
    }

    public static boolean isCellIdentityNr(Object obj) {
        return obj instanceof CellIdentityNr;
    }

    @Override
    public final String a(ContentResolver contentResolver, String str) {
        // Settings getString returns null when no setting has that name.
        switch (this.type) {
            case 28:
                return Settings.System.getString(contentResolver, str);
            default:
                return Settings.Secure.getString(contentResolver, str);
        }
    }

    @Override // com.appharbr.sdk.engine.listeners.AHListener
    public final void onAdBlocked(AdIncidentInfo adIncidentInfo) {
        // Both branches do the same thing, and the null checks let a missing incident pass without
        // throwing; the unit id and block reasons are read and not kept.
        switch (this.type) {
            case 3:
                if (adIncidentInfo != null) {
                    adIncidentInfo.getUnitId();
                }
                if (adIncidentInfo != null) {
                    adIncidentInfo.getBlockReasons();
                }
                timber.log.e.a.getClass();
                return;
            default:
                if (adIncidentInfo != null) {
                    adIncidentInfo.getUnitId();
                }
                if (adIncidentInfo != null) {
                    adIncidentInfo.getBlockReasons();
                }
                timber.log.e.a.getClass();
                return;
        }
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Every type returns at once, so the billing result is never inspected.
        switch (this.type) {
            case 2:
            case 3:
            default:
                return;
        }
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
    public final void onConsentFormLoadFailure(FormError formError) {
        timber.log.c logger = timber.log.e.a;
        formError.getErrorCode();
        formError.getMessage();
        logger.getClass();
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        timber.log.c logger = timber.log.e.a;
        // The success flag is read but not tested, so the steps below run after a failed task as
        // well as a successful one.
        task.isSuccessful();
        logger.getClass();
        AdsManager adsManager = AdsManager.INSTANCE;
        AdsUseCase adsUseCase = AdsManager.adsUseCase;
        (adsUseCase == null ? null : adsUseCase).execute();
        // applyConsent runs after the use case executes and before initializeAds, on every
        // completion.
        AdsManager.applyConsent();
        AdsManager.initializeAds();
    }
}
