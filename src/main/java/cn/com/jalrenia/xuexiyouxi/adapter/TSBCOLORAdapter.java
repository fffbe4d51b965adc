/*
 * Lists one swatch cell per id in the array, each drawn from an asset named after its id, and
 * marks one cell as selected by giving it a different background. The caller stores the choice
 * with setSelectedPosition and reads it back with getSelectedPosition; getView compares each
 * position with it to pick the down or over background.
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

public class TSBCOLORAdapter extends BaseAdapter{
    Context context;
    public String[] mThumbIds;
    /**
     * Starts at 0, so the first cell is marked selected before any choice is made.
     */
    private int selectedPosition = 0; 
    public TSBCOLORAdapter(Context context,String[] mThumbIds1){
        this.context=context;
        this.mThumbIds=mThumbIds1;
    }
    public int getCount() {
       return mThumbIds.length;
    }

    public Object getItem(int position) {
       return position;
    }

    public long getItemId(int position) {
       return position;
    }

    /**
     * Only the field changes; cells already on screen keep their old background until getView runs
     * for them again, for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {    		  
	     selectedPosition = position;    
	}
    
    public int getSelectedPosition() {    		  
	     return selectedPosition;    
	}
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	RelativeLayout pr;
        if(convertView == null)
        {
           LayoutInflater viewInflater = LayoutInflater.from(context);
           pr = (RelativeLayout) viewInflater.inflate(R.layout.tsb_color_item, null);
        }
        else
        {
           pr = (RelativeLayout) convertView;
        }
        ImageView bg = (ImageView) pr.findViewById(R.id.tsb_color_item_bg);
        ImageView iv = (ImageView) pr.findViewById(R.id.tsb_color_item_shuazhi);
        String id = mThumbIds[position % mThumbIds.length];
        iv.setBackgroundDrawable(T.getImageFromAssets(context, "tsb_color_" + id + ".dll"));
        iv.setTag(id);
        if (selectedPosition == position) {   
        	bg.setBackgroundDrawable(T.getImageFromAssets(context, "tsb_color_down.dll"));
        } 
    	else {   
    		bg.setBackgroundDrawable(T.getImageFromAssets(context, "tsb_color_over.dll"));
        }  
        return pr;
    }
}
