/*
 * Clips the asynchronously loaded image to a rounded rectangle or an oval, and can stroke a border
 * around it. The constructor reads the four riv_ attributes once. onSizeChanged rebuilds the clip
 * path and the border rectangle from the new size. onDraw clips the canvas, lets the superclass
 * draw the image, restores the canvas and then draws the border, so the border itself is never
 * clipped. The clip shape reflects mOval and mCornerRadius as they were at the last size change.
 */
package com.makeramen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.zendarel.yiyue.R;

/**
 * An AsyncImageView drawn with rounded corners (riv_corner_radius) or as an oval (riv_oval), with an
 * optional border (riv_border_width, riv_border_color).
 */
public class RoundedImageView extends AsyncImageView {

	private float mCornerRadius = 0;
	private float mBorderWidth = 0;
	private int mBorderColor = Color.BLACK;
	private boolean mOval = false;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, 0, 0);
		mCornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius, 0);
		// The width is read as whole pixels, and 0 (the default) means drawBorder returns without
		// drawing.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_border_width, 0);
		mBorderColor = a.getColor(R.styleable.RoundedImageView_riv_border_color, Color.BLACK);
		mOval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
		// Recycled only after every attribute has been read, because the TypedArray can't be used
		// afterwards.
		a.recycle();
		// STROKE makes drawOval and drawRoundRect paint only the outline, so the image inside
		// stays visible.
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mRect.set(0, 0, w, h);
		// A stroke is centred on its path, so insetting by half the width keeps the whole stroke
		// inside the view. For example, width 4 in a 100x100 view gives the rect (2,2,98,98),
		// whose stroke covers 0..4 and 96..100.
		float inset = mBorderWidth / 2;
		mBorderRect.set(inset, inset, w - inset, h - inset);
		// The path is reset so the old size's shape is not kept alongside the new one.
		mClipPath.reset();
		if (mOval) {
			mClipPath.addOval(mRect, Path.Direction.CW);
		} else {
			mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		// The canvas is restored before the border is drawn, so the border is not cut by the clip
		// path.
		canvas.restoreToCount(save);
		drawBorder(canvas);
	}

	private void drawBorder(Canvas canvas) {
		if (mBorderWidth <= 0) {
			return;
		}
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		if (mOval) {
			canvas.drawOval(mBorderRect, mBorderPaint);
		} else {
			// This is the radius of the stroke's centre line, shrunk by half the width so the
			// outer edge follows the clip corners. For example, corner 10 and border 4 give 8. It
			// is clamped to 0 when the border is wider than twice the corner radius.
			float radius = Math.max(mCornerRadius - mBorderWidth / 2, 0);
			canvas.drawRoundRect(mBorderRect, radius, radius, mBorderPaint);
		}
	}
}
