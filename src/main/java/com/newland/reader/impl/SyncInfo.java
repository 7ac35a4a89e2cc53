package com.newland.reader.impl;

class SyncInfo {

	int score, period;
}
