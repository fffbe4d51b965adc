package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayDeque;

/**
 * Colouring picture of TianSeBan. The image is copied into a bitmap of the view's size; a tap
 * fills the one-coloured region under the finger with the chosen colour and sends message 2 to
 * the handler. Black lines (0xFF000000) and transparent pixels bound the regions and are never
 * filled, which is why the black swatch paints 0xFF010101.
 */
public class ColourImageView extends ImageView {
	private Bitmap mBitmap;
	private int mCurColor = 0xFF010101;
	private Handler mHandler;

	public ColourImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurColor(int color) {
		mCurColor = color;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Drops the painted copy, so the next draw or tap starts again from the image just set.
	 */
	public void setRefreshImgSrc() {
		mBitmap = null;
		invalidate();
	}

	private Bitmap getBitmap() {
		Drawable d = getDrawable();
		if (mBitmap == null && d != null && getWidth() > 0 && getHeight() > 0) {
			mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, getWidth(), getHeight());
			d.draw(new Canvas(mBitmap));
		}
		return mBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bm = getBitmap();
		if (bm == null) {
			super.onDraw(canvas);
		} else {
			canvas.drawBitmap(bm, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Bitmap bm = getBitmap();
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN && bm != null && x >= 0 && y >= 0
				&& x < bm.getWidth() && y < bm.getHeight() && fill(bm, x, y)) {
			invalidate();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(2);
			}
		}
		return true;
	}

	/**
	 * Scan-line fill of the 4-connected region that has the colour of (x, y). Returns false when
	 * the pixel is a line, transparent or already of the chosen colour.
	 */
	private boolean fill(Bitmap bm, int x, int y) {
		int w = bm.getWidth(), h = bm.getHeight();
		int[] px = new int[w * h];
		bm.getPixels(px, 0, w, 0, 0, w, h);
		int old = px[y * w + x];
		if (old == mCurColor || old == Color.BLACK || Color.alpha(old) == 0) {
			return false;
		}
		ArrayDeque<Integer> stack = new ArrayDeque<Integer>();
		stack.push(y * w + x);
		while (!stack.isEmpty()) {
			int p = stack.pop();
			if (px[p] != old) {
				continue;
			}
			int row = p - p % w, l = p, r = p;
			while (l > row && px[l - 1] == old) {
				l--;
			}
			while (r < row + w - 1 && px[r + 1] == old) {
				r++;
			}
			for (int i = l; i <= r; i++) {
				px[i] = mCurColor;
				if (i >= w && px[i - w] == old) {
					stack.push(i - w);
				}
				if (i + w < px.length && px[i + w] == old) {
					stack.push(i + w);
				}
			}
		}
		bm.setPixels(px, 0, w, 0, 0, w, h);
		return true;
	}
}
