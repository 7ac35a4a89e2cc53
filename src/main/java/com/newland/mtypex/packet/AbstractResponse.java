package com.newland.mtypex.packet;

public abstract class AbstractResponse {
}
