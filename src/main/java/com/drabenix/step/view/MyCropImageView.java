/*
 * Computes where an image fits inside the view (imageRect) and keeps a square selection (frame)
 * within it, both in view coordinates. setImage and onSizeChanged both recompute the layout, which
 * resets the frame. onTouchEvent picks a mode on the down event and applies moves or corner drags
 * until the finger lifts, and getCropRect maps the frame back to bitmap pixels. Drawing paints the
 * drawable, shades the four strips around the frame, then strokes the frame.
 */
package com.drabenix.step.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with a square crop frame over it. Dragging inside the frame
 * moves it, dragging a corner sizes it; the frame always stays on the image.
 */
public class MyCropImageView extends View {
    /**
     * Touch modes: NONE ignores the gesture, MOVE drags the whole frame, and RESIZE drags one
     * corner against anchorX/anchorY.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;

    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    /**
     * How close a touch must be to a corner on each axis to grab it: 24 dp, in pixels.
     */
    private final float touchRadius;
    /**
     * Smallest side the frame can be sized down to, 48 dp, unless the image leaves less room.
     */
    private final float minSide;

    private Drawable drawable;
    /**
     * Upper bounds on the shown image size in pixels; layoutImage never scales past them, even
     * when the view is larger.
     */
    private int maxWidth;
    private int maxHeight;
    private int mode = NONE;
    /**
     * Position of the previous touch event, so MOVE applies only the change since then.
     */
    private float lastX, lastY;
    // The corner that stays put while the opposite one is dragged, and the dragged one's side.
    private float anchorX, anchorY;
    private boolean dragRight, dragDown;

    public MyCropImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSide = 48 * density;
        shadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /**
     * Shows the drawable, at most maxW by maxH pixels, with the largest square frame centred on it.
     */
    public void setImage(Drawable drawable, int maxW, int maxH) {
        this.drawable = drawable;
        this.maxWidth = maxW;
        this.maxHeight = maxH;
        layoutImage();
        invalidate();
    }

    /**
     * The frame in the pixels of a bitmap of the given size shown as the image.
     */
    public Rect getCropRect(int bitmapW, int bitmapH) {
        // Scale from view to bitmap pixels, taken from the widths alone. For example, a 1000-pixel
        // bitmap shown 500 wide gives 2, so a frame 100 from the image's left edge starts at 200.
        float scale = bitmapW / imageRect.width();
        // Rounding can push an edge just past the image, so the origin is clamped at 0.
        int left = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
        int side = Math.round(frame.width() * scale);
        // The side is cut back so the square stays inside the bitmap after rounding; for example,
        // left 900 and side 110 on a 1000-wide bitmap give 100.
        side = Math.min(side, Math.min(bitmapW - left, bitmapH - top));
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        // With no drawable, or before the first layout, there is nothing to fit; onSizeChanged
        // calls this again once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float imageW = drawable.getIntrinsicWidth();
        float imageH = drawable.getIntrinsicHeight();
        // The fit scale is the smaller of the two axis ratios so the whole image shows, then it is
        // capped by maxWidth and maxHeight. For example, an 800x600 image in a 400x400 view with a
        // 300x300 cap gives min(0.5, 0.667) = 0.5, then 0.375, so the image is 300x225 at left 50
        // and top 87.5.
        float scale = Math.min(getWidth() / imageW, getHeight() / imageH);
        scale = Math.min(scale, Math.min(maxWidth / imageW, maxHeight / imageH));
        float w = imageW * scale;
        float h = imageH * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        imageRect.set(left, top, left + w, top + h);
        drawable.setBounds(Math.round(imageRect.left), Math.round(imageRect.top),
                Math.round(imageRect.right), Math.round(imageRect.bottom));

        // The frame starts as the largest square that fits, centred on the image: 225 on a side in
        // the example above. This runs on every size change, so the user's frame does not survive
        // a resize.
        float side = Math.min(w, h);
        frame.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        drawable.draw(canvas);
        // Shade the image outside the frame.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom,
                shadePaint);
        // The top and bottom strips span the full image width, while the side strips cover only
        // the frame's rows, so no area is shaded twice.
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from NONE, so the previous gesture's mode never carries
                // over.
                mode = NONE;
                if (drawable == null) {
                    // Returning false on the down event declines the gesture, so its later events
                    // are not delivered here.
                    return false;
                }
                // A touch near a corner sizes the frame from the opposite corner.
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                        {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                // Corners are tested in the order top-left, top-right, bottom-left, bottom-right,
                // and the first one within touchRadius wins. The order matters when the frame is
                // small enough for the grab areas to overlap.
                for (float[] corner : corners) {
                    if (Math.abs(x - corner[0]) < touchRadius
                            && Math.abs(y - corner[1]) < touchRadius) {
                        mode = RESIZE;
                        // The dragged sides are read back by comparing the corner with the frame's
                        // edges. The anchor is the opposite corner, which stays fixed for the
                        // whole drag.
                        dragRight = corner[0] == frame.right;
                        dragDown = corner[1] == frame.bottom;
                        anchorX = dragRight ? frame.left : frame.right;
                        anchorY = dragDown ? frame.top : frame.bottom;
                        break;
                    }
                }
                // Only a touch inside the frame and away from every corner moves it; any other
                // touch returns false.
                if (mode == NONE && frame.contains(x, y)) {
                    mode = MOVE;
                }
                lastX = x;
                lastY = y;
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // dx is clamped so the frame's left edge cannot pass imageRect.left and its
                    // right edge cannot pass imageRect.right. For example, with 10 pixels of room
                    // on the right, a 30-pixel drag to the right moves the frame 10.
                    float dx = Math.max(imageRect.left - frame.left,
                            Math.min(x - lastX, imageRect.right - frame.right));
                    float dy = Math.max(imageRect.top - frame.top,
                            Math.min(y - lastY, imageRect.bottom - frame.bottom));
                    frame.offset(dx, dy);
                } else if (mode == RESIZE) {
                    resizeTo(x, y);
                }
                // These follow the finger even when the move was clamped, so after the frame hits
                // an edge, reversing the drag moves it at once.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return false;
    }

    /**
     * Makes the frame the square from the anchor corner to the touch, kept on the image and no
     * smaller than minSide (or the room there is, if that is smaller).
     */
    private void resizeTo(float x, float y) {
        // room is how far the image extends from the anchor in the dragged directions, which is
        // the largest side the square can have.
        float room = Math.min(dragRight ? imageRect.right - anchorX : anchorX - imageRect.left,
                dragDown ? imageRect.bottom - anchorY : anchorY - imageRect.top);
        // The larger of the finger's two distances from the anchor sets the side, so the square
        // follows the farther axis. A finger past the anchor gives a negative value here.
        float side = Math.max(dragRight ? x - anchorX : anchorX - x,
                dragDown ? y - anchorY : anchorY - y);
        // The side is clamped into [min(minSide, room), room]. For example, with minSide 96, room
        // 300 and the finger 40 from the anchor, the side becomes 96; with room 60 it becomes 60.
        side = Math.min(Math.max(side, Math.min(minSide, room)), room);
        // For drags to the left or upward, the square is placed so that its far edge sits on the
        // anchor.
        float left = dragRight ? anchorX : anchorX - side;
        float top = dragDown ? anchorY : anchorY - side;
        frame.set(left, top, left + side, top + side);
    }
}
