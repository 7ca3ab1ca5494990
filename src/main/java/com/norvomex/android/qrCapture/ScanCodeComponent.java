/*
 * Exposes QR features as a CC component named "scanCode": onCall dispatches on the action name to
 * open the scanner activity, build a CanvasRQ view or bitmap for a URL, or recycle such a view.
 * The view and bitmap actions read the same parameters (url, foreground_color, half_width, icon,
 * qr_width, qr_height) and send their result before returning. The scan action instead starts
 * QRCaptureActivity and hands it the call id. release_qrcode_view recycles a view passed back
 * under "qrcode_view".
 */
package com.norvomex.android.qrCapture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.google.zxing.CanvasRQ;
import com.google.zxing.WriterException;

public class ScanCodeComponent implements IComponent{
    @Override
    public String getName() {
        return "scanCode";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        String callId = cc.getCallId();
        switch (actionName) {
            case "gotoScanCode":
                return startScanActivity(cc);
            case "get_qrcode_view":
                return createQrcodeView(cc);
            case "get_qrcode_bitmap":
                return getQrcodeBitmap(cc);
            case "release_qrcode_view":
                return releaseQrcodeView(cc);
            default:
                // Unknown actions get an error result right away and return false, like the other
                // branches that answer before returning.
                CC.sendCCResult(callId, CCResult.error("actionName is not supported!"));
                return false;
        }
    }

    private boolean releaseQrcodeView(CC cc) {
        View view = (View) cc.getParamItem("qrcode_view");
        // Anything that is not a CanvasRQ, including a missing parameter, is skipped, yet success
        // is still reported.
        if (view instanceof CanvasRQ) {
            ((CanvasRQ) view).recycle();
        }
        CC.sendCCResult(cc.getCallId(),CCResult.success());
        return false;
    }

    private boolean createQrcodeView(CC cc) {
        String url = (String) cc.getParamItem("url");
        Integer foregroundColor = (Integer) cc.getParamItem("foreground_color");
        Integer halfWidth = (Integer) cc.getParamItem("half_width");
        Bitmap icon = (Bitmap) cc.getParamItem("icon");
        Integer width = (Integer) cc.getParamItem("qr_width");
        Integer height = (Integer) cc.getParamItem("qr_height");
        // qr_width, qr_height and half_width are unboxed without null checks, so callers must
        // supply all three; foreground_color is the only optional number.
        final CanvasRQ canvas = new CanvasRQ(cc.getContext());
        canvas.setUrl(url);
        canvas.setSize(width.intValue(), height.intValue());
        canvas.setIconSize(halfWidth.intValue());
        if (foregroundColor != null) {
            canvas.setFOREGROUND_COLOR(foregroundColor);
        }
        try {
            canvas.createQrBitmap(url, icon);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        canvas.invalidate();
        CC.sendCCResult(cc.getCallId(),CCResult.success("qrcode_view",canvas));
        return false;
    }

    private boolean getQrcodeBitmap(CC cc) {
        String url = (String) cc.getParamItem("url");
        Integer foregroundColor = (Integer) cc.getParamItem("foreground_color");
        Integer halfWidth = (Integer) cc.getParamItem("half_width");
        Bitmap icon = (Bitmap) cc.getParamItem("icon");
        Integer width = (Integer) cc.getParamItem("qr_width");
        Integer height = (Integer) cc.getParamItem("qr_height");
        final CanvasRQ canvas = new CanvasRQ(cc.getContext());
        canvas.setUrl(url);
        canvas.setSize(width.intValue(), height.intValue());
        canvas.setIconSize(halfWidth.intValue());
        if (foregroundColor != null) {
            canvas.setFOREGROUND_COLOR(foregroundColor);
        }
        try {
            // Unlike the view action, a WriterException here produces an error result instead of
            // success.
            Bitmap qrcode = canvas.createQrBitmap(url, icon);
            CC.sendCCResult(cc.getCallId(),CCResult.success("qrcode_bitmap",qrcode));
            return true;
        } catch (WriterException e) {
            e.printStackTrace();
            CC.sendCCResult(cc.getCallId(),CCResult.error("获取失败"));
            return false;
        }
    }

    public boolean startScanActivity(CC cc){
        Intent intent = new Intent(cc.getContext(), QRCaptureActivity.class);
        intent.putExtra("callid",cc.getCallId());
        String scanText = (String) cc.getParamItem("scanText");
        intent.putExtra("scanText",scanText);
        // Starting an activity from a non-Activity context such as the Application requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        // No result is sent here; the call id travels in the "callid" extra together with the
        // optional "scanText".
        return true;
    }
}
