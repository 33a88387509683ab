/*
 * Shows the store listing page in a WebView, with a progress bar that tracks its loading, and adds
 * an ad banner to the layout's ad container. The bar is updated from the page's progress callback
 * and is removed once loading reaches 100.
 */
package com.evralin.sushislashhd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * The More screen: the maker's other games in the app store, a bar that follows the page's
 * loading, and an ad banner.
 */
public class More extends Activity {
	private static final String MORE_URL = "https://play.google.com/store/apps/developer?id=Evralin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		final ProgressBar pb = findViewById(R.id.More_pb);
		WebView webView = findViewById(R.id.More_webView);
		// Setting any WebViewClient keeps pages that the page opens inside this WebView rather
		// than handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// Below 100 the bar stays visible. At 100 it becomes GONE, so it no longer takes
				// up room in the layout.
				pb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.loadUrl(MORE_URL);

		// The banner is built in code with the id held in AdMgr. It is then placed into the view
		// whose id is ad before loadAd requests its content.
		AdView adView = new AdView(this, AdSize.BANNER, AdMgr.ID);
		((ViewGroup) findViewById(R.id.ad)).addView(adView);
		adView.loadAd(new AdRequest());
	}
}
