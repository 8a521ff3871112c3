/*
 * Collects a name, country code and mobile number, asks the server for a one-time password, and
 * hands off to LoginScreen. The country code text picks ApplicationHolder.client_key before either
 * the request or the skip path, and later screens read that shared static state. The
 * EndActivityAfterLogin extra is read in onCreate before loadScreenUI runs. It decides whether
 * skipping is offered, how Back behaves and whether this activity finishes after the hand-off.
 * Skipping stores blank user fields plus the country code and opens SearchCurrentLocation.
 */
package google.android.goshoppilibrary.userauth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.locationclass.SearchCurrentLocation;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.GetCountryITUCode;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOrSignupScreen extends SuperCompatActivity implements View.OnClickListener {

	private EditText first_name, countryCodeEtxStr, mobileNumberEtxStr;
	private Button loginSignUpBtnId;
	private TextView skip_browseTxt;

	public static String mobileNumber, country_code;
	private final static String TAG = "LoginOrSignupScreen";

	private float xCurrentPos, yCurrentPos;
	private ImageView logoFocus;
	LinearLayout loginOrSignupLinearLayout;

	boolean gps_enabled;
	boolean network_enabled;
	/**
	 * These are static. onPreExecute fills them on the UI thread, and both doInBackground and
	 * onPostExecute read them.
	 */
	public static String mobileStr, countryStr, otp;
	private ProgressDialog dialog;
	private LocationManager mLocationManager = null;

	SharedPreferences sharedpreferences;

	/**
	 * 0 when the extra is absent. 1 hides the skip link, lets Back leave normally and finishes
	 * this screen after the hand-off. The value is passed on to LoginScreen unchanged.
	 */
	int EndActivityAfterLogin = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate ...............................");
		setContentView(R.layout.activity_login_signup_screen);

		sharedpreferences = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// getExtras() returns null when the activity is started without extras, so the chained
		// call throws and the catch falls back to 0.
		try {
			EndActivityAfterLogin = getIntent().getExtras().getInt("EndActivityAfterLogin", 0);
		} catch (Exception e) {
			EndActivityAfterLogin = 0;
		}
		// Must run after EndActivityAfterLogin is set, because loadScreenUI reads it to decide
		// whether to hide the skip link.
		loadScreenUI();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Method to Load all the View Component
	private synchronized void loadScreenUI() {

		first_name = (EditText) findViewById(R.id.first_name);
		countryCodeEtxStr = (EditText) findViewById(R.id.countryCodeEtxId);
		String contryCODE = countryCodeEtxStr.getText().toString();
		contryCODE.replace("+", "");
		mobileNumberEtxStr = (EditText) findViewById(R.id.mobileNumberEtxId);
		loginSignUpBtnId = (Button) findViewById(R.id.loginSignUpBtnId);
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(AppColors.orderOnlineColorCode));
		gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_5dp));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			loginSignUpBtnId.setBackground(gd);
		} else {
			loginSignUpBtnId.setBackgroundDrawable(gd);
		}
		skip_browseTxt = (TextView) findViewById(R.id.skip_browseTxtId);
		loginSignUpBtnId.setOnClickListener(this);
		skip_browseTxt.setOnClickListener(this);
		if (EndActivityAfterLogin == 1) {
			skip_browseTxt.setVisibility(View.INVISIBLE);
		}

		// Calling setText inside afterTextChanged fires this watcher again, so every leading zero
		// is removed one pass at a time, e.g. "007" becomes "07" and then "7".
		mobileNumberEtxStr.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Drop a leading zero from the mobile number
				if (s.toString().startsWith("0")) {
					mobileNumberEtxStr.setText(s.toString().substring(1, s.toString().length()));
				}
			}
		});

		loginOrSignupLinearLayout = (LinearLayout) findViewById(R.id.loginOrSignupLinearLayoutId);
		logoFocus = (ImageView) findViewById(R.id.logoImgId);
		xCurrentPos = logoFocus.getLeft();
		yCurrentPos = logoFocus.getTop();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display;
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;

		// Prefills the field with a "+" prefix, e.g. code "44" shows "+44". An empty result leaves
		// the field as laid out.
		String code = new GetCountryITUCode().getCountryCode(LoginOrSignupScreen.this);
		if (code.length() > 0) {
			countryCodeEtxStr.setText("+" + code);
			countryCodeEtxStr.setHint("+" + code);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == loginSignUpBtnId) {

			// The first match wins, so codes that contain other codes are tested first. "+971"
			// takes the first branch even though it also contains "1", and only text that matches
			// none of the earlier checks reaches the "1" branch. If nothing matches, client_key
			// keeps whatever value it already had.
			if (countryCodeEtxStr.getText().toString().contains("971")) {
				ApplicationHolder.client_key = "goshoppiae777";
			} else if (countryCodeEtxStr.getText().toString().contains("61")) {
				ApplicationHolder.client_key = "goshoppiau777";
			} else if (countryCodeEtxStr.getText().toString().contains("91")) {
				ApplicationHolder.client_key = "goshoppiin777";
			} else if (countryCodeEtxStr.getText().toString().contains("31")) {
				ApplicationHolder.client_key = "goshoppinl777";
			} else if (countryCodeEtxStr.getText().toString().contains("64")) {
				ApplicationHolder.client_key = "goshoppinz777";
			} else if (countryCodeEtxStr.getText().toString().contains("44")) {
				ApplicationHolder.client_key = "goshoppiuk777";
			} else if (countryCodeEtxStr.getText().toString().contains("1")) {
				ApplicationHolder.client_key = "goshoppius777";
			}

			hideKeyboard();
			// Saved before validation, so this value is set even when a toast below rejects the
			// input.
			ApplicationHolder.registeredMobileNumber = mobileNumberEtxStr.getText().toString().trim();
			// Checks run in order (name, then number, then country code), and only the first
			// failing check shows its toast.
			if (first_name.getText().toString().length() <= 0) {
				DialogListener.createToastDialog(LoginOrSignupScreen.this, "Please Enter Valid Name");
			} else if (mobileNumberEtxStr.getText().toString().length() <= 0) {
				DialogListener.createToastDialog(LoginOrSignupScreen.this, "Please Enter Valid Mobile Number");
			} else if (countryCodeEtxStr.getText().toString().length() <= 0) {
				DialogListener.createToastDialog(LoginOrSignupScreen.this, "Please Enter Valid County Code");
			}

			else {
				// When checkInternet reports no connection, no request is sent and only the
				// network toast appears.
				if (checkInternet()) {
					new GetOtpService().execute();
				} else {
					DialogListener.createToastDialog(LoginOrSignupScreen.this,
							getString(R.string.no_network));
				}
			}
		} else if (v == skip_browseTxt) {
			// Skipping needs only a non-empty country code; the name and number are not checked on
			// this path.
			if (countryCodeEtxStr.getText().toString().equals("")) {
				Toast.makeText(this, "Please enter country code", Toast.LENGTH_SHORT).show();
			} else {
				// Stored without the plus sign, e.g. "+61" becomes "61".
				ApplicationHolder.country_code = countryCodeEtxStr.getText().toString().replace("+", "");

				if (countryCodeEtxStr.getText().toString().contains("971")) {
					ApplicationHolder.client_key = "goshoppiae777";
				} else if (countryCodeEtxStr.getText().toString().contains("61")) {
					ApplicationHolder.client_key = "goshoppiau777";
				} else if (countryCodeEtxStr.getText().toString().contains("91")) {
					ApplicationHolder.client_key = "goshoppiin777";
				} else if (countryCodeEtxStr.getText().toString().contains("31")) {
					ApplicationHolder.client_key = "goshoppinl777";
				} else if (countryCodeEtxStr.getText().toString().contains("64")) {
					ApplicationHolder.client_key = "goshoppinz777";
				} else if (countryCodeEtxStr.getText().toString().contains("44")) {
					ApplicationHolder.client_key = "goshoppiuk777";
				} else if (countryCodeEtxStr.getText().toString().contains("1")) {
					ApplicationHolder.client_key = "goshoppius777";
				}

				// Blanks every stored profile field except the country code, so a browsing session
				// starts with no user identity. apply() writes asynchronously.
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("user_id", "");
				editor.putString("full_name", "");
				editor.putString("first_name", "");
				editor.putString("last_name", "");
				editor.putString("gender", "");
				editor.putString("country_code", ApplicationHolder.country_code);
				editor.putString("number", "");
				editor.putString("email", "");
				ApplicationHolder.full_name = "Hi There...!";
				ApplicationHolder.user_id = "";
				editor.apply();

				Intent i = new Intent(LoginOrSignupScreen.this, SearchCurrentLocation.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With 1, Back simply returns to the caller. Otherwise Back asks the user to confirm
		// leaving the app.
		if (EndActivityAfterLogin == 1) {
			super.onBackPressed();
		} else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginOrSignupScreen.this);
			alertDialog.setTitle(getResources().getString(R.string.app_name));
			alertDialog.setMessage("Would you like to exit from the app ? ");
			alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// finishAffinity closes every activity in this task. On older versions the
					// code finishes this screen and then ends the process with System.exit.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						finishAffinity();
					} else {
						finish();
						System.exit(0);
					}
				}
			});

			alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			alertDialog.show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs in three steps: onPreExecute snapshots the inputs on the UI thread, doInBackground
	 * posts them, and onPostExecute routes on the reply.
	 */
	public class GetOtpService extends AsyncTask {
		JSONObject reader;
		/**
		 * errorRespMsg is "No" when a reply was read and "Yes" on a null reply or a JSON error. It
		 * stays "" after any other exception, and onPostExecute then takes the failure branch.
		 */
		String status = "", data = "", errorRespMsg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shown here is dismissed at the start of onPostExecute, whatever the
			// outcome.
			dialog = MyCustomProgressDialog.ctor(LoginOrSignupScreen.this);
			dialog.show();
			// The plus sign is stripped, so "+91" is sent as "91".
			countryStr = countryCodeEtxStr.getText().toString().replace("+", "");
			mobileStr = mobileNumberEtxStr.getText().toString();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			try {

				HashMap<String, String> postDataParams = new HashMap<String, String>();
				postDataParams.put("client_key", ApplicationHolder.client_key);
				postDataParams.put("country_code", countryStr.trim());
				postDataParams.put("user_mobile", mobileStr.trim());
				postDataParams.put("store_id", ApplicationHolder.selectedStoreId);

				reader = NewJSONParser.makeHttpRequest(LoginOrSignupScreen.this.getApplicationContext(),
						ApplicationHolder.baseUrl1 + "storeservices/getUserOTP", "POST", postDataParams);

				// A null reader from makeHttpRequest is treated as a connection failure.
				if (reader != null) {
					// The "code" field is kept as a string, so onPostExecute compares it as text.
					status = reader.getString("code").toString(); // status
					errorRespMsg = "No";
				} else {
					errorRespMsg = "Yes";
				}

			} catch (JSONException e) {
				errorRespMsg = "Yes";
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (errorRespMsg.equalsIgnoreCase("No")) {
				try {
					// Only these two codes move on to LoginScreen. Any other code closes the
					// progress dialog and shows nothing.
					if (status.equals("501") || status.equals("200")) {
						ApplicationHolder.first_name = first_name.getText().toString();
						Intent i = new Intent(LoginOrSignupScreen.this, LoginScreen.class);
						// Uses the number and country code the server returns under "data" when
						// "number" is present. Otherwise it falls back to the values typed here.
						if (reader.has("data") && reader.getJSONObject("data").has("number")) {
							i.putExtra("mobileNumber", reader.getJSONObject("data").getString("number"));
							i.putExtra("country_code", reader.getJSONObject("data").getString("country_code"));
						} else {
							i.putExtra("mobileNumber", mobileStr.trim());
							i.putExtra("country_code", countryStr.trim());
						}

						i.putExtra("EndActivityAfterLogin", EndActivityAfterLogin);
						i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
						// With 1 this screen finishes so it is not on the back stack. Otherwise it
						// stays behind LoginScreen, whose back arrow calls finish() and returns
						// here.
						if (EndActivityAfterLogin == 1) {
							finish();
						}
						overridePendingTransition(0, 0);
					}
				} catch (Exception e) {
				}
			} else {
				DialogListener.createToastDialog(LoginOrSignupScreen.this, "Sorry connection failed to server");
			}
		}
	}
}
