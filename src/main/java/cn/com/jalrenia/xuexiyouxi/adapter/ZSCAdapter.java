/*
 * Shows one cell per name in the list, each with the same fixed background asset and an image
 * asset whose name is built from the name. The name is stored as the tag of the inner layout so it
 * can be read back from the view.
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

public class ZSCAdapter extends BaseAdapter{
    Context context;
    public List<String> list;

    public ZSCAdapter(Context context,List<String> list){
        this.context=context;
        this.list=list;
    }
    
    public int getCount() {
    	// A null or empty list yields zero cells.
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
        if(convertView == null)
        {
           LayoutInflater viewInflater = LayoutInflater.from(context);
           pr = (RelativeLayout) viewInflater.inflate(R.layout.zsc_item, null);
        }
        else
        {
           pr = (RelativeLayout) convertView;
        }
        RelativeLayout rl = (RelativeLayout) pr.findViewById(R.id.zsc_item_rl);
        ImageView iv = (ImageView) pr.findViewById(R.id.zsc_item_iv);
        
        if(list!=null&&list.size()>0){
        	String name = list.get(position);
        	// The tag goes on the inner layout, not on the root view returned below, so code
        	// reading it must look up zsc_item_rl.
        	rl.setTag(name);
        	rl.setBackgroundDrawable(T.getImageFromAssets(context, "zsc_tu_over.dll"));
        	// For the name x, the asset requested is shucai_x.dll.
        	iv.setBackgroundDrawable(T.getImageFromAssets(context, "shucai_" + name + ".dll"));
        }
        return pr;
    }
}
