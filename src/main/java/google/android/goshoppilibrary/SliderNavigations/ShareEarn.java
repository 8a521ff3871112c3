/*
 * Shows the user's referral code and lets them share an invite message. The code is read from the
 * "GoShoppie" preferences, under referral_code, when the screen is created. The share button
 * builds a plain-text message around whatever the code view shows, then hands it to the system
 * share chooser.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;

public class ShareEarn extends SuperCompatActivity implements View.OnClickListener {
    ImageView back;
    Button share_invite;
    SharedPreferences sharedpreferences;
    TextView share_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_earn);

        back = findViewById(R.id.back);
        share_invite = findViewById(R.id.share_invite);
        share_invite.setOnClickListener(this);
        back.setOnClickListener(this);

        sharedpreferences = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
        share_code = findViewById(R.id.share_code);
        // When no referral_code has been saved, the view shows an empty string and the shared
        // message then contains no code.
        share_code.setText(sharedpreferences.getString("referral_code",""));


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            onBackPressed();
        } else if (i == R.id.share_invite) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The text is taken from the view and not from preferences, so it shows what is on
            // screen at the moment of the tap.
            String strReferral = "Check out ShopEasy and get 20 AED for your shopping. Use my referal code for registration: " + share_code.getText().toString()+" \n" +
                    "\n" +
                    " One stop online shop for daily needs: \n" +
                    " For Android https://app.example/android \n" +
                    " For iOS https://app.example/ios";
            shareIntent.putExtra(Intent.EXTRA_TEXT, strReferral);
            // createChooser shows the app picker every time, titled with the given label, instead
            // of using a remembered default app.
            startActivity(Intent.createChooser(shareIntent, "ShopEasy"));
        }
    }
}
