/*
 * A selection view that ignores every call; the shared noOpListener instance fills places that
 * need a SelectionView but should display nothing.
 */
package com.valmetro.picturesong.source.list;

import com.valmetro.soundparty.library.SelectionView;
import com.valmetro.soundparty.core.song.SoundFile;

public class NoOpSongListener implements SelectionView<SoundFile> {
    public static final SelectionView<SoundFile> noOpListener = new NoOpSongListener();

    @Override
    public void showItem(SoundFile song) {
       // NoOp
    }

    @Override
    public void setEnabled(boolean enabled) {
        // NoOp
    }
}
