package com.dravilor.common.media;

public class FileOpener {
}
