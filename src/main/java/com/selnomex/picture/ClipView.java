/*
 * Draws a dimmed surround and a white frame for the crop box over a picture shown scaled to fit
 * and centred. setPicture supplies the bitmap size and aspect. onDraw scales the bitmap size to
 * the view, applies centredBox to the scaled size, shifts the box by the margins left around the
 * picture, shades the four bands around the box and strokes its outline.
 */
package com.selnomex.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over a fitCenter ImageView: darkens the picture outside the crop box and frames the box.
 */
public class ClipView extends View {
    private final Paint paint = new Paint();
    private int picWidth, picHeight, aspectX = 1, aspectY = 1;

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 2dp stroke width is converted to pixels with the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setPicture(int width, int height, int aspectX, int aspectY) {
        picWidth = width;
        picHeight = height;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        invalidate();
    }

    /** The largest centred box of aspectX:aspectY inside width x height. */
    static Rect centredBox(int width, int height, int aspectX, int aspectY) {
        // Full width is tried first. For example, 400x300 at 1:1 gives h = 400 > 300, so the box
        // falls back to 300x300 with left 50 and top 0. Integer division truncates, so a side can
        // be a pixel off the exact ratio.
        int w = width, h = width * aspectY / aspectX;
        if (h > height) {
            h = height;
            w = height * aspectX / aspectY;
        }
        int left = (width - w) / 2, top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setPicture supplies a size, which also avoids dividing by zero
        // below.
        if (picWidth <= 0 || picHeight <= 0) {
            return;
        }
        // The scaling matches fitCenter. For example, a 1080x1500 view and a 2000x1000 picture
        // give scale 0.54, a 1080x540 image and a top margin of (1500-540)/2 = 480.
        float scale = Math.min((float) getWidth() / picWidth, (float) getHeight() / picHeight);
        Rect box = centredBox(Math.round(picWidth * scale), Math.round(picHeight * scale), aspectX, aspectY);
        box.offset((getWidth() - Math.round(picWidth * scale)) / 2, (getHeight() - Math.round(picHeight * scale)) / 2);
        paint.setStyle(Paint.Style.FILL);
        // The fill is semi-transparent black, so the picture stays visible under the shade.
        paint.setColor(0x99000000);
        // The top and bottom bands span the full width, and the side bands span only the box's
        // height, so the four do not overlap.
        canvas.drawRect(0, 0, getWidth(), box.top, paint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        canvas.drawRect(box, paint);
    }
}
