/*
 * Draws a QR code in a custom view, optionally covering a centered square with a scaled logo.
 * Text, size and logo size are set first. setIconBitmap then encodes the text with ZXing, fills a
 * pixel array and caches the resulting bitmap, and onDraw centers that bitmap on a white rounded
 * backing. The view recycles its old bitmap before each rebuild and in recycle().
 */
package com.google.zxing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dravilor.common.base.Logger;

import java.util.Hashtable;

public class CanvasRQ extends View {

	private Context context;
	private String url;
	private Bitmap qrBitmap;
	private Bitmap iconBitmap;
	//二维码的大小;
	private int qrWidth=650;
	private int qrHeight=650;
	private final int offset=0;
	//黑色
	private int foregroundColor=Color.BLACK;
	//白色
	private int backgroundColor=Color.WHITE;
	//logo尺寸
	private int iconSize=100;
	private Paint paint;

	public CanvasRQ(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
	}

	public CanvasRQ(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
	}
	int[] pixels = new int[iconSize * 2 * 2 * iconSize];
	public CanvasRQ(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
	}

	//输入的二维码字符串;
	public void setUrl(String url) {
		this.url = url;
	}

	//二维码的大小;
	public void setSize(int qrWidth,int qrHeight){
		this.qrWidth=qrWidth;
		this.qrHeight=qrHeight;
	}
	//logo图片的大小
	public void setIconSize(int iconSize){
		this.iconSize=iconSize;
	}

	/**
	 * Also recycles the logo bitmap the caller passed in; afterwards onDraw draws nothing until a
	 * rebuild.
	 */
	public void recycle(){
		if(qrBitmap!=null){
			if(!qrBitmap.isRecycled()){
				qrBitmap.recycle();
				qrBitmap = null;
			}
		}
		if(iconBitmap!=null){
			if(!iconBitmap.isRecycled()){
				iconBitmap.recycle();
				iconBitmap = null;
			}
		}
	}

	/**
	 * Rebuilds at once from the current url, size and iconSize, so those setters must run first;
	 * encode errors are logged, not thrown.
	 */
	public void setIconBitmap(Bitmap iconBitmap) throws WriterException{
		this.iconBitmap = iconBitmap;
		try {
			createQrBitmap(url, iconBitmap);
		} catch (WriterException e) {
			Logger.error(e.getMessage());
		}
		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if(qrBitmap!=null){
			// A 650-pixel code in an 800-pixel view gives x = 75, and the backing rect spans 65 to
			// 735 with 20-pixel corner radii.
			int x=(getWidth()-qrBitmap.getWidth())/2;
			int y=(getHeight()-qrBitmap.getHeight())/2;
			RectF f = new RectF(x-10, y-10,qrBitmap.getWidth()+x+10,qrBitmap.getHeight()+y+10);
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(f, 20, 20, paint);
			canvas.drawBitmap(qrBitmap, x, y,null);
		}
	}

	public Bitmap createQrBitmap(String url,Bitmap iconBitmap) throws WriterException {
		if(iconBitmap!=null){
			iconBitmap= Bitmap.createScaledBitmap(iconBitmap, iconSize * 2, iconSize * 2, true);
		}
		Hashtable<EncodeHintType, Object> hints= new Hashtable<EncodeHintType, Object>();
		// High error correction keeps the code readable with its center covered by the logo.
		hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN,offset);
		//参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
		BitMatrix matrix = new MultiFormatWriter().encode(url,BarcodeFormat.QR_CODE, qrWidth, qrHeight,hints);
		// Pixel sizes are read back from the matrix rather than taken from qrWidth and qrHeight.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int centerX=width/2;
		int centerY=height/2;
		int[] pixels=new int[width*height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Strict bounds select a square of 2*iconSize-1 pixels: with width 650 and
				// iconSize 100, x runs 226 to 424 and the logo is sampled at 1 to 199. Without a
				// logo these pixels stay 0, which is transparent in ARGB_8888.
				if(x>(centerX-iconSize)&&x<(centerX+iconSize)&&y>(centerY-iconSize)&&y<(centerY+iconSize)){
					if(iconBitmap!=null){
						int color=iconBitmap.getPixel(x-centerX+iconSize, y-centerY+iconSize);
						pixels[y*width+x]=color;
					}
				}else{
					if (matrix.get(x, y)) {
						pixels[y * width + x] = foregroundColor;
					} else {
						pixels[y * width + x] = backgroundColor;
					}
				}
			}
		}

		// The old bitmap is recycled only after a successful encode, so a failed encode leaves it
		// on screen.
		if(qrBitmap!=null){
			if(!qrBitmap.isRecycled()){
				qrBitmap.recycle();
				qrBitmap = null;
			}
		}

		qrBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return qrBitmap;
	}

	// 黑色
	public void setFOREGROUND_COLOR(@ColorInt int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	//白色
	public void setBACKGROUND_COLOR(@ColorInt int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
