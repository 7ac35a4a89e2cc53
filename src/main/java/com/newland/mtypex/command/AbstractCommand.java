package com.newland.mtypex.command;

public abstract class AbstractCommand {
}
