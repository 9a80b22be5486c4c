package com.evrirel.waveform.app.copyright_info_activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evrirel.waveform.app.FAA_Actionbar;
import com.evrirel.waveform.app.R;

public class CopyrightInfoActivity extends Activity {
	private final String TAG = "CopyrightInfoActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copyright_info_menu);

		ImageView actionBarSymbol = findViewById(android.R.id.home);
		FAA_Actionbar.setupActionBar(this, getActionBar(), getString(R.string.copyright_info_menu), false, actionBarSymbol);
		WebView webview = findViewById(R.id.copyright_info_menu_webview);
		Resources res = getResources();
		// The URL comes from a string resource, so it can change without touching code.
		webview.loadUrl(res.getString(R.string.copyright_url));
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home ends this activity, returning to whatever screen started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
