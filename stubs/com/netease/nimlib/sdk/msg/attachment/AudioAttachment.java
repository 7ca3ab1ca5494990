// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
}
