/*
 * Clips the canvas to a rounded rectangle covering the view before the ImageView draws, then
 * restores the canvas so only the picture is clipped. The path and rectangle are fields reused on
 * every draw; for example, a 100x60 view gets radius 30, which gives it fully rounded ends.
 */
package com.drabenix.step.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture with round corners. The corner radius is half the shorter
 * side, so a square avatar comes out as a circle.
 */
public class RoundCornerImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
