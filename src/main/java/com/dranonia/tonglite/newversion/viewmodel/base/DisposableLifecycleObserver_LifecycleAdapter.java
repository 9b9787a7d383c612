/*
 * Routes lifecycle events to a DisposableLifecycleObserver. ON_CREATE calls its start() and
 * ON_DESTROY calls its stop(). Every other event, and the any-event pass, does nothing. When a
 * MethodCallsLogger is supplied, each call runs only if the logger approves that method name.
 */
package com.dranonia.tonglite.newversion.viewmodel.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class DisposableLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    final DisposableLifecycleObserver mReceiver;

    DisposableLifecycleObserver_LifecycleAdapter(DisposableLifecycleObserver mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Nothing here handles ON_ANY, so the any-event pass exits at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                mReceiver.start();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("stop", 1)) {
                mReceiver.stop();
            }
            return;
        }
    }
}
