/*
 * Shows the user's class downloads as a grid and lets each entry be viewed or saved to device
 * storage. On start and on each refresh it checks the network. When online, GetGalleryFromServer
 * replaces the local downloads table from the web service and then calls FillData. When offline,
 * FillData reads whatever the table already holds. A grid tap or an adapter button stores the row
 * id in FILEID, and the view and download handlers read that shared field back to query the row's
 * link. Images open in DetailsOfPhoto, documents go through a web viewer in WebviewActivity, and
 * downloads run in DownloadFileFromURL.
 */
package com.lorvano;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvano.adapter.DownloadsAdapter;
import com.lorvano.adapter.GalleryAlbumAdapter;
import com.lorvano.adapter.GridViewImageAdapter;
import com.lorvano.database.dbhandler;
import com.lorvano.helper.AllKeys;
import com.lorvano.helper.NetConnectivity;
import com.lorvano.helper.ServiceHandler;
import com.lorvano.pojo.ImageItemAlbum;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the swipe listener and as the DownloadsAdapter button listener, so both
 * pull-to-refresh and per-item buttons call back into methods below.
 */
public class FilesInDownloadsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,DownloadsAdapter.customButtonListener {
    private static final String TAG = FilesInDownloadsActivity.class.getSimpleName();
    /**
     * Raw list of ImageItemAlbum rows built by FillData; nothing in this class reads it back after
     * filling.
     */
    ArrayList gallerylist;
    ImageItemAlbum tum;

    String title;
    private dbhandler db;
    private SQLiteDatabase sd;
    private ProgressBar mProgressBar;
    private GridView mGridView;
    private GridViewImageAdapter mGridAdapter;
    private ArrayList<ImageItemAlbum> mGridData;
    private GalleryAlbumAdapter adapter;
    TextView back;
    private String FEED_URL = "";
    private JSONArray jarraygallery;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CoordinatorLayout coordinatorLayout;
    private SessionManager sessionmanager;
    /**
     * Row ids in table order, parallel to lstfilename, so grid position i maps to
     * lstfileid.get(i).
     */
    ArrayList<Integer> lstfileid=new ArrayList<Integer>();
    Button btnView,btnDownload;
    ArrayList<String> lstfilename = new ArrayList<String>();
    ArrayList<HashMap<String, String>> doclist = new ArrayList<HashMap<String, String>>();
    private HashMap<String,String> userDetails=new HashMap<String,String>();
    private Dialog dialog;
    /**
     * Id of the row picked last, set by a grid tap or an adapter button and read by the view and
     * download handlers that run afterwards.
     */
    private int FILEID=0;
    /**
     * Shared scratch fields. Each handler overwrites them from the row of FILEID before use.
     */
    private String link,doclink,bigImageLink;
    /**
     * Activity reference kept for the connectivity checks and intents inside anonymous listeners.
     */
    private Context context=this;
    private String filename;


    /**
     * Builds the views, opens the local database and defers the first load until the refresh
     * layout has been attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_in_downloads);

        // Session values such as deptid and branchid are read once here and later placed in the
        // service query.
        sessionmanager=new SessionManager(getApplicationContext());
        userDetails=sessionmanager.getUserDetails();

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinateLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        // Shows the spinner at once, so the screen signals loading before the posted runnable
        // decides online versus offline.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting delays the work until the layout is in the view queue. setRefreshing calls made
        // directly in onCreate may not take effect until then.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Online path: the spinner is switched off here and turned back on by the task's
                // onPreExecute. Offline path: cached rows are shown and the retry snackbar
                // appears.
                if(NetConnectivity.isOnline(context)){
                    swipeRefreshLayout.setRefreshing(true);
                    if(swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    new GetGalleryFromServer().execute();
                    Log.d("oncreate", "from run method");
                } else {
                    FillData();
                    swipeRefreshLayout.setRefreshing(false);
                    checkInternet();
                }
            }
        });


        setTitle("Files and Documents");
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reads the "ID" extra into title. Nothing later in the class reads it.
        title = getIntent().getStringExtra("ID");

        mGridView = (GridView) findViewById(R.id.gridViewDocuments);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBarDocuments);
        setTitle("Downloads");

        gallerylist = new ArrayList();
        // Both calls return a database from the same helper, so sd ends up as the writable handle
        // shared by FillData and the background sync.
        db = new dbhandler(getApplicationContext());
        sd = db.getReadableDatabase();
        sd = db.getWritableDatabase();

        back = (TextView) findViewById(R.id.goback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackActivity();
            }
        });

        // Position i indexes lstfileid. A tap before FillData has filled the list throws
        // IndexOutOfBounds, which the catch below logs.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    FILEID = lstfileid.get(i);
                    showDialogBox();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds a two-button prompt whose View and Download actions each re-query the row of FILEID,
     * so they act on the item tapped last.
     */
    private void showDialogBox() {
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.prompt_dialog);
            btnView = (Button) dialog.findViewById(R.id.btnViewOnly);
            btnDownload = (Button) dialog.findViewById(R.id.btnDownloadOnly);

            Display display=getWindowManager().getDefaultDisplay();
            // Dialog is 20 pixels narrower than the display and a fixed 200 pixels tall.
            int width=display.getWidth()-20;
            int height=200;

            dialog.getWindow().setLayout(width, height);
            dialog.show();
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    db = new dbhandler(FilesInDownloadsActivity.this);
                    sd = db.getReadableDatabase();
                    // Column index 3 is the fourth inserted value, FileName, given the INSERT
                    // order used in GetGalleryFromServer. If several rows match, the loop keeps
                    // the last one.
                    Cursor c=sd.rawQuery("select * from downloads where id="+FILEID,null);

                    while (c.moveToNext()) {
                        doclink = c.getString(3);
                    }
                    c.close();
                    // Spaces are percent-encoded so the link works as a URL. For example,
                    // ".../docs/a b.pdf" becomes ".../docs/a%20b.pdf".
                    doclink = doclink.replace(" ", "%20");
                    Log.d("View Link  :", doclink);

                    try{

                        // Extension matching is a substring test on the lowercased link, and the
                        // image test runs first. A link containing none of the listed extensions
                        // does nothing after the dialog closes.
                        if(doclink.toLowerCase().contains(".png") || doclink.toLowerCase().contains(".jpg")){/*---> Image < ---*/
                            Intent ik = new Intent(FilesInDownloadsActivity.this,DetailsOfPhoto.class);
                            ik.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ik.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ik.putExtra("IMAGELINK", doclink);
                            Log.d("IMAGELINK : ",doclink);
                            // The title is the part after the last slash. From
                            // ".../docs/a%20b.jpg" it yields "a%20b.jpg".
                            int lastindex = doclink.lastIndexOf("/");
                            doclink = doclink.substring(lastindex + 1, doclink.length());
                            ik.putExtra("TITLE", doclink);
                            Log.d("TITLE : ",doclink);
                            startActivity(ik);
                            finish();
                            overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
                        }

                        else if(doclink.toLowerCase().contains(".pdf") || doclink.toLowerCase().contains(".docx") || doclink.toLowerCase().contains(".doc")){/*---> Document < ---*/

                            // drop the leading "http://" before handing the link to the viewer
                            doclink=doclink.substring(7);
                            // The trimmed link is appended to the viewer address, so the viewer
                            // fetches the file by host and path.
                            Intent iq = new Intent(FilesInDownloadsActivity.this, WebviewActivity.class);
                            iq.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            iq.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The ".doc" test also matches ".docx" links, so both reach this
                            // branch.
                            doclink = "https://docs.google.com/viewer?url="+doclink;
                            Log.d("UTL",""+doclink);
                            iq.putExtra("URL",doclink);
                            // The last slash now falls inside the embedded file path, so the title
                            // is the bare file name, for example "report.pdf".
                            int lastindex = doclink.lastIndexOf("/");
                            doclink = doclink.substring(lastindex+1,doclink.length());
                            iq.putExtra("TITLE",doclink);
                            Log.d("TITLE",""+doclink);
                            // Here finish runs before startActivity, which is the reverse of the
                            // image branch. Both orders launch the viewer and close this screen.
                            finish();
                            overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
                            startActivity(iq);
                        }

                    } catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            });

            // Reads the Link column by name. filename set here is overwritten by the download task
            // from the URL path before the file is written.
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        dialog.dismiss();
                        db = new dbhandler(FilesInDownloadsActivity.this);
                        sd = db.getReadableDatabase();
                        Cursor c=sd.rawQuery("select * from downloads where id="+FILEID, null);
                        while (c.moveToNext()) {
                            link = c.getString(c.getColumnIndex("Link"));
                            filename = link.substring(link.lastIndexOf("/") + 1);
                            Log.d("Link : ", link);

                        }
                        c.close();

                        // Encoding happens after filename is taken, so filename keeps any raw
                        // spaces while the fetched URL uses %20.
                        link = link.replace(" ", "%20");
                        Log.d("Download Link  : ", link);
                        if (NetConnectivity.isOnline(getApplicationContext())) {

                            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                            // Target folder is named after the app under external storage. mkdir
                            // creates one level, and its result is ignored, so an existing folder
                            // is fine.
                            File folder = new File(extStorageDirectory,getString(R.string.app_name));
                            folder.mkdir();
                            File file = null;
                            Log.d("File New Name : ", ""+System.currentTimeMillis()+filename);
                            Log.d("Folder PAth : ", folder.toString());
                            file = new File(folder,System.currentTimeMillis()+filename);
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The download runs off the main thread. Its progress dialog and the
                            // finishing toast belong to the task.
                            new DownloadFileFromURL().execute(link);

                        } else {
                            Toast.makeText(getApplicationContext(),getString(R.string.no_network2),Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // ================ Menu ================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up arrow leaves through the same path as the on-screen back label.
        if (item.getItemId() == android.R.id.home) {
            callBackActivity();
        }

        // Sync from the menu reuses the swipe refresh logic, including the offline fallback.
        if (item.getItemId() == R.id.common_sync) {
            try{
                onRefresh();
            }  catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // ================ Adapter ================
    @Override
    public void onButtonClickListner(int position, String value) {

        // Position comes from the adapter and indexes lstfileid, which FillData filled in the same
        // order as the names handed to the adapter.
        FILEID=lstfileid.get(position);

        // Case is ignored, so "Download" and "DOWNLOAD" both take this branch. Any other value
        // takes the view branch.
        if(value.toLowerCase().equals("download")){

            /// *** Download File ***
            try {
                db = new dbhandler(this);
                sd = db.getReadableDatabase();
                Cursor c=sd.rawQuery("select * from downloads where id="+FILEID, null);
                while (c.moveToNext()) {
                    link = c.getString(c.getColumnIndex("Link"));
                    filename = link.substring(link.lastIndexOf("/") + 1);
                    Log.d("Link : ", link);

                }
                c.close();

                link = link.replace(" ", "%20");
                Log.d("Download Link  : ", link);
                if (NetConnectivity.isOnline(getApplicationContext())) {

                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(extStorageDirectory,getString(R.string.app_name));
                    folder.mkdir();
                    File file = null;
                    Log.d("File New Name : ", ""+System.currentTimeMillis()+filename);
                    Log.d("Folder PAth : ", folder.toString());
                    file = new File(folder,System.currentTimeMillis()+filename);
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    new DownloadFileFromURL().execute(link);

                } else {
                    Toast.makeText(getApplicationContext(),getString(R.string.no_network2),Toast.LENGTH_SHORT).show();

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }





        }else{

            /// **** view documents ****
                db = new dbhandler(this);
                // Same lookup as the dialog's View button. Column 3 is the stored FileName.
                sd = db.getReadableDatabase();
                Cursor c=sd.rawQuery("select * from downloads where id="+FILEID,null);

                while (c.moveToNext()) {
                    doclink = c.getString(3);
                }
                c.close();
                doclink = doclink.replace(" ", "%20");
                Log.d("View Link  :", doclink);

                try{

                    // Same rules as in the dialog: images are checked first, documents second, and
                    // any other extension causes no action.
                    if(doclink.toLowerCase().contains(".png") || doclink.toLowerCase().contains(".jpg")){/*---> Image < ---*/
                        Intent ik = new Intent(FilesInDownloadsActivity.this,DetailsOfPhoto.class);
                        ik.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ik.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ik.putExtra("IMAGELINK", doclink);
                        Log.d("IMAGELINK : ",doclink);
                        int lastindex = doclink.lastIndexOf("/");
                        doclink = doclink.substring(lastindex + 1, doclink.length());
                        ik.putExtra("TITLE", doclink);
                        Log.d("TITLE : ",doclink);
                        startActivity(ik);
                        finish();
                        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
                    }

                    else if(doclink.toLowerCase().contains(".pdf") || doclink.toLowerCase().contains(".docx") || doclink.toLowerCase().contains(".doc")){/*---> Document < ---*/

                        // drop the leading "http://" before handing the link to the viewer
                        doclink=doclink.substring(7);
                        // Builds the viewer URL from the link after its first seven characters, in
                        // the same way as in the dialog.
                        Intent iq = new Intent(FilesInDownloadsActivity.this, WebviewActivity.class);
                        iq.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        iq.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        doclink = "https://docs.google.com/viewer?url="+doclink;
                        Log.d("UTL",""+doclink);
                        iq.putExtra("URL",doclink);
                        int lastindex = doclink.lastIndexOf("/");
                        doclink = doclink.substring(lastindex+1,doclink.length());
                        iq.putExtra("TITLE",doclink);
                        Log.d("TITLE",""+doclink);
                        finish();
                        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
                        startActivity(iq);
                    }

                } catch (Exception ex){
                    ex.printStackTrace();
                }

        }
    }

    // ================ Fill Data ================
    private void FillData() {

        // Reads the whole table on the main thread through the shared sd handle.
        String qq = "select * from downloads";
        Cursor cc = sd.rawQuery(qq, null);
        // Lists are cleared only when rows exist. On an empty table they keep any earlier entries,
        // and a toast reports that there are no downloads.
        if (cc.getCount() > 0) {
            gallerylist.clear();
            lstfilename.clear();
            lstfileid.clear();
            while (cc.moveToNext()) {

                tum = new ImageItemAlbum();
                tum.setTitle(cc.getString(cc.getColumnIndex("title")));
                tum.setImage(cc.getString(cc.getColumnIndex("Link")));
                tum.setId(cc.getString(cc.getColumnIndex("id")));
                gallerylist.add(tum);

                // Names and ids are appended in the same loop, so both lists stay index-aligned
                // with the grid.
                lstfilename.add(cc.getString(cc.getColumnIndex("title")));
                lstfileid.add(cc.getInt(cc.getColumnIndex("id")));
            }
        }
        else{
            // This message is hard-coded rather than taken from a string resource.
            Toast.makeText(getApplicationContext(), "Downloads not added yet", Toast.LENGTH_SHORT).show();
        }
        cc.close();

        // A fresh adapter is built on each call from lstfilename, and its button callbacks route
        // to onButtonClickListner.
        final DownloadsAdapter down_adapter = new DownloadsAdapter(this,lstfilename);
        down_adapter.setCustomButtonListner(FilesInDownloadsActivity.this);
        mGridView.setAdapter(down_adapter);

    }

    // ================ Download File ================
    public static void DownloadFile(String fileURL, File directory) {
        // Sends a GET to fileURL and streams the body into the File passed as directory, 1024
        // bytes at a time. Any exception is printed and swallowed, so callers get no failure
        // signal.
        try {

            FileOutputStream f = new FileOutputStream(directory);
            URL u = new URL(fileURL);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(true);
            c.connect();
            InputStream in = c.getInputStream();
            byte[] buffer = new byte[1024];
            int len1 = 0;
            // Stops when read returns 0 or -1.
            while ((len1 = in.read(buffer)) > 0) {
                f.write(buffer, 0, len1);
            }
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================ Call Custom Methods ================
    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first. callBackActivity then opens
        // MainActivity as well.
        super.onBackPressed();
        callBackActivity();
    }

    /**
     * Returns to MainActivity and closes this screen with the slide animation.
     */
    private void callBackActivity(){
        Intent intent = new Intent(FilesInDownloadsActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
    }

    public void checkInternet(){

        // Long snackbar with a RETRY action. Retrying while online relaunches this activity, which
        // runs onCreate again and so reloads from the server.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, ""+getString(R.string.no_network2), Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If still offline, a short snackbar repeats the message and the screen
                        // stays as it is.
                        if(NetConnectivity.isOnline(context)){
                            Intent intent = new Intent(context, FilesInDownloadsActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition( R.anim.slide_right,R.anim.slide_left );
                        } else {
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, ""+getString(R.string.no_network2), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    }
                });

        snackbar.setActionTextColor(Color.YELLOW);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    @Override
    public void onRefresh() {
        // Online: starts a server sync, and the list refreshes in onPostExecute. Offline: stops
        // the spinner and shows cached rows.
        if(NetConnectivity.isOnline(context)){
            swipeRefreshLayout.setRefreshing(true);
            Log.d("swipe from ", "onrefresh method");
            new GetGalleryFromServer().execute();

        } else {
            // The spinner is stopped before FillData so it does not stay on when no task is
            // started.
            swipeRefreshLayout.setRefreshing(false);
            FillData();
            checkInternet();
        }
    }

    // ================ Services ================

    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Horizontal 0 to 100 dialog. It is cancelable, but cancelling it does not stop the
         * background copy.
         */
        private ProgressDialog pDialogkk;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialogkk = new ProgressDialog(FilesInDownloadsActivity.this);
            pDialogkk.setMessage("Downloading file. Please wait...");
            pDialogkk.setIndeterminate(false);
            pDialogkk.setMax(100);
            pDialogkk.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialogkk.setCancelable(true);
            pDialogkk.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first argument is used. A malformed link throws here and ends in the
                // catch, which returns null.
                URL url = new URL(f_url[0]);
                if(url.equals("") || url.equals(null)){
                    Toast.makeText(getApplicationContext(),"Not Found",Toast.LENGTH_SHORT).show();
                } else{
                    // The content length comes from this connection, and the bytes come from a
                    // second request opened by openStream.
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // used to show a 0-100% progress bar
                    int lenghtOfFile = conection.getContentLength();

                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    // existing file will be truncated
                    filename=url.getFile();
                    // Keeps the text after the last slash of the URL's file part, so for example
                    // ".../files/a%20b.pdf" saves as "a%20b.pdf". The outer filename field is
                    // updated, so the success toast names the same file.
                    filename = filename.substring(filename.lastIndexOf("/") + 1);

                    // Writes into the app-named folder under external storage. An existing file
                    // with that name is overwritten.
                    OutputStream output = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)+"/" +filename));
                    byte data[] = new byte[1024];

                    long total = 0;

                    try {
                        // Progress is total*100/length computed in long. For example, 1024 of 2048
                        // bytes publishes "50". When the server sends no length (-1), no progress
                        // is published and the bar stays at 0.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            if (lenghtOfFile > 0)
                                publishProgress(""+(int)((total*100)/lenghtOfFile));
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();
                    } finally {
                        // closing streams
                        output.close();
                        input.close();
                    }
                    // A non-null result means the copy finished. onPostExecute uses it to choose
                    // the success or failure toast.
                    return f_url[0];
                }

            } catch (Exception e) {
                // Any failure, whether in the URL, the connection, the stream or a write, is
                // logged and falls through to return null.
                Log.e("Error: ", "" + e.getMessage());
            }

            // A null result makes onPostExecute report "Download Failed!".
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialogkk.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         */
        @Override
        protected void onPostExecute(String file_url) {

            // The dialog is dismissed before the toast, on both success and failure.
            pDialogkk.dismiss();

            // The message points at the app-named folder and the filename set by doInBackground.
            if (file_url != null)
                Toast.makeText(FilesInDownloadsActivity.this,"File Has been Downloaded,Check in your /sdcard/"+getString(R.string.app_name)+"/"+filename, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(FilesInDownloadsActivity.this,"Download Failed!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces the local downloads table with the server's list for the user's class, then redraws
     * the grid from the table.
     */
    class GetGalleryFromServer extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog1;

        @Override
        protected void onPreExecute() {
            // The spinner shows for the whole sync. The progress dialog is shown and then hidden
            // at once, so only the spinner is visible.
            swipeRefreshLayout.setRefreshing(true);
            pDialog1 = new ProgressDialog(FilesInDownloadsActivity.this);
            pDialog1.setMessage("Please wait...");
            pDialog1.show();
            pDialog1.hide();
            pDialog1.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // one database for the whole transaction below, though a tap may replace the field meanwhile
            SQLiteDatabase sd = FilesInDownloadsActivity.this.sd;
            ServiceHandler sh = new ServiceHandler();
            // Query parameters come from the session (deptid, branchid) and the fixed CLIENT_ID. A
            // missing session value becomes the text "null" in the URL.
            String downloads_url="http://panel.example/serviceP.asmx/GetJSONForDownloadsByClass?classid="+userDetails.get("deptid")+"&clientid="+AllKeys.CLIENT_ID+"&branchid="+userDetails.get("branchid");
            Log.d("GetJSONForDownloadsByClass",downloads_url);

           // The fetch runs on the worker thread. A null or empty reply leaves the table
           // untouched, and onPostExecute still redisplays the current rows.
           String str_stud_download = sh.makeServiceCall(downloads_url, 1);


            if (str_stud_download != null && !str_stud_download.equals("")) {
                // The reply passes through dbhandler.convertToJsonFormat before parsing, and the
                // result must be an object holding a "data" array.
                str_stud_download=dbhandler.convertToJsonFormat(str_stud_download);

                try {
                    JSONObject json = new JSONObject(str_stud_download);
                    if (json != null) {
                        // Delete and inserts share one transaction, so readers see either the old
                        // rows or the complete new set.
                        sd.beginTransaction();
                        try {
                            jarraygallery = json.getJSONArray("data");
                            // Every existing row is removed before the inserts, so entries no
                            // longer sent by the server disappear.
                            sd.delete("downloads", null, null);
                            for (int i = 0; i < jarraygallery.length(); i++) {
                                JSONObject c = jarraygallery.getJSONObject(i);

                                String docid=c.getString("ID");
                                String title = c.getString("Title");
                                String catId = c.getString("ClassId");
                                String link = c.getString("FileName");
                                String Extention=c.getString("Ext");

                                // Values are positional and follow the table's column order: ID,
                                // Title, ClassId, FileName, Ext. A row that fails to insert, such
                                // as a duplicate id, is logged and skipped while the rest still
                                // commit.
                                try {
                                    String qq = "INSERT INTO downloads VALUES(?,?,?,?,?)";
                                    Log.d("Insert downloads : ", qq);
                                    sd.execSQL(qq, new Object[]{docid, title, catId, link, Extention});

                                } catch (SQLException e1) {
                                    e1.printStackTrace();
                                    Log.d("Downloads error : ", e1.getMessage());
                                }


                            }
                            // Reached only if every entry parsed. A missing key throws
                            // JSONException first, so the deletion and inserts are rolled back.
                            sd.setTransactionSuccessful();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Albums json error", e.getMessage());
                        } finally {
                            // Ends the transaction on every path. Without setTransactionSuccessful
                            // this discards the changes.
                            sd.endTransaction();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
            return null;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the sync, whether or not it succeeded.
            pDialog1.dismiss();
            pDialog1.cancel();
            swipeRefreshLayout.setRefreshing(false);
            // Reloads the grid from the table, showing the new rows or, after a failed sync, the
            // rows kept by rollback.
            FillData();
        }

    }


}
