package com.newland.mtypex.message;

public abstract class IntermediateResponse {
}
