/*
 * Loads the page whose address is the imprint_url string into the layout's WebView, below a titled
 * action bar; tapping the action bar's home icon closes the screen.
 */
package com.evrirel.waveform.app.imprint_info_activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evrirel.waveform.app.FAA_Actionbar;
import com.evrirel.waveform.app.R;

public class ImprintInfoActivity extends Activity {
	private final String TAG = "ImprintInfoActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imprint_info_menu);

		ImageView actionBarSymbol = findViewById(android.R.id.home);
		FAA_Actionbar.setupActionBar(this, getActionBar(), getString(R.string.imprint_info_menu), false, actionBarSymbol);
		WebView webview = findViewById(R.id.imprint_info_menu_webview);
		Resources res = getResources();
		webview.loadUrl(res.getString(R.string.imprint_url));
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // finish returns to the screen that started this one; any other item falls through to
            // the default handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
