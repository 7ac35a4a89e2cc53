package com.newland.mtype;

public enum BatteryChargeStatus {
}
