/*
 * BaseAdapter showing one image per String name. Each row is a reused or newly inflated dqq_item
 * whose ImageView gets the asset "dqq_" + name + "_over.dll" as background and the name as its
 * tag.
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

import java.util.List;

public class DQQAdapter extends BaseAdapter {
    Context context;
    public List<String> list;

    public DQQAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * A null or empty list both give 0, so no rows are requested.
     */
    public int getCount() {
        if (this.list == null || this.list.size() <= 0) {
            return 0;
        }
        return this.list.size();
    }

    public Object getItem(int position) {

        // Returns the position, not the name at that position.
        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        RelativeLayout rl;
        String dqqName;
        if (view == null) {
            rl = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.dqq_item, null);
        } else {
            // A recycled view is cast to RelativeLayout, so it must come from dqq_item.
            rl = (RelativeLayout) view;
        }
        ImageView iv = (ImageView) rl.findViewById(R.id.dqq_item_iv);
        if (this.list != null && this.list.size() > 0) {
            dqqName = this.list.get(position);
            // The tag goes on the ImageView, not on the row layout.
            iv.setTag(dqqName);
            // For the name "b" the asset is "dqq_b_over.dll".
            iv.setBackgroundDrawable(T.getImageFromAssets(this.context, "dqq_" + dqqName + "_over.dll"));
        }
        return rl;
    }
}
