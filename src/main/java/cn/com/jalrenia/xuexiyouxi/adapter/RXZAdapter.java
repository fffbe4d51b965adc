/*
 * Supplies image cells for an apparently endless scrolling widget from a fixed array of ids;
 * getView wraps every position back into the array, so the ids repeat in a cycle.
 */
package cn.com.jalrenia.xuexiyouxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.util.T;

public class RXZAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mThumbIds;

	public RXZAdapter(Context c,String[] mThumbIds1) {
		mContext = c;
		mThumbIds = mThumbIds1;

	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout pr;
		if (convertView == null) {
			LayoutInflater viewInflater = LayoutInflater.from(mContext);
			pr = (RelativeLayout) viewInflater.inflate(R.layout.rxz_item, null);
		} else {
			pr = (RelativeLayout) convertView;
		}
		ImageView imageView = (ImageView) pr.findViewById(R.id.rxz_item_iv);
		// Example: with three ids, position 7 reads index 7 % 3 = 1; an empty array makes this
		// modulo throw ArithmeticException.
		String id = mThumbIds[position % mThumbIds.length];
		imageView.setBackgroundDrawable(T.getImageFromAssets(mContext, id + ".dll"));
		// Both the drawable and the tag are reset on every call because a recycled view still
		// carries the previous cell's values.
		imageView.setTag(id);
		return pr;
	}
}
