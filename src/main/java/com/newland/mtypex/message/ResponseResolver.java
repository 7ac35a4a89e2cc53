package com.newland.mtypex.message;

public interface ResponseResolver {
}
