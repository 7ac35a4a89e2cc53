package com.newland.mtypex.instruction;

public abstract class AbstractResponse {
}
