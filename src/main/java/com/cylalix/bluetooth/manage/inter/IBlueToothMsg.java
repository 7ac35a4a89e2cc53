package com.cylalix.bluetooth.manage.inter;

public interface IBlueToothMsg {
}
