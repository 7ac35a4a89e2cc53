package com.newland.me.deviceinfo;

public class CsnResponse {
}
