/*
 * Turns live camera frames into songs and feeds them to the shared SongPlayer. Each frame from
 * CameraPreview reaches onFrame, which keeps only the newest bitmap and queues at most one
 * generation job on a single background thread; that job scales the frame and runs MusicGenerator.
 * run is registered with the player as its Action while the camera is on; it collects a finished
 * job, applies the chosen tempo and sets the song. Visibility and resume drive the permission
 * check, camera start and stop, and which of the camera, permission or unavailable layouts is
 * shown.
 */
package com.valmetro.picturesong.source.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valmetro.picturesong.R;
import com.valmetro.picturesong.generator.MusicGenerator;
import com.valmetro.picturesong.accent.NormalPattern;
import com.valmetro.picturesong.accent.Pattern;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.picturesong.midi.Action;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.source.BaseSourceFragment;
import com.valmetro.picturesong.source.Speed;
import com.valmetro.picturesong.source.SpeedDialog;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.core.sequencer.Tempo;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ViewSongSource extends BaseSourceFragment implements Action, SpeedDialog.SpeedListener, PreviewListener, Callable {
    private static final Tempo DEFAULT_TEMPO = Tempo.Slow;
    /**
     * Set-music and save-song menu actions, returned whatever the state.
     */
    private static final Set<Integer> menuActionIds = new HashSet<Integer>() {{add(R.id.action_set_music); add(R.id.action_save_song);}};
    /**
     * Static, so the automatic camera permission request happens once per process across all
     * instances.
     */
    private static boolean permissionRequested = false;
    /**
     * Guards pendingBitmap and pendingResult, which both the UI thread and the generation thread
     * touch.
     */
    private final Object lock = new Object();
    /**
     * A single thread, so generation jobs run one at a time; the thread takes the runtime class's
     * simple name.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            String name = ViewSongSource.this.getClass().getSimpleName();
            return new Thread(r, name);
        }
    });
    private final CameraPreview cameraController = new CameraPreview(this);
    /**
     * The same pattern instance is passed to every generate call.
     */
    private final Pattern frameFilter = new NormalPattern(Speed.Normal);

    private SurfaceHolder surfaceHolder = null;
    /**
     * Set and cleared by the surface callbacks, and passed into startCamera.
     */
    private boolean surfaceReady = false;

    /**
     * Newest camera frame; each onFrame call replaces it.
     */
    private Bitmap pendingBitmap = null;
    /**
     * Non-null while a generation job is queued, running, or finished but not yet collected by
     * run.
     */
    private Future<SoundFile> pendingResult = null;
    private Tempo tempo = DEFAULT_TEMPO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.song_source_view,container, false);

        SurfaceView surfaceView = (SurfaceView)root.findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                surfaceReady = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The camera starts once the surface has a size, and only when this tab is active
                // and camera permission is granted.
                if (isActive() && hasCameraPermission()) {
                    startCamera();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                surfaceReady = false;
            }
        });

        View takeMeToSettingsButton = root.findViewById(R.id.takeMeToSettingsButton);
        takeMeToSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings();
            }
        });

        // Paired with releaseConverter in onDestroyView.
        cameraController.initConverter(getContext());
        return root;
    }

    @Override
    public Set<Integer> getMenuActionIds() {
        return menuActionIds;
    }

    @Override
    public SoundFile getSong() {
        // Generates synchronously from the newest frame with the current tempo, holding the lock
        // for the whole generation; returns EMPTY if no frame has arrived yet.
        synchronized (lock) {
            SoundFile frameSong = SoundFile.EMPTY;
            if (pendingBitmap != null) {
                Bitmap scaled = MusicGenerator.scaleTo36(pendingBitmap);
                frameSong = MusicGenerator.INSTANCE.generate(scaled,getConfig(),frameFilter);
                frameSong.setTempo(tempo);
                // Only the scaled copy is recycled; pendingBitmap stays for later jobs.
                scaled.recycle();
            }
            return frameSong;
        }
    }

    @Override
    public void onMenuAction(int actionId) {
    }

    @Override
    public void onPrimaryAction() {
        SpeedDialog.show(this, tempo);
    }

    @Override
    protected void onVisible() {
    }

    @Override
    public void onFrame(Bitmap image) {
        synchronized (lock) {
            pendingBitmap = image;
            // While a job is pending, new frames only replace pendingBitmap, so the next job
            // starts from the latest frame instead of one job being queued per frame.
            if (pendingResult == null) {
                pendingResult = executor.submit(this);
            }
        }
    }

    @Override
    public Object call() {
        // Runs on the executor thread; run reads the returned SoundFile back through
        // pendingResult.
        return createSongFromBitmap();
    }

    @Override
    public void run() {
        // Polls the job without blocking: a job that has not finished is left for a later call.
        synchronized (lock) {
            if (pendingResult != null) {
                if (pendingResult.isDone()) {
                    try {
                        SoundFile result = pendingResult.get();
                        // Tempo is applied here rather than in createSongFromBitmap, so a tempo
                        // change made during generation still takes effect.
                        result.setTempo(tempo);
                        SongPlayer.INSTANCE.setSong(result);
                    } catch (InterruptedException e) {
                        // Ignore
                    } catch (ExecutionException e) {
                        // A failure inside generation is rethrown on this thread with its original
                        // cause.
                        throw new RuntimeException(e.getCause());
                    }
                    // Clearing the future lets the next onFrame submit a new job.
                    pendingResult = null;
                }
            }
        }
    }

    public SoundFile createSongFromBitmap() {
        Bitmap scaled;
        // Only the scaling holds the lock; generation runs outside it, so onFrame is not blocked
        // meanwhile.
        synchronized (lock) {
            scaled = MusicGenerator.scaleTo36(pendingBitmap);
        }

        Settings settings = getConfig();
        SoundFile frameSong = MusicGenerator.INSTANCE.generate(scaled,settings,frameFilter);
        scaled.recycle();

        return frameSong;
    }


    @Override
    public void onSpeedSelected(Tempo selected) {
        // Persisted under VIEW_TEMPO_NAME and read back in onResume.
        tempo = selected;
        savePrefString("VIEW_TEMPO_NAME",tempo.name());
    }

    @Override
    protected String getConfigTag() {
        return "VIEW_SONG_SETTINGS";
    }

    private void startCamera() {
        try {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            // surfaceReady tells the preview whether the surface already exists.
            cameraController.startCamera(rotation,getView(),surfaceHolder,surfaceReady);
            // Makes this object the player's Action while the camera is on; stopCamera puts NOOP
            // back.
            SongPlayer.INSTANCE.setListener(this);
        } catch (CameraUnavailableException e) {
            // If the camera cannot be opened, the unavailable notice replaces the preview.
            showState(CameraState.CameraUnavailableNotice);
        }

    }

    private void showState(CameraState state) {
        final View cameraLayout = getView().findViewById(R.id.surfaceViewLayout);
        final View permissionLayout = getView().findViewById(R.id.cameraPermissionNeededLayout);
        final View unavailableLayout = getView().findViewById(R.id.cameraUnavailableLayout);

        // Camera and PermissionNotice fall through to hide the unavailable layout;
        // CameraUnavailableNotice hides the other two and returns; any other value changes
        // nothing.
        if (state == CameraState.Camera) {
            cameraLayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);
        } else if (state == CameraState.PermissionNotice) {
            cameraLayout.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.VISIBLE);
        } else if (state == CameraState.CameraUnavailableNotice) {
            cameraLayout.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.GONE);
            unavailableLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }
        unavailableLayout.setVisibility(View.GONE);
    }


    /**
     * Undoes startCamera: the player's Action goes back to NOOP and the camera is released.
     */
    private void stopCamera() {
        SongPlayer.INSTANCE.setListener(NOOP);
        cameraController.releaseCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

    private void openAppSettings() {
        Activity activity = getActivity();
        Intent settings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package",activity.getPackageName(),null));
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the system's app details screen only if some activity can handle it; otherwise, or
        // if the launch throws, a toast says settings could not be opened.
        if (settings.resolveActivity(activity.getPackageManager()) != null) {
            try {
                startActivity(settings);
                return;
            } catch (ActivityNotFoundException e) {
                // Ignore
            }
        }

        Toast.makeText(activity,R.string.unable_to_open_settings,Toast.LENGTH_SHORT).show();
    }


    private void requestCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        requestPermissions(permissions,1);
    }

    private boolean hasCameraPermission() {
        int readPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        return readPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With permission, the camera starts and speed selection and options are enabled. Without it
     * and never asked, the camera layout stays while the system prompt is requested. After one
     * request, the permission notice with its settings button replaces the camera and the actions
     * are disabled. The secondary and tertiary actions are off in every case.
     */
    private void refreshCameraState() {
        notifySecondary(0,0,false);
        notifyTertiary(0,0,false);

        if (hasCameraPermission()) {
            showState(CameraState.Camera);
            startCamera();
            notifyPrimary(R.drawable.ic_speedometer_white_24dp,R.string.select_speed,true);
            notifyMoreOptions(true);
        } else if (! permissionRequested) {
            showState(CameraState.Camera);
            permissionRequested = true;
            requestCameraPermission();
        } else {
            showState(CameraState.PermissionNotice);
            notifyPrimary(0,0,false);
            notifyMoreOptions(false);
        }
    }

    @Override
    public void setVisibleToUser(boolean isVisibleToUser) {

        // Checked before super updates the state: a tab that becomes visible while still inactive
        // clears the player first, so the previous source's song is not left in it.
        if (! isActive() && isVisibleToUser) {
            SongPlayer.INSTANCE.setSong(SoundFile.EMPTY);
        }

        super.setVisibleToUser(isVisibleToUser);
        if (isVisibleToUser) {
            refreshCameraState();
        }
        else {
            stopCamera();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cameraController.releaseConverter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued jobs may finish but no new ones are accepted; submitting from onFrame after this
        // would be rejected.
        executor.shutdown();
    }

    private enum CameraState {
        Camera,
        PermissionNotice,
        CameraUnavailableNotice
    }

    @Override
    protected Settings createDefaultConfig() {
        Settings s =  new Settings();
        s.setComplexity(5);
        s.setEnsemble(true);
        s.setGroupName("All");
        s.setKeyName("Theme 1");
        return s;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored name must match a Tempo constant; with nothing stored, it falls back to Slow.
        tempo = Tempo.valueOf(loadPrefString("VIEW_TEMPO_NAME",DEFAULT_TEMPO.name()));
        // Only the active tab touches the camera on resume; inactive tabs wait for
        // setVisibleToUser.
        if (isActive()) {
            refreshCameraState();
        }
    }
}
