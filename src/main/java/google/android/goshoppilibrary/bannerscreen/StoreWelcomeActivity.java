/*
 * Shows a full-screen store welcome page with the store logo and a swipeable row of banner images,
 * each with a dot indicator. The banner image addresses come from a comma-separated
 * "mobileBanners" preference, and the store comes from the launching intent's "store" extra.
 * onCreate also loads saved favorites and the saved address from the "GoShoppie" preferences into
 * ApplicationHolder statics. onResume starts a timer that moves the pager forward every three
 * seconds, and onPause cancels it. The order button opens the landing screen or the login screen,
 * depending on a stored login flag.
 */
package google.android.goshoppilibrary.bannerscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArraySet;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.Getsets.StoresListgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;
import google.android.goshoppilibrary.userauth.LoginOrSignupScreen;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the store welcome screen, which shows the store logo and the promotion
 * banners, and opens the store landing screen or the login screen on order.
 */

public class StoreWelcomeActivity extends AppCompatActivity {

    SimpleDraweeView mobileLogo;
    private Button orderOnlineButton;
    SharedPreferences sharedPreferences;
    /**
     * Starts empty, so the adapter count and the dot count are zero when no banners are saved.
     */
    String[] bannerUrls = {};
    ViewPager viewPager;
    LinearLayout dotsLayout;
    StoresListgetset store;
    /**
     * Page index the auto-slide timer moves to next; the timer thread writes it and the UI
     * runnable reads it.
     */
    int currentItem = 0;
    /**
     * Recreated in every onResume and cancelled in onPause, so it runs only while the screen is in
     * the foreground.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_welcome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPreferences = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
        // For example, "a.jpg,b.jpg" gives two banner addresses; an empty preference leaves the
        // array empty.
        if (!sharedPreferences.getString("mobileBanners", "").isEmpty())
            bannerUrls = sharedPreferences.getString("mobileBanners", "").split(",");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(AppColors.orderOnlineColorCode)); // Changes this drawbale to use a single color instead of a gradient
        // Rounds the single-color background so the order button gets curved corners.
        gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_5dp));

        // setBackground exists from API 16 onward, so older devices use the deprecated
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            findViewById(R.id.orderNow).setBackground(gd);
        } else {
            findViewById(R.id.orderNow).setBackgroundDrawable(gd);
        }

        // The caller must supply this extra, because the logo lookup on the next lines
        // dereferences it.
        store = (StoresListgetset) getIntent().getSerializableExtra("store");

        mobileLogo = (SimpleDraweeView) findViewById(R.id.mobileLogo);
        mobileLogo.setImageURI(store.getMobile_logo());

        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PromotionsAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                Log.d("Is Scrolling", "Ues");
            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilds every dot so that the selected page's dot is the highlighted one.
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Draws the dots before any swipe, with the first banner highlighted.
        addBottomDots(0);

        // Load favorites stored locally
        SharedPreferences prefs = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
        // Falls back to an empty set when no favorites have been saved.
        Set<String> favorites = prefs.getStringSet("favorites", new ArraySet<String>());
        Gson gson = new Gson();
        // The "[]" default makes Gson produce an empty list rather than fail when nothing is
        // saved.
        String json = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE).getString("favoriteProducts", "[]");
        Type type = new TypeToken<List<StoreProductsRespBuilder.StoreProductsRespData.ProductsList>>() {
        }.getType();
        ApplicationHolder.favoriteItems = favorites;
        ApplicationHolder.favoriteItemProducts = gson.fromJson(json, type);

        // Load address stored locally
        String endUserAddress = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE).getString("addressKey", "");
        ApplicationHolder.address = gson.fromJson(endUserAddress, new TypeToken<Myaddresses>() {
        }.getType());
    }

    // method to set bottom dots
    private void addBottomDots(int currentPage) {
        // One dot per banner, recreated from scratch on each call after the old dots are removed.
        TextView[] dots = new TextView[bannerUrls.length];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.WHITE);
            dotsLayout.addView(dots[i]);
        }

        // The guard avoids indexing an empty array when there are no banners; currentPage must be
        // a valid pager position below bannerUrls.length.
        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor(AppColors.bannerNavCircle));
    }

    // If logged in then it will navigate to store landing screen else LoginOrSignupScreen will be opened
    public void orderButtonClick(View view) {
        SharedPreferences pref = getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
        // When logged in, the saved name, number and country code are copied into
        // ApplicationHolder before the landing screen opens.
        boolean isLoggedIn = pref.getBoolean("isUserLoggedIn", false);
        Intent intent;
        if (isLoggedIn) {
            ApplicationHolder.first_name = pref.getString("first_name", "");
            ApplicationHolder.registeredMobileNumber = pref.getString("number", "");
            ApplicationHolder.country_code = pref.getString("country_code", "");
            intent = new Intent(this, StoreLandingScreen.class);
        } else {
            intent = new Intent(this, LoginOrSignupScreen.class);
        }
        // Together with overridePendingTransition(0, 0), this suppresses the screen-change
        // animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        try {
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adapter for view pager to display banners
    private class PromotionsAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        PromotionsAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) StoreWelcomeActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_promotion, container, false);
            ((SimpleDraweeView) view).setImageURI(bannerUrls[position]);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return bannerUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    /*
    *  onResume of this activity will handle ViewPager auto slide functionality
    */
    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any earlier timer so that repeated resumes do not stack several auto-slide
        // tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                try {
                    // With three banners the index goes 1, then 2, then 3; 3 equals the length, so
                    // it resets to 0 and the task cancels itself. The pager returns to the first
                    // banner once and then stops sliding.
                    currentItem++;
                    if (currentItem == bannerUrls.length) {
                        currentItem = 0;
                        cancel();
                    }
                    // The timer runs on its own background thread, so the pager change is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentItem, true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000, 3000);

    }

    /*
    *  onPause of this activity will cancel timer which used in ViewPager auto slide functionality
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            // Stops further ticks while the screen is paused; onResume creates a new timer.
            timer.cancel();
            timer = null;
        }
    }
}
