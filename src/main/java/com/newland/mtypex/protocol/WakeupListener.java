/*
 * Wakes one thread waiting on the received entry's monitor. It synchronizes on that entry because
 * notify requires owning it.
 */
package com.newland.mtypex.protocol;

class WakeupListener implements EventListener {
    final ResponseDispatcher owner;

    WakeupListener(ResponseDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ResponseDispatcher.ResponseEntry rspEvent) {
        synchronized (rspEvent) {
            rspEvent.notify();
        }
    }
}
