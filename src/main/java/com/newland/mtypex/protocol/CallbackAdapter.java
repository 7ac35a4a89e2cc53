/*
 * Adapts a ResponseEntry to the Callback interface: executing the callback notifies that entry's
 * listener.
 */
package com.newland.mtypex.protocol;

class CallbackAdapter implements Callback {
    final ResponseDispatcher.ResponseEntry event;

    CallbackAdapter(ResponseDispatcher.ResponseEntry event) {
        this.event = event;
    }

    @Override
    public void execute() {
        event.notifyListener();
    }
}
