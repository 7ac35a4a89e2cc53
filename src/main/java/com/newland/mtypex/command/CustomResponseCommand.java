package com.newland.mtypex.command;

import com.newland.mtypex.message.ResponseResolver;

public abstract class CustomResponseCommand extends Command {

	public abstract ResponseResolver responseResolver();
}
