/*
 * Runs one of five timer jobs, chosen by the action code given to the constructor, and each job
 * casts the shared target to the type it expects. Code 0 closes package collection for a traffic
 * measurement when its package timeout fires. Code 1 builds a JSON snapshot of the current screen
 * and hands it to a background executor. Code 2 passes UPLOAD to an object reached through the
 * target, and code 3 cancels the target's timer and sends it STOP. Any other code checks whether
 * the target view is on screen and, while its media plays, reports progress at each quarter mark.
 */
package com.obrazo.sdk.trafficprofile;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import androidx.media3.exoplayer.y;

import com.tordato.countryradios.screens.common.usecases.listingtype.ResultCollector;
import com.facebook.appevents.codeless.internal.h;
import com.facebook.appevents.codeless.m;
import com.facebook.z;
import com.lowlaglabs.c0;
import com.lowlaglabs.m5;
import com.lowlaglabs.ne;
import com.lowlaglabs.o5;
import com.lowlaglabs.t6;

import io.bidmachine.core.j;
import io.bidmachine.nativead.view.e;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrafficProfileActionTask extends TimerTask {
    /**
     * Selects the branch in run(). Values 0 to 3 have their own cases and every other value falls
     * to the default case, so target must be of the type that branch casts to.
     */
    public final int action;
    public final Object target;

    public TrafficProfileActionTask(final Object obj, final int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = action;
        boolean hidden = false;
        switch (i) {
            case 0:
                ResultCollector collector = ((TrafficProfileMeasurer) target).resultCollector;

                // The measurer that gets updated is the collector's owner, which is not
                // necessarily target itself.
                TrafficProfileMeasurer trafficProfileMeasurer = (TrafficProfileMeasurer) collector.owner;

                // packagesFinished lets this body run at most once per measurer, even if several
                // timeouts fire. Results are merged and finish() is called only when
                // resultsPending is also set.
                if (!trafficProfileMeasurer.packagesFinished) {
                    trafficProfileMeasurer.packagesFinished = true;
                    if (trafficProfileMeasurer.resultsPending) {
                        ((ArrayList) collector.collected).addAll(trafficProfileMeasurer.packageCollector.collectResults());
                        TrafficProfileMeasurer.finish(trafficProfileMeasurer);
                    }
                }
                return;
            case 1: {
                m indexer = (m) target;
                String viewTree;
                try {
                    Reference activityReference;
                    // Field reads are guarded. When m.class is in the set a.a, or reading b
                    // throws, the reference is treated as null; a thrown error is first passed to
                    // a.a(...).
                    if (!com.facebook.internal.instrument.crashshield.a.a.contains(m.class)) {
                        try {
                            activityReference = indexer.b;
                        } catch (Throwable th) {
                            com.facebook.internal.instrument.crashshield.a.a(m.class, th);
                            activityReference = null;
                        }
                    } else {
                        activityReference = null;
                    }
                    Activity activity = (Activity) activityReference.get();
                    View rootView = com.facebook.appevents.internal.d.r(activity);

                    // With no activity or no root view there is nothing to snapshot, so the run
                    // ends without output.
                    if (activity == null || rootView == null) {
                        return;
                    }
                    String simpleName = activity.getClass().getSimpleName();

                    boolean tracking = false;
                    if (!com.facebook.internal.instrument.crashshield.a.a.contains(com.facebook.appevents.codeless.d.class)) {
                        try {
                            tracking = com.facebook.appevents.codeless.d.g.get();
                        } catch (Throwable th) {
                            com.facebook.internal.instrument.crashshield.a.a(com.facebook.appevents.codeless.d.class, th);
                        }
                    }

                    // The snapshot is built only while the flag g read above is true. A failed
                    // read leaves it false.
                    if (!tracking) {
                        return;
                    }

                    // The screenshot task is posted to handler a_3 and awaited here for at most
                    // one second. On timeout or error, screenshot stays the empty string and the
                    // JSON is still built.
                    FutureTask futureTask = new FutureTask<>(
                            new com.bumptech.glide.disklrucache.a(rootView));
                    Handler handler = null;
                    if (!com.facebook.internal.instrument.crashshield.a.a.contains(m.class)) {
                        try {
                            handler = indexer.a_3;
                        } catch (Throwable th) {
                            com.facebook.internal.instrument.crashshield.a.a(m.class, th);
                        }
                    }
                    handler.post(futureTask);

                    String screenshot = "";
                    try {
                        screenshot = (String) futureTask.get(1L, TimeUnit.SECONDS);
                    } catch (Exception ex) {
                        m.a();
                    }

                    // For an activity class MainActivity, the object holds screenname
                    // MainActivity, the screenshot string, and view as a one-element array holding
                    // h.d(rootView).
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("screenname", simpleName);
                        jSONObject.put("screenshot", screenshot);
                        JSONArray jSONArray = new JSONArray();
                        jSONArray.put(h.d(rootView));
                        jSONObject.put("view", jSONArray);
                    } catch (JSONException ex) {
                        m.a();
                    }

                    viewTree = jSONObject.toString();

                    // Dispatch is skipped when either m.class or this indexer instance is in the
                    // set. An error raised while checking is reported through a.a and is not
                    // rethrown.
                    Set crashingObjects = com.facebook.internal.instrument.crashshield.a.a;
                    if (crashingObjects.contains(m.class)) {
                        return;
                    }
                    try {
                        if (crashingObjects.contains(indexer)) {
                            return;
                        }
                    } catch (Throwable th) {
                        try {
                            com.facebook.internal.instrument.crashshield.a.a(m.class, th);
                        } catch (Exception ex) {
                            m.a();
                        }
                        return;
                    }
                } catch (Exception ex) {
                    // Any exception while building the snapshot ends the run after m.a(), and
                    // nothing is dispatched.
                    m.a();
                    return;
                }
                try {
                    // The JSON string and the indexer go to the executor from z.d(), wrapped in an
                    // appevents m runnable with code 7. Failures are reported to a.a, first for
                    // the instance and then for m.class.
                    z.d().execute(new com.facebook.appevents.m(7, viewTree, indexer));
                } catch (Throwable th) {
                    try {
                        com.facebook.internal.instrument.crashshield.a.a(indexer, th);
                    } catch (Throwable th2) {
                        try {
                            com.facebook.internal.instrument.crashshield.a.a(m.class, th2);
                        } catch (Exception ex) {
                            m.a();
                        }
                    }
                }
                return;
            }
            case 2:
                ((ne) ((androidx.core.provider.m) target).d_3).a(o5.UPLOAD);
                return;
            case 3:
                t6 session = (t6) target;
                // The timer is cancelled and cleared first, so it cannot fire again. Then d is
                // set, h() runs, STOP is sent through d(...), and the listener t is notified
                // through d() when present.
                Timer timer = session.I;
                if (timer != null) {
                    timer.cancel();
                    session.I = null;
                }
                session.d = true;
                session.h();
                session.d("STOP", null);
                c0 listener = session.t;
                if (listener != null) {
                    ((m5) listener).d();
                }
                return;
            default:
                Object targetObject = this.target;
                // Any throwable in this branch, such as a failed cast, leads to b() and ends the
                // run.
                try {
                    e mediaView = (e) targetObject;
                    // When t is set, b() is called and nothing else is checked.
                    if (mediaView.t) {
                        mediaView.b();
                        return;
                    }

                    View view = (View) targetObject;
                    boolean globalVisibleRect = view.getGlobalVisibleRect(new Rect());
                    boolean isShown = view.isShown();
                    boolean hasWindowFocus = view.hasWindowFocus();
                    // The view counts as on screen only if it has a visible rectangle, is shown
                    // and its window has focus. Failing any of these posts b(view, 2) through j.m
                    // and ends the run.
                    if (!(globalVisibleRect && isShown && hasWindowFocus)) {
                        hidden = true;
                    }
                    if (hidden) {
                        j.m(new io.bidmachine.nativead.view.b((e) targetObject, 2));
                        return;
                    }
                    // MediaPlayer queries can throw IllegalStateException. It is caught here and
                    // b() is called.
                    try {
                        e playingView = (e) targetObject;
                        MediaPlayer mediaPlayer = playingView.i_3;
                        // Progress is measured only while the player exists, e() returns true, t
                        // is clear and playback is running.
                        if (mediaPlayer != null && playingView.e() && !((e) targetObject).t) {
                            if (mediaPlayer.isPlaying()) {
                                e durationView = (e) targetObject;
                                // Duration v is read from the player once and cached. While it
                                // stays 0, no percentage is computed, so there is no division by
                                // zero.
                                if (durationView.v == 0) {
                                    durationView.v = mediaPlayer.getDuration();
                                }
                                e progressView = (e) targetObject;
                                if (progressView.v != 0) {
                                    // currentPosition is the percent played. With v = 20000 ms and
                                    // a position of 5000 ms, it is 5000 * 100 / 20000 = 25.
                                    int currentPosition = (mediaPlayer.getCurrentPosition() * 100) / ((e) targetObject).v;
                                    e quartileView = (e) targetObject;
                                    // w counts the quarter marks already reported, and mark w is
                                    // due at w * 25 percent. In the example, w = 1 and 25 >= 25,
                                    // so firstQuartile is reported and w becomes 2. Only one mark
                                    // is reported per run, so a jump past several marks is caught
                                    // up over later runs. Once w passes 3, the counter still
                                    // advances but no event is sent.
                                    if (currentPosition >= quartileView.w * 25) {
                                        int quartile = quartileView.w;
                                        if (quartile == 0) {
                                            io.bidmachine.core.a.a(new y(currentPosition, 8));
                                            ((e) targetObject).h(io.bidmachine.iab.vast.a.start);
                                        } else if (quartile == 1) {
                                            io.bidmachine.core.a.a(new y(currentPosition, 9));
                                            ((e) targetObject).h(io.bidmachine.iab.vast.a.firstQuartile);
                                        } else if (quartile == 2) {
                                            io.bidmachine.core.a.a(new y(currentPosition, 10));
                                            ((e) targetObject).h(io.bidmachine.iab.vast.a.midpoint);
                                        } else if (quartile == 3) {
                                            io.bidmachine.core.a.a(new y(currentPosition, 11));
                                            ((e) targetObject).h(io.bidmachine.iab.vast.a.thirdQuartile);
                                        }
                                        ((e) targetObject).w++;
                                    }
                                }
                            }
                        }
                        // Reaching here means the view is on screen, whether or not a mark was
                        // reported, so b(view, 3) is posted through j.m.
                        io.bidmachine.core.a.d("MediaView is on screen");
                        j.m(new io.bidmachine.nativead.view.b((e) targetObject, 3));
                        return;
                    } catch (IllegalStateException ex) {
                        ((e) targetObject).b();
                        return;
                    }
                } catch (Throwable th) {
                    ((e) targetObject).b();
                    return;
                }
        }
    }
}
