/*
 * Shows the help asset html/sharing.html in a web view via HelpPageFragment.
 */
package com.valmetro.soundparty.android.shared.help;

/**
 * The help page html/sharing.html.
 */
public class HelpSharingFragment extends HelpPageFragment {
    public HelpSharingFragment() {
        super("sharing.html");
    }
}
