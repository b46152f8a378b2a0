/*
 * Fragment that turns a picked or photographed image into a song. Both the gallery picker and the
 * camera leave the image in one app file from getSongFile. onActivityResult clears the in-memory
 * bitmap and song, and onResume reloads that file through Glide, shows it and calls setBitmap.
 * setBitmap regenerates the song through updateSong, which scales the image, bakes the current
 * ImageEffect colour filter into it, generates a SoundFile and sends it to SongPlayer when the
 * source is active. The chosen effect and a camera-notice flag persist in preferences.
 */
package com.valmetro.picturesong.source.image;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valmetro.picturesong.R;
import com.valmetro.picturesong.generator.MusicGenerator;
import com.valmetro.picturesong.accent.HighestPattern;
import com.valmetro.picturesong.accent.Pattern;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.settings.Prefs;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.picturesong.source.BaseSourceFragment;
import com.valmetro.soundparty.core.song.SoundFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * onTertiaryAction opens ImageEffectDialog with this fragment as host and the current effect;
 * setEffect is the host callback that applies the chosen effect.
 */
public class ImageSongSource extends BaseSourceFragment implements ImageEffectDialog.ImageEffectDialogHost {

    /**
     * These are the menu actions this source enables, returned by getMenuActionIds.
     */
    private static final Set<Integer> menuActionIds = new HashSet<Integer>() {{
        add(R.id.action_set_music);
        add(R.id.action_save_song);
    }};

    /**
     * Pattern passed to every generate call; being final, it is never replaced.
     */
    private final Pattern filterChain = new HighestPattern();
    /**
     * Reused by updateSong, which resets its colour filter from effect on each call.
     */
    private final Paint paint = new Paint();

    private Bitmap bitmap = null;
    private ImageView imageView = null;
    private ImageEffect effect = ImageEffect.None;

    /**
     * SoundFile.EMPTY means no song; getSong compares against it by reference.
     */
    private SoundFile song = SoundFile.EMPTY;

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateSong();
    }

    private void copyImageToFile(Uri sourceUri) {
        File destFile = getSongFile();

        // getSongFile is called again after delete, which reruns mkdirs on the folder before the
        // copy opens the file.
        destFile.delete();
        destFile = getSongFile();

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            int read;
            byte[] buffer = new byte[8192];

            // openInputStream resolves the content URI from the picker; an unreadable URI surfaces
            // as a FileNotFoundException, an IOException, and shows the load error toast.
            inputStream = new BufferedInputStream(getContext().getContentResolver().openInputStream(sourceUri));
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at the end of the stream; it can return 0 only for a zero-length
            // buffer, so with this 8192-byte buffer the loop runs until all bytes are copied.
            while ((read = inputStream.read(buffer)) > 0){
                outputStream.write(buffer,0,read);
            }
            outputStream.flush();

            inputStream.close();
            outputStream.close();

            // Nulling both streams after a successful close keeps the finally block from closing
            // them a second time.
            outputStream = null;
            inputStream = null;

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.unable_to_load_picture, Toast.LENGTH_SHORT).show();
        }finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) { /*ignore*/ }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) { /*ignore*/ }
            }
        }
    }

    /**
     * Once this flag is true, onResume hides the camera notice and shows the image view.
     */
    private void markCameraNoticeShown() {
        boolean cameraNoticeHidden = Prefs.getBoolean(getContext(), "CAMERA_NOTICE_HIDDEN", false);
        if (!cameraNoticeHidden) {
            Prefs.putBoolean(getContext(), "CAMERA_NOTICE_HIDDEN", true);
        }
    }

    private void updateSong() {
        if(bitmap != null) {
            // Canvas throws on an immutable bitmap, so the bitmap returned by scaleTo36 must be
            // mutable.
            Bitmap scaledBitmap = MusicGenerator.scaleTo36(bitmap);

            Canvas canvas = new Canvas(scaledBitmap);
            paint.setColorFilter(effect.getColorFilter());
            // Drawing the bitmap onto itself through the filtered paint writes the effect's colour
            // filter into its pixels, so the generator reads the same colours the image view shows
            // through its own filter.
            canvas.drawBitmap(scaledBitmap, 0, 0, paint);

            song = MusicGenerator.INSTANCE.generate(scaledBitmap, getConfig(), filterChain);
            // Recycling comes after generate has read the pixels.
            scaledBitmap.recycle();
        }else {
            song = SoundFile.EMPTY;
        }

        // The song is always stored but only pushed to the player while isActive() is true;
        // setVisibleToUser pushes the stored song when the source becomes visible.
        if (isActive()) {
            SongPlayer.INSTANCE.setSong(song);
        }
    }

    private File getSongFile() {
        ContextWrapper contextWrapper = new ContextWrapper(getContext());
        // getExternalFilesDir(null) is app-specific external storage and can be null when that
        // storage is unavailable; then mkdirs is skipped and File(null, name) yields a bare
        // relative name.
        File folder = contextWrapper.getExternalFilesDir(null);

        if(folder != null) {
            folder.mkdirs();
        }
        // This single file holds the picked or captured image: the camera writes into it, the
        // picker's bytes are copied into it, and onResume loads from it.
        return new File(folder,"Picture Song.data");
    }

    private boolean hasCameraPermission(){
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }
    private boolean hasStoragePermission(){
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void pickImage() {
        if(hasStoragePermission()) {
            Activity activity = getActivity();

            if (activity != null) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                // resolveActivity checks that some app handles the intent; if none does, or
                // startActivityForResult throws, the toast below runs.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    boolean wasPlaying = SongPlayer.INSTANCE.isPlaying();
                    // The player state is saved under PLAY_ON_RESUME before the picker takes over.
                    savePrefBoolean("PLAY_ON_RESUME", wasPlaying);

                    try {

                        Intent desiredIntent = Intent.createChooser(intent, getString(R.string.select_picture));
                        // Activity request code 1 marks a picker result in onActivityResult; the
                        // return skips the failure toast.
                        startActivityForResult(desiredIntent, 1);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // no-op
                    }
                }

                Toast.makeText(getActivity(), R.string.unable_to_open_picture_selector, Toast.LENGTH_SHORT).show();
            }
        }else{
            // Permission request code 2 means storage; onRequestPermissionsResult calls pickImage
            // again when it is granted.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }
    }

    private void captureImage() {
        if(hasCameraPermission()){

            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    boolean wasPlaying = SongPlayer.INSTANCE.isPlaying();
                    savePrefBoolean("PLAY_ON_RESUME", wasPlaying);

                    try {
                        File destFile = getSongFile();
                        Uri photoUri;

                        // From VERSION_CODES.N a file URI cannot be shared with another app, so a
                        // FileProvider content URI is used; the authority string must match the
                        // provider declared for the app.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            String authority = "com.valmetro.picturesong";
                            photoUri = FileProvider.getUriForFile(getContext(), authority, destFile);
                        }else {
                            photoUri = Uri.fromFile(destFile);
                        }
                        // EXTRA_OUTPUT makes the camera app write the full image into the song
                        // file instead of returning a thumbnail in the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                        // Activity request code 2 marks a camera result, while the camera
                        // permission request uses code 1.
                        startActivityForResult(intent, 2);
                        return;

                    } catch (ActivityNotFoundException ignored) {

                    }
                }
                Toast.makeText(getActivity(), R.string.unable_to_access_the_camera, Toast.LENGTH_SHORT).show();
            }
        }else{
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.song_source_image, container, false);
        imageView = (ImageView) view.findViewById(R.id.imageView);

        return view;
    }

    @Override
    protected String getConfigTag() {
        return "IMAGE_SONG_SETTINGS";
    }

    /**
     * The secondary button is the camera, so onSecondaryAction starts a capture.
     */
    @Override
    public void onSecondaryAction() {
        markCameraNoticeShown();
        captureImage();
    }

    /**
     * Both the picker and camera actions mark the camera notice as shown before they start.
     */
    @Override
    public void onPrimaryAction() {
        markCameraNoticeShown();
        pickImage();
    }

    @Override
    public void onTertiaryAction() {
        ImageEffectDialog.show(this, effect);
    }

    @Override
    public void setEffect(ImageEffect effect) {
        // Only a real change saves the name, regenerates the song and refilters the image view, so
        // choosing the current effect again does nothing.
        if (this.effect != effect) {
            this.effect = effect;
            // The enum name is what onResume reads back with valueOf.
            savePrefString("IMAGE_EFFECT_NAME", effect.name());
            updateSong();
            imageView.setColorFilter(effect.getColorFilter());
        }
    }

    @Override
    public void onMenuAction(int actionId) {
    }

    @Override
    protected void onVisible() {
        notifyPrimary(R.drawable.ic_folder_white_24dp, R.string.select_picture, true);
        notifySecondary(R.drawable.ic_photo_camera_white_24dp, R.string.take_picture, true);
        notifyTertiary(R.drawable.ic_image_filter_white_24dp, R.string.image_filter, true);
        notifyMoreOptions(true);
    }

    @Override
    public void refresh() {
        updateSong();
    }

    @Override
    protected Settings createDefaultConfig() {
        Settings s = new Settings();
        // A complexity of -1 together with "All" and "(any)" is the default configuration for this
        // source.
        s.setComplexity(-1);
        s.setEnsemble(true);
        s.setGroupName("All");
        s.setKeyName("(any)");
        return s;
    }

    @Override
    public Set<Integer> getMenuActionIds() {
        return menuActionIds;
    }

    @Override
    public SoundFile getSong() {
        // Callers get a new SoundFile built from song rather than the field itself; EMPTY is
        // returned as the shared constant so reference checks against it still work.
        return (song != SoundFile.EMPTY) ? new SoundFile(song) : SoundFile.EMPTY;
    }

    @Override
    public void setVisibleToUser(boolean isVisible) {
        super.setVisibleToUser(isVisible);
        if(isVisible) {
            SongPlayer.INSTANCE.setSong(song);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // For activity results 1 is the picker and 2 the camera, the reverse of the permission
        // codes. Either success clears song and bitmap, and onResume, which runs after this
        // callback, reloads the image from the file.
        if(requestCode == 1) {
            if (resultCode != Activity.RESULT_OK || data == null)
                return;

            song = SoundFile.EMPTY;
            // data.getData() is the picked content URI, whose bytes replace the stored image file.
            copyImageToFile(data.getData());
        }else {
            if (requestCode != 2 || resultCode != Activity.RESULT_OK)
                return;

            // The camera has already written the image file through EXTRA_OUTPUT, so nothing is
            // copied.
            song = SoundFile.EMPTY;
        }
        // Clearing bitmap makes onResume take the file-loading branch instead of reusing the old
        // image.
        bitmap = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 1){
            // An empty grantResults array, which occurs when the request is interrupted, counts as
            // denied.
            boolean granted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if(granted){
                captureImage();
            }
        }else if(requestCode == 2){
            boolean granted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if(granted){
                pickImage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is non-null here because onCreateView always returns the inflated view.
        boolean cameraNoticeHidden = Prefs.getBoolean(getContext(), "CAMERA_NOTICE_HIDDEN", false);
        if(cameraNoticeHidden){
            View view = getView();
            view.findViewById(R.id.cameraNoticeTextView).setVisibility(View.GONE);
            view.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
        }

        // The stored name must match an ImageEffect constant, since valueOf throws
        // IllegalArgumentException otherwise; None is used when nothing is saved.
        effect = ImageEffect.valueOf(loadPrefString("IMAGE_EFFECT_NAME", ImageEffect.None.name()));
        imageView.setColorFilter(effect.getColorFilter());

        // A bitmap already in memory is shown directly and the song rebuilt, picking up any
        // changed settings.
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
            updateSong();
        }else {
            File file = getSongFile();
            if(file.exists()){
                // Glide loads the file with disk caching off and, through setDontTransitionOf, the
                // memory cache skipped, so each reload reads the file's current bytes even though
                // its path never changes.
                ImageRequests.getRequestManager((android.app.Fragment) this)
                    .asBitmap()
                    .load(file)
                    .setDontTransitionOf(true)
                    .setDiskCacheStrategyOf(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // A separate copy is kept instead of Glide's resource, which stays
                            // with the target; setBitmap then regenerates the song from the copy.
                            Bitmap newBitmap = resource.copy(resource.getConfig(), false);
                            setBitmap(newBitmap);
                            // Returning false lets Glide go on to put the resource into imageView.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Toast.makeText(getActivity(), R.string.unable_to_load_picture, Toast.LENGTH_SHORT).show();
                            // Returning false lets Glide's own failure handling for the target run
                            // as well.
                            return false;
                        }
                    })
                    .into(imageView);
            }
        }
    }
}
