/*
 * Lets a subclass supply keys, a licence key, the app name, share texts and a pager adapter, and
 * builds in code a scrolling row of tab buttons over a page container. onCreate runs configure
 * first, then sets the title, hands the key provider to AppKeys and starts the licence check
 * before building the views. Each tab click swaps the adapter's page into the container and marks
 * only that tab selected. The options menu holds one item, which sends the share text through a
 * chooser.
 */
package com.valmetro.soundparty.android.shared.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valmetro.soundparty.android.shared.AppKeys;
import com.valmetro.soundparty.android.shared.R;
import com.valmetro.soundparty.android.shared.util.keys.AppKeyStore;

/**
 * The help screen: the pages of the app's adapter, one tab each with the page's title, and an
 * action that shares the app. It checks the app's licence with the licence server.
 */
public abstract class BaseHelpActivity extends AppCompatActivity {
    /**
     * The id that onOptionsItemSelected tells apart from every other menu item.
     */
    private static final int SHARE_APP_ITEM = 1;

    private FragmentPagerAdapter adapter = null;
    private LinearLayout tabs = null;
    private int pageContainerId = 0;

    protected abstract AppKeys.Provider getKeyProvider();

    public abstract String getLicenseKey();

    /** Called before the screen is built. */
    public abstract void configure();

    public abstract String getAppName();

    public abstract String getShareAppText();

    public abstract String getShareAppSubject();

    public abstract FragmentPagerAdapter createPagerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, before any other abstract method is called here.
        configure();
        setTitle(getAppName());
        AppKeys.INSTANCE.init(this, getKeyProvider());
        AppKeyStore.check(this, getLicenseKey());

        adapter = createPagerAdapter();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new LinearLayout(this);
        HorizontalScrollView tabScroller = new HorizontalScrollView(this);
        tabScroller.addView(tabs);
        root.addView(tabScroller);
        FrameLayout pageContainer = new FrameLayout(this);
        // The container needs an id so that showPage's fragment transaction can target it.
        pageContainerId = View.generateViewId();
        pageContainer.setId(pageContainerId);
        // A height of 0 with weight 1 makes the container fill all the height the tab row leaves.
        root.addView(pageContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i for the click lambda to capture.
            final int page = i;
            Button tab = new Button(this);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(view -> showPage(page));
            tabs.addView(tab);
        }
        setContentView(root);
        showPage(0);
    }

    /** Shows the page and marks its tab selected. */
    private void showPage(int page) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Only the tab of the shown page is selected; all the others are cleared.
            tabs.getChildAt(i).setSelected(i == page);
        }
        // replace removes the page shown before, so the container holds one page at a time.
        getFragmentManager().beginTransaction().replace(pageContainerId, adapter.getItem(page)).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, SHARE_APP_ITEM, Menu.NONE, R.string.share_app);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != SHARE_APP_ITEM) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getShareAppSubject());
        intent.putExtra(Intent.EXTRA_TEXT, getShareAppText());
        startActivity(Intent.createChooser(intent, getString(R.string.share_app)));
        return true;
    }
}
