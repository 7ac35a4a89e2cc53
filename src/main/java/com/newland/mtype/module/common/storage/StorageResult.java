package com.newland.mtype.module.common.storage;

public enum StorageResult {
}
