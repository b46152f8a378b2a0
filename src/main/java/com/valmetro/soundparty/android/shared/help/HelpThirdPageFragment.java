package com.valmetro.soundparty.android.shared.help;

/**
 * The help page html/sharing.html.
 */
public class HelpThirdPageFragment extends HelpPageFragment {
    public HelpThirdPageFragment() {
        super("sharing.html");
    }
}
