package com.newland.me.protocol.poll;

public class PollSettingsResponse {
}
