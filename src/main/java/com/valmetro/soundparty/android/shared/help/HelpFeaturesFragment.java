/*
 * Shows the help asset html/features.html in a web view via HelpPageFragment.
 */
package com.valmetro.soundparty.android.shared.help;

/**
 * The help page html/features.html.
 */
public class HelpFeaturesFragment extends HelpPageFragment {
    public HelpFeaturesFragment() {
        super("features.html");
    }
}
