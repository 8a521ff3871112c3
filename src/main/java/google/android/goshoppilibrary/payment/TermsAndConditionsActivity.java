/*
 * Shows the terms-and-conditions HTML held in CMSAsync.temsAndCondition inside a WebView, with an
 * OK button that closes the screen.
 */
package google.android.goshoppilibrary.payment;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import google.android.goshoppilibrary.Datafromserver.CMSAsync;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;

public class TermsAndConditionsActivity extends SuperCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms_and_conditions);

        WebView webView = (WebView) findViewById(R.id.wv_termsAndConditions);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // The HTML is passed as base64 because loadData with plain text would misread characters
        // such as '#' and '%'. On Android, getBytes() uses UTF-8 by default, which matches the
        // charset declared on the next line.
        String summary = Base64.encodeToString(CMSAsync.temsAndCondition.getBytes(), Base64.DEFAULT);
        webView.loadData(summary, "text/html; charset=utf-8", "base64");
        webView.reload();


        TextView dialogButton = (TextView) findViewById(R.id.btn_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever screen started this one. No result is sent back.
                finish();
            }
        });
    }
}
