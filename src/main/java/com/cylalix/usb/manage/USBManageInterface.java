package com.cylalix.usb.manage;

import com.cylalix.comm.inter.ICommunication;

public interface USBManageInterface<T, V, D> extends ICommunication<T, V, D> {
}
