/*
 * Supplies the app-specific pieces the shared help screen asks for: the key provider, a fixed
 * license key string, the app name and share texts from string resources, and a pager adapter for
 * the help tabs. The adapter is built fresh each time it is requested.
 */
package com.valmetro.picturesong;

import android.content.res.Resources;
import android.support.v4.app.FragmentPagerAdapter;

import com.valmetro.picturesong.help.HelpPagerAdapter;
import com.valmetro.soundparty.android.shared.AppKeys;
import com.valmetro.soundparty.android.shared.help.BaseHelpActivity;

public class HelpActivity extends BaseHelpActivity
{

    @Override
    protected AppKeys.Provider getKeyProvider()
    {
        // Returns the same single KeyProvider instance that MainActivity passes to AppKeys in
        // onResume.
        return KeyProvider.instance;
    }

    @Override
    public String getLicenseKey()
    {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtHnVvNqZuZIlQLIbx5hvEKElePeSTqeAnyxBAgT0l8aJzmChsyEw05ydrt+O9D3QAPics3qx6V1yeyUSgqc0IkjGvvMshyaJJFBM2O/HBTZlCtyo4jTVy7YViCb+ZQcR0c+P6sNCYvtoX5622Z3U8n5Bo/0CvWiUq3wBx4ToiTAOXdUoKXgvBnF8uB96YMOrmXjZ7QfMpXaczB3BLENiC5GV4NiqawvatrZV2Z5UBky1hcQfuY2BXpG8Avh1VTi4KKzzLwpFiBYRs3/vuvK3xUp0qz9FcxmoCAvWpYSeFy3EHHiCoN9+U5WDkLqfCAG2mIKCUBZHsst26iL3M7m1iwIDAQAB";
    }

    /**
     * No extra setup is done beyond what the base class does.
     */
    @Override
    public void configure()
    {
    }

    @Override
    public String getAppName()
    {
        // Read through getString, so these texts follow the current locale's resources.
        return getString(R.string.app_name);
    }

    @Override
    public String getShareAppText()
    {
        return getString(R.string.share_app_text);
    }

    @Override
    public String getShareAppSubject()
    {
        return getString(R.string.share_app_subject);
    }

    @Override
    public FragmentPagerAdapter createPagerAdapter()
    {
        // The adapter is built on the support fragment manager, then given the full-version price
        // and six tab titles, tabs 0 to 5, before it is returned to the base activity.
        HelpPagerAdapter helppageradapter = new HelpPagerAdapter(getSupportFragmentManager());
        helppageradapter.setFullVersionPrice(getString(R.string.full_version_price));
        Resources resources = getResources();
        helppageradapter.setTabTitle0(resources.getString(R.string.version));
        helppageradapter.setTabTitle1(resources.getString(R.string.faq));
        helppageradapter.setTabTitle2(resources.getString(R.string.sharing));
        helppageradapter.setTabTitle3(resources.getString(R.string.features));
        helppageradapter.setTabTitle4(resources.getString(R.string.tips));
        helppageradapter.setTabTitle5(resources.getString(R.string.about));
        return helppageradapter;
    }
}
