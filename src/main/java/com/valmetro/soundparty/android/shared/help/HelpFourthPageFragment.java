package com.valmetro.soundparty.android.shared.help;

/**
 * The help page html/features.html.
 */
public class HelpFourthPageFragment extends HelpPageFragment {
    public HelpFourthPageFragment() {
        super("features.html");
    }
}
