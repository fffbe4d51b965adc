/*
 * BaseAdapter whose rows from ghd_item hold an ImageButton with background "ghd_car_btn_" + name +
 * ".dll" and the name as its tag. A tap sends a message with what 3 and the button as obj to the
 * Handler passed to the constructor, where the receiver can read the tag to learn which name was
 * tapped.
 */
package cn.com.jalrenia.xuexiyouxi.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.List;

public class GHDAdapter extends BaseAdapter {
    Handler handler;
    Context context;
    public List<String> list;

    /**
     * The handler only receives tap messages; the adapter never reads from it.
     */
    public GHDAdapter(Context context, List<String> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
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
        final String name;
        if (view == null) {
            rl = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.ghd_item, null);
        } else {
            rl = (RelativeLayout) view;
        }
        final ImageButton iv = (ImageButton) rl.findViewById(R.id.ghd_item_iv);
        if (this.list != null && this.list.size() > 0) {
            name = this.list.get(position);
            iv.setTag(name);
            // For the name "d" the asset is "ghd_car_btn_d.dll".
            iv.setBackgroundDrawable(T.getImageFromAssets(this.context, "ghd_car_btn_" + name + ".dll"));
            // The listener is replaced on every getView, so a recycled button reports its current
            // name; name and iv are final so the listener can capture them.
            iv.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Log.i("TAG", name);
                    // The receiving Handler must check for what 3, with the tapped ImageButton in
                    // obj.
                    GHDAdapter.this.handler.sendMessage(GHDAdapter.this.handler.obtainMessage(3, iv));
                }
            });
        }
        return rl;
    }
}
