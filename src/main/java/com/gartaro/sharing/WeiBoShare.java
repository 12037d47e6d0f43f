package com.gartaro.sharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Weibo sharing: passes the title, body and link to the system share chooser, then closes.
 * Extras: url, type ("a" from the sharing screens, "b" from the web page screen), shareTitle,
 * shareBody.
 */
public class WeiBoShare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String shareTitle = intent.getStringExtra("shareTitle");
		String shareBody = intent.getStringExtra("shareBody");

		StringBuilder text = new StringBuilder();
		if (shareTitle != null) {
			text.append(shareTitle).append("\n");
		}
		if (shareBody != null) {
			text.append(shareBody).append("\n");
		}
		if (url != null) {
			text.append(url);
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
		startActivity(Intent.createChooser(send, "分享到"));
		finish();
	}
}
