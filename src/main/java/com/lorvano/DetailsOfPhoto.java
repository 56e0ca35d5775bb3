/*
 * Shows one image full screen: the launching intent supplies the toolbar title and the address
 * that ImageLoader loads into the photo view.
 */
package com.lorvano;

import android.os.Bundle;
import android.widget.ImageView;

import com.lorvano.helper.ImageLoader;

/** Shows the image at extra IMAGELINK, titled with extra TITLE. */
public class DetailsOfPhoto extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_photo, getIntent().getStringExtra("TITLE"));
        new ImageLoader(this, getString(R.string.app_name))
                .DisplayImage(getIntent().getStringExtra("IMAGELINK"), (ImageView) findViewById(R.id.photo));
    }
}
