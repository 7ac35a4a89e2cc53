package com.newland.me.storage;

public class SearchRecordResponse {
}
