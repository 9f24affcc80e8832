/*
 * Shows one of two PDF documents from the configured server inside a WebView. The "pdf" string
 * extra picks either the handbook or the instruction book path under Config.getBaseUrl(), together
 * with the matching header title. The PDF's URL is then appended to an embedded online viewer's
 * address so that the WebView renders it. The back button only calls onBackPressed.
 */
package nl.pelrano.transportapp.screens.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.utils.C14Image;

public class HandbookActivity extends BaseActivity {

	ImageView backButton;

	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_handbook);

		resources = getResources();

		Intent intent = getIntent();

		String url = "";

		TextView headerTitle = (TextView) findViewById(R.id.frameworkHeaderTitle);

		// A value other than the two cases leaves url empty and the header unchanged, so the
		// viewer gets no document address.
		switch (intent.getStringExtra("pdf")) {
			case "handbook":
				url = Config.getBaseUrl() + "driverhandbook/handbook.pdf";
				headerTitle.setText(resources.getString(R.string.handbook_title));
				break;
			case "instructionbook":
				url = Config.getBaseUrl()
						+ "driverhandbook/instructionbook.pdf";
				headerTitle.setText(resources.getString(R.string.instructionbook_title));
				break;
		}

		WebView pdfWebView = (WebView) findViewById(R.id.pdf_webview);
		pdfWebView.getSettings().setJavaScriptEnabled(true);
		pdfWebView.setWebViewClient(new WebViewClient());
		pdfWebView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url);

		backButton = (ImageView) findViewById(R.id.iv_btn_back);
		backButton.setImageDrawable(
				C14Image.resizeDrawable(resources, "icon_arrow_back_white_48dp", 48, 48));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					onBackPressed();
				}
				catch (Exception ex) {
				}
			}
		});
	}
}
