package com.newland.reader.impl;

class ReaderError {

	ReaderError(int code, String message) {
	}
}
