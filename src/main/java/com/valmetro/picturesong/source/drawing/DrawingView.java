package com.valmetro.picturesong.source.drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valmetro.picturesong.R;
import com.valmetro.picturesong.settings.Prefs;

/**
 * A view onto which the user can draw.
 *
 */
public class DrawingView extends View {

    /**
     * The path that represents the current line being drawn by the user.
     */
    private final Path path;

    /**
     * The paint used for all basic canvas view drawing operations.
     */
    private final Paint paint;

    /**
     * Bitmap where the entire drawing is rendered. This bitmap may be larger than the visible area.
     */
    private Bitmap backingBitmap;

    /**
     * Canvas where the entire drawing is rendered. This canvas is attached to the {@link #backingBitmap}.
     */
    private Canvas backingCanvas;

    /**
     * Bitmap where the visible portion of drawing is rendered. This is the part the user will see.
     */
    private Bitmap visibleBitmap;

    /**
     * Canvas where the visible portion of drawing is rendered. This is the part the user will see.
     */
    private Canvas visibleCanvas;

    /**
     * Construct an instance used by layout inflation.
     *
     * @param context The Android context to use for inflation
     * @param attrs Set of attributes for inflation.
     */
    public DrawingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        path = new Path();
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        backingBitmap = null;
        backingCanvas = null;
        visibleBitmap = null;
        visibleCanvas = null;
    }

    /**
     * Get the background color that the canvas bitmaps should contain when they are clear.
     */
    private int getBackgroundColor() {
        final Resources resources = getResources();
        //find the key that we store black/white image flag under
        final String backgroundColorKey = resources.getString(R.string.drawing_background_color_key);
        // The white value is passed as the default, so a missing preference yields a white
        // background.
        final String whiteValue = resources.getString(R.string.white_color_value);
        //find the identifier for white
        final String persistedBackgroundColor = Prefs.getString(getContext(), backgroundColorKey, whiteValue);
        //check for white as the default, a new key will default to white.
        final boolean isBackgroundWhite = persistedBackgroundColor.equals(resources.getString(R.string.white_color_value));
        //set the background color for the drawing accordingly
        return isBackgroundWhite ? Color.WHITE : Color.BLACK;
    }

    /**
     * Clear all of the drawing that has been done.
     */
    public void clear() {
        final int backgroundColor = getBackgroundColor();
        //clear the backing
        backingCanvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
        //clear the view
        visibleCanvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);

        invalidate();
    }

    /**
     * Get the full drawing backing. This may be larger than the visible bounds of the view or visible bitmap.
     *
     * @return The backing bitmap to which the drawing is rendered.
     */
    public Bitmap getBackingBitmap() {
        return backingBitmap;
    }

    /**
     * Get the portion of the canvas onto which the view is rendered.
     *
     * @return The bitmap to which the visible view is rendered.
     */
    public Bitmap getVisibleBitmap() {
        return visibleBitmap;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        //make sure to draw the visible portion of the canvas, not the entire backing bitmap
        canvas.drawBitmap(visibleBitmap, 0, 0, paint);
        // The in-progress path is drawn on top so the current stroke shows even before it is
        // committed.
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(final int newVisibleWidth, final int newVisibleHeight, final int oldVisibleWidth, final int oldVisibleHeight) {
        super.onSizeChanged(newVisibleWidth, newVisibleHeight, oldVisibleWidth, oldVisibleHeight);

        //find the background color based on user preference
        final int backgroundColor = getBackgroundColor();

        //construct or enlarge the backing bitmap to match new size if necessary
        if (backingBitmap == null) {
            //create the backing canvas bitmap and initialized its color
            backingBitmap = Bitmap.createBitmap(newVisibleWidth, newVisibleHeight, Bitmap.Config.ARGB_8888);
            backingCanvas = new Canvas(backingBitmap);
            // SRC mode writes the background exactly, replacing the transparent pixels a new
            // bitmap starts with.
            backingCanvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);

            //create the visible canvas bitmap and initialized its color
            visibleBitmap = Bitmap.createBitmap(newVisibleWidth, newVisibleHeight, Bitmap.Config.ARGB_8888);
            visibleCanvas = new Canvas(visibleBitmap);
            visibleCanvas.drawColor(backgroundColor);
        } else {
            //replace the backing canvas with a larger version if necessary
            final int newBackingWidth = backingBitmap.getWidth() < newVisibleWidth ? newVisibleWidth : backingBitmap.getWidth();
            final int newBackingHeight = backingBitmap.getHeight() < newVisibleHeight ? newVisibleHeight : backingBitmap.getHeight();

            final Bitmap newBackingBitmap = Bitmap.createBitmap(newBackingWidth, newBackingHeight, Bitmap.Config.ARGB_8888);
            final Canvas newBackingCanvas = new Canvas(newBackingBitmap);
            newBackingCanvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
            // Old content is copied at the origin, so growth always extends to the right and
            // bottom.
            newBackingCanvas.drawBitmap(backingBitmap, 0, 0, paint);

            //replace the old backing canvas/bitmap pair
            backingBitmap = newBackingBitmap;
            backingCanvas = newBackingCanvas;

            //create the visible canvas bitmap to match new sized backing canvas
            visibleBitmap = Bitmap.createBitmap(backingBitmap, 0, 0, newVisibleWidth, newVisibleHeight);
            visibleCanvas = new Canvas(visibleBitmap);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float touchX = event.getX();
        final float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //move to the touch location to start a new line
                path.moveTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                //add a line to the last location to the current touch position & paint to the backing
                path.lineTo(touchX, touchY);
                // Drawing the whole accumulated path on each move repaints earlier segments too;
                // both canvases get it so the backing and visible bitmaps stay in step.
                backingCanvas.drawPath(path, paint);
                //paint to the visible bitmap
                visibleCanvas.drawPath(path, paint);
                break;
            case MotionEvent.ACTION_UP:
                //reset the path
                path.reset();
                break;
            default:
                // Unhandled actions return false without invalidating, so the gesture is not
                // claimed.
                return false;
        }

        invalidate();
        return true;
    }

    /**
     * Set a drawing to initialize this view with. The bitmap should come from calling {@link #getBackingBitmap()} if the
     * previous view was destroyed and this view is starting off a new instance that should be initialized with the
     * prior content.
     *
     * @param startingBackingBitmap Previous backing bitmap as obtained from {@link #getBackingBitmap()} prior to
     * previous {@link #DrawingView(android.content.Context, android.util.AttributeSet)} being destroyed
     */
    public void setBackingBitmap(final Bitmap startingBackingBitmap) {
        //replace the default constructed bitmap and canvas with provided values
        this.backingBitmap = startingBackingBitmap;
        // Only the backing pair is replaced; a bitmap given here must be drawable by a canvas.
        this.backingCanvas = new Canvas(startingBackingBitmap);
    }

    /**
     * Set the color that will be drawn by the view.
     *
     * @param colorResourceId Resource identifier for the color to draw.
     */
    public void setColorResourceId(final int colorResourceId) {
        //look up the color and set it on the paint used to draw on this view
        final int colorValue = ContextCompat.getColor(getContext(), colorResourceId);
        paint.setColor(colorValue);
    }

    /**
     * Set the line weight that will be drawn by the view.
     *
     * @param lineWeightResourceId Resource identifier for the line weight to draw.
     */
    public void setLineWeightResourceId(final int lineWeightResourceId) {
        //look up the line weight and set it on the paint used to draw on this view
        final int strokeWidth = (int) this.getResources().getDimension(lineWeightResourceId);
        // The dimension is truncated to whole pixels before use as the stroke width.
        paint.setStrokeWidth(strokeWidth);
    }
}
