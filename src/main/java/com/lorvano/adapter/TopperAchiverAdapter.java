/*
 * Binds toppers or achievers, each a map of string fields, to row_single_toppper_or_achiver rows
 * with a name, description and photo. The photo value from the entry goes to an ImageLoader built
 * with the folder name passed in, which fills the image view. Rows are reused when the list
 * supplies one and are otherwise inflated fresh.
 */
package com.lorvano.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvano.R;
import com.lorvano.helper.AllKeys;
import com.lorvano.helper.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class TopperAchiverAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader;

    public TopperAchiverAdapter(Activity a, ArrayList<HashMap<String, String>> d,String foldername) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext(),foldername);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position rather than the entry; the data stays in the list given to the
     * constructor.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.row_single_toppper_or_achiver, null);

        TextView title = (TextView) vi.findViewById(R.id.title); // title
        TextView descr = (TextView) vi.findViewById(R.id.descr); // descr
        ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image); // thumb image

        HashMap<String, String> dd = new HashMap<String, String>();
        // Both text fields are set on every bind, so a reused row shows only this entry's name and
        // description.
        dd = data.get(position);

        // Setting all values in listview
        title.setText(dd.get(AllKeys.TAG_TOPPERNAME));
        descr.setText(dd.get(AllKeys.TAG_TOPPERDESC));

        imageLoader.DisplayImage(dd.get(AllKeys.TAG_TOPPERPHOTO), thumb_image);

        return vi;
    }
}
