/*
 * Binds a list of string maps to list_row views. Each entry's title is shown in the language
 * chosen by the session's "menukey" value, and its thumbnail is decoded from a Base64 string in
 * the entry. getView reads the session details again for each row, so a language change shows up
 * on the next redraw. The artist and duration fields are always cleared.
 */
package com.lorvano.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvano.R;
import com.lorvano.SessionManager;
import com.lorvano.database.dbhandler;
import com.lorvano.helper.AllKeys;
import com.lorvano.helper.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater=null;
	public ImageLoader imageLoader; 
	private SessionManager sessionManager;

	private HashMap<String, String> userDetails=new HashMap<String, String>();
	private String check; 
	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d, String imagefolder) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext(),imagefolder);
		sessionManager = new SessionManager(a);
	
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the index itself, not the row's map, so callers needing the data must index the list
	 * they passed in.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.list_row, null);

		TextView title = (TextView)vi.findViewById(R.id.title); // title
		TextView artist = (TextView)vi.findViewById(R.id.artist); // artist name
		TextView duration = (TextView)vi.findViewById(R.id.duration); // duration
		ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image
		
		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);
		
		// Key "1" picks the Gujarati menu name, "2" the Hindi one and "0" the default title. Any
		// other value leaves the title text as it was in the reused view.
		userDetails = sessionManager.getUserDetails();
	    check = userDetails.get("menukey");
		
		// Setting all values in listview
		if(check.toString().equals("1")){
			title.setText( song.get(AllKeys.KEY_GUJARATIMENU));
		} else if (check.toString().equals("2")){
			title.setText( song.get(AllKeys.KEY_HINDIMENU));
		} else if(check.toString().equals("0")){
			title.setText( song.get(AllKeys.KEY_TITLE));
		}
		
		artist.setText("");

		duration.setText("");

		// Decoding failures are caught and logged so one bad image does not stop the list from
		// drawing. An empty string skips decoding and leaves whatever image the reused view held.
		try {

			String myBase64Image = ""+song.get("Enocdedimage");

		if(!myBase64Image.equals(""))
		{
			Bitmap myBitmapAgain = dbhandler.decodeBase64(myBase64Image);

			if (myBitmapAgain != null) {
				thumb_image.setImageBitmap(myBitmapAgain);
				Log.d("Adapter : ", "Image has been set");
			} else {
				Log.d("Adapter : ", "Image has not  set");
			}
        }

		}catch(Exception e){
			e.printStackTrace();
			Log.d("Decode Img Exception : ",e.getMessage());

		}

		Log.d("Thumb URL : ",""+song.get(AllKeys.KEY_THUMB_URL));
		Log.d("Thumb ENCODED : ",""+song.get("Enocdedimage"));
		return vi;
	}

}
