// Stand-in for the QR scanner's ViewfinderView: shades the preview around a centred square frame.
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight(), s = Math.min(w, h) * 3 / 5;
		int l = (w - s) / 2, t = (h - s) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, w, t, paint);
		canvas.drawRect(0, t, l, t + s, paint);
		canvas.drawRect(l + s, t, w, t + s, paint);
		canvas.drawRect(0, t + s, w, h, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xFF00FF00);
		canvas.drawRect(l, t, l + s, t + s, paint);
	}
}
