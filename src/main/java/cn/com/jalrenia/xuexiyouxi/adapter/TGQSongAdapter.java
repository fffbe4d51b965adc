/*
 * Shows a string one character per list cell: getCount is the string's length and getView puts the
 * character at the given position into the cell's text view. A selected position can be stored
 * through setSelectedPosition.
 */
package cn.com.jalrenia.xuexiyouxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.R;

public class TGQSongAdapter extends BaseAdapter{
    Context context;
    public String song;
    /**
     * -1 matches no position, so no cell starts out selected.
     */
    private int selectedPosition = -1; 
    
    public TGQSongAdapter(Context context,String song){
        this.context=context;
        this.song=song;
    }
    
    public int getCount() {
    	// A null or empty string counts as zero cells.
    	if(song!=null&&song.length()>0){
    		return song.length();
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
        // A recycled convertView is reused instead of inflating tgq_song_item again; its text is
        // then overwritten below.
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
        if(song!=null&&song.length()>0){
        	// For the string "abc", position 1 shows "b".
        	tv.setText(String.valueOf(song.charAt(position)));
        	if (selectedPosition == position) {   
        		
	        } 
        	else {   
        		
	        }  
        }
        return pr;
    }
}
