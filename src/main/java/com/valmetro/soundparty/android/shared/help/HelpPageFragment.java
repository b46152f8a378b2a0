package com.valmetro.soundparty.android.shared.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A help page: an html asset from the html/ folder shown in a web view.
 */
public class HelpPageFragment extends Fragment {
    private final String pageAsset;

    public HelpPageFragment() {
        // Leaves no page name; subclasses name theirs through the protected constructor.
        this(null);
    }

    protected HelpPageFragment(String pageAsset) {
        this.pageAsset = pageAsset;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // The base URL lets relative links and images in the page load from the html/ assets
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/html/", getHtml(), "text/html", "UTF-8", "");
        return webView;
    }

    /** The page's html. */
    protected String getHtml() {
        return readHtmlAsset(pageAsset);
    }

    /** The text of the asset html/NAME, or "" when it can't be read. */
    protected String readHtmlAsset(String name) {
        try (InputStream in = getActivity().getAssets().open("html/" + name)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                text.write(buffer, 0, count);
            }
            return text.toString("UTF-8");
        } catch (IOException e) {
            // An unreadable asset shows an empty page instead of failing.
            return "";
        }
    }
}
