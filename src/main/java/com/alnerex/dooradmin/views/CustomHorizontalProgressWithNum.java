/*
 * Horizontal progress bar that draws its own track, with the percentage text riding at the end of
 * the filled part. Colours, bar heights, text size and text gap come from the
 * CustomHorizontalProgresStyle attributes, or from built-in defaults, read once in the
 * constructor. onMeasure sizes the view from those values. onDraw splits the inner width among the
 * filled bar, the text with its gap, and the unfilled bar, reconfiguring the shared paint before
 * each piece.
 */
package com.alnerex.dooradmin.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.alnerex.dooradmin.R;

public class CustomHorizontalProgressWithNum extends ProgressBar {
    protected int unreachedColor;
    protected int reachedColor;
    protected int textColor;
    protected int textSize;
    protected int textOffset;
    protected Paint paint;
    private int reachedHeight;
    private int unreachedHeight;
    /**
     * Fallbacks: bar heights are in dp and the text size in sp, converted by dpToPx and spToPx;
     * the width default is also in dp; the text offset default is used as raw pixels.
     */
    protected static final int DEFAULT_UNREACHED_COLOR = 0xFFD3D6DA;
    protected static final int DEFAULT_REACHED_COLOR = 0xFFFC00D1;
    protected static final int DEFAULT_REACHED_HEIGHT = 10;
    protected static final int DEFAULT_UNREACHED_HEIGHT = 10;
    protected static final int DEFAULT_TEXT_SIZE = 10;
    protected static final int DEFAULT_TEXT_COLOR = 0xFFD3D6DA;
    protected static final int DEFAULT_WIDTH = 200;
    private static final int DEFAULT_TEXT_OFFSET = 10;

    public CustomHorizontalProgressWithNum(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgressWithNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalProgressWithNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        initAttributes(attrs);

        // Setting the text size here, before the first measure, lets measureHeight read matching
        // font metrics.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    public static int dpToPx(Context context, float dp) {
        // The float result is truncated, e.g. 1.5 dp at density 1.5 gives 2.25, then 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }


    /**
     * Each value is read by its index in the styleable array; an attribute not set in XML falls
     * back to the matching default.
     */
    protected void initAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomHorizontalProgresStyle);
        unreachedColor = attributes.getColor(5, DEFAULT_UNREACHED_COLOR);
        reachedColor = attributes.getColor(0, DEFAULT_REACHED_COLOR);
        reachedHeight = (int) attributes.getDimension(1, dpToPx(getContext(), DEFAULT_REACHED_HEIGHT));
        unreachedHeight = (int) attributes.getDimension(6, dpToPx(getContext(), DEFAULT_UNREACHED_HEIGHT));
        textColor = attributes.getColor(2, DEFAULT_TEXT_COLOR);
        textSize = (int) attributes.getDimension(4, spToPx(getContext(), DEFAULT_TEXT_SIZE));
        textOffset = (int) attributes.getDimension(3, DEFAULT_TEXT_OFFSET);
        attributes.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, then its result is replaced by the custom width and height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新计算控件的宽高
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        //移动坐标系到画布Y轴的中点
        canvas.translate(0, getHeight() / 2);
        //画已到达进度
        float percent = getProgress() * 1.0f / getMax();
        String text = getProgress() + "%";
        int reachTextWidth = (int) paint.measureText(text);
        // Inner width minus the text width and gap is the room the bar can fill: width 400, no
        // padding, text 30 px wide and offset 10 leave 360, so 50% fills 180.
        float enableDrawWidth = getWidth() - getPaddingLeft() - getPaddingRight() - reachTextWidth - textOffset;
        float reachDrawWidth = percent * enableDrawWidth;
        paint.setColor(reachedColor);
        paint.setStrokeWidth(reachedHeight);
        // The right edge is reachDrawWidth measured from the left padding.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop() - reachedHeight / 2, (int) (getPaddingLeft() + reachDrawWidth), reachedHeight / 2);
        canvas.drawRoundRect(rectF, 15, 15, paint);

        // draw text
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // ascent is negative, so this is half the text's visual height: ascent -20 and descent 5
        // give 7, which lowers the baseline enough to centre the text on the middle line.
        int reachTextHeight = (int) -((paint.descent() + paint.ascent()) / 2);
        // The text starts half the gap after the filled part, e.g. x 185 in the example above.
        canvas.drawText(text, getPaddingLeft() + textOffset / 2 + reachDrawWidth, getPaddingTop() + reachTextHeight, paint);

        // draw unreached bar
        float unreachDrawStartPointX = textOffset + reachDrawWidth + reachTextWidth;
        // At 100% the start equals the inner width exactly, so the unfilled bar is skipped; below
        // that it runs from after the text to the right padding.
        if (unreachDrawStartPointX < getWidth() - getPaddingLeft() - getPaddingRight()) {
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedHeight);
            RectF rectRightF = new RectF(getPaddingLeft() + reachDrawWidth + textOffset + reachTextWidth, getPaddingTop() - unreachedHeight / 2, getWidth() - getPaddingRight(), unreachedHeight / 2);
            canvas.drawRoundRect(rectRightF, 15, 15, paint);
        }
        canvas.restore();
    }

    protected int measureWidth(int widthMeasureSpec) {
        int result;
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the given size; otherwise the 200 dp default is used, capped by the size
        // under AT_MOST and used as is under UNSPECIFIED.
        if (widthMode == View.MeasureSpec.EXACTLY


        ) {
            result = widthSize;
        } else {
            result = dpToPx(getContext(), DEFAULT_WIDTH);
            if (widthMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    protected int measureHeight(int heightMeasureSpec) {
        int result;
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == View.MeasureSpec.EXACTLY


        ) {
            result = heightSize;
        } else {
            int textHeight = (int) (paint.descent() - paint.ascent());
            // When not forced, the height fits the tallest of the two bars and the text line, plus
            // vertical padding; e.g. bars of 10, text of 14 and padding of 4 and 4 give 22.
            result = Math.max(Math.max(reachedHeight, unreachedHeight), textHeight) + getPaddingTop() + getPaddingBottom();
            if (heightMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        }
        return result;
    }
}
