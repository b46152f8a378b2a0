/*
 * Drives the android.hardware.Camera preview and turns its frames into bitmaps for a
 * PreviewListener. startCamera opens and configures the camera once (orientation, YV12 format,
 * smallest preview size), sizes the SurfaceView to the preview's aspect ratio and starts a timer.
 * onPreviewFrame keeps only the newest frame, and every 333 ms the timer posts run to the handler,
 * which copies that frame under frameLock, converts it through FrameConverter and hands the bitmap
 * to the listener. initConverter must be called before any frame is converted, and releaseCamera
 * stops the timer and frees the camera.
 */
package com.valmetro.picturesong.source.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.valmetro.picturesong.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CameraPreview implements Camera.PreviewCallback, Runnable
{
    private final PreviewListener listener;
    /**
     * Created in the constructor, so it is bound to the Looper of the constructing thread and run
     * always executes there; construction therefore needs a thread with a Looper.
     */
    private final Handler handler;
    /**
     * Guards latestFrame between the preview callback, which writes it, and run, which copies it.
     */
    private final Object frameLock = new Object();

    private Timer timer;
    private Camera camera;
    /**
     * Holds the Surface.ROTATION_* value passed to startCamera.
     */
    private int displayRotation;
    private Camera.Size previewSize;
    /**
     * Newest preview buffer from the camera; each callback replaces it, so frames arriving between
     * timer ticks are dropped.
     */
    private byte[] latestFrame;
    private byte[] frameCopy;
    private Bitmap lastBitmap;
    private FrameConverter converter;

    public CameraPreview(PreviewListener listener)
    {
        this.listener = listener;

        this.handler = new Handler();
        this.timer = null;
        this.camera = null;
        this.displayRotation = Surface.ROTATION_0;
        this.previewSize = null;
        this.latestFrame = null;
        this.frameCopy = null;
        this.lastBitmap = null;
        this.converter = null;
    }

    /**
     * Sets how the preview is rotated on screen from the camera's mounting orientation and the
     * display rotation. For a back camera mounted at 90 degrees, ROTATION_0 gives (90 - 0 + 360) %
     * 360 = 90 and ROTATION_90 gives 0; a front camera at 270 with ROTATION_0 gives 270, mirrored
     * to 90.
     */
    private void updateDisplayOrientation(int rotation)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);

        int degrees = 0;

        switch (rotation)
        {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        }

        else
        {
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }

    /**
     * Fits the SurfaceView inside the container while keeping the preview's aspect ratio, flipping
     * the ratio for portrait rotations. Example: a 1080x1920 container with a 640x480 preview
     * gives 1080x1440 at ROTATION_0 and 1080x810 at ROTATION_90; a 1080x1000 container at
     * ROTATION_0 overflows at 1440, so height is capped at 1000 and width becomes 750.
     */
    private void resizePreview(View root, int rotation)
    {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size preview = parameters.getPreviewSize();
        float ratioPreview = (float)preview.width / (float)preview.height;

        View container = root.findViewById(R.id.surfaceViewLayout);
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        if ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270))
        {
            ratioPreview = (float)preview.height / (float)preview.width;
        }

        int newWidth = containerWidth;
        int newHeight = (int)((float)containerWidth * ratioPreview);

        if (newHeight > containerHeight)
        {
            newHeight = containerHeight;
            newWidth = (int)((float)newHeight / ratioPreview);
        }

        final SurfaceView view = (SurfaceView)root.findViewById(R.id.surfaceView);
        view.getHolder().setFixedSize(newWidth, newHeight);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        view.setLayoutParams(layoutParams);

        container.requestLayout();
    }

    /**
     * Does nothing if a timer already runs, so repeated startCamera calls do not stack timers. The
     * task fires immediately and then every 333 ms on the timer thread, and only posts this object
     * to the handler.
     */
    private void startTimer()
    {
        if (timer == null)
        {
            timer = new Timer(getClass().getSimpleName());
            timer.scheduleAtFixedRate(new TimerTask()
            {
                @Override
                public void run()
                {
                    handler.post(CameraPreview.this);
                }
            }, 0, 333);
        }
    }

    private void stopTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    private void configureFormat()
    {
        // getParameters gives a copy, so the format only takes effect once it is set back.
        Camera.Parameters params = camera.getParameters();
        params.setPreviewFormat(ImageFormat.YV12);
        camera.setParameters(params);
    }

    /**
     * Picks the supported preview size with the smallest pixel area; on equal areas the first
     * listed wins because the test is strict. Example: 176x144 (25344 pixels) is chosen over
     * 320x240 (76800). run later passes this size's width and height to the converter.
     */
    private void choosePreviewSize()
    {
        Camera.Parameters params = camera.getParameters();

        previewSize = camera.new Size(0, 0);
        int smallestArea = Integer.MAX_VALUE;

        for (Camera.Size size : params.getSupportedPreviewSizes())
        {
            int area = size.width * size.height;

            if (area < smallestArea)
            {
                previewSize = size;
                smallestArea = area;
            }
        }

        params.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(params);
    }

    public void releaseConverter()
    {
        converter.release();
        converter = null;
    }

    /**
     * Opens and sets up the camera only on the first call; later calls only restart the preview.
     * Any failure releases the camera and is rethrown as CameraUnavailableException.
     */
    public void startCamera(int rotation, final View root, SurfaceHolder holder, final boolean showPreview) throws CameraUnavailableException
    {
        this.displayRotation = rotation;

        try
        {
            // Setup happens only while no camera is held; after releaseCamera the next call opens
            // it again.
            if (camera == null)
            {
                camera = Camera.open();
                updateDisplayOrientation(rotation);
                configureFormat();
                choosePreviewSize();
            }

            // With showPreview false the camera stays opened and configured, but no preview,
            // callback or timer is started.
            if (camera != null && showPreview)
            {
                resizePreview(root, rotation);

                try
                {
                    camera.setPreviewDisplay(holder);
                    camera.setPreviewCallback(CameraPreview.this);
                    camera.startPreview();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                startTimer();
            }
        }
        catch (Exception e)
        {
            releaseCamera();
            throw new CameraUnavailableException("Camera could not be initialized.", e);
        }
    }

    public void initConverter(Context context)
    {
        converter = new FrameConverter();
        converter.init(context);
    }

    public void releaseCamera()
    {
        // Stopping the timer and clearing the callback before stopPreview and release keeps new
        // ticks and frames from arriving for a released camera; ticks already posted to the
        // handler can still run, but run never touches the camera.
        if (camera != null)
        {
            stopTimer();
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        // Stores only the reference; the copy is made later in run under the same lock.
        synchronized (frameLock)
        {
            latestFrame = data;
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void run()
    {
        // Skips the tick until a preview size is chosen, a frame has arrived and initConverter has
        // been called.
        if ((previewSize != null) && (latestFrame != null) && (converter != null))
        {
            synchronized (frameLock)
            {
                if (frameCopy == null)
                {
                    frameCopy = new byte[latestFrame.length];
                }

                System.arraycopy(latestFrame, 0, frameCopy, 0, latestFrame.length);

                int rotation = 0;

                // ROTATION_0 maps to 90, ROTATION_270 to 180, and every other value leaves 0,
                // which the converter treats as no rotation.
                switch (displayRotation)
                {
                    case Surface.ROTATION_0:
                        rotation = 90;
                        break;
                    case Surface.ROTATION_270:
                        rotation = 180;
                        break;
                }

                // Conversion and the listener call both happen while frameLock is held, so a new
                // frame cannot replace latestFrame until the listener returns.
                lastBitmap = converter.convertFrame(frameCopy, previewSize.width, previewSize.height, rotation);
                listener.onFrame(lastBitmap);
            }
        }
    }
}
