package com.newland.me.protocol.command;

public class SetTimeResponse {
}
