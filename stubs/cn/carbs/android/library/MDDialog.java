/*
 * Replacement for the MDDialog library, which no registry serves. Written from its callers
 * (SplashActivity, Home) with only the members they use: a real android Dialog with a title and
 * icon, a content view inflated from a layout and handed to an operator, and two buttons, each
 * with a click listener and a listener that also gets the dialog.
 */
package cn.carbs.android.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MDDialog extends Dialog {

	/** Works on the content view once the dialog is built, e.g. to fill in its texts. */
	public interface ContentViewOperator {
		void operate(Dialog dialog, View contentView);
	}

	/** A button's click, with the dialog and its content view. */
	public interface OnMultiClickListener {
		void onClick(Dialog dialog, View clickedView, View contentView);
	}

	private View contentView;

	private MDDialog(Builder b) {
		super(b.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = b.context;
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad / 2);

		if (b.showTitle && (b.title != null || b.iconRes != 0)) {
			LinearLayout titleRow = new LinearLayout(context);
			titleRow.setOrientation(LinearLayout.HORIZONTAL);
			titleRow.setGravity(Gravity.CENTER_VERTICAL);
			if (b.iconRes != 0) {
				ImageView icon = new ImageView(context);
				icon.setImageResource(b.iconRes);
				int size = (int) (32 * density);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.rightMargin = pad / 2;
				titleRow.addView(icon, lp);
			}
			if (b.title != null) {
				TextView title = new TextView(context);
				title.setText(b.title);
				title.setTextSize(20);
				title.setTypeface(Typeface.DEFAULT_BOLD);
				title.setTextColor(b.primaryColor);
				titleRow.addView(title);
			}
			root.addView(titleRow);
		}

		if (b.contentLayout != 0) {
			LinearLayout frame = new LinearLayout(context);
			frame.setPadding(0, pad / 2, 0, pad / 2);
			contentView = LayoutInflater.from(context).inflate(b.contentLayout, frame, false);
			frame.addView(contentView);
			root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if (b.showButtons && (b.negativeText != null || b.positiveText != null)) {
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			buttons.setGravity(Gravity.END);
			if (b.negativeText != null) {
				buttons.addView(button(b.negativeText, b.primaryColor, b.negativeListener, b.negativeMulti));
			}
			if (b.positiveText != null) {
				buttons.addView(button(b.positiveText, b.primaryColor, b.positiveListener, b.positiveMulti));
			}
			root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		setContentView(root);
		setCancelable(b.cancelable);
		setCanceledOnTouchOutside(b.cancelable);
		if (b.widthMaxDp > 0) {
			// At most widthMaxDp wide, and never wider than nine tenths of the screen.
			int screen = context.getResources().getDisplayMetrics().widthPixels;
			int width = Math.min((int) (b.widthMaxDp * density), screen * 9 / 10);
			getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (b.operator != null && contentView != null) {
			b.operator.operate(this, contentView);
		}
	}

	private Button button(CharSequence text, int color, final View.OnClickListener listener,
			final OnMultiClickListener multi) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(color);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				if (multi != null) {
					multi.onClick(MDDialog.this, v, contentView);
				}
			}
		});
		return button;
	}

	public static class Builder {
		private final Context context;
		private int contentLayout;
		private ContentViewOperator operator;
		private CharSequence title;
		private int iconRes;
		private CharSequence negativeText;
		private CharSequence positiveText;
		private View.OnClickListener negativeListener;
		private View.OnClickListener positiveListener;
		private OnMultiClickListener negativeMulti;
		private OnMultiClickListener positiveMulti;
		private int primaryColor = 0xff1e88e5;
		private int widthMaxDp;
		private boolean showTitle = true;
		private boolean showButtons = true;
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentView(int layoutRes) {
			this.contentLayout = layoutRes;
			return this;
		}

		public Builder setContentViewOperator(ContentViewOperator operator) {
			this.operator = operator;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setIcon(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButtonMultiListener(OnMultiClickListener listener) {
			this.negativeMulti = listener;
			return this;
		}

		public Builder setPositiveButtonMultiListener(OnMultiClickListener listener) {
			this.positiveMulti = listener;
			return this;
		}

		/** Colour of the title and the button texts. */
		public Builder setPrimaryTextColor(int color) {
			this.primaryColor = color;
			return this;
		}

		public Builder setWidthMaxDp(int widthMaxDp) {
			this.widthMaxDp = widthMaxDp;
			return this;
		}

		public Builder setShowTitle(boolean showTitle) {
			this.showTitle = showTitle;
			return this;
		}

		public Builder setShowButtons(boolean showButtons) {
			this.showButtons = showButtons;
			return this;
		}

		/** Whether back and taps outside close the dialog. */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public MDDialog create() {
			return new MDDialog(this);
		}
	}
}
