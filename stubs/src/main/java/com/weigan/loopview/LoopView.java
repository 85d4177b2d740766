// Stand-in for the LoopView wheel library (com.weigan.loopview, not served): a View drawing its items
// as a vertical wheel, centre row selected; drag and fling scroll it and it settles on a row. It
// wraps around unless setNotLoop() was called.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ROWS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestures;
    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    /** Scroll position in pixels: row k is centred when scrollPos == k * rowHeight(). */
    private int scrollPos;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        setTextSize(16);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollPos = clamp(scrollPos + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : maxPos();
                scroller.fling(0, scrollPos, 0, (int) -velocityY, 0, 0, min, max);
                invalidate();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<>() : items;
        scroller.forceFinished(true);
        scrollPos = 0;
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        scrollPos = clamp(scrollPos);
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public int getSelectedItem() {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        int row = Math.round(scrollPos / (float) rowHeight());
        return loop ? Math.floorMod(row, count) : Math.max(0, Math.min(count - 1, row));
    }

    private int rowHeight() {
        return Math.max(1, (int) (textPaint.getTextSize() * 2));
    }

    private int maxPos() {
        return Math.max(0, items.size() - 1) * rowHeight();
    }

    private int clamp(int pos) {
        return loop ? pos : Math.max(0, Math.min(maxPos(), pos));
    }

    private void settle() {
        int target = Math.round(scrollPos / (float) rowHeight()) * rowHeight();
        if (target != scrollPos) {
            scroller.startScroll(0, scrollPos, 0, clamp(target) - scrollPos);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(rowHeight() * VISIBLE_ROWS, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPos = clamp(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        int row = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - row / 2f, getWidth(), centerY - row / 2f, linePaint);
        canvas.drawLine(0, centerY + row / 2f, getWidth(), centerY + row / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int first = (int) Math.floor((scrollPos - centerY) / row) - 1;
        int last = (int) Math.ceil((scrollPos + centerY) / row) + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int k = first; k <= last; k++) {
            if (!loop && (k < 0 || k >= count)) {
                continue;
            }
            String text = items.get(Math.floorMod(k, count));
            // Rows are evenly spaced and drawn flat, while the LoopView library draws them on a
            // curve that shrinks toward the edges.
            float y = centerY + k * row - scrollPos;
            float distance = Math.abs(y - centerY) / row;
            textPaint.setColor(distance < 0.5f ? 0xFF313131 : Color.GRAY);
            canvas.drawText(text == null ? "" : text, centerX, y + baselineShift, textPaint);
        }
    }
}
