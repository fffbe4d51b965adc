/*
 * Shows a screen of app tiles. Each tap passes one fixed package-name string to T.installApp, with
 * this activity as the context. Back returns to Home and finishes this activity.
 */
package cn.com.jalrenia.xuexiyouxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.jalrenia.xuexiyouxi.util.T;

public class OtherApp extends Activity {
	/**
	 * Static and set in onCreate; the click listeners and onKeyDown use it as their context
	 * instead of this.
	 */
	static Context self;

	/**
	 * Set from getApplication in onCreate; no method of this class reads it.
	 */
	Tuotuoapp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_app);
		self = this;
		app = (Tuotuoapp) getApplication();
		// Each view id pairs with exactly one package-name string. Every id must exist in the
		// other_app layout, since a null from findViewById would fail at setOnClickListener.
		findViewById(R.id.lingyang)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.lingyang");
					}
				});

		findViewById(R.id.jielade)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.jielade");
					}
				});
		findViewById(R.id.polly)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.polly");
					}
				});

		findViewById(R.id.basketball)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.basketball");
					}
				});

		findViewById(R.id.airock)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.airock");
					}
				});

		// Here the last part of the package string does not match the id name colorize, so the
		// pairing has to be read from the code, not inferred from the id.
		findViewById(R.id.colorize)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.huancai");
					}
				});

		findViewById(R.id.ketangyouxi)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.ketangyouxi");
					}
				});

		findViewById(R.id.tuotuo)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.tuotuo");
					}
				});
		findViewById(R.id.tuotuo2)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.tuotuo2");
					}
				});

		findViewById(R.id.tutule)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.tutule");
					}
				});

		findViewById(R.id.xuehanzi)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.xuehanzi");
					}
				});
		findViewById(R.id.shengshengle)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.shengshengle");
					}
				});

		findViewById(R.id.pingping)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.pingping");
					}
				});
		// R.id.xueyingyu is also a Menu tile id; findViewById resolves it within this activity's
		// other_app layout.
		findViewById(R.id.xueyingyu)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.xueyingyu");
					}
				});

		findViewById(R.id.zhaozhaole)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.zhaozhaole");
					}
				});
		findViewById(R.id.kidplayer)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.kidplayer");
					}
				});
		findViewById(R.id.happystudypark)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						T.installApp(self, "cn.com.jalrenia.happystudypark");
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Home with FLAG_ACTIVITY_NO_USER_ACTION and finishes this activity; unlike
		// Menu, it sets no transition and does not touch the music service.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.setClass(self, Home.class);
			self.startActivity(intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only forwards to the base class.
	 */
	@Override
	protected void onStop() {

		super.onStop();
	}

}
