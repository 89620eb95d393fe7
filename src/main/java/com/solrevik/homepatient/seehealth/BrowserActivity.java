/*
 * Shows a web page in a WebView, taking the address and title from the url and titlename extras
 * and prefixing every title with the saved customer name. Links load in the same WebView, a
 * waiting view is shown while a page loads, and a load failure hides the WebView behind an error
 * background. Back steps through page history first and closes the screen only when there is none;
 * after the first step back a close label appears that finishes the screen at once. With no url an
 * alert is shown whose button closes the screen.
 */
package com.solrevik.homepatient.seehealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

/**
 * 含有Webview的浏览页面。<br>
 * 1. 显示Webview中的Url地址<br>
 * 2. 在Webview中点链接<br>
 * 3. Back键获取关闭activity的方法<br>
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends Activity {
	private Button backButton;
	private WebView webView;
	private TextView titleText;
	private WebChromeClient chromeClient;
	private WebViewClient webViewClient;
	private TextView closeText;
	private String url = "";
	private String title = "";
	/**
	 * Saved customer name placed before both the extra-supplied title and each page title from
	 * onReceivedTitle.
	 */
	private String titlePrefix;
	private View waitingView;
	private View contentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup runs in one catch-all, so a failure in any step stops the later steps without
		// closing the screen.
		try{
			setContentView(R.layout.e_ac_browser);
			
			titlePrefix = PreferenceUtils.getString(this, "Customer_Name","") + "";
			// Order matters: initViews builds the clients that bindListeners attaches, and both
			// must run before loadContent starts loading.
			initViews();
			bindListeners();
			loadContent();
		}catch(Exception e){}
		
	}

	private void initViews() {

		backButton = (Button) findViewById(R.id.btn_back);
		webView = (WebView) findViewById(R.id.web);
		titleText = (TextView) findViewById(R.id.txt_title);
		closeText = (TextView) findViewById(R.id.close);
		waitingView = findViewById(R.id.waiting);
		contentLayout = findViewById(R.id.layout);

		WebSettings webSettings = webView.getSettings();
		// Enables JS
		webSettings.setJavaScriptEnabled(true);
		
		// JavaScript is turned off again only when both the release and model conditions match.
		if(Build.VERSION.RELEASE.equals("4.3") && Build.MODEL.equals("") ){
			webSettings.setJavaScriptEnabled(false);
		}
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);

		webSettings.setSupportMultipleWindows(false);

		chromeClient = new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Replaces any title set from the extras once the page reports its own.
				titleText.setText(titlePrefix + title);
			}
		};
		webViewClient = new WebViewClient() {
			@Override
			// Override the page request functions
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView loading on its own; loading here keeps every
				// link inside this WebView.
				try {
					webView.loadUrl(url);
				} catch (Exception e) {
					webView.setVisibility(View.GONE);
					contentLayout.setBackgroundResource(R.drawable.e_a404);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (waitingView != null && waitingView.getVisibility() == View.VISIBLE) {
					waitingView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The waiting view is shown at each page start and hidden on finish or error, so
				// it covers redirects and link taps too.
				if (waitingView != null && waitingView.getVisibility() == View.GONE) {
					waitingView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// After an error the WebView stays hidden; later loads do not make it visible
				// again.
				webView.setVisibility(View.GONE);
				contentLayout.setBackgroundResource(R.drawable.e_a404);
				if (waitingView != null && waitingView.getVisibility() == View.VISIBLE) {
					waitingView.setVisibility(View.GONE);
				}
			}
		};

	}

	private void bindListeners() {
		
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);

		closeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (webView.canGoBack()) {
					webView.goBack();
					// The close label appears once history has been used, offering a direct exit
					// that skips the remaining pages.
					closeText.setVisibility(View.VISIBLE);
				} else {
					finish();
				}

			}
		});

	}

	private void loadContent() {

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			url = bundle.getString("url");
			// Concatenating a missing titlename gives the text null, so the check below fails only
			// when both the prefix and titlename are empty strings.
			title =  titlePrefix + bundle.getString("titlename");
			if (!TextUtils.isEmpty(title))
				titleText.setText(title);
		}
		// An absent or empty url shows an alert whose button closes the screen instead of loading.
		if (TextUtils.isEmpty(url)) {
			new AlertDialog.Builder(BrowserActivity.this).setIcon(R.drawable.e_infoicon).setTitle("").setMessage("")
					.setPositiveButton("", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}
					}).show();
		} else {
			try {
				webView.loadUrl(url);
			} catch (Exception e) {
				webView.setVisibility(View.GONE);
				contentLayout.setBackgroundResource(R.drawable.e_a404);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled and consumed; key repeats and other keys go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				closeText.setVisibility(View.VISIBLE);
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
