/*
 * BaseAdapter for a list of String names. Each row from dsg_item has a frame with the
 * zsc_tu_over.dll background on every row and an image loaded from "shuiguo_" + name + ".dll".
 * Both frame and image carry the name as their tag, so either view identifies the entry.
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

public class DSGAdapter extends BaseAdapter {
    Context context;
    public List<String> list;

    public DSGAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        if (this.list == null || this.list.size() <= 0) {
            return 0;
        }
        return this.list.size();
    }

    public Object getItem(int position) {

        // Returns the position, not the name.
        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        RelativeLayout rl;
        String dsgName;
        if (view == null) {
            rl = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.dsg_item, null);
        } else {
            // A recycled view is cast to RelativeLayout, so it must come from dsg_item.
            rl = (RelativeLayout) view;
        }
        RelativeLayout frame = (RelativeLayout) rl.findViewById(R.id.dsg_item_rl);
        ImageView iv = (ImageView) rl.findViewById(R.id.dsg_item_iv);
        if (this.list != null && this.list.size() > 0) {
            dsgName = this.list.get(position);
            frame.setTag(dsgName);
            // The frame asset does not depend on the name; only the inner image varies between
            // rows.
            frame.setBackgroundDrawable(T.getImageFromAssets(this.context, "zsc_tu_over.dll"));
            iv.setTag(dsgName);
            // For the name "c" the asset is "shuiguo_c.dll".
            iv.setBackgroundDrawable(T.getImageFromAssets(this.context, "shuiguo_" + dsgName + ".dll"));
        }
        return rl;
    }
}
