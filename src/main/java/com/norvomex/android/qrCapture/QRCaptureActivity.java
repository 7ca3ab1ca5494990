package com.norvomex.android.qrCapture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.dravilor.android.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code or bar code from an image and answers with its text: as the activity result
 * ("codedContent") and, when started by the "scanCode" component, to that call ("codeContent").
 * Leaving without a code answers the call with an error.
 */
public class QRCaptureActivity extends Activity implements View.OnClickListener {
    public static final String RESULT_KEY = "codedContent";
    private static final int REQUEST_PICK_IMAGE = 1;

    private String callId;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_capture_activity);
        callId = getIntent().getStringExtra("callid");
        String scanText = getIntent().getStringExtra("scanText");
        TextView hint = (TextView) findViewById(R.id.qr_capture_hint_tv);
        if (!TextUtils.isEmpty(scanText)) {
            hint.setText(scanText);
        }
        findViewById(R.id.qr_capture_album_btn).setOnClickListener(this);
        findViewById(R.id.qr_capture_close_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qr_capture_album_btn) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else if (v.getId() == R.id.qr_capture_close_iv) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = loadBitmap(data.getData());
            String text = bitmap == null ? null : decode(bitmap);
            if (text != null) {
                onDecoded(text);
            } else {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Bitmap loadBitmap(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text of the code in the bitmap, or null when there is none. */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (Exception e) {
            // Codes this app draws (CanvasRQ) have no quiet zone; read such an image as a bare code.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new MultiFormatReader().decode(image, hints).getText();
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /** Answers the caller with the scanned text and closes. */
    public void onDecoded(String text) {
        Intent result = new Intent();
        result.putExtra(RESULT_KEY, text);
        setResult(RESULT_OK, result);
        if (!TextUtils.isEmpty(callId)) {
            CC.sendCCResult(callId, CCResult.success("codeContent", text));
        }
        answered = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when leaving for good: a recreated activity (rotation, reclaimed) answers the same call, its intent keeps the callid.
        if (!answered && isFinishing() && !TextUtils.isEmpty(callId)) {
            CC.sendCCResult(callId, CCResult.error("cancel"));
        }
    }
}
