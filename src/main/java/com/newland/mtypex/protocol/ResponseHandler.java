package com.newland.mtypex.protocol;

public interface ResponseHandler {
}
