/*
 * Supplies the six pages of a tabbed help screen to a pager. getItem builds a new fragment for
 * each position and getPageTitle returns the matching title. The titles and the price start empty
 * and are filled through the setters. Titles are read each time they are asked for, but the price
 * is copied into page 0's arguments only when that fragment is created. So setFullVersionPrice has
 * to run before the pager first builds page 0.
 */
package com.valmetro.picturesong.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valmetro.soundparty.android.shared.help.HelpAboutFragment;
import com.valmetro.soundparty.android.shared.help.HelpFaqFragment;
import com.valmetro.soundparty.android.shared.help.HelpFeaturesFragment;
import com.valmetro.soundparty.android.shared.help.HelpFullVersionFragment;
import com.valmetro.soundparty.android.shared.help.HelpSharingFragment;

public class HelpPagerAdapter extends FragmentPagerAdapter {

    /**
     * One title per page, indexed like the getItem positions; a title that is never set shows as
     * an empty string.
     */
    private String tabTitle0 = "";
    private String tabTitle1 = "";
    private String tabTitle2 = "";
    private String tabTitle3 = "";
    private String tabTitle4 = "";
    private String tabTitle5 = "";
    /**
     * Read only inside getItem(0), so a later change does not reach a page 0 fragment that already
     * exists.
     */
    private String fullVersionPrice = "";

    public void setTabTitle0(String tabTitle0) {
        this.tabTitle0 = tabTitle0;
    }

    public void setTabTitle1(String tabTitle1) {
        this.tabTitle1 = tabTitle1;
    }

    public void setTabTitle2(String tabTitle2) {
        this.tabTitle2 = tabTitle2;
    }

    public void setTabTitle3(String tabTitle3) {
        this.tabTitle3 = tabTitle3;
    }

    public void setTabTitle4(String tabTitle4) {
        this.tabTitle4 = tabTitle4;
    }

    public void setTabTitle5(String tabTitle5) {
        this.tabTitle5 = tabTitle5;
    }

    public void setFullVersionPrice(String price) {
        this.fullVersionPrice = price;
    }

    public HelpPagerAdapter(FragmentManager fm) { super(fm);    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when no fragment for the position is in the manager
        // yet, so each branch must return a new instance.
        switch (i) {
            case 0: {
                HelpFullVersionFragment fragment = new HelpFullVersionFragment();
                Bundle bundle = new Bundle();
                // The key under which HelpFullVersionFragment reads the price from its arguments.
                bundle.putString("FULL_VERSION_PRICE", fullVersionPrice);
                fragment.setArguments(bundle);
                return fragment;
            }
            case 1: return new HelpFaqFragment();
            case 2: return new HelpSharingFragment();
            case 3: return new HelpFeaturesFragment();
            case 4: return new HelpTipsFragment();
            case 5: return new HelpAboutFragment();
            default:
                break;
        }
        // Positions outside 0 to 5 get a blank Fragment instead of null.
        return new Fragment();
    }

    @Override
    public int getCount() { return 6;   }

    @Override
    public CharSequence getPageTitle(int i) {
        switch (i) {
            case 0: return tabTitle0;
            case 1: return tabTitle1;
            case 2: return tabTitle2;
            case 3: return tabTitle3;
            case 4: return tabTitle4;
            case 5: return tabTitle5;
        }
        // Out-of-range positions get an empty title rather than null.
        return "";
    }
}
