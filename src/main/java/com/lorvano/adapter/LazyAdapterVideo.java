/*
 * Binds video entries, each a map of string fields, to list_row_single_video rows. Name, URL and
 * id go into text views, and the thumbnail value is handed to ImageLoader, which fills the image
 * view. Each ImageLoader is built with the folder name given to the constructor. Views are looked
 * up on every call rather than cached.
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

public class LazyAdapterVideo extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    /**
     * Never assigned. It only names the static key constants, which Java resolves through the
     * type, so no instance is needed.
     */
    AllKeys keys;

    public LazyAdapterVideo(Activity a, ArrayList<HashMap<String, String>> d,String imagefolder) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext(),imagefolder);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Gives back the position, not the entry map.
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
            vi = inflater.inflate(R.layout.list_row_single_video, null);

        TextView schoolname = (TextView) vi.findViewById(R.id.schoolname); // title
        TextView schooladdress = (TextView) vi.findViewById(R.id.schooladdress); // video url
        TextView schoolid = (TextView) vi.findViewById(R.id.schoolid); // video id
        ImageView school_logo = (ImageView) vi.findViewById(R.id.school_logo); // thumb image

        HashMap<String, String> schoolsdata = new HashMap<String, String>();
        schoolsdata = data.get(position);

        // Setting all values in listview
        schoolname.setText(schoolsdata.get(keys.TAG_VIDEONAME));
        schooladdress.setText(schoolsdata.get(keys.TAG_VIDEOURL));
        schoolid.setText(schoolsdata.get(keys.TAG_VIDEOID));
        // The TAG_THUMBNAIL value is passed as the image source, and loading and display are left
        // to ImageLoader.
        imageLoader.DisplayImage(schoolsdata.get(keys.TAG_THUMBNAIL), school_logo);

        return vi;
    }
}
