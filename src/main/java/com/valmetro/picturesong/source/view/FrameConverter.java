/*
 * Converts camera frame bytes to an ARGB bitmap with the RenderScript YUV-to-RGB intrinsic,
 * optionally rotating the result. init must run before convertFrame, since it creates the
 * RenderScript context and script that convertFrame uses; release destroys them and clears every
 * field, after which init is needed again. Both allocations are created from the sizes passed on
 * the first call and then reused.
 */
package com.valmetro.picturesong.source.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

public class FrameConverter
{
    private RenderScript renderScript = null;
    private ScriptIntrinsicYuvToRGB yuvToRgb = null;
    private Allocation inputAllocation = null;
    private Allocation outputAllocation = null;
    private Bitmap outputBitmap = null;

    /**
     * Returns a new bitmap; for 90 or 270 degrees its width and height are swapped.
     */
    private Bitmap rotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public Bitmap convertFrame(byte[] frame, int width, int height, int rotation)
    {
        if (inputAllocation == null)
        {
            Type.Builder yuvType = new Type.Builder(renderScript, Element.U8(renderScript)).setX(frame.length);
            inputAllocation = Allocation.createTyped(renderScript, yuvType.create(), Allocation.USAGE_SCRIPT);
        }

        if (outputAllocation == null)
        {
            Type.Builder rgbaType = new Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height);
            outputAllocation = Allocation.createTyped(renderScript, rgbaType.create(), Allocation.USAGE_SCRIPT);
        }

        inputAllocation.copyFrom(frame);
        yuvToRgb.setInput(inputAllocation);
        yuvToRgb.forEach(outputAllocation);

        // The output bitmap is reused while its size matches. After a 90 degree rotation it does
        // not: a 176x144 frame leaves a 144x176 bitmap, so the next call allocates a new one,
        // while a 180 degree result keeps its size and is reused as the copy target.
        if ((outputBitmap == null) || (outputBitmap.getWidth() != width) || (outputBitmap.getHeight() != height))
        {
            outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        outputAllocation.copyTo(outputBitmap);

        if (rotation != 0)
        {
            outputBitmap = rotateBitmap(outputBitmap, rotation);
        }

        // The caller may get the same Bitmap object on later calls, so its pixels can be
        // overwritten by the next conversion.
        return outputBitmap;
    }

    public void release()
    {
        if (renderScript != null)
        {
            renderScript.destroy();
            renderScript = null;
        }

        if (yuvToRgb != null)
        {
            yuvToRgb.destroy();
            yuvToRgb = null;
        }

        if (outputAllocation != null)
        {
            outputAllocation.destroy();
            outputAllocation = null;
        }

        if (inputAllocation != null)
        {
            inputAllocation.destroy();
            inputAllocation = null;
        }

        if (outputBitmap != null)
        {
            outputBitmap = null;
        }
    }

    public void init(Context context)
    {
        renderScript = RenderScript.create(context);
        yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
    }
}
