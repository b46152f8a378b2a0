package com.valmetro.picturesong.source.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmetro.picturesong.R;
import com.valmetro.picturesong.generator.MusicGenerator;
import com.valmetro.picturesong.accent.NormalPattern;
import com.valmetro.picturesong.accent.Pattern;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.picturesong.source.BaseSourceFragment;
import com.valmetro.picturesong.source.Speed;
import com.valmetro.soundparty.core.sequencer.Tempo;
import com.valmetro.soundparty.core.song.SoundFile;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A song source to generate music based on the image in the user drawing.
 *
 */
public class DrawingSongSource extends BaseSourceFragment implements LineWeightDialog.LineWeightHost, ClearDrawingDialog.ClearDrawingHost, ColorChooserDialog.ColorChooserHost, Runnable {

    /**
     * Both menu action ids are returned as the selected indices for this source; the set is shared
     * and must not be modified by callers.
     */
    private static final Set<Integer> menuActionIds = new HashSet<Integer>() {
        {
            add(R.id.action_set_music);
            add(R.id.action_save_song);
        }
    };

    /**
     * Responsible for I/O of bitmap based drawings to/from persistent storage.
     */
    private final DrawingStore bitmapStore = new DrawingStore();

    /**
     * The main thread Handler used to execute drawing renders.
     */
    private final Handler handler = new Handler();

    /**
     * The view that contains the drawing that music should be rendered from.
     */
    private DrawingView drawingView = null;

    /**
     * A {@link Timer} used to periodically trigger image renders.
     */
    private Timer timer = null;

    /**
     * The {@link DrawingRenderTask} currently performing a render.
     */
    private DrawingRenderTask renderTask = null;

    /**
     * Color currently in use by the drawing view.
     */
    private int colorResourceId = R.color.drawing_red;

    /**
     * Line weight currently in use by the drawing view.
     */
    private int lineWeightResourceId = R.dimen.large_line_weight;

    /**
     * Pattern to use to render images into music.
     */
    private Pattern songStyle = NormalPattern.DEFAULT;

    /**
     * Start the timer that triggers periodic renders.
     */
    private void startTimer() {
        // Guarded so repeated visibility changes never start a second timer.
        if (timer == null) {
            timer = new Timer(this.getClass().getSimpleName());
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    // The timer thread only posts to the main thread handler, so every render pass
                    // in run() starts on the main thread; at a 333 ms period that is about three
                    // passes per second.
                    handler.post(DrawingSongSource.this);
                }
            }, 0, 333);
        }
    }

    /**
     * Stop the timer that triggers periodic renders and cancel any pending render.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // run() starts no render while another is pending, so this cancels the only one.
        if (renderTask != null) {
            renderTask.cancel(true);
        }
        // Removes render passes already posted by the timer but not yet run, so none starts after
        // stopping.
        handler.removeCallbacks(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //save the drawing and stop rendering
        final Bitmap drawingBitmap = drawingView.getBackingBitmap();
        // Saving requires the drawing view to exist; the backing bitmap is stored, not the visible
        // one, so any area outside the current view size is kept.
        bitmapStore.saveDrawing(drawingBitmap);

        stopTimer();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        //inflate the updated layout
        final View view = inflater.inflate(R.layout.song_source_drawing, container, false);

        //hookup the drawing surface view
        drawingView = (DrawingView) view.findViewById(R.id.drawingView);

        return view;
    }

    @Override
    public void clearDrawing() {
        //clear the drawing
        drawingView.clear();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        //cache the context for bitmap store I/O operations
        bitmapStore.setContext(context);
    }

    @Override
    public void onMenuAction(final int actionId) {
        //do nothing
    }

    @Override
    protected String getConfigTag() {
        return "DRAWING_SONG_SETTINGS";
    }

    @Override
    public void onPrimaryAction() {
        ColorChooserDialog.show(this, colorResourceId);
    }

    @Override
    public void onSecondaryAction() {
        LineWeightDialog.show(this, lineWeightResourceId);
    }

    @Override
    public void onTertiaryAction() {
        ClearDrawingDialog.show(this);
    }

    @Override
    protected void onVisible() {
        //set up the color, line weight and clear buttons
        notifyPrimary(R.drawable.ic_palette_white_24dp, R.string.select_color, true);
        notifySecondary(R.drawable.ic_line_weight_white_24dp, R.string.select_line_thickness, true);
        notifyTertiary(R.drawable.ic_delete_white_24dp, R.string.clear_drawing, true);
        notifyMoreOptions(true);
    }

    @Override
    public void onColorSelected(final int colorResourceId) {
        //cache the color and set it on the drawing
        this.colorResourceId = colorResourceId;
        drawingView.setColorResourceId(colorResourceId);

        //save the color
        savePrefInt("COLOR_RESOURCE_ID", colorResourceId);
    }

    @Override
    protected Settings createDefaultConfig() {
        //setup the default settings
        final Settings config = new Settings();
        config.setComplexity(4);
        config.setEnsemble(true);
        config.setGroupName("All");
        config.setKeyName("Theme 4");

        return config;
    }

    @Override
    public Set<Integer> getMenuActionIds() {
        return menuActionIds;
    }

    @Override
    public SoundFile getSong() {
        //initialize the song as empty
        SoundFile song = SoundFile.EMPTY;

        //render the music from the drawing, the song stays empty if there is nothing to render
        if (drawingView != null) {
            final Bitmap visibleBitmap = drawingView.getVisibleBitmap();
            if (visibleBitmap != null) {
                // The scaled copy is recycled once rendered, while the view's own visible bitmap
                // is left untouched.
                final Bitmap scaledBitmap = MusicGenerator.scaleTo36(visibleBitmap);
                song = MusicGenerator.INSTANCE.generate(scaledBitmap, this.getConfig(), songStyle);
                // Tempo is set after rendering, so it overrides whatever tempo the renderer chose.
                song.setTempo(Tempo.Normal);
                scaledBitmap.recycle();
            }
        }
        return song;
    }

    @Override
    public void onLineWeightSelected(final int lineWeightResourceId) {
        //cache the line weight and set it on the drawing
        this.lineWeightResourceId = lineWeightResourceId;
        drawingView.setLineWeightResourceId(lineWeightResourceId);

        //save the weight
        savePrefInt("LINE_WEIGHT_RESOURCE_ID", lineWeightResourceId);
    }

    @Override
    public void setVisibleToUser(final boolean visibleToUser) {
        super.setVisibleToUser(visibleToUser);
        //render only while visible to the user
        if (visibleToUser) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    public void run() {
        //only perform a render pass if active, no render is pending and we have a drawing to render
        if (isActive() && (renderTask == null || renderTask.getStatus() == AsyncTask.Status.FINISHED)
                && drawingView != null && drawingView.getVisibleBitmap() != null) {
            final Bitmap scaledBitmap = MusicGenerator.scaleTo36(drawingView.getVisibleBitmap());
            // A new task is created only once the last one has finished, so the field names the
            // one render that may still set a song.
            renderTask = new DrawingRenderTask(getConfig(), songStyle);
            renderTask.execute(scaledBitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //load an in-progress image
        final Bitmap drawingBitmap = bitmapStore.loadDrawing();
        if (drawingBitmap != null) {
            // The loaded bitmap replaces only the backing canvas; the visible bitmap is rebuilt
            // from it on the next size change.
            drawingView.setBackingBitmap(drawingBitmap);
        }

        //load the set color
        colorResourceId = loadPrefInt("COLOR_RESOURCE_ID", R.color.drawing_red);
        drawingView.setColorResourceId(colorResourceId);

        //load the set line weight
        lineWeightResourceId = loadPrefInt("LINE_WEIGHT_RESOURCE_ID", R.dimen.large_line_weight);
        drawingView.setLineWeightResourceId(lineWeightResourceId);

        //setup to render at normal speed
        songStyle = new NormalPattern(Speed.Normal);

        //start the timer if active
        if (isActive()) {
            // Only started if active; otherwise the visibility callback starts it later.
            startTimer();
        }
    }

}
