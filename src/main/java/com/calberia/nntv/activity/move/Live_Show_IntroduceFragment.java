/*
 * Builds the introduction page in code rather than from a layout. getInstances stores the profile
 * in the arguments, and onCreateView reads it back and picks one of two views: a WebView for a
 * profile that starts with an http or https scheme, or a scrolling TextView that renders
 * everything else as HTML.
 */
package com.calberia.nntv.activity.move;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calberia.nntv.sliding.fragment.BaseFragment;

/**
 * The 介绍 (introduction) page of a live channel: its profile, which is either an address (shown
 * in a WebView) or text/HTML (shown as text).
 */
public class Live_Show_IntroduceFragment extends BaseFragment {
    private static final String ARG_PROFILE = "profile";

    public static Live_Show_IntroduceFragment getInstances(String profile) {
        Live_Show_IntroduceFragment fragment = new Live_Show_IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PROFILE, profile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing arguments bundle and a missing key are both turned into an empty string, so
        // the startsWith checks below never see null and an empty profile ends up as an empty text
        // page.
        String profile = getArguments() == null ? null : getArguments().getString(ARG_PROFILE);
        if (profile == null) {
            profile = "";
        }
        if (profile.startsWith("http://") || profile.startsWith("https://")) {
            WebView webView = new WebView(getActivity());
            // With a WebViewClient set, links the page follows open inside this WebView instead of
            // being handed to an outside browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(profile);
            return webView;
        }
        // Converts 12dp to pixels for the padding; at density 2.0 this gives 24px on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextView text = new TextView(getActivity());
        text.setPadding(pad, pad, pad, pad);
        text.setText(Html.fromHtml(profile));
        // The ScrollView lets a long profile scroll, since a bare TextView would be cut at the
        // page height.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(text);
        return scroll;
    }
}
