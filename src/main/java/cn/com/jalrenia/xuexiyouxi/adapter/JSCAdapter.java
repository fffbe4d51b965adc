/*
 * BaseAdapter showing one image per String name. Each row is a reused or newly inflated jsc_item
 * whose ImageView gets the asset "shucai_" + name + ".dll" as background and the name as its tag.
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

public class JSCAdapter extends BaseAdapter {
    Context context;
    public List<String> list;

    public JSCAdapter(Context context, List<String> list) {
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
        String jscName;
        if (view == null) {
            rl = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.jsc_item, null);
        } else {
            // A recycled view is cast to RelativeLayout, so it must come from jsc_item.
            rl = (RelativeLayout) view;
        }
        ImageView iv = (ImageView) rl.findViewById(R.id.jsc_item_iv);
        if (this.list != null && this.list.size() > 0) {
            jscName = this.list.get(position);
            iv.setTag(jscName);
            // For the name "e" the asset is "shucai_e.dll".
            iv.setBackgroundDrawable(T.getImageFromAssets(this.context, "shucai_" + jscName + ".dll"));
        }
        return rl;
    }
}
