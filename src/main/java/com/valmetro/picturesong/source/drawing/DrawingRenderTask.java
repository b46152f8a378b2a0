/*
 * Turns one bitmap into a song off the UI thread: doInBackground hands the bitmap to
 * MusicGenerator with the settings and pattern given at construction, and onPostExecute passes the
 * result to SongPlayer unless the task was cancelled.
 */
package com.valmetro.picturesong.source.drawing;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valmetro.picturesong.generator.MusicGenerator;
import com.valmetro.picturesong.accent.Pattern;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.soundparty.audio.playback.PlaybackMode;
import com.valmetro.soundparty.core.song.SoundFile;

public class DrawingRenderTask extends AsyncTask<Bitmap, Void, SoundFile> {
    private final Settings settings;
    private final Pattern effect;

    public DrawingRenderTask(Settings settings, Pattern effect) {
        this.settings = settings;
        this.effect = effect;
    }

    protected SoundFile renderBitmap(Bitmap... bitmaps) {
        Bitmap bitmap = bitmaps[0];
        SoundFile renderedSong = MusicGenerator.INSTANCE.generate(bitmap, settings, effect);

        renderedSong.setPlaybackMode(PlaybackMode.Normal);
        // The input bitmap is recycled here, so callers must not read or draw it after executing
        // the task; only bitmaps[0] is used and any further bitmaps are left untouched.
        bitmap.recycle();
        return renderedSong;
    }

    protected void deliverResult(SoundFile result) {
        super.onPostExecute(result);

        boolean cancelled = isCancelled();
        if (!cancelled) {
            SongPlayer.INSTANCE.setSong(result);
        }
    }

    @Override
    protected SoundFile doInBackground(Bitmap... bitmaps) {
        return renderBitmap(bitmaps);
    }

    @Override
    protected void onPostExecute(SoundFile renderedSong) {
        deliverResult(renderedSong);
    }
}
