package com.dravilor.common.base;

public class StoragePaths {
}
