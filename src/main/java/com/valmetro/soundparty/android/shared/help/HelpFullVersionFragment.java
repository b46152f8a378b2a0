package com.valmetro.soundparty.android.shared.help;

/**
 * The help page about the full version, html/full_version.html, with the price given in the
 * FULL_VERSION_PRICE argument in place of the word FULL_VERSION_PRICE.
 */
public class HelpFullVersionFragment extends HelpPageFragment {
    public HelpFullVersionFragment() {
        // The arguments must hold FULL_VERSION_PRICE, or the replace below fails.
        super("full_version.html");
    }

    @Override
    protected String getHtml() {
        // Every occurrence of the word is replaced, not just the first.
        return super.getHtml().replace("FULL_VERSION_PRICE", getArguments().getString("FULL_VERSION_PRICE"));
    }
}
