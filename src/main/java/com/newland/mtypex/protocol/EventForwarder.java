/*
 * Turns each dispatched response entry into a ResponseEvent tagged with the stored device name,
 * and posts it to the shared DeviceEventBus instance.
 */
package com.newland.mtypex.protocol;

class EventForwarder implements EventListener {
    final ResponseDispatcher listener;
    final String deviceName;

    EventForwarder(ResponseDispatcher listener, String deviceName) {
        this.listener = listener;
        this.deviceName = deviceName;
    }

    @Override
    public void onEvent(ResponseDispatcher.ResponseEntry event) {
        ResponseEvent responseEvent = new ResponseEvent(deviceName, event.response);
        DeviceEventBus.getInstance().post(responseEvent);
    }
}
