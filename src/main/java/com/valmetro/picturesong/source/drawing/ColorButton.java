package com.valmetro.picturesong.source.drawing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.valmetro.picturesong.R;

/**
 * Colored button widget.
 *
 */
public class ColorButton extends AppCompatImageButton {

    /**
     * Paint for all color fill canvas draw operations.
     */
    private final Paint fillPaint;

    /**
     * Paint for border stroke canvas draw operations.
     */
    private final Paint strokePaint;

    /**
     * The horizontal center of the view as a cached data member.
     */
    private int centerX;

    /**
     * The vertical center of the view as a cached data member.
     */
    private int centerY;

    /**
     * The radius of the color fill as a cached data member.
     */
    private int radius;

    /**
     * Construct an instance used by layout inflation.
     *
     * @param context The Android context to use for inflation
     * @param attrs Set of attributes for inflation.
     */
    public ColorButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(2);

        // The cached geometry stays zero until the first size change, so any draw before layout
        // paints an empty circle.
        centerX = centerY = radius = 0;

        if (attrs != null) {
            final TypedArray typedArray =
                    context.obtainStyledAttributes(attrs,
                            R.styleable.ColorButton);
            // Index 0 is the first attribute of the ColorButton styleable; without the attribute
            // the fill defaults to black.
            fillPaint.setColor(typedArray.getColor(0, Color.BLACK));

            // The typed array must be recycled after reading or the shared attribute buffer is not
            // returned.
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The fill is drawn first so the gray border ring sits on top of it, and the button's own
        // content is drawn last, over both.
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        // The border is inset by one pixel so its two-pixel stroke is not clipped at the edge of
        // the radius.
        canvas.drawCircle(centerX, centerY, radius - 1, strokePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        centerX = width / 2;
        centerY = height / 2;

        // The radius uses the shorter side, so on a non-square view the circle still fits; for
        // example a 100 by 60 view gives centre (50, 30) and radius 30.
        radius = Math.min(width, height) / 2;
    }

}
