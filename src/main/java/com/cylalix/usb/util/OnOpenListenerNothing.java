package com.cylalix.usb.util;

public class OnOpenListenerNothing implements OnOpenListener {
    public void onOpened() {
    }

    public void onClosed() {
    }

    public void onDenied() {
    }

    public void onDetached() {
    }

    public void onCardOn() {
    }

    public void onCardOff() {
    }
}
