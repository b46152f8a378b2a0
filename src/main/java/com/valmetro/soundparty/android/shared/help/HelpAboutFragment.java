/*
 * Shows the help asset html/about.html in a web view via HelpPageFragment.
 */
package com.valmetro.soundparty.android.shared.help;

/**
 * The help page html/about.html.
 */
public class HelpAboutFragment extends HelpPageFragment {
    public HelpAboutFragment() {
        super("about.html");
    }
}
