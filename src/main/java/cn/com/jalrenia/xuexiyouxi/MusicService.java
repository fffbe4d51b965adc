/*
 * Plays the looping bgsong resource at low volume for as long as the service exists. Playback
 * starts in onCreate and stops in onDestroy, so repeated startService calls do not restart it.
 * onBind returns null, so the service is only started and stopped, never bound.
 */
package cn.com.jalrenia.xuexiyouxi;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

public class MusicService extends Service {

	/**
	 * Null when creation failed or after the error listener has run; onDestroy checks it before
	 * stopping.
	 */
	private MediaPlayer mp;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			mp = new MediaPlayer();
			// MediaPlayer.create returns null if the resource cannot be opened, hence the null
			// checks that follow.
			mp = MediaPlayer.create(this, R.raw.bgsong);
			if (mp != null) {
				mp.setLooping(true);
				mp.prepare();
			}
			

		} catch (IllegalStateException e) {

		} catch (IOException e) {
		}
		if (mp != null) {
			mp.start(); // 播放音频
			// Both channels are set to a tenth of full volume.
			mp.setVolume(0.1f, 0.1f);
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					try {
						mp.release();
						MusicService.this.mp = null; // onDestroy has nothing left to stop
						mp.start();
						mp.setVolume(1, 1);

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Returning false makes MediaPlayer go on to call the completion listener, and
					// none is set here.
					return false;
				}

			});
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.stop(); // 停止播放
			mp.release(); // 释放
		}
	}
}
