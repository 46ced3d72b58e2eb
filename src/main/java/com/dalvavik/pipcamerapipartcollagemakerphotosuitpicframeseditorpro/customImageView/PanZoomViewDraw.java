/*
 * Shows one bitmap that the user can pinch to zoom and drag to pan, cuts it through an alpha mask,
 * and can export the visible part as a new bitmap. Zoom gestures go to a ScaleGestureDetector, and
 * pan is tracked by hand from the active pointer. Both paths only change mScaleFactor, mPosX and
 * mPosY and then call invalidate(). onDraw clamps those values so the image covers the view, draws
 * it, and applies the mask. getCroppedBitmap reads the same three values to find which region of
 * the source bitmap is on screen, and both depend on onSizeChanged having stored the view size.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * A custom {@link android.view.View} that draws a {@link Bitmap} on a {@link Canvas}.
 * The view can be panned and zoomed.
 */
public class PanZoomViewDraw extends View {

    public static final String TAG = PanZoomViewDraw.class.getName();

    /**
     * Means no finger is tracked; it is set again on up and cancel.
     */
    private static final int INVALID_POINTER_ID = -1;

    private Bitmap bitmap;

    float canvasWidth;
    float canvasHeight;
    private float viewWidth, viewHeight;

    /**
     * Smallest scale at which the bitmap still fills the view in both directions; it is recomputed
     * on the first draw after each new bitmap.
     */
    private float minScaleFactor;

    // The ‘active pointer’ is the one currently moving our object.
    private int mActivePointerId = INVALID_POINTER_ID;

    private ScaleGestureDetector mScaleDetector;
    /**
     * Canvas zoom, where 1 means one bitmap pixel per view pixel.
     */
    private float mScaleFactor = 1.0f;

    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Pan offset in scaled canvas units, which onDraw keeps between a computed negative minimum
     * and 0. onDraw both translates by it and draws the bitmap at it, so the image moves by twice
     * this value.
     */
    private float mPosX;
    private float mPosY;

    /**
     * Set again whenever a bitmap is assigned, so the next draw recomputes minScaleFactor and
     * restarts the pan at the top-left.
     */
    private boolean firstDraw = true;
    private boolean panEnabled = true, zoomEnabled = true;

    public PanZoomViewDraw(final Context context) {
        super(context);
        setup();
    }

    public PanZoomViewDraw(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        setup();
    }

    public PanZoomViewDraw(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        setup();
    }

    private void setup() {
        // Pinch gestures go to ScaleListener. The software layer renders the view into its own
        // bitmap, so the DST_IN mask in onDraw blends only with this view's pixels.
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        // Render the view from software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Getter for the image bitmap.
     *
     * @return Bitmap
     */
    public Bitmap getBitmap() {
        return getImageBitmap();
    }


    public Bitmap getCroppedBitmap() {
        return getCroppedBitmap(0, 0);
    }

    public Bitmap getCroppedBitmap(int width, int height) {
        // The crop origin is minus twice the pan offset, matching the doubled movement in onDraw.
        // For example, with mPosX -300 and mPosY -100, x is 600 and y is 200; the int cast
        // truncates before the sign flip.
        int x = (int) mPosX;
        int y = (int) mPosY;

        x *= -1;
        y *= -1;

        x *= 2;
        y *= 2;

        // Crop size is the view size in bitmap pixels, so a 600x400 view at scale 0.5 gives
        // 1200x800.
        int w = (int) (viewWidth / mScaleFactor);
               int h = (int) (viewHeight / mScaleFactor);
        Log.e(TAG, "origX: " +x+ " origY: " + y + " width: " + w +" height: " + h + " outputWidth: " + width  +" outputHeight: " +height+ "getLayoutParams().width: " +getLayoutParams().width+ " getLayoutParams().height: " +getLayoutParams().height);
        // createBitmap throws if the region leaves the source bitmap, so this relies on onDraw
        // having clamped the pan for the current size and scale.
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, w, h);

        // Scaling happens only when both sizes are positive; the no-argument overload passes 0, 0
        // and gets the crop at source resolution.
        if (width > 0 && height > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
        }

        return cropped;
    }

    /**
     * Getter for the image drawable.
     *
     * @return BitmapDrawable
     */
    public BitmapDrawable getDrawable() {
        return getImageDrawable();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public BitmapDrawable getImageDrawable() {
        // A new drawable wrapping the current bitmap is made on each call.
        return new BitmapDrawable(getContext().getResources(), bitmap);
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    /**
     * Draw the bitmap on the canvas.
     *
     * @param canvas
     */
    @Override
    public void onDraw(final Canvas canvas) {

        // With no bitmap, only the base view is drawn and the mask step is skipped.
        if (bitmap == null) {
            Log.w(TAG, "nothing to draw - bitmap is null");
            super.onDraw(canvas);
            return;
        }

        // The cover scale takes the larger ratio. For a 600x400 view and a 1200x1200 bitmap,
        // max(0.5, 0.333) gives 0.5, so the bitmap becomes 600x600 and fills the width. A bitmap
        // with zero width or height keeps firstDraw set.
        if (firstDraw)
            if (bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                minScaleFactor = Math.max(viewWidth / bitmap.getWidth(),
                        viewHeight / bitmap.getHeight());
                Log.d(TAG, "minScaleFactor: " + minScaleFactor);
                mScaleFactor = minScaleFactor;
                mPosX = 0;
                mPosY = 0;
                firstDraw = false;
            }

        // Any pinch or reset below the cover scale is undone here on each draw.
        mScaleFactor = Math.max(mScaleFactor, minScaleFactor);

        canvasHeight = canvas.getHeight();
        canvasWidth = canvas.getWidth();

        canvas.save();

        int minPosX, maxPosX;
        int minPosY, maxPosY;

        maxPosX = 0;
        // Because the image sits at twice mPosX, the limit is half the overhang. Example: view
        // 600, scale 1, bitmap 1200 gives (600 - 1200) / 2 = -300, so the image can move left to
        // -600, where its right edge meets the view edge.
        minPosX = (int) ((viewWidth / mScaleFactor - bitmap.getWidth()) / 2);
        maxPosY = 0;
        minPosY = (int) ((viewHeight / mScaleFactor - bitmap.getHeight()) / 2);

        Log.d(TAG, "minX: " + minPosX + " maxX: " + maxPosX + " minY: " + minPosY + " maxY: " + maxPosY);

        if (mPosX > maxPosX) {
            mPosX = maxPosX;
        }

        if (mPosX < minPosX) {
            mPosX = minPosX;
        }

        if (mPosY > maxPosY) {
            mPosY = maxPosY;
        }

        if (mPosY < minPosY) {
            mPosY = minPosY;
        }

        // Scale comes first, so the translate and the bitmap position are in bitmap pixels, not
        // view pixels.
        canvas.scale(mScaleFactor, mScaleFactor);
        canvas.translate(mPosX, mPosY);
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, mPosX, mPosY, null);

        canvas.restore();

        // DST_IN keeps the drawn image only where the mask has alpha. The mask is drawn after
        // restore(), at the view origin, without zoom or pan.
        Paint maskPaint = new Paint();
        maskPaint.setFilterBitmap(false);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setAntiAlias(true);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        maskPaint.setXfermode(null);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size drives the cover scale, the pan limits and the crop size.
        viewHeight = h;
        viewWidth = w;

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (zoomEnabled) {
            // The detector sees every event first, even when panning is off, so isInProgress()
            // below reflects the current pinch.
            mScaleDetector.onTouchEvent(event);
        }

        // Returning true still consumes the event, so touches do not fall through to views below.
        if (!panEnabled) {
            return true;
        }

        final int action = event.getAction();
        int pointerId;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();

                mLastTouchX = x;
                mLastTouchY = y;
                // Only this pointer moves the image until it lifts.
                mActivePointerId = event.getPointerId(0);

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Find the index of the active pointer and fetch its position.
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // No pan is applied during a pinch, but the last position is still updated so the
                // image does not jump when the pinch ends.
                if (!mScaleDetector.isInProgress()) {
                    final float deltaX = x - mLastTouchX;
                    final float deltaY = y - mLastTouchY;

                    // Movement is halved and scaled back to image coordinates.
                    float dx = deltaX / (2 * mScaleFactor);
                    float dy = deltaY / (2 * mScaleFactor);

                    // Example: a 100-pixel drag at scale 0.5 gives dx 100, and the image then
                    // shifts 2 × 100 × 0.5 = 100 screen pixels, following the finger.
                    mPosX += dx;
                    mPosY += dy;
                    Log.v(TAG, "moving by " + dx + "," + dy + " mScaleFactor: " + mScaleFactor);
                    // Remember, we’re drawing to the canvas each time onDraw() is called.
                    invalidate();
                }

                mLastTouchX = x;
                mLastTouchY = y;

                break;
            }

            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {

                // Unpacks which pointer index lifted from the combined action value.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The other of the first two pointers takes over, and the last position is
                    // reset to it so the next move does not jump.
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        return true;
    }

    public void resetPan() {
        mPosX = 0;
        mPosY = 0;
    }

    public void resetZoom() {
        // onDraw raises 1.0 to minScaleFactor if that is larger.
        mScaleFactor = 1.0f;
    }

    /**
     * Setter for the bitmap.
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        resetZoom();
        resetPan();
        // The next draw recomputes the cover scale for the new bitmap's size.
        firstDraw = true;
        invalidate();
    }

    /**
     * Setter for the image drawable.
     *
     * @param drawable
     */
    public void setImageDrawable(Drawable drawable) {
        // Only BitmapDrawable is accepted; any other Drawable throws ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        setImageBitmap(bitmapDrawable.getBitmap());
    }

    /**
     * Drawn at view coordinates, unaffected by zoom or pan.
     */
    Bitmap mask = null;

    public void setMask(Bitmap mask) {
        this.mask = mask;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The 0.1 to 5 clamp is applied first, and onDraw later raises the result to at least
            // minScaleFactor.
            mScaleFactor *= detector.getScaleFactor();

            // Don’t let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            invalidate();
            return true;
        }
    }

}
