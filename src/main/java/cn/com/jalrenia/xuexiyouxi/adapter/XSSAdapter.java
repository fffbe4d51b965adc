/*
 * Shows one image cell per drawable in the list: getCount is the list size, and getView sets the
 * drawable at each position as the background of the cell's image view.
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

import java.util.List;

public class XSSAdapter extends BaseAdapter{
    Context context;
    public List<Drawable> list;
    
    public XSSAdapter(Context context,List<Drawable> list){
        this.context=context;
        this.list=list;
    }
    public int getCount() {
    	// A null or empty list counts as zero cells.
    	if(list!=null&&list.size()>0){
    		return list.size();
    	}
       return 0;
    }

    public Object getItem(int position) {
       return position;
    }

    public long getItemId(int position) {
       return position;
    }
  
  
    public View getView(int position, View convertView, ViewGroup parent) {
    	RelativeLayout pr;
        // A recycled row is reused rather than inflating xss_item again; its old background is
        // replaced below.
        if(convertView == null)
        {
           LayoutInflater viewInflater = LayoutInflater.from(context);
           pr = (RelativeLayout) viewInflater.inflate(R.layout.xss_item, null);
        }
        else
        {
           pr = (RelativeLayout) convertView;
        }
        ImageView iv = (ImageView) pr.findViewById(R.id.xss_item_image);
        
        // Mirrors the guard in getCount so a null list is not dereferenced.
        if(list!=null&&list.size()>0){
        	iv.setBackgroundDrawable(list.get(position));
        }
        return pr;
    }
}
