/*
 * Supplies gallery image cells from an array of ids, reporting Integer.MAX_VALUE items so the
 * gallery can keep scrolling while getView cycles through the ids by modulo.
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

public class TSBAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mThumbIds;

	public TSBAdapter(Context c,String[] mThumbIds1) {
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
			pr = (RelativeLayout) viewInflater.inflate(R.layout.tsb_gallery_item, null);
		} else {
			pr = (RelativeLayout) convertView;
		}
		ImageView imageView = (ImageView) pr.findViewById(R.id.tsb_gallery_item_iv);
		// With four ids, position 9 reads index 9 % 4 = 1; the array must not be empty or the
		// modulo throws ArithmeticException.
		String id = mThumbIds[position % mThumbIds.length];
		// The asset name is the fixed prefix, then the id, then the .dll suffix: for the id x it
		// is tsb_litu_x.dll.
		imageView.setBackgroundDrawable(T.getImageFromAssets(mContext, "tsb_litu_" + id + ".dll"));
		imageView.setTag(id);
		return pr;
	}
}
