/*
 * Checks the one-time password for the number handed over by LoginOrSignupScreen and, on success,
 * records the login. The number and country code come from intent extras when present, otherwise
 * from ApplicationHolder. Validation and resend both build a Retrofit client against
 * ApplicationHolder.baseUrl1 and enqueue the call, so results arrive later in callbacks on the
 * activity. EndActivityAfterLogin decides what a successful check does. With 2 the screen returns
 * RESULT_OK to its caller; any other value saves the profile and restarts the task at
 * StoreLandingScreen.
 */
package google.android.goshoppilibrary.userauth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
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

import com.google.gson.JsonObject;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginScreen extends SuperCompatActivity implements View.OnClickListener {

	private EditText passWordEtxStr;
	private Button logInBtnId;
	private float xCurrentPos, yCurrentPos;
	private ImageView logoFocus, backToLogin;
	private ProgressDialog dialog;
	/**
	 * Static, so the value is shared across instances. When the intent has no extras, the catch in
	 * loadScreenUI leaves the previously read value in place.
	 */
	public static int EndActivityAfterLogin = 0;
	LinearLayout loginLinearLayout;
	TextView resendOTP, mobileNumber;
	/**
	 * This pair is sent with both the validate and the resend calls, and is copied into
	 * ApplicationHolder after a successful check.
	 */
	String countryCode, number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadScreenUI();
	}

	// Method to Load all the View Component
	private void loadScreenUI() {

		loginLinearLayout = (LinearLayout) findViewById(R.id.loginLinearLayoutId);
		passWordEtxStr = (EditText) findViewById(R.id.passWordEtxId);
		logInBtnId = (Button) findViewById(R.id.logInBtnId);
		mobileNumber = (TextView) findViewById(R.id.mobileNumber);
		resendOTP = (TextView) findViewById(R.id.resendOtp);

		resendOTP.setOnClickListener(this);

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(AppColors.orderOnlineColorCode));
		gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_5dp));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			logInBtnId.setBackground(gd);
		} else {
			logInBtnId.setBackgroundDrawable(gd);
		}
		logInBtnId.setOnClickListener(this);
		logoFocus = (ImageView) findViewById(R.id.logoImgId);
		backToLogin = (ImageView) findViewById(R.id.backToLogin);
		backToLogin.setOnClickListener(this);

		xCurrentPos = logoFocus.getLeft();
		yCurrentPos = logoFocus.getTop();

		// Only "mobileNumber" is tested, and "country_code" is read alongside it. The label joins
		// both values with a space, e.g. "61 412345678".
		if (getIntent().hasExtra("mobileNumber")) {
			countryCode = getIntent().getStringExtra("country_code");
			number = getIntent().getStringExtra("mobileNumber");
			mobileNumber.setText(String.format("%s %s", getIntent().getStringExtra("country_code"), getIntent().getStringExtra("mobileNumber")));
		} else {
			countryCode = ApplicationHolder.country_code;
			number = ApplicationHolder.registeredMobileNumber;
			mobileNumber.setText(String.format("%s %s", countryCode, number));
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display;

		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		display.getMetrics(displayMetrics);

		try {
			EndActivityAfterLogin = getIntent().getExtras().getInt("EndActivityAfterLogin", 0);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v == logInBtnId) {
			hideKeyboard();
			// Only emptiness is checked; any non-empty text is sent to the server as the password.
			if (passWordEtxStr.getText().toString().length() <= 0) {
				DialogListener.createToastDialog(LoginScreen.this, "Please Enter Password");
			} else {
				if (checkInternet()) {

					// A new Retrofit instance is built on each tap, so the current
					// ApplicationHolder.baseUrl1 is read every time.
					Retrofit retrofit = new Retrofit.Builder()
							.baseUrl(ApplicationHolder.baseUrl1)
							.addConverterFactory(GsonConverterFactory.create())
							.build();

					ListingService listingService = retrofit.create(ListingService.class);
					Call<JsonObject> callBack =
							listingService.validateOTP(ApplicationHolder.client_key,
									ApplicationHolder.selectedStoreId,
									countryCode,
									number,
									passWordEtxStr.getText().toString());

					callBack.enqueue(new retrofit2.Callback<JsonObject>() {
						@Override
						public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
							try {
								Log.d("Response = ", call.toString());
								if (response.body() != null) {
									// Success needs a "status" field that is true. A missing or
									// false status falls through to the message toast below.
									if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
										ApplicationHolder.country_code = countryCode;
										ApplicationHolder.registeredMobileNumber = number;
										// 2 means the caller expects a result, so the screen
										// reports RESULT_OK and closes without saving the profile.
										if (EndActivityAfterLogin == 2) {
											setResult(RESULT_OK);
											finish();
										} else {

											// Writes to the same "GoShoppie" preferences as
											// LoginOrSignupScreen. It stores the first name
											// collected there and sets isUserLoggedIn.
											SharedPreferences.Editor editor = getSharedPreferences("GoShoppie",
													MODE_PRIVATE).edit();
											editor.putString("first_name", ApplicationHolder.first_name);
											editor.putString("country_code", ApplicationHolder.country_code);
											editor.putString("number", ApplicationHolder.registeredMobileNumber);
											editor.putBoolean("isUserLoggedIn", true);
											editor.apply();

											/**
											 * Redirect To Next Activity
											 */
											Intent i = new Intent(LoginScreen.this,
													StoreLandingScreen.class);
											// CLEAR_TASK together with NEW_TASK removes both login
											// screens from the back stack, leaving
											// StoreLandingScreen as the root.
											i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
													| Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(i);

										}
									} else {
										if (response.body().has("msg")) {
											DialogListener.createToastDialog(LoginScreen.this,
													response.body().get("msg").getAsString());
										} else {
											DialogListener.createToastDialog(LoginScreen.this,
													"Unknown Error!!");
										}
									}
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(Call<JsonObject> call, Throwable t) {
							// A network failure is only logged, and the user sees no message.
							Log.d("Error = ", call.toString());
						}
					});

				} else {
					DialogListener.createToastDialog(LoginScreen.this,
							getString(R.string.no_network));
				}
			}
		} else if (v == resendOTP) {
			hideKeyboard();
			if (checkInternet()) {
				resendOTPService();
			} else {
				DialogListener.createToastDialog(LoginScreen.this, getString(R.string.no_network));
			}
		} else if (v == backToLogin) {
			finish();
		}
	}

	/**
	 * Asks the server to send the password again for the same countryCode and number. The outcome
	 * is reported only through toasts.
	 */
	private void resendOTPService() {
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(ApplicationHolder.baseUrl1)
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		ListingService resendOTPService = retrofit.create(ListingService.class);
		Call<JsonObject> resendOTPCallback = resendOTPService.resendOTP(ApplicationHolder.client_key,
				ApplicationHolder.selectedStoreId, countryCode, number);
		resendOTPCallback.enqueue(new retrofit2.Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				// Both the success and the failure branch show the server's "message" when it is
				// present. A successful reply without a message shows nothing.
				if (response != null && response.body() != null) {
					JsonObject responseObj = response.body();
					if (responseObj.has("status") && responseObj.get("status").getAsBoolean()) {
						if (responseObj.has("message"))
							Toast.makeText(context, responseObj.get("message").getAsString(), Toast.LENGTH_SHORT).show();
					} else {
						if (responseObj.has("message"))
							Toast.makeText(context, responseObj.get("message").getAsString(), Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(context, getString(R.string.unexpecterror), Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(context, getString(R.string.unexpecterror), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				// Transport failures show the throwable's localized message.
				Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
