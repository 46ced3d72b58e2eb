package com.trncic.library;

/*
 * Stand-in for the DottedProgressBar library, which no registry here serves: a row of dots,
 * one of them highlighted, the highlight moving along on a Handler from startProgress() until
 * stopProgress().
 */

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DottedProgressBar extends View {

    private static final int DOT_COUNT = 5;
    private static final long STEP_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler();
    private int activeDot = -1;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            activeDot = (activeDot + 1) % DOT_COUNT;
            invalidate();
            handler.postDelayed(this, STEP_MILLIS);
        }
    };

    public DottedProgressBar(Context context) {
        super(context);
    }

    /**
     * Layout attributes reach only View here: this stub reads none of its own, unlike the library,
     * which takes dot look, size, spacing and speed from XML.
     */
    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DottedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startProgress() {
        handler.removeCallbacks(step);
        activeDot = -1;
        step.run();
    }

    public void stopProgress() {
        handler.removeCallbacks(step);
        activeDot = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) DOT_COUNT;
        float radius = Math.min(cell, getHeight()) / 3f;
        for (int i = 0; i < DOT_COUNT; i++) {
            paint.setColor(i == activeDot ? Color.rgb(33, 150, 243) : Color.LTGRAY);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
