package com.valmetro.soundparty.android.shared.help;

/**
 * The help page html/faq.html.
 */
public class HelpFaqFragment extends HelpPageFragment {
    public HelpFaqFragment() {
        // Public and without arguments, so the system can rebuild this fragment.
        super("faq.html");
    }
}
