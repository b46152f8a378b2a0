/*
 * Shows the tips help page: it loads the tips.html asset text and displays it in a WebView with a
 * nearly transparent background.
 */
package com.valmetro.picturesong.help;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valmetro.picturesong.R;
import com.valmetro.soundparty.android.shared.help.HelpPageFragment;

public class HelpTipsFragment extends HelpPageFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String html = readHtmlAsset("tips.html");

        View v = inflater.inflate(R.layout.fragment_help_tips, container, false);
        WebView webview = (WebView) v.findViewById(R.id.tipsWebView);
        // An alpha of 1 out of 255 leaves the WebView almost fully transparent, so the layout
        // behind the page shows through.
        webview.setBackgroundColor(Color.argb(1, 0, 0, 0));
        // The base URL makes relative links and images in the HTML resolve against the html folder
        // under the app's assets.
        webview.loadDataWithBaseURL("file:///android_asset/html/", html, "text/html", "UTF-8", "");

        return v;
    }
}
