/*
 * Turns three drawable resource ids into a state-list background: tu[0] for normal, tu[1] for
 * focused, tu[2] for pressed, so the array needs at least three entries. StateListDrawable uses
 * the first matching state set, so pressed is added first and the empty set last as the fallback.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue.bhc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class MyButton extends View {

	public MyButton(Context context) {
		super(context);
	}

	/**
	 * 设置按钮前中无焦点时背景
	 */
	public StateListDrawable setbg(Integer[] tu) {
		StateListDrawable bg = new StateListDrawable();
		Drawable night = this.getResources().getDrawable(tu[0]);
		Drawable night_hover = this.getResources().getDrawable(tu[1]);
		Drawable night_pressed = this.getResources().getDrawable(tu[2]);
		bg.addState(View.PRESSED_ENABLED_STATE_SET, night_pressed);
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, night_hover);
		bg.addState(View.ENABLED_STATE_SET, night);
		bg.addState(View.FOCUSED_STATE_SET, night_hover);
		bg.addState(View.EMPTY_STATE_SET, night);
		return bg;
	}

}
