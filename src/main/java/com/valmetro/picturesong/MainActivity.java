/*
 * Hosts the song-source fragments behind a bottom navigation bar and routes the shared controls to
 * whichever source is active. navigateTo shows one source fragment, hides the others and stores
 * the shown one in songSource. The three action buttons, the more-options popup, the settings
 * dialog and the save action all forward to songSource. Sources report their button icons, labels
 * and enabled states back through the on*Change callbacks. Playback uses the shared SongPlayer:
 * onResume creates it or refreshes the play button, and onPause pauses and destroys it unless the
 * activity is only being recreated for a configuration change. The active source's tag is saved in
 * onPause and restored in onResume.
 */
package com.valmetro.picturesong;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.TooltipCompat;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetro.picturesong.generator.MusicGenerator;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.settings.Prefs;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.picturesong.settings.SettingsDialog;
import com.valmetro.picturesong.source.SourceContract;
import com.valmetro.picturesong.source.list.ListSongSource;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.library.SoundLibrary;
import com.valmetro.soundparty.android.shared.AppKeys;
import com.valmetro.soundparty.android.shared.midi.PlayerCallback;
import com.valmetro.soundparty.android.shared.StorageCheck;
import com.valmetro.soundparty.android.shared.util.keys.AppKeyStore;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity
    implements BottomNavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener, SettingsDialog.SettingsHost,
        SourceContract.HostCallbacks, ListSongSource.ListSongHost,
        PlayerCallback, StorageCheck.Callback
{

    /**
     * Starts with an empty app key and an empty tint cache; the WebView is made later, after the
     * first resume.
     */
    public MainActivity()
    {
        webView = null;
        appKey = "";
        tintedDrawables = new SparseArray<>();
    }

    private void addSongToList()
    {
        // The current song is copied before being offered to the list. When the source has nothing
        // (SoundFile.EMPTY, compared by reference), the library's default sound is offered
        // instead. The list fragment is looked up by id and cast, so it must be present in the
        // layout.
        SoundFile song = songSource.getSong();
        SoundFile copy;
        if(song != SoundFile.EMPTY)
            copy = new SoundFile(song);
        else
            copy = new SoundFile(SoundLibrary.instance.getDefaultSound());
        ((ListSongSource)getSupportFragmentManager().findFragmentById(R.id.listSongSource)).promptSaveSong(copy);
    }

    private Drawable getTintedDrawable(int drawableId)
    {
        // Disabled icons are cached per drawable id, so each one is tinted only once. mutate()
        // gives the tinted copy its own state, so the colour filter does not reach other uses of
        // the same resource.
        Drawable drawable = tintedDrawables.get(drawableId);
        if(drawable == null)
        {
            drawable = ContextCompat.getDrawable(this, drawableId).mutate();
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            tintedDrawables.put(drawableId, drawable);
        }
        return drawable;
    }

    private void navigateTo(int sourceId)
    {
        FragmentManager fragmentmanager = getSupportFragmentManager();
        // songSource is updated even when the target is already active, so after this call it
        // refers to sourceId's fragment. The cast assumes each navigable fragment implements
        // SourceContract.
        songSource = (SourceContract)fragmentmanager.findFragmentById(sourceId);
        if(songSource.isActive())
            return;
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        List<Fragment> list = fragmentmanager.getFragments();
        // Each SourceContract fragment is shown if its id matches and hidden otherwise, and is
        // told which case applied. Fragments that are not sources are left untouched.
        for(Iterator<Fragment> iterator = list.iterator(); iterator.hasNext();)
        {
            Fragment fragment = iterator.next();
            if(fragment instanceof SourceContract)
            {
                SourceContract sourcecontract = (SourceContract)fragment;
                boolean visible;
                if(sourcecontract.asFragment().getId() == sourceId)
                {
                    fragmenttransaction.show(sourcecontract.asFragment());
                    visible = true;
                } else
                {
                    fragmenttransaction.hide(sourcecontract.asFragment());
                    visible = false;
                }
                sourcecontract.setVisibleToUser(visible);
            }
        }

        // Committed even after the state has been saved, so that the fragments follow the showing
        // flags that are already updated.
        if(!isFinishing())
            try
            {
                fragmenttransaction.commitAllowingStateLoss();
            }
            catch(IllegalStateException illegalstateexception) { }
    }

    private void pausePlayback()
    {
        // Acts only once the player exists; otherwise neither the player nor the button icon
        // changes.
        if(SongPlayer.INSTANCE.isCreated())
        {
            SongPlayer.INSTANCE.pause();
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_play_circle_outline_white_48dp);
            playButton.setImageDrawable(drawable);
        }
    }

    /**
     * The three action buttons forward to the active source's primary, secondary and tertiary
     * actions, so they need songSource to have been set by navigateTo.
     */
    private void runActionOne()
    {
        songSource.onPrimaryAction();
    }

    private void runActionThree()
    {
        songSource.onTertiaryAction();
    }

    private void runActionTwo()
    {
        songSource.onSecondaryAction();
    }

    private void selectSavedSource()
    {
        // Reads the tag saved in onPause, defaulting to the drawing source. Selecting the matching
        // navigation item reaches onNavigationItemSelected, which does the navigation. A tag
        // matching none of the four leaves itemId at 0 and changes nothing.
        String sourceTag = Prefs.getString(this, "ACTIVE_SONG_SOURCE_TAG", getString(R.string.drawing_song_source_tag));
        BottomNavigationView bottomnavigationview = findViewById(R.id.bottomNavigation);
        int itemId = 0;
        if(sourceTag.equals(getString(R.string.drawing_song_source_tag)))
        {
            itemId = R.id.navigateDrawing;
        } else
        {
            if(sourceTag.equals(getString(R.string.image_song_source_tag)))
            {
                itemId = R.id.navigateImage;
            } else
            {
                if(sourceTag.equals(getString(R.string.vew_song_source_tag)))
                {
                    itemId = R.id.navigateView;
                } else
                {
                    if(sourceTag.equals(getString(R.string.list_song_source_tag)))
                        itemId = R.id.navigateList;
                }
            }
        }
        if(itemId != 0)
            bottomnavigationview.setSelectedItemId(itemId);
    }

    private void startPlayback()
    {
        // Mirrors pausePlayback: it starts playback and switches to the pause icon, but only once
        // the player exists.
        if(SongPlayer.INSTANCE.isCreated())
        {
            SongPlayer.INSTANCE.play();
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_pause_circle_outline_white_48dp);
            playButton.setImageDrawable(drawable);
        }
    }

    private void updateButton(int buttonId, int iconId, int labelId, boolean enabled)
    {
        // An iconId of 0 means the slot has no action, so the button is cleared and disabled, and
        // its description and tooltip are emptied. Example: onSecondaryChange(0, x, true) still
        // leaves buttonTwo disabled, and x is never read. Otherwise an enabled button shows the
        // plain icon and a disabled one shows the cached tinted copy.
        ImageButton imagebutton = findViewById(buttonId);
        String label;
        if(iconId == 0)
        {
            imagebutton.setImageDrawable(null);
            imagebutton.setEnabled(false);
            imagebutton.setContentDescription("");
            label = "";
        } else
        {
            Drawable drawable;
            if(enabled)
                drawable = ContextCompat.getDrawable(this, iconId);
            else
                drawable = getTintedDrawable(iconId);
            imagebutton.setImageDrawable(drawable);
            imagebutton.setEnabled(enabled);
            label = getString(labelId);
            imagebutton.setContentDescription(label);
        }
        TooltipCompat.setTooltipText(imagebutton, label);
    }

    @Override
    public void onPrimaryChange(int iconId, int labelId, boolean enabled)
    {
        // The active source calls these three methods to describe its buttons; each one passes its
        // button id to updateButton.
        updateButton(R.id.buttonOne, iconId, labelId, enabled);
    }

    @Override
    public void onSecondaryChange(int iconId, int labelId, boolean enabled)
    {
        updateButton(R.id.buttonTwo, iconId, labelId, enabled);
    }

    @Override
    public void onTertiaryChange(int iconId, int labelId, boolean enabled)
    {
        updateButton(R.id.buttonThree, iconId, labelId, enabled);
    }

    @Override
    public void onStorageReady(Sound sound)
    {
        // Storage is usable: the normal layout replaces the error layout, and the sound becomes
        // the generator's theme.
        findViewById(R.id.activityMainNormalLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.activityMainStorageErrorLayout).setVisibility(View.GONE);
        MusicGenerator.INSTANCE.setTheme(sound);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuitem)
    {
        // Maps each navigation item to its source fragment's container id. Unknown items still
        // return true but cause no navigation.
        int sourceId = 0;
        switch(menuitem.getItemId())
        {
        case R.id.navigateDrawing:
            sourceId = R.id.drawingSongSource;
            break;

        case R.id.navigateImage:
            sourceId = R.id.imageSongSource;
            break;

        case R.id.navigateList:
            sourceId = R.id.listSongSource;
            break;

        case R.id.navigateView:
            sourceId = R.id.viewSongSource;
            break;

        default:
            return true;
        }
        navigateTo(sourceId);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem)
    {
        // Every item, listed or not, reports true, so no click is passed on. Rename and delete are
        // forwarded to the active source with their item id.
        boolean handled = false;
        switch(menuitem.getItemId())
        {
        default:
            handled = true;
            break;

        case R.id.action_set_music:
            SettingsDialog.show(this, songSource.getSourceTag());
            handled = true;
            break;

        case R.id.action_rename:
        case R.id.action_delete:
        {
            songSource.onMenuAction(menuitem.getItemId());
            handled = true;
            break;
        }

        case R.id.action_save_song:
            addSongToList();
            handled = true;
            break;
        }
        return handled;
    }

    @Override
    public void applySettings(Settings settings)
    {
        // setConfig comes before refresh, so the refresh works from the new settings.
        songSource.setConfig(settings);
        songSource.refresh();
    }

    @Override
    public void onPlayerReady()
    {
        // Shows the play button, which is hidden from onCreate until now, with the icon matching
        // whether the player is playing.
        playButton.setVisibility(View.VISIBLE);
        int iconId;
        Drawable drawable;
        if(SongPlayer.INSTANCE.isPlaying())
            iconId = R.drawable.ic_pause_circle_outline_white_48dp;
        else
            iconId = R.drawable.ic_play_circle_outline_white_48dp;
        drawable = ContextCompat.getDrawable(this, iconId);
        playButton.setImageDrawable(drawable);
    }

    @Override
    public Settings getCurrentSettings()
    {
        // Reads the active source's config, so songSource must be set before the dialog asks for
        // it.
        return new Settings(songSource.getConfig());
    }

    @Override
    public void onStorageRefused()
    {
        // Storage refused: shows the error layout, the refusal message and a button that leads to
        // this app's system settings page.
        findViewById(R.id.activityMainNormalLayout).setVisibility(View.GONE);
        findViewById(R.id.activityMainStorageErrorLayout).setVisibility(View.VISIBLE);
        TextView textview = findViewById(R.id.activityMainStorageErrorTextView);
        textview.setText(R.string.access_to_storage_is_needed);
        Button button = findViewById(R.id.activityMainTakeMeToSettingsButton);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Opens the app-details settings for this package in a new task. When no activity
                // resolves the intent, or starting it throws ActivityNotFoundException, a toast
                // reports that settings could not be opened.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(intent.resolveActivity(getPackageManager()) != null)
                    try
                    {
                        startActivity(intent);
                        return;
                    }
                    catch(ActivityNotFoundException activitynotfoundexception) { }
                Toast.makeText(MainActivity.this, R.string.unable_to_open_settings, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStorageError(String message)
    {
        // The settings button is hidden here because only onStorageRefused makes it visible, and
        // an earlier refusal may have left it showing.
        findViewById(R.id.activityMainNormalLayout).setVisibility(View.GONE);
        findViewById(R.id.activityMainStorageErrorLayout).setVisibility(View.VISIBLE);
        TextView textview = findViewById(R.id.activityMainStorageErrorTextView);
        textview.setText(message);
        findViewById(R.id.activityMainTakeMeToSettingsButton).setVisibility(View.GONE);
    }

    @Override
    public void onMoreOptionsChange(boolean enabled)
    {
        // The more-options icon is always present, and enabled only sets whether it can be used.
        updateButton(R.id.moreOptionsButton, R.drawable.ic_more_vert_white_24dp, R.string.more_options, enabled);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The stored app key is read here, before the layout, so onResume can check it on every
        // resume.
        appKey = AppKeyStore.read(this);
        setContentView(R.layout.activity_main);
        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Picks pause or start from the player's current state; each helper also swaps the
                // button icon.
                if(SongPlayer.INSTANCE.isPlaying())
                {
                    pausePlayback();
                    return;
                } else
                {
                    startPlayback();
                    return;
                }
            }
        });
        // Stays invisible until onPlayerReady shows it.
        playButton.setVisibility(View.INVISIBLE);
        findViewById(R.id.buttonOne).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                runActionOne();
            }
        });
        findViewById(R.id.buttonTwo).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                runActionTwo();
            }
        });
        findViewById(R.id.buttonThree).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                runActionThree();
            }
        });
        ImageButton imagebutton = findViewById(R.id.moreOptionsButton);
        imagebutton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(final View v)
            {
                // A new popup is built on each tap, anchored to the tapped button, with clicks
                // delivered to onMenuItemClick.
                PopupMenu popupmenu = new PopupMenu(MainActivity.this, v);
                popupmenu.setOnMenuItemClickListener(MainActivity.this);
                popupmenu.inflate(R.menu.more_options_menu_edit);
                Menu menu;
                Set<Integer> actionIds;
                // Only the actions the active source supports are shown
                actionIds = songSource.getMenuActionIds();
                menu = popupmenu.getMenu();
                // An item stays visible only when its id is in actionIds, so an empty set hides
                // every item.
                for(int i = 0; i < menu.size(); i++)
                {
                    MenuItem menuitem = menu.getItem(i);
                    if(actionIds.contains(menuitem.getItemId()))
                        menuitem.setVisible(true);
                    else
                        menuitem.setVisible(false);
                }

                popupmenu.show();
            }
        });
        BottomNavigationView bottomnavigationview = findViewById(R.id.bottomNavigation);
        bottomnavigationview.setOnNavigationItemSelectedListener(this);
        TooltipCompat.setTooltipText(playButton, getString(R.string.play_song));
        TooltipCompat.setTooltipText(imagebutton, getString(R.string.more_options));
        TypedValue typedvalue = new TypedValue();
        // Disabled icons use the theme's iconColorDisabled attribute, and dark gray when the theme
        // does not define it.
        if(!getTheme().resolveAttribute(R.attr.iconColorDisabled, typedvalue, false))
            iconColor = Color.DKGRAY;
        else
            iconColor = typedvalue.data;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.action_bar_menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Help and settings pause the player directly rather than through pausePlayback, so the
        // play icon is not changed here; onPlayerReady sets it again when the activity resumes.
        // Other items go to the base class.
        switch(menuitem.getItemId())
        {
        default:
            return super.onOptionsItemSelected(menuitem);

        case R.id.action_help:
            Intent helpIntent = new Intent(this, HelpActivity.class);
            SongPlayer.INSTANCE.pause();
            startActivity(helpIntent);
            return true;

        case R.id.action_settings:
            Intent intent = new Intent(this, SettingsActivity.class);
            SongPlayer.INSTANCE.pause();
            startActivity(intent);
            return true;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // During a configuration change the player is kept, so playback carries over into the
        // recreated activity. Otherwise it is paused and destroyed, and onResume creates it again.
        if(!isChangingConfigurations())
        {
            pausePlayback();
            SongPlayer.INSTANCE.destroy();
        }
        // songSource is null if no navigation has happened yet, and then no tag is saved.
        if(songSource != null)
            Prefs.putString(this, "ACTIVE_SONG_SOURCE_TAG", songSource.getSourceTag());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Key setup runs on every resume with the same KeyProvider the help screen uses, and the
        // key read in onCreate is checked.
        AppKeys.INSTANCE.init(this, KeyProvider.instance);
        AppKeyStore.check(this, appKey);
        // A player that already exists, for example one kept across a configuration change, only
        // needs the button refreshed; otherwise a new one is created with this activity passed in.
        if(SongPlayer.INSTANCE.isCreated())
            onPlayerReady();
        else
            SongPlayer.INSTANCE.create(this);
        // startPlayback does nothing when the player has not been created yet.
        if(Prefs.takeBoolean(this, "PLAY_ON_RESUME"))
            startPlayback();
        // Runs on every resume; navigateTo returns early when the saved source is already active.
        selectSavedSource();
        // The WebView is created once, shortly after the first resume
        if(webView == null)
        {
            // The WebView is built 500 ms later on this thread, and the null check stops later
            // resumes from building another one.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {

                @Override
                public void run()
                {
                    webView = new WebView(MainActivity.this);
                }

            };
            handler.postDelayed(runnable, 500L);
        }
    }

    /**
     * Tint colour for disabled icons, resolved once in onCreate.
     */
    private int iconColor;
    private ImageButton playButton;
    /**
     * The active source, set by navigateTo. It is null until the first navigation, and most
     * actions and callbacks dereference it.
     */
    private SourceContract songSource;
    private WebView webView;
    private String appKey;
    /**
     * Tinted copies keyed by drawable id, all tinted with the same iconColor.
     */
    private final SparseArray<Drawable> tintedDrawables;

}
