package com.cylalix.usb.util;

public interface OnOpenListener {
    void onOpened();

    void onClosed();

    void onDenied();

    void onDetached();

    void onCardOn();

    void onCardOff();
}
