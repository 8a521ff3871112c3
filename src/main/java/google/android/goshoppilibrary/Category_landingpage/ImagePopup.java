/*
 * Shows one product image in a zoomable PhotoView, loaded by Picasso from the URL passed under the
 * IMAGEURL extra, with the PRODUCTTITLE extra as its caption; the close icon finishes the
 * activity.
 */
package google.android.goshoppilibrary.Category_landingpage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;

public class ImagePopup extends SuperCompatActivity {
    public static String IMAGEURL = "IMAGEURL";
    public static String PRODUCTTITLE = "PRODUCTTITLE";
    String strImageUrl = "", strProductTitle = "";
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_image_popup);
            // If the intent has no extras, getExtras returns null and this line throws; the catch
            // prints the exception and the screen stays without an image or title.
            strImageUrl = getIntent().getExtras().getString(IMAGEURL);
            strProductTitle = getIntent().getExtras().getString(PRODUCTTITLE);
            PhotoView photoView = (PhotoView) findViewById(R.id.iv_photo);
            Picasso.with(ImagePopup.this).load(strImageUrl).into(photoView);
            ((ImageView) findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            tvTitle= (TextView) findViewById(R.id.tvTitle);
            tvTitle.setText(strProductTitle);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
