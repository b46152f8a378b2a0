/*
 * Callback through which CameraPreview delivers each converted preview bitmap.
 */
package com.valmetro.picturesong.source.view;

import android.graphics.Bitmap;

public interface PreviewListener
{
    void onFrame(Bitmap b);
}
