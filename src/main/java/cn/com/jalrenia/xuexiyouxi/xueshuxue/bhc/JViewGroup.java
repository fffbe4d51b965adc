/*
 * Builds one exercise screen as a view group holding an ExView, the hint image that ExView
 * supplies, and next, reset and answer buttons, all at fixed pixel positions. Each button click
 * plays a 100 ms scale-up; as it starts, the handler (the same one ExView received) gets message
 * 2, and only when it ends does the button act on ExView: next, reset, or showAnswer plus marking
 * the exercise ended. onLayout places children by the ids set in the constructor, and the buttons
 * chain rightwards from the hint, so the addView order must keep hint, next, reset and answer in
 * that sequence.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue.bhc;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.BaiHuoCai;

public class JViewGroup extends ViewGroup {
	Handler handler;
	int level;
	BaiHuoCai activity;
	Context mContext;
	ExView ex;
	// 加，拆题目显示
	ImageView hint;
	// 下一题按钮
	ImageButton next;
	// 重来按钮
	ImageButton reset;
	// 答案按钮
	ImageButton answer;

	public JViewGroup(Context context, int screenWidth, BaiHuoCai activity, int mode,
			Handler handler) {
		super(context);
		this.mContext = context;
		this.activity = activity;
		this.handler = handler;
		// 信息初始化
		ex = new ExView(context, screenWidth, mode, handler);
		// The hint view comes from ExView but is added as a child of this group, so its position
		// is set by onLayout here.
		hint = ex.getHint();

		next = new ImageButton(mContext);
		next.setBackgroundDrawable(T.getImageFromAssets(mContext,
				"bhc_next.dll"));
		reset = new ImageButton(mContext);
		reset.setBackgroundDrawable(T.getImageFromAssets(mContext,
				"bhc_reset.dll"));
		answer = new ImageButton(mContext);
		answer.setBackgroundDrawable(T.getImageFromAssets(mContext,
				"bhc_answer.dll"));
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationSet animationSet = new AnimationSet(true);
				// Grows the button 30 % about its own center; fillAfter is not set, so after 100
				// ms it returns to normal size.
				ScaleAnimation sa = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				sa.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {

						handler.sendEmptyMessage(2);
					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						// Runs only once the animation has ended, so the next question appears
						// about 100 ms after the click.
						next();
					}

				});
				animationSet.addAnimation(sa);
				animationSet.setFillBefore(true);
				animationSet.setDuration(100);
				next.startAnimation(animationSet);
			}
		});

		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationSet animationSet = new AnimationSet(true);
				ScaleAnimation sa = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				sa.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {

						handler.sendEmptyMessage(2);
					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						ex.reset();
					}

				});
				animationSet.addAnimation(sa);
				animationSet.setFillBefore(true);
				animationSet.setDuration(100);
				reset.startAnimation(animationSet);

			}
		});

		answer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationSet animationSet = new AnimationSet(true);
				// The answer button grows only 20 %, against 30 % for the other two.
				ScaleAnimation sa = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				sa.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {

						handler.sendEmptyMessage(2);
					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {
						ex.showAnswer();
						// Revealing the answer also marks the exercise as ended; the check leaves
						// an already ended exercise untouched.
						if (!ex.isEnd()) {
							ex.setEnd(true);
						}
					}

				});
				animationSet.addAnimation(sa);
				animationSet.setFillBefore(true);
				animationSet.setDuration(100);
				answer.startAnimation(animationSet);
			}
		});
		ex.setVisibility(View.VISIBLE);
		// These ids are the cases onLayout switches on; a child whose id has no case is never
		// placed.
		ex.setId(7);
		hint.setVisibility(View.VISIBLE);
		hint.setId(2);
		next.setVisibility(View.VISIBLE);
		next.setId(3);
		reset.setVisibility(View.VISIBLE);
		reset.setId(4);
		answer.setVisibility(View.VISIBLE);
		answer.setId(5);
		// These layout params size nothing, since onLayout measures and places each child with
		// fixed values.
		addView(ex, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		addView(reset, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		addView(answer, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	public ExView getEx() {
		return ex;
	}

	// 进入下一道题
	public void next() {
		ex.next();

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds l, t, r, b are ignored; children come in addView order, which lets each
		// button read the right edge of the sibling placed just before it in the same pass.
		int vcount = getChildCount();
		for (int i = 0; i < vcount; i++) {
			View v = this.getChildAt(i);
			switch (v.getId()) {
			case 7:
				// Under the 42 px hint (case 2), which on the first pass is not laid out yet.
				v.setVisibility(View.VISIBLE);
				v.measure(ex.getwidth(), ex.getheight());
				// Left is 20 but right is ex.getwidth(), so the shown width is 20 less: a width of
				// 800 spans x 20 to 800, which is 780 px.
				v.layout(20, 42 + 50, ex.getwidth(),
						42 + 50 + ex.getheight());
				break;
			case 2:
				v.setVisibility(View.VISIBLE);
				v.measure(480, 42);
				// The hint takes 480 by 42 px at x 10 to 490, y 20 to 62.
				v.layout(10, 20, 490, 20 + 42);
				break;
			case 3:
				v.setVisibility(View.VISIBLE);
				v.measure(150, 60);
				// With the hint's right edge at 490, next spans x 550 to 700 and y 15 to 75.
				v.layout(hint.getRight() + 60, 15, hint.getRight() + 60 + 150,
						15 + 60);
				break;
			case 4:
				v.setVisibility(View.VISIBLE);
				v.measure(150, 60);
				// Following that example, reset spans x 740 to 890.
				v.layout(next.getRight() + 40, 15, next.getRight() + 40 + 150,
						15 + 60);
				break;
			case 5:
				v.setVisibility(View.VISIBLE);
				v.measure(150, 60);
				// Following that example, answer spans x 930 to 1080.
				v.layout(reset.getRight() + 40, 15,
						reset.getRight() + 40 + 150, 15 + 60);
				break;
			}

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ex.invalidate();
	}

}
