/*
 * Shows a list of strings in grid_item_album_laoyut rows, each with a title and two image buttons,
 * and forwards button taps to one registered callback. getView reuses rows through a ViewHolder
 * kept in the view tag, then rebinds the text and both click listeners for the current position. A
 * tap reports the row position plus the label "Download" or "View". Until setCustomButtonListner
 * is called, taps do nothing.
 */
package com.lorvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvano.R;

import java.util.ArrayList;

public class DownloadsAdapter  extends ArrayAdapter<String> {
    private ArrayList<String> data = new ArrayList<String>();
    private Context context;
    /**
     * Set only through setCustomButtonListner and read at click time, so a listener registered
     * after rows are drawn still receives their taps.
     */
    customButtonListener customListner;

    public DownloadsAdapter(Context context, ArrayList<String> dataItem){
        super(context,R.layout.grid_item_album_laoyut,dataItem);
        data=dataItem;
        this.context=context;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        View row=convertView;
        ViewHolder holder=null;
        if(row==null){
            LayoutInflater inflater=LayoutInflater.from(context);
            row=inflater.inflate(R.layout.grid_item_album_laoyut,null);
            holder=new ViewHolder();
            holder.text= (TextView) row.findViewById(R.id.docFileTitle);
            holder.imgdownload=(ImageButton)row.findViewById(R.id.imgdownload);
            holder.imgview=(ImageButton)row.findViewById(R.id.imgview);

            row.setTag(holder);
        }
        else{
            holder= (ViewHolder) row.getTag();
        }

        holder.text.setText(getItem(position));


        // Listeners are replaced on every bind, not only when the row is created, so a recycled
        // row reports its new position rather than the one it first showed.
        holder.imgdownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(customListner != null)
                {
                    customListner.onButtonClickListner(position,"Download");
                }

            }
        });

        holder.imgview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(customListner != null)
                {
                    customListner.onButtonClickListner(position,"View");
                }

            }
        });
        return row;
    }
    public class ViewHolder{
        TextView text;
        ImageButton imgdownload;
        ImageButton imgview;
    }

    public void setCustomButtonListner(customButtonListener listner) {
        this.customListner = listner;
    }

    public interface customButtonListener {
        public void onButtonClickListner(int position,String name);
    }
}
