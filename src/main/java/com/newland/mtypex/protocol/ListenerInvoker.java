/*
 * Runnable that passes an event to a target entry's listener at most once, holding the target's
 * lock while it checks and fires.
 */
package com.newland.mtypex.protocol;

class ListenerInvoker implements Runnable {
    final ResponseDispatcher.ResponseEntry target;
    final ResponseDispatcher.ResponseEntry event;

    ListenerInvoker(ResponseDispatcher.ResponseEntry target, ResponseDispatcher.ResponseEntry event) {
        this.target = target;
        this.event = event;
    }

    @Override
    public void run() {
        synchronized (target.lock) {
            if (target.listener != null) {
                target.listener.onEvent(event);
                // Clearing the listener under the lock means any later run for the same target
                // finds null and does nothing.
                target.listener = null;
            }
        }
    }
}
