/*
 * Keeps a single drawing as a PNG named drawing.png in the app's private "Picture Song" directory,
 * so each save replaces the previous one and each load reads it back. setContext must be called
 * before either method; until then saveDrawing only logs an error and loadDrawing logs and returns
 * null. Write and read failures are printed and not reported to the caller.
 */
package com.valmetro.picturesong.source.drawing;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawingStore {

    private ContextWrapper context = null;

    public void setContext(Context ctx){
        context = new ContextWrapper(ctx);
    }

    public void saveDrawing(Bitmap bitmap){
        if (context == null) {
            Log.e(this.getClass().getSimpleName(), "Cannot save - context has not been set.");
        } else {
            // The app's private directory needs no storage permission.
            File directory = context.getDir("Picture Song", Context.MODE_PRIVATE);
            File file = new File(directory,"drawing.png");
            FileOutputStream stream = null;

            try {
                // Opening the stream empties any existing file, so a failure after this point
                // leaves drawing.png truncated or partly written.
                stream = new FileOutputStream(file);
                // PNG is lossless, so the encoder ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                // flush pushes buffered bytes to the descriptor, and sync asks the system to
                // commit them to storage before the stream is closed.
                stream.getFD().sync();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Returns null when the context is unset, no file exists or decoding fails.
     */
    public Bitmap loadDrawing(){
        Bitmap loadedBitmap = null;
        if(context == null){
            Log.e(this.getClass().getSimpleName(), "Cannot load - context has not been set.");
        }else {

            File directory = context.getDir("Picture Song", Context.MODE_PRIVATE);
            File file = new File(directory,"drawing.png");
            if(file.exists()) {
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A mutable bitmap is requested so the loaded drawing can be changed, for
                    // example wrapped in a Canvas, which rejects immutable bitmaps.
                    options.inMutable = true;

                    loadedBitmap = BitmapFactory.decodeStream(stream, null, options);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return loadedBitmap;
    }
}
