// Stand-in for the appyvet material-range-bar library: only the members this app calls.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of ticks with two draggable thumbs that snap to ticks. The tick range is read
 * from the app attributes tickStart, tickEnd and tickInterval when present (default 0 to 10 by 1).
 */
public class RangeBar extends View {

    /** Told whenever a thumb moves to another tick. */
    public interface OnRangeBarChangeListener {

        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                String leftPinValue, String rightPinValue);
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final float tickStart;
    private final float tickInterval;
    private final int tickCount;
    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int leftIndex;
    private int rightIndex;
    private boolean draggingLeft;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float start = 0;
        float end = 10;
        float interval = 1;
        if (attrs != null) {
            start = attrs.getAttributeFloatValue(APP_NS, "tickStart", start);
            end = attrs.getAttributeFloatValue(APP_NS, "tickEnd", end);
            interval = attrs.getAttributeFloatValue(APP_NS, "tickInterval", interval);
        }
        if (interval <= 0) {
            interval = 1;
        }
        tickStart = start;
        tickInterval = interval;
        tickCount = Math.max(2, (int) ((end - start) / interval) + 1);
        leftIndex = 0;
        rightIndex = tickCount - 1;

        density = getResources().getDisplayMetrics().density;
        // Colors and sizes are fixed in this stub, while the library reads the bar,
        // connecting-line, pin and text colors from its XML attributes.
        barPaint.setColor(0xFFCCCCCC);
        barPaint.setStrokeWidth(2 * density);
        selectedPaint.setColor(0xFF0099CC);
        selectedPaint.setStrokeWidth(4 * density);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(Math.round(64 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius() * 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius() * 2;
    }

    private float xOf(int index) {
        return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
    }

    private int indexAt(float x) {
        float fraction = (x - barLeft()) / Math.max(1f, barRight() - barLeft());
        int index = Math.round(fraction * (tickCount - 1));
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    private String valueOf(int index) {
        float value = tickStart + index * tickInterval;
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.65f;
        canvas.drawLine(barLeft(), y, barRight(), y, barPaint);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawCircle(xOf(i), y, 2 * density, barPaint);
        }
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, selectedPaint);
        for (int index : new int[] {leftIndex, rightIndex}) {
            canvas.drawCircle(xOf(index), y, thumbRadius(), selectedPaint);
            canvas.drawText(valueOf(index), xOf(index), y - thumbRadius() - 6 * density, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(event.getX() - xOf(leftIndex))
                        < Math.abs(event.getX() - xOf(rightIndex))
                        || (leftIndex == rightIndex && index < leftIndex);
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(int index) {
        int newLeft = leftIndex;
        int newRight = rightIndex;
        if (draggingLeft) {
            newLeft = Math.min(index, rightIndex);
        } else {
            newRight = Math.max(index, leftIndex);
        }
        if (newLeft == leftIndex && newRight == rightIndex) {
            return;
        }
        leftIndex = newLeft;
        rightIndex = newRight;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, valueOf(leftIndex),
                    valueOf(rightIndex));
        }
    }
}
