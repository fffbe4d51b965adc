/*
 * Builds list rows that pair a name from one list with a drawable at the same index in a second
 * list, tagging each row with its name and giving the selected row a different background. The
 * name list can be replaced through setList, while the drawable list stays the one passed to the
 * constructor; the selection is kept in selectedPosition and read by getView.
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
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.List;

public class XPYListAdapter extends BaseAdapter{
    Context context;
    public List<String> list;
    List<Drawable> picList;
    String t;
    /**
     * Defaults to 0, so the first row is shown as selected.
     */
    private int selectedPosition = 0; 
    public XPYListAdapter(Context context,List<String> list,List<Drawable> plist ){
        this.context=context;
        this.list=list;
        this.picList=plist;
    }
    public int getCount() {
    	if(list!=null&&list.size()>0){
    		return list.size();
    	}
       return 0;
    }

    /**
     * Only the name list is swapped; the new list must not be longer than picList, because getView
     * reads picList at the same positions.
     */
    public void setList(List<String> list) {
	     this.list = list;
	    }
    
    public Object getItem(int position) {
       return position;
    }

    public long getItemId(int position) {
       return position;
    }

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
           pr = (RelativeLayout) viewInflater.inflate(R.layout.xiepinyin_listview_item, null);
        }
        else
        {
           pr = (RelativeLayout) convertView;
        }
        ImageView iv = (ImageView) pr.findViewById(R.id.xiepinyin_listview_item_image);
        RelativeLayout rl = (RelativeLayout) pr.findViewById(R.id.xiepinyin_listview_item_image_bg);
        if(list!=null&&list.size()>0){
        	String name = list.get(position);
        	// picList is indexed by the same position as list, so the two lists must line up entry
        	// for entry.
        	Drawable drawable=picList.get(position);
        	pr.setTag(name);
        	iv.setBackgroundDrawable(drawable);
        	
        	if (selectedPosition == position) {   
		         rl.setBackgroundDrawable(T.getImageFromAssets(context, "xpy_menu_bg_down.dll"));
		    } 
	    	else {   
	    		 rl.setBackgroundDrawable(T.getImageFromAssets(context, "xpy_menu_bg_over.dll"));
		    }  
        }
        return pr;
    }
}
