/*
 * Shows a web page in a WebView under a title, with both the title and the page address taken from
 * the TITLE and URL intent extras. JavaScript is enabled before loading. The loading view stays up
 * until the WebViewClient reports that the page has finished, and the back image closes the
 * screen.
 */
package com.calberia.nntv.activity.yao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.nntv.R;

public class ShakeDetails_Activity extends Activity {
	private WebView mWebView;

	private ImageView mImageView_back;
	private TextView mTextView_title;
	private String url;
	private String title;
	private LinearLayout loading ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shakenum);
		title = getIntent().getStringExtra("TITLE");
		url = getIntent().getStringExtra("URL");
		mWebView= (WebView) findViewById(R.id.news_viewpager);
		mTextView_title = (TextView)findViewById(R.id.textinput_placeholder);
		mTextView_title.setText(title);
        mImageView_back = (ImageView) findViewById(R.id.myWebView);
        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
		loading = (LinearLayout) findViewById(R.id.main);
		// Enabled before loadUrl so scripts on the first page run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		// Installing a WebViewClient keeps link navigation inside this WebView instead of handing
		// it to an external browser.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire more than once, for example after redirects. Hiding an
				// already hidden view has no further effect.
				loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


}
