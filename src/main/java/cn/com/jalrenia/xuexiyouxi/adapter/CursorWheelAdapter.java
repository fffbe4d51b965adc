/*
 * Supplies CursorWheelLayout with one image view per String in the list. Each view shows the asset
 * "zgz_" + name + ".dll" from T.getImageFromAssets and is tagged with the name.
 */
package cn.com.jalrenia.xuexiyouxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.CursorWheelLayout;

import java.util.List;

public class CursorWheelAdapter implements CursorWheelLayout.CycleWheelAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> mMenuItemDatas;

    public CursorWheelAdapter(Context context, List<String> listdata) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mMenuItemDatas = listdata;
    }

    public int getCount() {
        // A null list counts as zero items.
        return this.mMenuItemDatas == null ? 0 : this.mMenuItemDatas.size();
    }

    public String getItem(int index) {
        return this.mMenuItemDatas.get(index);
    }

    public View getView(View convertView, int index) {
        String name = getItem(index);
        // Inflates a new view on every call; the passed convertView is overwritten, not reused.
        convertView = this.mLayoutInflater.inflate(R.layout.wheel_image_item, null, false);
        // For the name "a" the asset is "zgz_a.dll".
        convertView.findViewById(R.id.wheel_menu_item_iv).setBackgroundDrawable(T.getImageFromAssets(this.mContext, "zgz_" + name + ".dll"));
        convertView.setTag(name);
        return convertView;
    }
}
