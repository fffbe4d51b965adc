package cn.com.jalrenia.xuexiyouxi.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import cn.com.jalrenia.xuexiyouxi.R;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Small helpers shared by all screens: stored settings, asset images, screen size, list picks,
 * view positions, toasts, the market page and the signature check.
 */
public class T {
	private static final String TAG = "T";

	/**
	 * SHA-1 of the release signing certificate. This project does not hold it, so it stays empty
	 * and no certificate matches it.
	 */
	private static final String RELEASE_SHA1 = "";

	/**
	 * Reads a string kept in the SharedPreferences file {@code file} under {@code key}.
	 */
	public static String getSP(Context context, String file, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	/**
	 * Keeps a string in the SharedPreferences file {@code file} under {@code key}. It is written
	 * at once, because some callers end the process right after.
	 */
	public static void putSP(Context context, String file, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	/**
	 * The number that s spells, or defValue when s is null, blank or not a whole number.
	 */
	public static int intValue(String s, int defValue) {
		if (isBlank(s)) {
			return defValue;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * True for null, "" and strings of white space only.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Splits s at each separator.
	 */
	public static String[] string2Array(String s, String separator) {
		return s.split(Pattern.quote(separator));
	}

	/**
	 * Splits s at each separator into a list that callers may change.
	 */
	public static List<String> string2List(String s, String separator) {
		return new ArrayList<String>(Arrays.asList(string2Array(s, separator)));
	}

	/**
	 * Picks count different entries of list in random order (all of them when it holds fewer).
	 * The given list is left as it was; the new one may be changed by the caller.
	 */
	public static <E> List<E> randomListByCount(List<E> list, int count) {
		List<E> copy = new ArrayList<E>(list);
		Collections.shuffle(copy);
		return new ArrayList<E>(copy.subList(0, Math.min(Math.max(count, 0), copy.size())));
	}

	/**
	 * The asset read as it is into a Drawable, or null when it can't be read.
	 */
	public static Drawable getImageFromAssets(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				Log.w(TAG, "not an image: " + name);
				return null;
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			Log.w(TAG, "no asset: " + name);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * A button background: the asset {@code pressed} while pressed, {@code normal} otherwise.
	 */
	public static Drawable getImageFromAssets(Context context, String normal, String pressed) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, getImageFromAssets(context, pressed));
		states.addState(new int[] {}, getImageFromAssets(context, normal));
		return states;
	}

	/**
	 * The GIF asset read as it is into the GIF view's drawable.
	 */
	public static GifDrawable getGifFromAssets(Context context, String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new GifDrawable(out.toByteArray());
		} finally {
			close(in);
		}
	}

	/**
	 * The drawable drawn into a bitmap of its own size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		return drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	/**
	 * The drawable stretched over a bitmap of width x height.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Cuts the bitmap into xPiece columns and yPiece rows. The pieces come row by row, left to
	 * right: for 2 x 2 that is top left, top right, bottom left, bottom right.
	 */
	public static List<Bitmap> splitPic(Bitmap bitmap, int xPiece, int yPiece) {
		List<Bitmap> pieces = new ArrayList<Bitmap>(xPiece * yPiece);
		int pieceWidth = bitmap.getWidth() / xPiece;
		int pieceHeight = bitmap.getHeight() / yPiece;
		for (int row = 0; row < yPiece; row++) {
			for (int col = 0; col < xPiece; col++) {
				pieces.add(Bitmap.createBitmap(bitmap, col * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight));
			}
		}
		return pieces;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeigth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Where the view sits in its parent, as its layout edges. Callers give the edges back to
	 * layout() to put a dragged view home again.
	 */
	public static RectF getPositionRect(View v) {
		return new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	/**
	 * True when the two views overlap by at least half: their centres on screen are closer than
	 * half the larger width across and half the larger height down.
	 */
	public static boolean isTwoViewClose(View a, View b) {
		int[] pa = new int[2];
		int[] pb = new int[2];
		a.getLocationOnScreen(pa);
		b.getLocationOnScreen(pb);
		float dx = Math.abs(pa[0] + a.getWidth() / 2f - (pb[0] + b.getWidth() / 2f));
		float dy = Math.abs(pa[1] + a.getHeight() / 2f - (pb[1] + b.getHeight() / 2f));
		return dx < Math.max(a.getWidth(), b.getWidth()) / 2f
				&& dy < Math.max(a.getHeight(), b.getHeight()) / 2f;
	}

	/**
	 * Shows text for about duration ms. Type "no" marks a refusal (red), any other a good word
	 * (green).
	 */
	public static void customToast(Context context, String text, int duration, String type) {
		final Toast toast = Toast.makeText(context, text,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(24);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(30, 16, 30, 16);
		tv.setBackgroundColor("no".equals(type) ? 0xE0C62828 : 0xE02E7D32);
		toast.setView(tv);
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}

	/**
	 * Opens the market page of the app pkg.
	 */
	public static void installApp(Context context, String pkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.dialog_msg_installmarket, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Compares the SHA-1 of this app's signing certificate with the release one. On a mismatch a
	 * toast tells the user; the app goes on either way.
	 *
	 * @return true when the certificate is the release one
	 */
	@SuppressWarnings("deprecation")
	public static boolean signCheck(Context context) {
		String sha1 = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures != null && signatures.length > 0) {
				sha1 = fingerprint(signatures[0].toByteArray());
			}
		} catch (Exception e) {
			Log.w(TAG, "signature not readable", e);
		}
		boolean match = sha1 != null && !isBlank(RELEASE_SHA1) && sha1.equalsIgnoreCase(RELEASE_SHA1);
		Log.i(TAG, "signCheck " + (match ? "passed" : "failed") + ", SHA-1 " + sha1);
		if (!match) {
			Toast.makeText(context, "签名校验未通过：这不是正式发布的安装包", Toast.LENGTH_LONG).show();
		}
		return match;
	}

	/** The SHA-1 of the certificate as AB:CD:... */
	private static String fingerprint(byte[] cert) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(cert);
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			if (sb.length() > 0) {
				sb.append(':');
			}
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}
}
