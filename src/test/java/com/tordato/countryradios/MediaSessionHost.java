/*
 * Stands in for the system media-session service inside one Robolectric process. install() swaps
 * the session manager's service for a proxy whose createSession builds two proxies per session: a
 * controller proxy that turns controller commands into callback calls, and a session proxy that
 * pushes metadata and state into that session's registered controllers. LiveController fills the
 * shared static list as controllers are constructed, and install() empties it, so install() must
 * run before the app creates sessions or controllers.
 */
package com.tordato.countryradios;

import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's media session service for the app's sessions under Robolectric (whose own one
 * drops every call): a controller's commands reach the session's callback, and the session's
 * metadata and state reach its controllers. Tests install it and name {@link LiveController} in
 * their shadows.
 */
public final class MediaSessionHost {
    /**
     * Session proxies scan this list and keep only the controllers whose token binder is their own
     * controller proxy.
     */
    private static final List<MediaController> controllers = new ArrayList<>();

    private MediaSessionHost() {
    }

    /**
     * createSession takes the first ISessionCallback argument wherever it sits, and every other
     * service call yields null or a primitive zero.
     */
    public static void install() {
        controllers.clear();
        MediaSessionManager manager = AppHost.app().getSystemService(MediaSessionManager.class);
        ReflectionHelpers.setField(manager, "mService", proxy(ISessionManager.class, (m, args) -> {
            if (!m.getName().equals("createSession")) return null;
            for (Object arg : args) if (arg instanceof ISessionCallback) return newSession((ISessionCallback) arg);
            return null;
        }));
    }

    private static ISession newSession(ISessionCallback callback) {
        Binder binder = new Binder();
        ISessionController controller = proxy(ISessionController.class, (m, args) -> {
            if (m.getName().equals("asBinder")) return binder;
            // A controller's [send]<command>(package, args...) is the callback's on<Command>(package, pid, uid, args...).
            String command = m.getName().startsWith("send") ? m.getName().substring(4) : m.getName();
            // A 4-argument playFromMediaId becomes onPlayFromMediaId with 6 arguments: the
            // package, this process's pid and uid, then the other 3 in order.
            String name = "on" + Character.toUpperCase(command.charAt(0)) + command.substring(1);
            for (Method target : ISessionCallback.class.getMethods()) {
                if (target.getName().equals(name) && target.getParameterCount() == args.length + 2) {
                    Object[] full = new Object[args.length + 2];
                    full[0] = args[0];
                    full[1] = Process.myPid();
                    full[2] = Process.myUid();
                    System.arraycopy(args, 1, full, 3, args.length - 1);
                    return target.invoke(callback, full);
                }
            }
            // Calls with no on-method of that name and arity return null.
            return null;
        });
        // With the proxy as the binder's local interface, ISessionController.Stub.asInterface
        // returns the proxy itself, so controllers built from the token call it in-process.
        binder.attachInterface(controller, ISessionController.class.getName());
        return proxy(ISession.class, (m, args) -> {
            if (m.getName().equals("getController")) return controller;
            // Iterates a copy because a listener run below may build a controller, and that
            // controller's constructor appends to the list.
            for (MediaController c : new ArrayList<>(controllers)) {
                if (c.getSessionToken().getBinder() != controller) continue;
                ShadowMediaController shadow = Shadow.extract(c);
                // The value is stored before the listeners run, so a listener that reads the
                // controller sees the new one.
                if (m.getName().equals("setMetadata")) {
                    shadow.setMetadata((MediaMetadata) args[0]);
                    shadow.executeOnMetadataChanged((MediaMetadata) args[0]);
                } else if (m.getName().equals("setPlaybackState")) {
                    shadow.setPlaybackState((PlaybackState) args[0]);
                    shadow.executeOnPlaybackStateChanged((PlaybackState) args[0]);
                }
            }
            return null;
        });
    }

    private interface Handler {
        Object handle(Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // equals, hashCode and toString run on the handler object itself.
            if (m.getDeclaringClass() == Object.class) return m.invoke(handler, args);
            Object result = handler.handle(m, args == null ? new Object[0] : args);
            // Unboxing a null for a primitive result would fail, so boolean gets false, long gets
            // 0L and any other primitive gets an Integer 0.
            if (result == null && m.getReturnType().isPrimitive() && m.getReturnType() != void.class) {
                return m.getReturnType() == boolean.class ? (Object) false : m.getReturnType() == long.class ? (Object) 0L : (Object) 0;
            }
            return result;
        });
    }

    /** A MediaController that the host can reach. */
    @Implements(MediaController.class)
    public static class LiveController extends ShadowMediaController {
        @RealObject
        private MediaController real;

        @Implementation
        @Override
        protected void __constructor__(android.content.Context context, android.media.session.MediaSession.Token token) {
            super.__constructor__(context, token);
            controllers.add(real);
        }
    }
}
