package com.valmetro.soundparty.android.shared.help;

/**
 * The help page html/about.html.
 */
public class HelpSixthPageFragment extends HelpPageFragment {
    public HelpSixthPageFragment() {
        super("about.html");
    }
}
