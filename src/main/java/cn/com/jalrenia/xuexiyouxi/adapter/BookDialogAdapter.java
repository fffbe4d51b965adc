/*
 * List adapter whose rows each show one image. Every list element is a HashMap from a String name
 * to a Drawable. getView reuses or inflates a book_dialog_item row, puts the Drawable on its image
 * as background and sets the name as the row's tag.
 */
package cn.com.jalrenia.xuexiyouxi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BookDialogAdapter extends BaseAdapter {
    Context context;
    public List<HashMap> list;

    public BookDialogAdapter(Context context, List<HashMap> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        if (this.list == null || this.list.size() <= 0) {
            return 0;
        }
        return this.list.size();
    }

    /**
     * Returns the position itself, not the map, so getItem(2) is 2.
     */
    public Object getItem(int position) {

        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        RelativeLayout rl;
        String name;
        Drawable d;
        if (view == null) {
            // A recycled view is cast to RelativeLayout, so every view passed back must come from
            // this layout.
            rl = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.book_dialog_item, null);
        } else {
            rl = (RelativeLayout) view;
        }
        ImageView iv = (ImageView) rl.findViewById(R.id.book_dialog_item_image);
        if (this.list != null && this.list.size() > 0) {
            // Each entry overwrites the tag and background. A map with several entries therefore
            // ends with whichever entry HashMap iteration yields last, while a one-entry map
            // simply gives that entry.
            for (Iterator iterator = this.list.get(position).entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                name = (String) entry.getKey();
                d = (Drawable) entry.getValue();
                rl.setTag(name);
                iv.setBackgroundDrawable(d);
            }
        }
        return rl;
    }
}
