package cn.com.jalrenia.xuexiyouxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.R;

/**
 * Each character of the string is one row, so "abc" gives three rows.
 */
public class TGQSongAdapter extends BaseAdapter{
    Context context;
    public String list;
    /**
     * -1 matches no position, so no row starts out selected.
     */
    private int selectedPosition = -1; 
    
    public TGQSongAdapter(Context context,String list){
        this.context=context;
        this.list=list;
    }
    
    public int getCount() {
    	// A null or empty string gives zero rows.
    	if(list!=null&&list.length()>0){
    		return list.length();
    	}
       return 0;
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
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	RelativeLayout pr;
        if(convertView == null)
        {
           LayoutInflater viewInflater = LayoutInflater.from(context);
           pr = (RelativeLayout) viewInflater.inflate(R.layout.tgq_song_item, null);
        }
        else
        {
           pr = (RelativeLayout) convertView;
        }
        TextView tv = (TextView) pr.findViewById(R.id.tgq_song_item_txt);
        if(list!=null&&list.length()>0){
        	// charAt works on UTF-16 units, so a character outside the Basic Multilingual Plane is
        	// split across two rows.
        	String listString = String.valueOf(list.charAt(position));
        	tv.setText(listString);
        	if (selectedPosition == position) {   
        		
	        } 
        	else {   
        		
	        }  
        }
        return pr;
    }
}
