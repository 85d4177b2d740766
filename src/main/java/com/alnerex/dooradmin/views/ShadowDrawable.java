/*
 * A Drawable that paints a rounded rectangle or circle with a solid or horizontal-gradient fill
 * and a blurred shadow behind it. The Builder collects shape, colours, corner radius and shadow
 * settings with defaults, and the static apply helpers build one and set it as a view's
 * background. setBounds shrinks and shifts the drawn shape inward so the shadow blur and offset
 * fit inside the view's bounds. draw then paints the shadow pass first and the fill pass over it,
 * using the shape chosen by the shape field.
 */
package com.alnerex.dooradmin.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ShadowDrawable extends Drawable {

    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_OVAL = 2;

    /**
     * Fill colours: one entry gives a solid fill, two or more give a left-to-right gradient.
     */
    private int[] colors;
    /**
     * Area the shape is drawn in, computed in setBounds from the drawable bounds minus the shadow
     * margin.
     */
    private RectF bounds;
    private int shape;
    private int cornerRadius;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private Paint shadowPaint;
    private Paint fillPaint;

    public ShadowDrawable(int shape, int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;

        // Transparent colour means this paint draws only the shadow layer, not a visible shape of
        // its own.
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // DST_ATOP keeps the shadow only where there is already content underneath and lets the
        // shadow show through elsewhere.
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    /**
     * setShadowLayer on shapes is rendered only in software on many Android versions, so every
     * apply helper switches the view to a software layer before setting the background.
     */
    public static void applyBackground(View view, Drawable background) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, background);
    }

    /**
     * Leaves the Builder's transparent fill, so only the shadow is visible around the view's own
     * content.
     */
    public static void applyShadowBackground(View view, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        Builder builder = new Builder();
        builder.setCornerRadius(cornerRadius).setShadowColor(shadowColor).setShadowRadius(shadowRadius).setOffsetX(shadowDx).setOffsetY(shadowDy);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, builder.build());
    }

    public static void applyShadowBackground(View view, int fillColor, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        Builder builder = new Builder();
        builder.setColor(fillColor).setCornerRadius(cornerRadius).setShadowColor(shadowColor).setShadowRadius(shadowRadius).setOffsetX(shadowDx).setOffsetY(shadowDy);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, builder.build());
    }

    /**
     * Any shape other than SHAPE_RECT is drawn as a circle by draw.
     */
    public static void applyShadowBackground(View view, int shape, int fillColor, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        Builder builder = new Builder();
        builder.setShape(shape).setColor(fillColor).setCornerRadius(cornerRadius).setShadowColor(shadowColor).setShadowRadius(shadowRadius).setOffsetX(shadowDx).setOffsetY(shadowDy);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, builder.build());
    }

    /**
     * The caller's array is stored in the drawable as it is, so later changes to it show up on the
     * next draw.
     */
    public static void applyShadowBackground(View view, int[] fillColor, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        Builder builder = new Builder();
        builder.setColors(fillColor).setCornerRadius(cornerRadius).setShadowColor(shadowColor).setShadowRadius(shadowRadius).setOffsetX(shadowDx).setOffsetY(shadowDy);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, builder.build());
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The shape is inset by shadowRadius on every side and moved against the shadow offset so
        // the shifted blur stays inside. Example: bounds 0,0,200,100 with radius 18 and dx 4 give
        // left 14 and right 178; the shadow then spans 14+4-18 = 0 to 178+4+18 = 200.
        bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy, right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // If colors is null, fillPaint keeps whatever colour and shader it already has.
        if (colors != null) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                // A new gradient is built on every draw from the current bounds; both ends use the
                // same y value, so the gradient runs horizontally across the shape.
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }

        // Shadow is drawn before the fill so the fill covers the shadow under the shape and leaves
        // only the blur around it.
        if (shape == SHAPE_RECT) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // The circle's diameter is the smaller side of bounds, centred in it, so a 164x64 area
            // gives radius 32.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha changes only the shadow; the fill paint keeps its own alpha.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The colour filter, like alpha, applies only to the shadow paint.
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int[] colors;
        private int shape;
        private int cornerRadius;
        private int shadowColor;
        private int shadowRadius;
        private int shadowDx;
        private int shadowDy;

        /**
         * Defaults: rectangle, corner radius 12, shadow radius 18, no offset, a semi-transparent
         * shadow colour and a single transparent fill.
         */
        public Builder() {
            shape = SHAPE_RECT;
            cornerRadius = 12;
            shadowColor = Color.parseColor("#4d000000");
            shadowRadius = 18;
            shadowDx = 0;
            shadowDy = 0;
            colors = new int[1];
            colors[0] = Color.TRANSPARENT;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public Builder setOffsetY(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        public Builder setColor(int color) {
            // Writes into index 0 of the current array, so after setColors it changes the first
            // entry of the caller's array rather than replacing it.
            colors[0] = color;
            return this;
        }

        /**
         * Replaces the whole colour array; call order against setColor decides which colours win.
         */
        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, shadowRadius, shadowDx, shadowDy);
        }
    }
}
