package cn.com.jalrenia.xuexiyouxi.xueshuxue.bhc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.jalrenia.xuexiyouxi.util.T;

/**
 * 火柴棒题目: an equation drawn in matches that is wrong until the player takes away, adds or moves
 * one or two matches, as the hint of the puzzle's mode says. Digits are seven matches, the sign is
 * a dash with an optional upright ('-' or '+'), and '=' stays as it is. Once the player has made
 * the puzzle's number of changes the equation is checked: the handler gets 0 when every digit and
 * the sign are whole and the sum holds, else 1 and the puzzle starts over.
 */
public class ExView extends View {

	/** Puzzles and their answers, one row per mode in SString's order: take, add, move 1 or 2. */
	private static final String[][][] PUZZLES = {
			{ { "3+7=4", "3+1=4" }, { "3+1=2", "3-1=2" }, { "8-5=1", "6-5=1" } },
			{ { "9+8=7", "9-8=1" }, { "7-8=5", "7-2=5" }, { "3+3=8", "3-3=0" } },
			{ { "3-6=3", "9-6=3" }, { "5-4=9", "5+4=9" }, { "1+8=5", "1+8=9" } },
			{ { "2-7=1", "8-7=1" }, { "6+7=9", "6+3=9" }, { "1-6=1", "1+6=7" } },
			{ { "2-1=2", "3-1=2" }, { "3-4=1", "5-4=1" }, { "8+9=0", "8-8=0" } },
			{ { "4-6=7", "4+3=7" }, { "3-2=0", "3+2=5" }, { "1-1=8", "4-1=3" } } };

	/** Matches of 0..9: bit 0 top, 1 upper right, 2 lower right, 3 bottom, 4 lower left, 5 upper left, 6 middle. */
	private static final int[] DIGITS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };

	Context mContext;
	Handler handler;
	ImageView hint;
	int width;
	int height;
	// 当前题号，0..17，题型为 index / 3
	int index;
	String text;
	int[] cells;
	// 已做的步数，和拿起还没放下的火柴（格子*8+火柴），-1 为没有
	int done;
	int held = -1;
	boolean end;
	Paint match = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint head = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint lifted = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * screenWidth sizes the view; mode is the first puzzle's mode, an index of SString.
	 */
	public ExView(Context context, int screenWidth, int mode, Handler handler) {
		super(context);
		this.mContext = context;
		this.handler = handler;
		width = screenWidth - 20;
		height = screenWidth * 2 / 5;
		hint = new ImageView(context);
		match.setColor(0xFFE8B860);
		match.setStrokeCap(Paint.Cap.ROUND);
		head.setColor(0xFFC62828);
		empty.setColor(0x50FFFFFF);
		empty.setStrokeCap(Paint.Cap.ROUND);
		lifted.setColor(0xA0FFA000);
		lifted.setStrokeCap(Paint.Cap.ROUND);
		load(mode * 3);
	}

	private void load(int i) {
		index = i % (PUZZLES.length * 3);
		text = PUZZLES[index / 3][index % 3][0];
		hint.setBackgroundDrawable(T.getImageFromAssets(mContext, SString.getString(index / 3)));
		reset();
	}

	public ImageView getHint() {
		return hint;
	}

	public int getwidth() {
		return width;
	}

	public int getheight() {
		return height;
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	/** The next puzzle, on through the modes in turn and back to the first. */
	public void next() {
		load(index + 1);
	}

	public void reset() {
		cells = parse(text);
		done = 0;
		held = -1;
		end = false;
		invalidate();
	}

	public void showAnswer() {
		cells = parse(PUZZLES[index / 3][index % 3][1]);
		held = -1;
		invalidate();
	}

	private static int[] parse(String s) {
		int[] c = new int[s.length()];
		for (int i = 0; i < c.length; i++) {
			char ch = s.charAt(i);
			c[i] = Character.isDigit(ch) ? DIGITS[ch - '0'] : ch == '+' ? 3 : ch == '-' ? 1 : 0;
		}
		return c;
	}

	/** The equation the matches now show, or null when a digit or the sign is not whole. */
	private String read() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cells.length; i++) {
			char ch = text.charAt(i);
			if (ch == '=') {
				sb.append('=');
			} else if (Character.isDigit(ch)) {
				int d = 0;
				while (d < 10 && DIGITS[d] != cells[i]) d++;
				if (d == 10) return null;
				sb.append(d);
			} else if (cells[i] == 1 || cells[i] == 3) {
				sb.append(cells[i] == 3 ? '+' : '-');
			} else {
				return null;
			}
		}
		return sb.toString();
	}

	private boolean holds() {
		String s = read();
		if (s == null) return false;
		String[] lr = s.split("=");
		int op = Math.max(lr[0].indexOf('+'), lr[0].indexOf('-'));
		int a = Integer.parseInt(lr[0].substring(0, op));
		int b = Integer.parseInt(lr[0].substring(op + 1));
		return (lr[0].charAt(op) == '+' ? a + b : a - b) == Integer.parseInt(lr[1]);
	}

	/** Takes, adds or moves the match at slot as the mode allows; other taps change nothing. */
	void tap(int slot) {
		int mode = index / 3;
		int cell = slot / 8, bit = 1 << (slot % 8);
		boolean has = (cells[cell] & bit) != 0;
		if (mode < 2 && has) {
			cells[cell] &= ~bit;
			done++;
		} else if (mode >= 2 && mode < 4 && !has) {
			cells[cell] |= bit;
			done++;
		} else if (mode >= 4 && held < 0 && has) {
			cells[cell] &= ~bit;
			held = slot;
		} else if (mode >= 4 && held >= 0 && !has) {
			cells[cell] |= bit;
			if (slot != held) done++;
			held = -1;
		} else {
			return;
		}
		invalidate();
		if (done == mode % 2 + 1) {
			if (holds()) {
				end = true;
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
				reset();
			}
		}
	}

	/** Ends of the match at slot (cell*8+bit) as x1, y1, x2, y2, or null where no match can lie. */
	private float[] seg(int slot) {
		int cell = slot / 8, bit = slot % 8;
		char ch = text.charAt(cell);
		float l = unit();
		float x = (getWidth() - (cells.length * 1.5f - 0.5f) * l) / 2 + cell * 1.5f * l;
		float y = (getHeight() - 2 * l) / 2;
		if (Character.isDigit(ch)) {
			switch (bit) {
			case 0: return new float[] { x, y, x + l, y };
			case 1: return new float[] { x + l, y, x + l, y + l };
			case 2: return new float[] { x + l, y + l, x + l, y + 2 * l };
			case 3: return new float[] { x, y + 2 * l, x + l, y + 2 * l };
			case 4: return new float[] { x, y + l, x, y + 2 * l };
			case 5: return new float[] { x, y, x, y + l };
			case 6: return new float[] { x, y + l, x + l, y + l };
			}
		} else if (ch != '=') {
			if (bit == 0) return new float[] { x, y + l, x + l, y + l };
			if (bit == 1) return new float[] { x + l / 2, y + l / 2, x + l / 2, y + 1.5f * l };
		} else if (bit < 2) {
			float dy = (bit * 2 - 1) * l / 5;
			return new float[] { x, y + l + dy, x + l, y + l + dy };
		}
		return null;
	}

	/** Length of one match. */
	private float unit() {
		return Math.min(getHeight() / 3f, getWidth() / 8f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float l = unit();
		match.setStrokeWidth(l / 9);
		empty.setStrokeWidth(l / 14);
		lifted.setStrokeWidth(l / 9);
		boolean showEmpty = index / 3 >= 2 && !end;
		for (int slot = 0; slot < cells.length * 8; slot++) {
			float[] s = seg(slot);
			if (s == null) continue;
			boolean fixed = text.charAt(slot / 8) == '=';
			if (fixed || (cells[slot / 8] & 1 << slot % 8) != 0) {
				canvas.drawLine(s[0], s[1], s[2], s[3], match);
				canvas.drawCircle(s[0] + (s[2] - s[0]) / 12, s[1] + (s[3] - s[1]) / 12, l / 10, head);
			} else if (showEmpty) {
				canvas.drawLine(s[0], s[1], s[2], s[3], slot == held ? lifted : empty);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || end) return true;
		float l = unit();
		int best = -1;
		float bestD = l / 4;
		for (int slot = 0; slot < cells.length * 8; slot++) {
			float[] s = seg(slot);
			if (s == null || text.charAt(slot / 8) == '=') continue;
			float d = distance(event.getX(), event.getY(), s);
			if (d < bestD) {
				bestD = d;
				best = slot;
			}
		}
		if (best >= 0) tap(best);
		return true;
	}

	private static float distance(float px, float py, float[] s) {
		float dx = s[2] - s[0], dy = s[3] - s[1];
		float t = ((px - s[0]) * dx + (py - s[1]) * dy) / (dx * dx + dy * dy);
		t = Math.max(0, Math.min(1, t));
		return (float) Math.hypot(px - s[0] - t * dx, py - s[1] - t * dy);
	}
}
