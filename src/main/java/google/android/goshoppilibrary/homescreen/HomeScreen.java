/*
 * Runs a phone-number sign-in flow on one screen by swapping four LinearLayout panels: number
 * entry, password login, sign-up with a pin and new password, and password reset. onClick checks
 * the input for the pressed view and starts one AsyncTask per server call. Each task posts
 * client_key and form values to a path under ApplicationHolder.baseUrl1 through NewJSONParser,
 * reads the reply's "code" in the background, then switches panels or shows a toast in
 * onPostExecute. The tasks share static fields: GetOtpService copies countryStr and mobileStr from
 * the form, while country_code and mobileNumber are set only by a 200 reply to getOTP or
 * getForgotOTP. So GetOtpService has to run before the forgot-password tasks, and one of those 200
 * replies has to arrive before registration or validation can send a number.
 */
package google.android.goshoppilibrary.homescreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Datafromserver.GetUserDts;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.GetCountryITUCode;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.NewJSONParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends SuperCompatActivity implements View.OnClickListener {
	private EditText countryCodeEtxStr, mobileNumberEtxStr,passWordEtxStr;
	private EditText signUpNewPassEtxStr,signUpPinEtxStr;
	private EditText resetNewPassEtxStr,resetPinEtxStr;
	/**
	 * Written in GetOtpService.onPreExecute from the form, with the plus sign removed.
	 * getForgotOTP and setForgotPwd read them later, after the number field has been cleared, so
	 * they keep the last number submitted.
	 */
	private static String countryStr ,mobileStr;
	TextView forgotPassTxtStr,resetShowPassTxtStr,signUpShowPassTxtStr;
	private Button loginSignUpBtnId,logInBtnId,signUpBtnId,resetPassWordBtnId;;
	private float xCurrentPos, yCurrentPos;
	Animation animFadeIn;
	LinearLayout loginOrSignupLinearLayout,loginLinearLayout,signupLinearLayout,resetPasswordLinearLayout;
	private ImageView logoFocus;
	/**
	 * One dialog is shared by every task: each onPreExecute replaces it and each onPostExecute
	 * dismisses it. When registerUserDetails starts validateUser, the old dialog is dismissed
	 * first, so only one is on screen at a time.
	 */
	private ProgressDialog dialog;
	/**
	 * Sent as the OTP parameter by validateOTP.
	 */
	private static String otp ;
	/**
	 * Filled from the "data" object of a 200 reply to getOTP or getForgotOTP, so the values come
	 * from the server echo rather than from the form; registerUserDetails, validateOTP and
	 * validateUser send them.
	 */
	private static String country_code;
	private static String  mobileNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// All views are bound and the entry animations are started here, once per activity
		// creation.
		loadScreenUI();
	}

	private void loadScreenUI() {
		countryCodeEtxStr = (EditText) findViewById(R.id.countryCodeEtxId);
		mobileNumberEtxStr = (EditText) findViewById(R.id.mobileNumberEtxId);
		loginSignUpBtnId = (Button) findViewById(R.id.loginSignUpBtnId);
		loginSignUpBtnId.setOnClickListener(this);
		loginOrSignupLinearLayout = (LinearLayout) findViewById(R.id.loginOrSignupLinearLayoutId);
		signupLinearLayout = (LinearLayout) findViewById(R.id.signupLinearLayoutId);
		loginLinearLayout = (LinearLayout) findViewById(R.id.loginLinearLayoutId);
		resetPasswordLinearLayout = (LinearLayout) findViewById(R.id.resetPasswordLinearLayoutId);

		passWordEtxStr = (EditText) findViewById(R.id.passWordEtxId);
		logInBtnId = (Button) findViewById(R.id.logInBtnId);
		forgotPassTxtStr = (TextView) findViewById(R.id.forgotPassTxtId);
		forgotPassTxtStr.setOnClickListener(this);
		logInBtnId.setOnClickListener(this);

		signUpPinEtxStr = (EditText) findViewById(R.id.signUpPinEtxId);
		signUpNewPassEtxStr = (EditText) findViewById(R.id.signUpNewPassEtxId);
		signUpShowPassTxtStr = (TextView) findViewById(R.id.signUpShowPassTxtId);
		signUpShowPassTxtStr.setOnClickListener(this);
		signUpBtnId = (Button) findViewById(R.id.signUpBtnId);
		signUpBtnId.setOnClickListener(this);

		resetPinEtxStr = (EditText) findViewById(R.id.resetPinEtxId);
		resetNewPassEtxStr = (EditText) findViewById(R.id.resetNewPassEtxId);
		resetShowPassTxtStr = (TextView) findViewById(R.id.resetShowPassTxtId);
		resetShowPassTxtStr.setOnClickListener(this);
		resetPassWordBtnId = (Button) findViewById(R.id.resetPassWordBtnId);
		resetPassWordBtnId.setOnClickListener(this);

		logoFocus = (ImageView) findViewById(R.id.logoImgId);
		// These are read during onCreate, before the first layout pass, so both are 0. The
		// translation below is therefore relative to wherever the logo ends up being laid out.
		xCurrentPos = logoFocus.getLeft();
		yCurrentPos = logoFocus.getTop();
		/**
		 * Get device resolution for set logo and animate it
		 */
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		Animation logoAnimation;
		// Only a display exactly 480 pixels wide uses the smaller lift. For example, 480x800 moves
		// the logo up by 800/6 = 133 pixels with integer division, while a 1080x1920 display moves
		// it up by 1920/4 = 480 pixels.
		if(width == 480){
			logoAnimation = new TranslateAnimation(xCurrentPos, xCurrentPos,
					yCurrentPos, -height / 6);
		}else{
			logoAnimation = new TranslateAnimation(xCurrentPos, xCurrentPos,
					yCurrentPos, -height / 4);
		}
		// Despite the field name, this loads the fade_out_anim resource. The same Animation
		// instance is reused on each panel that is shown later.
		animFadeIn = AnimationUtils.loadAnimation(HomeScreen.this,
				R.anim.fade_out_anim);

		logoAnimation.setDuration(1000);
		// Fill-after keeps the logo at its raised position once the 1000 ms translation ends
		// instead of snapping back.
		logoAnimation.setFillAfter(true);
		logoAnimation.setFillEnabled(true);
		logoFocus.startAnimation(logoAnimation);
		loginOrSignupLinearLayout.setAnimation(animFadeIn);

		// The code is shown with a leading plus and used as the hint as well, so the prefix is
		// still visible after the user erases the text.
		String countryCode = new GetCountryITUCode().getCountryCode(HomeScreen.this);
	countryCodeEtxStr.setText("+"+ countryCode);
	countryCodeEtxStr.setHint("+"+ countryCode);
		
	}

	@Override
	public void onClick(View v) {
		// Dispatch compares view references, so every view that calls setOnClickListener(this) in
		// loadScreenUI needs a branch here, or its clicks are ignored.
		if (v == loginSignUpBtnId) {
			hideKeyboard();

				if(mobileNumberEtxStr.getText().toString().length() > 0){
					// The prefilled field holds at least "+", so it passes a length check of 1.
					// For example, a field holding only "+" passes, and GetOtpService then strips
					// it to an empty country_code.
					if(countryCodeEtxStr.getText().toString().length() > 0){
						
						/**
						 * Call Login or Signup service to check if the mobile number is exist or not..
						 */
						if (checkInternet()) {
							new GetOtpService().execute();
						} else {
							DialogListener
									.createToastDialog(
											HomeScreen.this,
											getString(R.string.no_network));
						}
						
						
						
					}else {
						DialogListener.createToastDialog(
								HomeScreen.this,
								"Please Enter Valid County Code");
					}
				}else{
					DialogListener.createToastDialog(HomeScreen.this,
							"Please Enter Valid Mobile Number");
				}

		}else if (v == logInBtnId) {
			hideKeyboard();

				if(passWordEtxStr.getText().toString().length()>0){
					if (checkInternet()) {
						// Only the trimmed password is passed on; the number is not given here,
						// and the call gets it through HomeScreen and the last flag.
						new GetUserDts(HomeScreen.this,passWordEtxStr.getText().toString().trim(),false).execute();
					} else {
						DialogListener
								.createToastDialog(
										HomeScreen.this,
										getString(R.string.no_network));
					}
				}else{
					DialogListener.createToastDialog(HomeScreen.this,
							"Please Enter Password");

				}

		}else if (v == signUpBtnId) {
			hideKeyboard();

				// The pin is checked first, so when both fields are empty only the pin message
				// appears.
				if(signUpPinEtxStr.getText().toString().length()>0){
					if(signUpNewPassEtxStr.getText().toString().length()>0){
						if (checkInternet()) {
							new registerUserDetails().execute();
						} else {
							DialogListener
									.createToastDialog(
											HomeScreen.this,
											getString(R.string.no_network));
						}
					}else{
						DialogListener.createToastDialog(HomeScreen.this,
								"Please Enter New Password");
					}
				}else{
					DialogListener.createToastDialog(HomeScreen.this,
							"Please Enter Pin");
				}

		}else if (v == signUpShowPassTxtStr) {
			// The SHOW/HIDE label is the only record of the field's mode, and the next action is
			// chosen by comparing the label text.
			if(0!=signUpNewPassEtxStr.getText().length()){
				if(signUpShowPassTxtStr.getText().equals("SHOW")){
					signUpNewPassEtxStr.setInputType(InputType.TYPE_CLASS_TEXT);
					signUpNewPassEtxStr.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					signUpShowPassTxtStr.setText("HIDE");
					// Changing the input type moves the cursor, so it is put back after the last
					// character.
					signUpNewPassEtxStr.setSelection(signUpNewPassEtxStr.getText().length());
				}else if(signUpShowPassTxtStr.getText().equals("HIDE")){
					signUpNewPassEtxStr.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					signUpNewPassEtxStr.setTransformationMethod(PasswordTransformationMethod.getInstance());
					signUpShowPassTxtStr.setText("SHOW");
					signUpNewPassEtxStr.setSelection(signUpNewPassEtxStr.getText().length());
				}
			}else if(0==signUpNewPassEtxStr.getText().length()){
				if(signUpShowPassTxtStr.getText().equals("HIDE")){
					signUpShowPassTxtStr.setText("SHOW");
				}
			}

		}else if (v == resetPassWordBtnId) {
			hideKeyboard();

				if(resetPinEtxStr.getText().toString().length()>0){
					if(resetNewPassEtxStr.getText().toString().length()>0){
						if (checkInternet()) {
						new	setForgotPwd().execute();
						} else {
							DialogListener
									.createToastDialog(
											HomeScreen.this,
											getString(R.string.no_network));
						}
					}else{
						DialogListener.createToastDialog(HomeScreen.this,
								"Please Enter New Password");
					}
				}else{
					DialogListener.createToastDialog(HomeScreen.this,
							"Please Enter Pin");
				}

		}else if (v == resetShowPassTxtStr) {
			// Same toggle as the sign-up field, applied to the reset password field and its own
			// label.
			if(0!=resetNewPassEtxStr.getText().length()){
				if(resetShowPassTxtStr.getText().equals("SHOW")){
					resetNewPassEtxStr.setInputType(InputType.TYPE_CLASS_TEXT);
					resetNewPassEtxStr.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					resetShowPassTxtStr.setText("HIDE");
					resetNewPassEtxStr.setSelection(resetNewPassEtxStr.getText().length());
				}else if(resetShowPassTxtStr.getText().equals("HIDE")){
					resetNewPassEtxStr.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					resetNewPassEtxStr.setTransformationMethod(PasswordTransformationMethod.getInstance());
					resetShowPassTxtStr.setText("SHOW");
					resetNewPassEtxStr.setSelection(resetNewPassEtxStr.getText().length());
				}
			}else if(0==resetNewPassEtxStr.getText().length()){
				if(resetShowPassTxtStr.getText().equals("HIDE")){
					resetShowPassTxtStr.setText("SHOW");
				}
			}

		}else if (v == forgotPassTxtStr) {
			hideKeyboard();
			if (checkInternet()) {
				// No field is checked here: getForgotOTP sends countryStr and mobileStr as they
				// were captured by the last GetOtpService run.
				new getForgotOTP().execute();
			} else {
				DialogListener
						.createToastDialog(
								HomeScreen.this,
								getString(R.string.no_network));
			}

		}
	}
	
	@Override
	public void onBackPressed() {
		// Panels are tested in this order, and only the first visible one is handled. Login goes
		// back to number entry; reset and sign-up both go back to the login panel with their
		// fields cleared.
		if(loginOrSignupLinearLayout.getVisibility() == View.VISIBLE){
			finish();
		}else if(loginLinearLayout.getVisibility() == View.VISIBLE){
			mobileNumberEtxStr.setText("");
			passWordEtxStr.setText("");
			loginLinearLayout.setVisibility(View.GONE);
			loginOrSignupLinearLayout.setVisibility(View.VISIBLE);
		}else if(resetPasswordLinearLayout.getVisibility() == View.VISIBLE){
			resetNewPassEtxStr.setText("");
			resetPinEtxStr.setText("");
			resetPasswordLinearLayout.setVisibility(View.GONE);
			loginLinearLayout.setVisibility(View.VISIBLE);
			passWordEtxStr.setText("");
		}else if(signupLinearLayout.getVisibility() == View.VISIBLE){
			signUpNewPassEtxStr.setText("");
			signUpPinEtxStr.setText("");
			mobileNumberEtxStr.setText("");
			signupLinearLayout.setVisibility(View.GONE);
			loginLinearLayout.setVisibility(View.VISIBLE);
			passWordEtxStr.setText("");
		}
	}

	/**
	 * Send OTP to the Mobile Number
	 *
	 */
	
	public class GetOtpService extends AsyncTask {

		/**
		 * Per-task results are written in doInBackground and read in onPostExecute, which
		 * AsyncTask runs after the background step finishes.
		 */
		String status = "";
		JSONObject reader;
		String data = "";
		/**
		 * "No" means a reply arrived and its code was read. "Yes" means a null reply or a
		 * JSONException. Any other exception leaves it empty, which also fails the "No" test and
		 * gives the connection toast.
		 */
		String errorRespMsg = "";

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyCustomProgressDialog.ctor(HomeScreen.this);
			dialog.show();
			//Strip the + symbol from the country code and set the final service variables
			countryStr = countryCodeEtxStr.getText().toString().replace("+", "");
			mobileStr = mobileNumberEtxStr.getText().toString();
			// The typed number is also stored in ApplicationHolder for use outside this activity.
			ApplicationHolder.registeredMobileNumber = mobileStr;
		}

		protected Object doInBackground(Object... Obj) {
			try {

				HashMap<String, String> postDataParams = new HashMap<String, String>();

				postDataParams.put("client_key", ApplicationHolder.client_key);
				postDataParams.put("country_code", countryStr);
				postDataParams.put("number", mobileStr);
				
				// Runs off the UI thread, so it only uses the strings captured in onPreExecute and
				// never reads the views.
				reader = NewJSONParser
						.makeHttpRequest(
								getApplicationContext(),
								ApplicationHolder.baseUrl1 + "services/getOTP",
								"POST", postDataParams);

				if (null != reader) {

					// A reply without "code" throws JSONException, so errorRespMsg becomes "Yes"
					// and the user sees the connection failure toast.
					status = reader.getString("code").toString();

					errorRespMsg = "No";
				} else {
					errorRespMsg = "Yes";
				}

			} catch (JSONException e) {
				errorRespMsg = "Yes";

				e.printStackTrace();
			} catch (Exception e) {

				// errorRespMsg keeps its initial empty string in this case.
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (errorRespMsg.equalsIgnoreCase("No")) {
				// If any JSON read below throws, the exception is swallowed after any panel
				// changes made before it, with no message shown.
				try {
					// The number field is cleared for every parsed reply, even when the code is
					// neither 200 nor 501; countryStr and mobileStr keep the number.
					mobileNumberEtxStr.setText("");
					if(status.equals("200")){

						// The server's echo of country code and number overrides the form values
						// for the sign-up calls.
						JSONObject userDataObj = reader.getJSONObject("data");
						country_code = userDataObj.getString("country_code");
						mobileNumber = userDataObj.getString("number");
						// the code sent by SMS is typed as the pin, which registerUserDetails sends for the server to check
						loginOrSignupLinearLayout.setVisibility(View.GONE);
						signupLinearLayout.setVisibility(View.VISIBLE);
						signupLinearLayout.setAnimation(animFadeIn);
						
					}else if(status.equals("501")){
						// A 501 means the number is already known, so the password login panel is
						// shown. The status, code and error values are read but do not affect what
						// is shown.
						String statusId = reader.getString("status");
						String codeId = reader.getString("code");
						String error = reader.getString("error");
						loginOrSignupLinearLayout.setVisibility(View.GONE);
						loginLinearLayout.setAnimation(animFadeIn);
						loginLinearLayout.setVisibility(View.VISIBLE);
						passWordEtxStr.setText("");
					}
				} catch (Exception err) {

				}

			} else {
				DialogListener.createToastDialog(HomeScreen.this, "Sorry connection failed to server");
			}

		}
	}
	
	
	/**
	 * Validate OTP
	 *
	 */
	
	
	public class validateOTP extends AsyncTask {

		/**
		 * Same result fields and "Yes"/"No" protocol as GetOtpService.
		 */
		String status = "";
		JSONObject reader;
		String errorRespMsg = "";

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyCustomProgressDialog.ctor(HomeScreen.this);
			dialog.show();
		}

		protected Object doInBackground(Object... Obj) {
			try {

				HashMap<String, String> postDataParams = new HashMap<String, String>();

				postDataParams.put("client_key", ApplicationHolder.client_key);
				postDataParams.put("country_code", country_code);
				postDataParams.put("number", mobileNumber);
				// The key is upper-case "OTP" here, while setForgotPwd sends lower-case "otp".
				postDataParams.put("OTP", otp);
				
				
				reader = NewJSONParser
						.makeHttpRequest(
								getApplicationContext(),
								ApplicationHolder.baseUrl1 + "services/validateOTP",
								"POST", postDataParams);

				if (null != reader) {

					status = reader.getString("code").toString();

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

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (errorRespMsg.equalsIgnoreCase("No")) {
				try {
					// On a match, the sign-up panel is shown with empty pin and password fields.
					if(status.equals("200")){
						loginOrSignupLinearLayout.setVisibility(View.GONE);
						signupLinearLayout.setVisibility(View.VISIBLE);
						signupLinearLayout.setAnimation(animFadeIn);
						signUpNewPassEtxStr.setText("");
						signUpPinEtxStr.setText("");
						
					}else if(status.equals("501")){
						DialogListener.createToastDialog(HomeScreen.this, "Sorry otp miss matched");
						
						
					}
				} catch (Exception err) {

				}

			} else {
				DialogListener.createToastDialog(HomeScreen.this, "Sorry connection failed to server");
			}

		}
	}
	
	
	/**
	 * Register new user
	 *
	 */
	
	
	public class registerUserDetails extends AsyncTask {

		String status = "";
		JSONObject reader;
		String errorRespMsg = "";
		String signUpPinStr, signUpPassStr;

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyCustomProgressDialog.ctor(HomeScreen.this);
			dialog.show();
			// The views are read here on the UI thread, so doInBackground only touches these
			// copies.
			signUpPinStr = signUpPinEtxStr.getText().toString();
			signUpPassStr = signUpNewPassEtxStr.getText().toString();
		}

		protected Object doInBackground(Object... Obj) {
			try {

				HashMap<String, String> postDataParams = new HashMap<String, String>();

				postDataParams.put("client_key", ApplicationHolder.client_key);
				// country_code and mobileNumber come from the earlier getOTP reply, not from the
				// form; if no 200 reply was received, they are still null.
				postDataParams.put("country_code", country_code);
				postDataParams.put("number", mobileNumber);
				postDataParams.put("password", signUpPassStr);
				postDataParams.put("pin", signUpPinStr);
				
				reader = NewJSONParser
						.makeHttpRequest(
								getApplicationContext(),
								ApplicationHolder.baseUrl1 + "services/registerUserDetails",
								"POST", postDataParams);

				if (null != reader) {

					status = reader.getString("code").toString();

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

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (errorRespMsg.equalsIgnoreCase("No")) {
				try {
					// On 200, the same password is used to log in right away through validateUser.
					// On 501, only the toast is shown, and any other code does nothing.
					if(status.equals("200")){
						DialogListener.createToastDialog(HomeScreen.this, "Registered Successfully.");
						//Move to Home screen service
						new validateUser(signUpPassStr).execute();
					}else if(status.equals("501")){
						DialogListener.createToastDialog(HomeScreen.this, "Sorry customer already exists.");
						
					}
				} catch (Exception err) {

				}

			} else {
				DialogListener.createToastDialog(HomeScreen.this, "Sorry connection failed to server");
			}

		}
	}
	
	/**
	 * Validate Registered user
	 *
	 */
	
	
	public class validateUser extends AsyncTask {

		String status = "";
		JSONObject reader;
		String errorRespMsg = "";
		String valPassStr;
		
		/**
		 * The password is passed in because the sign-up field could change before this task runs.
		 */
		public validateUser(String signUpPassStr) {
			this.valPassStr = signUpPassStr;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyCustomProgressDialog.ctor(HomeScreen.this);
			dialog.show();
		}

		protected Object doInBackground(Object... Obj) {
			try {

				HashMap<String, String> postDataParams = new HashMap<String, String>();

				postDataParams.put("client_key", ApplicationHolder.client_key);
				// Only the number and password are sent, with no country code.
				postDataParams.put("number", mobileNumber);
				postDataParams.put("password", valPassStr);

				
				reader = NewJSONParser
						.makeHttpRequest(
								getApplicationContext(),
								ApplicationHolder.baseUrl1 + "services/validateUser",
								"POST", postDataParams);

				if (null != reader) {

					status = reader.getString("code").toString();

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

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (errorRespMsg.equalsIgnoreCase("No")) {
				try {
					if(status.equals("200")){
						// Only a toast is shown; no navigation or saved state comes from a 200
						// reply, and a 501 reply does nothing.
						DialogListener.createToastDialog(HomeScreen.this, "Move to home screen");
					}else if(status.equals("501")){
						
						
					}
				} catch (Exception err) {

				}

			} else {
				DialogListener.createToastDialog(HomeScreen.this, "Sorry connection failed to server");
			}

		}
	}
	
	
	/**
	 * Forgot Password Service
	 *
	 */
	
	
	public class getForgotOTP extends AsyncTask {

		String status = "";
		JSONObject reader;
		String errorRespMsg = "";

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyCustomProgressDialog.ctor(HomeScreen.this);
			dialog.show();
		}

		protected Object doInBackground(Object... Obj) {
			try {

				HashMap<String, String> postDataParams = new HashMap<String, String>();

				postDataParams.put("client_key", ApplicationHolder.client_key);
				// Uses the number captured by the last GetOtpService run, since the number field
				// has been cleared by then.
				postDataParams.put("country_code", countryStr);
				postDataParams.put("number", mobileStr);
				
				
				reader = NewJSONParser
						.makeHttpRequest(
								getApplicationContext(),
								ApplicationHolder.baseUrl1 + "services/getForgotOTP",
								"POST", postDataParams);

				if (null != reader) {

					status = reader.getString("code").toString();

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

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (errorRespMsg.equalsIgnoreCase("No")) {
				try {
					if(status.equals("200")){
						loginLinearLayout.setVisibility(View.GONE);
						resetPasswordLinearLayout.setVisibility(View.VISIBLE);
						resetPasswordLinearLayout.setAnimation(animFadeIn);
						resetNewPassEtxStr.setText("");
						resetPinEtxStr.setText("");
						passWordEtxStr.setText("");
						// The panel switch above runs before these reads, so a 200 reply without
						// "data" still shows the reset panel but leaves country_code and
						// mobileNumber unchanged.
						JSONObject userDataObj = reader.getJSONObject("data");
						country_code = userDataObj.getString("country_code");
						mobileNumber = userDataObj.getString("number");
					}else if(status.equals("501")){
						DialogListener.createToastDialog(HomeScreen.this, "“Sorry no user found”");
						
					}
				} catch (Exception err) {

				}

			} else {
				DialogListener.createToastDialog(HomeScreen.this, "Sorry connection failed to server");
			}

		}
	}
	
	
	/**
	 * Set Forgot Password Service
	 *
	 */
	
	
	public class setForgotPwd extends AsyncTask {

		String status = "";
		JSONObject reader;
		String errorRespMsg = "";
		/**
		 * Captured in onPreExecute for the same UI-thread reason as in registerUserDetails.
		 */
		String resetUpPinStr, resetUpPassStr;

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MyCustomProgressDialog.ctor(HomeScreen.this);
			dialog.show();
			resetUpPinStr = resetPinEtxStr.getText().toString();
			resetUpPassStr = resetNewPassEtxStr.getText().toString();
		}

		protected Object doInBackground(Object... Obj) {
			try {

				HashMap<String, String> postDataParams = new HashMap<String, String>();

				postDataParams.put("client_key", ApplicationHolder.client_key);
				// The reset pin is sent as the "otp" value. The number and country come from
				// countryStr and mobileStr, not from the getForgotOTP reply.
				postDataParams.put("otp", resetUpPinStr);
				postDataParams.put("number", mobileStr);
				postDataParams.put("country_code", countryStr);
				postDataParams.put("password", resetUpPassStr);
				
				
				reader = NewJSONParser
						.makeHttpRequest(
								getApplicationContext(),
								ApplicationHolder.baseUrl1 + "services/setForgotPwd",
								"POST", postDataParams);

				if (null != reader) {

					status = reader.getString("code").toString();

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

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (errorRespMsg.equalsIgnoreCase("No")) {
				try {
					// Only 200 clears the reset fields and goes back to login; a 501 or any other
					// code leaves the reset panel showing with no message.
					if(status.equals("200")){
						DialogListener.createToastDialog(HomeScreen.this, "Password set successfully.");
						resetPasswordLinearLayout.setVisibility(View.GONE);
						loginLinearLayout.setVisibility(View.VISIBLE);
						loginLinearLayout.setAnimation(animFadeIn);
						resetNewPassEtxStr.setText("");
						resetPinEtxStr.setText("");
						passWordEtxStr.setText("");
					}else if(status.equals("500")){
						// This message is shown only for code 500.
						DialogListener.createToastDialog(HomeScreen.this, "Sorry we could process the request");
						
					}
				} catch (Exception err) {

				}

			} else {
				DialogListener.createToastDialog(HomeScreen.this, "Sorry connection failed to server");
			}

		}
	}
	
}
