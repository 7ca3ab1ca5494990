package com.dravilor.common.media;

public class FileIntentFactory {
}
