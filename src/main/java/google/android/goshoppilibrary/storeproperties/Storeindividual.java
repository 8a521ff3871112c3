/*
 * Shows one store's page: a header, the logo, a banner slider that advances by itself, a cart
 * summary, and buttons that open the category, discount, offer, brand, search and cart screens.
 * onCreate chooses the data source from ApplicationHolder.currentActivity: either the store picked
 * on the landing list (SimpleRecyclerAdapter.selectedStoreListGetSet) or the matching store entry
 * in Searchactivity.searchJsonData. Either path fills the static fields, the shared
 * ApplicationHolder store settings and the static banner URL list mResources. onResume restores
 * this page's store id, refreshes the cart badge from the ApplicationHolder hashes and starts the
 * slider. onPause stops the slider, and dragging the pager pauses it until the finger lifts.
 */
package google.android.goshoppilibrary.storeproperties;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Getsets.StoresListgetset;
import google.android.goshoppilibrary.Searchrsults.SearchAdapter;
import google.android.goshoppilibrary.Searchrsults.Searchactivity;
import google.android.goshoppilibrary.cart.MyCart;
import google.android.goshoppilibrary.eventbus.GlobalBus;
import google.android.goshoppilibrary.events.Events;
import google.android.goshoppilibrary.landingpage.SimpleRecyclerAdapter;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.viewpager.CirclePageIndicator;
import google.android.goshoppilibrary.viewpager.PageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Storeindividual extends SuperCompatActivity implements View.OnClickListener {
    /**
     * Static and overwritten by whichever load path ran last; storeId also by the page that
     * resumes. storeId is what the search button posts.
     */
    public static String storeId, storeLogo, minOrderAmtStr, minDelAmtStr;
    /**
     * This page's own store. A store page opened later overwrites storeId and the selected store,
     * so both go back to this one when the page resumes.
     */
    String pageStoreId;
    /**
     * custompage_imageView is reassigned by every page the adapter builds, so it holds only the
     * most recently built page's image.
     */
    ImageView storeImage, shopbyoffers, shopbycatdis, shopbycat, shopByBrands, search, back, custompage_imageView;
    PageIndicator mIndicator;
    CustomPagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;
    TextView storeNameHeaderTxt, cartAmt, cartCount;
    LinearLayout viewPagerLL, cart_display_inflate;
    FrameLayout carticon;
    /**
     * Set true once a drag starts. The slider runnable checks it before advancing and before
     * rescheduling itself, so while it is true the loop ends after at most one more tick.
     */
    boolean stopSliding = false;
    /**
     * runnable() replaces both handler and animateViewPager on each call. Because of this,
     * removeCallbacks only cancels what was posted through the current pair.
     */
    private Runnable animateViewPager;
    private Handler handler;
    /**
     * Delays are in milliseconds. The longer delay applies only to the first advance after the
     * user lifts a finger from the pager.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 3000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 3500;
    /**
     * Static, so every instance of this page and its adapter share one list. Each load path clears
     * and refills it, and the last load wins.
     */
    private static ArrayList<String> mResources = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storeindividual);
        storeImage = (ImageView) findViewById(R.id.store_product_image);
        search = (ImageView) findViewById(R.id.search);
        back = (ImageView) findViewById(R.id.back);
        shopByBrands = (ImageView) findViewById(R.id.shopbybrands);
        shopbyoffers = (ImageView) findViewById(R.id.shopbyoffers);
        shopbycatdis = (ImageView) findViewById(R.id.shopbycatdis);
        shopbycat = (ImageView) findViewById(R.id.shopbycat);
        cart_display_inflate = (LinearLayout) findViewById(R.id.cart_display_inflate);
        carticon = (FrameLayout) findViewById(R.id.carticon);
        carticon.setOnClickListener(this);
        cartAmt = (TextView) findViewById(R.id.cart_amt_tv);
        cartCount = (TextView) findViewById(R.id.cart_count_tv);
        cartCount.setTextColor(Color.parseColor(AppColors.cartBG));


        shopByBrands.setOnClickListener(this);
        shopbyoffers.setOnClickListener(this);
        shopbycatdis.setOnClickListener(this);
        shopbycat.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);

        storeNameHeaderTxt = (TextView) findViewById(R.id.store_ind_header_txt);

        // The landing-list path matches the name case-sensitively, while the search path ignores
        // case. If currentActivity matches neither, nothing is loaded and the header stays empty.
        if (ApplicationHolder.currentActivity.equals("StoreLandingScreen")) {
            try {
                // A ParseException from the working-time conversion is caught here. The
                // ApplicationHolder fields set before the loop keep their values, but the header,
                // logo and banners set after the loop are left unset.
                getJsonDataFromHomeStore();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (ApplicationHolder.currentActivity.equalsIgnoreCase("Searchactivity")) {
            // On the search path the header pairs the store name with the user's current location
            // address, while the landing path uses the store's own location.
            storeNameHeaderTxt.setText(SearchAdapter.storeOrProductName + " - " + ApplicationHolder.currentLocationAddress);
            ApplicationHolder.selectedStoreName = SearchAdapter.storeOrProductName;
            ApplicationHolder.storeCurrency = SearchAdapter.storeCurrency;
            ApplicationHolder.storeMinOrderAmount = SearchAdapter.storeAmount + " " + ApplicationHolder.storeCurrency;
            ApplicationHolder.selectedStoreDuration = SearchAdapter.storeDuration;
            ApplicationHolder.selectedStoreLogo = SearchAdapter.storeLogo;
            try {
                // If a JSON key is missing, the exception stops the scan, and mResources may be
                // only partly refilled.
                getIndividualStoreData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Captured after loading. The landing path has just set selectedStoreId, while the search
        // path leaves it at whatever value it already held.
        pageStoreId = ApplicationHolder.selectedStoreId;
        mCustomPagerAdapter = new CustomPagerAdapter(Storeindividual.this);
        viewPagerLL = (LinearLayout) findViewById(R.id.view_pager_ll);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The listeners on the pager and the indicator only log the selected page.
        mIndicator.setOnPageChangeListener(new Storeindividual.PageChangeListener());
        mIndicator.setViewPager(mViewPager);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops enclosing scrolling parents from taking over horizontal swipes meant for
                // the pager.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only the first move event of a drag cancels the slider, because
                        // stopSliding guards any repeat.
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // With no banners there is nothing to cycle, so no slider is restarted.
                        if (mResources == null || mResources.size() == 0) {

                        } else {
                            // A tap without a move leaves the previous slider running
                            if (handler != null) {
                                handler.removeCallbacks(animateViewPager);
                            }
                            stopSliding = false;
                            // Builds a fresh handler and runnable for the current banner count
                            // before posting them.
                            runnable(mResources.size());
                            handler.postDelayed(animateViewPager,
                                    ANIM_VIEWPAGER_DELAY_USER_VIEW);

                        }
                        break;
                }
                // Returning false lets the ViewPager still handle the event itself, so swiping
                // keeps working.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Must be called before anything posts animateViewPager, because handler is null until the
     * first call. The new Handler binds to the calling thread's looper, which here is the main
     * thread. For example, with size 3 the pages go 0, 1, 2, 0, and so on, one step every 3000 ms,
     * until stopSliding is set or the callback is removed.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // On the last page the slider wraps back to the first page instead of moving
                    // forward.
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(
                                mViewPager.getCurrentItem() + 1, true);
                    }
                    // Reschedules through the fields rather than captured locals, so it posts
                    // whichever runnable is current.
                    handler.postDelayed(animateViewPager,
                            ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    @Override
    public void onPause() {
        // handler stays null until the slider has started once, for example when the store has no
        // banners.
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationHolder.myCartBackPressed = false;
        // Resets the shared store id to this page's own store, because a store page opened later
        // may have changed it.
        storeId = pageStoreId;
        ApplicationHolder.selectedStoreId = pageStoreId;
        // The badge shows only when this store has a non-zero item count. The amount is read from
        // cartAmountHash using the same key.
        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId) && ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != 0) {
            cart_display_inflate.setVisibility(View.VISIBLE);
            cartCount.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
            cartAmt.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
        } else {
            cart_display_inflate.setVisibility(View.GONE);
        }
        // An empty or null list hides the whole slider area.
        if (mResources == null) {
            viewPagerLL.setVisibility(View.GONE);

        } else if (mResources == null || mResources.size() == 0) {
            viewPagerLL.setVisibility(LinearLayout.GONE);
        } else if (mResources != null && mResources.size() != 0) {
            viewPagerLL.setVisibility(LinearLayout.VISIBLE);
            // Setting the adapter again makes the pager re-read the shared list, which another
            // store page may have refilled since this pager last drew. The indicator is then bound
            // again to match.
            mViewPager.setAdapter(mCustomPagerAdapter);
            mIndicator.setViewPager(mViewPager);
            runnable(mResources.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            // Posted as a sticky event, so Searchactivity still receives the store id even though
            // it registers on the bus only after this post.
            Events.SI2SA_Message messageSI2SA = new Events.SI2SA_Message(storeId);
            GlobalBus.getBus().postSticky(messageSI2SA);
            Intent searchIntent = new Intent(Storeindividual.this, Searchactivity.class);
            // Tells Searchactivity which screen opened it, using the simple class name
            // "Storeindividual".
            searchIntent.putExtra("class_name", getClass().getSimpleName());
            startActivity(searchIntent);
        } else if (id == R.id.shopbycat) {
            Intent shopByCatIntent = new Intent(Storeindividual.this, Shopbycategory.class);
            startActivity(shopByCatIntent);
        } else if (id == R.id.shopbycatdis) {
            Intent storediscount = new Intent(Storeindividual.this, Storediscounts.class);
            startActivity(storediscount);
        } else if (id == R.id.shopbyoffers) {
            Intent getHomeOffers = new Intent(Storeindividual.this, GetHomeOffers.class);
            startActivity(getHomeOffers);
        } else if (id == R.id.shopbybrands) {
            // The header extras come from the landing-list entry or from ApplicationHolder fields
            // set on the search path. If currentActivity is neither, all four extras are null.
            String store_name_head = null, store_amount = null, store_duration = null, store_logo = null;
            Intent store_indCartIntent = new Intent(Storeindividual.this, Storeindivcart.class);
            if (ApplicationHolder.currentActivity.equals("StoreLandingScreen")) {
                StoresListgetset homeStoreListGetSet = SimpleRecyclerAdapter.selectedStoreListGetSet;
                store_name_head = homeStoreListGetSet.getStore_name();
                ApplicationHolder.storeCurrency=homeStoreListGetSet.getStore_currency();
                // Also overwrites the shared currency. For example, a minimum of "100" with
                // currency "USD" gives "100 USD".
                store_amount=homeStoreListGetSet.getMin_order_amt()+" "+ ApplicationHolder.storeCurrency ;
                store_duration = homeStoreListGetSet.getMin_del_duration();
                store_logo = homeStoreListGetSet.getStore_logo();
            } else if (ApplicationHolder.currentActivity.equals("Searchactivity")) {
                store_name_head = ApplicationHolder.selectedStoreName;
                store_amount = ApplicationHolder.storeMinOrderAmount;
                store_duration = ApplicationHolder.selectedStoreDuration;
                store_logo = ApplicationHolder.selectedStoreLogo;
            }

            store_indCartIntent.putExtra("store_name_head", store_name_head);
            store_indCartIntent.putExtra("store_amount", store_amount);
            store_indCartIntent.putExtra("store_duration", store_duration);
            store_indCartIntent.putExtra("store_logo", store_logo);

            startActivity(store_indCartIntent);
        } else if (id == R.id.carticon) {
            Intent mycartIntent = new Intent(Storeindividual.this, MyCart.class);
            startActivity(mycartIntent);
        } else if (id == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * Only logs the selected position. Scroll events are ignored.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.v("tag", "onPageSelected argo " + position);

        }
    }

    /**
     * Scans the search results for the first entry with type 1 whose store_name equals
     * SearchAdapter.storeOrProductName, and copies its logo, id, amounts and banners. If no entry
     * matches, the statics and mResources keep the previous store's values, and the logo load
     * below uses the old storeLogo.
     */
    private void getIndividualStoreData() throws JSONException {
        JSONArray searchjsonarray = Searchactivity.searchJsonData;
        for (int i = 0; i < searchjsonarray.length(); i++) {
            JSONObject json = searchjsonarray.getJSONObject(i);
            // getInt and getString throw JSONException when a key is missing, which ends the scan.
            int search_type = json.getInt("type");
            String storeNameFromSearchAdpt = SearchAdapter.storeOrProductName;
            if (search_type == 1 && json.getString("store_name").equals(storeNameFromSearchAdpt)) {
                storeLogo = json.getString("store_logo");
                storeId = json.getString("store_id");
                minOrderAmtStr = json.getString("min_order_amt");
                minDelAmtStr = json.getString("min_del_duration");
                JSONArray storeBanners = json.getJSONArray("store_banners");
                // Cleared only once a match is found, just before that store's banners are added.
                mResources.clear();
                for (int j = 0; j < storeBanners.length(); j++) {
                    JSONObject jobj = storeBanners.getJSONObject(j);
                    String bannerURL = jobj.getString("image_name");
                    mResources.add(bannerURL);
                }
                // Stops at the first match, so any later entries with the same name are ignored.
                break;
            }
        }
        // Shows the no_image drawable both while the logo loads and if loading fails.
        Picasso.with(Storeindividual.this).load(storeLogo).placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(storeImage);
    }

    /**
     * Copies the landing-list selection into the shared ApplicationHolder store settings, rewrites
     * the working times in place, and then fills the header, statics, banners and logo.
     */
    private void getJsonDataFromHomeStore() throws ParseException {
        StoresListgetset homeStoreListGetSet = SimpleRecyclerAdapter.selectedStoreListGetSet;

        ApplicationHolder.selectedStoreId = homeStoreListGetSet.getStore_id();
        ApplicationHolder.storePhoneNumber1 = homeStoreListGetSet.getStore_phone1();
        ApplicationHolder.storePhoneNumber2 = homeStoreListGetSet.getStore_phone2();
        ApplicationHolder.selectedStoreName = homeStoreListGetSet.getStore_name();
        ApplicationHolder.selectedStoreWorkingDays = homeStoreListGetSet.getWorkingDays();
        ApplicationHolder.storeCurrency=homeStoreListGetSet.getStore_currency();
        ApplicationHolder.storeMinDeliveryDuration = homeStoreListGetSet.getMin_del_duration();
        // The charge and the minimum order are stored as display strings with the currency
        // appended after a space.
        ApplicationHolder.storeMinDeliveryCharge = homeStoreListGetSet.getStore_min_delivery_charge()+" "+ApplicationHolder.storeCurrency;
        ApplicationHolder.storeMinOrderAmount=homeStoreListGetSet.getMin_order_amt()+" "+ ApplicationHolder.storeCurrency ;
        ApplicationHolder.storePaymentOptions = homeStoreListGetSet.getPayOptionsList();
        ApplicationHolder.storeDefaultDeliveryCharge=homeStoreListGetSet.getDefault_delivery_charge();

        // Convert 24-hour working times to 12-hour format
        for (int i = 0; i < ApplicationHolder.selectedStoreWorkingDays.size(); i++) {
            String val = (String) ApplicationHolder.selectedStoreWorkingDays.getValue(i);
            // Values shorter than two characters, or already ending in AM/PM, are left unconverted.
            // For example, "9:30" becomes "09:30 AM" and "17:05" becomes "05:05 PM".
            if (val.length()>1 && !val.endsWith("M")) {
                // H:mm accepts one- or two-digit hours. A value that does not parse throws
                // ParseException, which leaves the rest of this method unrun.
                SimpleDateFormat sdf = new SimpleDateFormat("H:mm",Locale.US);
                Date dateObj = sdf.parse(val);
                String newFormat = new SimpleDateFormat("hh:mm aa",Locale.US).format(dateObj);
                // Replaces the value under the same key, so the set of keys is unchanged.
                ApplicationHolder.selectedStoreWorkingDays.put(ApplicationHolder.selectedStoreWorkingDays.getEntry(i).getKey(), newFormat);
            }
        }
        storeNameHeaderTxt.setText(homeStoreListGetSet.getStore_name() + " - " + homeStoreListGetSet.getStore_location());
        storeLogo = homeStoreListGetSet.getStore_logo();
        storeId = homeStoreListGetSet.getStore_id();
        minOrderAmtStr = homeStoreListGetSet.getMin_order_amt();
        minDelAmtStr = homeStoreListGetSet.getMin_del_duration();
        List<Map<String, String>> bannerList = homeStoreListGetSet.getBannersmapList();

        // Cleared before refilling so the previous store's banners are dropped.
        mResources.clear();

        for (int i = 0; i < bannerList.size(); i++) {
            Map<String, String> mapData = bannerList.get(i);
            // A banner map without an image_name key adds a null URL.
            mResources.add(mapData.get("image_name"));
        }

        Picasso.with(Storeindividual.this).load(storeLogo).placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(storeImage);
    }

    /**
     * Builds one image page per banner URL. The page count is read live from the shared list,
     * which is why onResume sets the adapter again.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mResources.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the inflated view itself, and both this cast and the one in
            // destroyItem require pager_item's root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item,
                    container, false);
            custompage_imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // Unlike the logo, no error image is set, so a failed load keeps the placeholder.
            Picasso.with(container.getContext()).load(mResources.get(position))
                    .placeholder(R.drawable.no_image).into(custompage_imageView);
            container.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view that instantiateItem added, keeping the container limited to
            // the pages the pager currently holds.
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
