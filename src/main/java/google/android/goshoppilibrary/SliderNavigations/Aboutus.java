package google.android.goshoppilibrary.SliderNavigations;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import google.android.goshoppilibrary.Datafromserver.CMSAsync;
import google.android.goshoppilibrary.Getsets.CMSgetset;
import google.android.goshoppilibrary.Interfaces.GetCMSInterface;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;

import java.util.List;

/**
 * Shows the details of the CMS entry of type "1" in one WebView. CMSAsync is given this activity,
 * and the list comes back through getCMSfromserver.
 */
public class Aboutus extends SuperCompatActivity implements View.OnClickListener, GetCMSInterface {
    WebView webView;
    ImageView back;
    List<CMSgetset.CMSData> cmsDataList;
    List<CMSgetset.CMSData> cmsAboutUsDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(this);

        new CMSAsync(this);
    }

    @Override
    public void getCMSfromserver(List<CMSgetset.CMSData> cmsDataList) {
        // Any exception, such as a null list or entry, is swallowed, leaving the WebView empty. An
        // empty list also leaves it empty.
        try {
            this.cmsDataList = cmsDataList;
            cmsAboutUsDataList = this.cmsDataList;
            for (int i = 0; i < cmsDataList.size(); i++) {
                // Only the first entry whose type matches "1", the About-us page, is loaded. Base64
                // hands the HTML over byte for byte, so '#' or '%' are not read as URL syntax.
                if (cmsDataList.get(i).getCms_type().equalsIgnoreCase("1")) {
                    webView.loadData(Base64.encodeToString(cmsDataList.get(i).getCms_details().getBytes("UTF-8"), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
                    break;
                }
            }

        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }
}
