// Stand-in for the Android support library's android.support.v4.app.FragmentPagerAdapter (not served by any registry here).
package android.support.v4.app;

/**
 * Hands out the pages of a pager: a fragment and a title for each.
 */
public abstract class FragmentPagerAdapter {
    /**
     * Manager ignored; the library's adapter adds its pages through it.
     */
    public FragmentPagerAdapter(FragmentManager manager) {
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
