/*
 * Reads size, per-side vector ids and an optional tint from TextViewRichDrawable attributes, then
 * sets them on a TextView's compound drawables. applyTo merges the configured vectors into the
 * view's existing drawables (honouring RTL), sizes every drawable to the configured width/height
 * while keeping its aspect ratio, tints them if a tint was given, and hands the array back to the
 * view. The setters change only the stored ids, which take effect on the next applyTo call.
 */
package com.alnerex.dooradmin.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnerex.dooradmin.R;

/**
 * Reads the drawable size, vector ids and tint from TextViewRichDrawable attributes and applies
 * them to a TextView. The value -1 marks each size and id as unset.
 */
public class TextViewDrawableHelper implements CompoundDrawableHost {

    // Indexes into TextView#getCompoundDrawables(): left, top, right, bottom.
    private static final int INDEX_LEFT = 0;
    private static final int INDEX_TOP = 1;
    private static final int INDEX_RIGHT = 2;
    private static final int INDEX_BOTTOM = 3;

    private Context context;

    /**
     * Target width in pixels, or -1 when the attribute is absent.
     */
    private int compoundDrawableWidth;// 指定绘制后的图标宽，当它设置为 >0 时会给其余设置的图标指定一个宽高比
    /**
     * Target height in pixels, or -1 when the attribute is absent.
     */
    private int compoundDrawableHeight;// 指定绘制后的图标高，当它设置为 >0 时会给其余设置的图标指定一个宽高比

    private int startDrawableId;
    private int topDrawableId;
    private int endDrawableId;
    private int bottomDrawableId;
    private @ColorInt
    int tintColor;
    private boolean hasTintColor;

    public TextViewDrawableHelper(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;

        // The literal indexes below must match the attribute order of the TextViewRichDrawable
        // styleable; reordering the attributes breaks them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewRichDrawable, defStyleAttr, defStyleRes);
        try {
            compoundDrawableWidth = typedArray.getDimensionPixelSize(1, -1);
            compoundDrawableHeight = typedArray.getDimensionPixelSize(0, -1);

            startDrawableId = typedArray.getResourceId(4, -1);
            topDrawableId = typedArray.getResourceId(6, -1);
            endDrawableId = typedArray.getResourceId(3, -1);
            bottomDrawableId = typedArray.getResourceId(2, -1);

            tintColor = typedArray.getColor(5, -1);
            // getColor's -1 default is also a valid colour (opaque white), so presence of the
            // attribute is tracked separately.
            hasTintColor = typedArray.hasValue(5);
        } finally {
            typedArray.recycle();
        }
    }

    public void applyTo(TextView textView) {
        // Ids are checked with > 0, so unset ids (-1) and 0 alone never trigger any change to the
        // view.
        if (compoundDrawableWidth > 0
                || compoundDrawableHeight > 0
                || startDrawableId > 0
                || topDrawableId > 0
                || endDrawableId > 0
                || bottomDrawableId > 0) {
            applyCompoundDrawables(textView, startDrawableId, topDrawableId, endDrawableId, bottomDrawableId);
        }
    }

    /**
     * @param start  start / left
     * @param top    top
     * @param end    end / right
     * @param bottom bottom
     */
    private void applyCompoundDrawables(TextView view, int start, int top, int end, int bottom) {
        // Starts from the view's current drawables so any side without a configured id keeps what
        // it already has.
        Drawable[] tvCompoundDrawables = view.getCompoundDrawables();
        placeVectorDrawables(view, start, top, end, bottom, tvCompoundDrawables);

        // Bounds must be set before setCompoundDrawables, which uses each drawable's existing
        // bounds rather than its intrinsic size.
        sizeDrawables(tvCompoundDrawables);
        tintDrawables(tvCompoundDrawables);

        // Place the drawables into the view.
        view.setCompoundDrawables(tvCompoundDrawables[0],
                tvCompoundDrawables[1],
                tvCompoundDrawables[2],
                tvCompoundDrawables[3]);
    }

    private void placeVectorDrawables(TextView view, int start, int top, int end, int bottom, Drawable[] tvCompoundDrawables) {
        // Start and end map to physical left and right, swapped in right-to-left layouts: in RTL
        // the start drawable lands at index 2 (right).
        boolean isRtlLayout = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;

        // tvCompoundDrawables := [left, top, right, bottom]

        if (start != CompoundDrawableHost.UNSET_ID) {
            // A side passed as UNSET_ID is left untouched, so passing -1 does not clear a drawable
            // already on the view.
            tvCompoundDrawables[isRtlLayout ? INDEX_RIGHT : INDEX_LEFT] = loadVectorDrawable(start);
        }
        if (top != CompoundDrawableHost.UNSET_ID) {
            tvCompoundDrawables[INDEX_TOP] = loadVectorDrawable(top);
        }
        if (end != CompoundDrawableHost.UNSET_ID) {
            tvCompoundDrawables[isRtlLayout ? INDEX_LEFT : INDEX_RIGHT] = loadVectorDrawable(end);
        }
        if (bottom != CompoundDrawableHost.UNSET_ID) {
            tvCompoundDrawables[INDEX_BOTTOM] = loadVectorDrawable(bottom);
        }
    }

    private void sizeDrawables(Drawable[] dwArray) {
        // When a target size is set, every non-null drawable, including ones already on the view,
        // is scaled by one factor so its aspect ratio is kept.
        if (compoundDrawableHeight > 0 || compoundDrawableWidth > 0) {
            for (Drawable drawable : dwArray) {
                if (null == drawable) {
                    continue;
                }

                Rect fixedBounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                float srcWidth = fixedBounds.width();
                float srcHeight = fixedBounds.height();
                float ratio = srcHeight / srcWidth;
                float fixedRatio = 1f;
                if (compoundDrawableHeight > 0 && compoundDrawableWidth > 0) {
                    // With both sides set, the drawable is fitted inside the target box. Example:
                    // intrinsic 24x48 (ratio 2) into 30x30: 30/30 = 1 is not above 2, so the
                    // factor is 30/48 = 0.625, giving 15x30.
                    fixedRatio = (float) compoundDrawableHeight / compoundDrawableWidth > ratio ? compoundDrawableWidth / srcWidth : compoundDrawableHeight / srcHeight;
                } else if (compoundDrawableHeight > 0) {
                    // Only height set: e.g. 24x24 with height 36 gives factor 1.5 and a 36x36
                    // drawable.
                    fixedRatio = compoundDrawableHeight / srcHeight;
                } else if (compoundDrawableWidth > 0) {
                    fixedRatio = compoundDrawableWidth / srcWidth;
                }

                float fixedWidth = srcWidth * fixedRatio;
                float fixedHeight = srcHeight * fixedRatio;
                // Sizes are rounded to whole pixels, and every drawable is anchored at 0,0.
                fixedBounds.right = fixedBounds.left + Math.round(fixedWidth);
                fixedBounds.bottom = fixedBounds.top + Math.round(fixedHeight);
                drawable.setBounds(fixedBounds);
            }
        } else {
            for (Drawable drawable : dwArray) {
                if (null == drawable) {
                    continue;
                }
                // With no target size, each drawable gets its intrinsic size so
                // setCompoundDrawables has bounds to use.
                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
            }
        }
    }

    /**
     * Runs only when a tint color was set. The wrapper replaces the original in the array so the
     * tinted one is what reaches the view.
     */
    private void tintDrawables(Drawable[] dwArray) {
        if (hasTintColor) {
            for (int i = 0; i < dwArray.length; i++) {
                if (dwArray[i] != null) {
                    Drawable tintDrawable = DrawableCompat.wrap(dwArray[i]);
                    // mutate() gives the wrapper its own state so the tint does not spread to
                    // other drawables loaded from the same resource.
                    DrawableCompat.setTint(tintDrawable.mutate(), tintColor);
                    dwArray[i] = tintDrawable;
                }
            }
        }
    }

    private VectorDrawableCompat loadVectorDrawable(@DrawableRes int resId) {
        // Uses the context's theme so theme attributes referenced in the vector resolve.
        return VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
    }

    @Override
    public int getCompoundDrawableHeight() {
        return compoundDrawableHeight;
    }

    @Override
    public int getCompoundDrawableWidth() {
        return compoundDrawableWidth;
    }

    @Override
    public void setDrawableStartVectorId(@DrawableRes int drawableStartId) {
        // Only stores the id; call applyTo afterwards to show it.
        this.startDrawableId = drawableStartId;
    }

    @Override
    public void setDrawableEndVectorId(@DrawableRes int drawableEndId) {
        this.endDrawableId = drawableEndId;
    }

    @Override
    public void setDrawableTopVectorId(@DrawableRes int topCompoundDrawable) {
        topDrawableId = topCompoundDrawable;
    }

    @Override
    public void setDrawableBottomVectorId(@DrawableRes int bottomCompoundDrawable) {
        bottomDrawableId = bottomCompoundDrawable;
    }
}
