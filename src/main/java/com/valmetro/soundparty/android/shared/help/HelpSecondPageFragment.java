package com.valmetro.soundparty.android.shared.help;

/**
 * The help page html/faq.html.
 */
public class HelpSecondPageFragment extends HelpPageFragment {
    public HelpSecondPageFragment() {
        super("faq.html");
    }
}
