package com.newland.mtypex.request;

public abstract class CommandRequest {
}
