/*
 * String constants in two groups. scanCode, gotoScanCode, codeContent, scanText and url keep their
 * names as values, icon is a single word, and the rest are snake_case.
 */
package com.billy.android.keys;

public interface ScanCodeKeys {

    String scanCode = "scanCode";
    String gotoScanCode = "gotoScanCode";
    String getQrcodeView = "get_qrcode_view";
    String getQrcodeBitmap = "get_qrcode_bitmap";
    String releaseQrcodeView = "release_qrcode_view";

    String codeContent = "codeContent";
    String scanText = "scanText";
    String url = "url";
    String qrWidth = "qr_width";
    String qrHeight = "qr_height";
    String halfWidth = "half_width";
    String foregroundColor = "foreground_color";
    String icon = "icon";
    /**
     * These values differ from getQrcodeView and getQrcodeBitmap only by the "get_" prefix.
     */
    String qrcodeView = "qrcode_view";
    String qrcodeBitmap = "qrcode_bitmap";

}
