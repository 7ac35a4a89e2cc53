package com.newland.reader.impl;

class DecodeResult {

	int value;
}
