/*
 * Shows one shop category as swipeable tabs, one per subcategory in
 * ApplicationHolder.shopByCategoryDataHolder, each tab a Categoryfragment whose two-column grid
 * loads product pages from the server and asks for the next page when scrolled to its end.
 * setupViewPager builds the tabs, then each fragment's onCreateView sets the shared subCategoryId
 * and page count before calling getSubCategoryResponseFromServer, whose callback passes the page
 * to update. Much of the state is static and shared by all tabs: the subcategory id, per-tab page
 * counts, the fetch flag, the progress bar and the context. The cart bar mirrors
 * ApplicationHolder's per-store count and amount maps.
 */
package google.android.goshoppilibrary.Category_landingpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import google.android.goshoppilibrary.Filter.Filterby;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Searchrsults.Searchactivity;
import google.android.goshoppilibrary.cart.MyCart;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.storeproperties.ShopByCategoryBuilder;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder.StoreProductsRespData.ProductsList;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class CategoryLandingScreen extends SuperCompatActivity implements View.OnClickListener {

    /**
     * currentViewPager keeps the tab shown when the cart was opened, so onResume can return to it
     * after rebuilding the pager; viewPagerSelected follows the page listener.
     */
    protected static int currentViewPager, viewPagerSelected;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Static so the fragments and the static request method can read them; whichever fragment ran
     * onCreateView last has set them, which is why a scroll-triggered fetch sets subCategoryId
     * again for its own tab.
     */
    static String subCategoryName, subCategoryId;
    /**
     * Static so the static fragment class can build its GridLayoutManager from it.
     */
    private static Context mContext;
    TextView cartCount, sub_cat_header, cartAmt;
    FrameLayout carticon;
    static ShopByCategoryBuilder.Data.SubCategories[] subCategories;
    /**
     * Filled in onCreate with each subcategory's name mapped to its image.
     */
    CustomHashMap<String, String> tabHeadingList = new CustomHashMap<>();
    LinearLayout cart_display_inflate;
    CoordinatorLayout linearLayoutContentFrame;
    static ProgressBar progressBar;
    ImageView filter, search;
    /**
     * Set by a scroll-triggered fetch and cleared on every callback outcome, success or failure,
     * so further scroll events cannot start a second request while one is pending.
     */
    static boolean itemsFetchingFromServer = false;
    // Loaded products, keyed by tab position
    public static HashMap<Integer, ProductsList[]> subCategoryPages = new HashMap<>();
    /**
     * Replaced in each fragment's onCreateView, so it belongs to the most recently built tab's
     * grid.
     */
    public static GridLayoutManager gridLayoutManager;
    private static boolean userScrolled = true;
    /**
     * Reset by Categoryfragment(int); totalItemCount is refreshed from the adapter's item count on
     * every scroll.
     */
    static int pastVisiblesItems, visibleItemCount, totalItemCount;
    static int grandItemTotal = 0;
    /**
     * Pages loaded so far, one count per tab position. A tab's onCreateView sets its own count
     * back to 0, and only a page that arrives raises it.
     */
    static HashMap<Integer, Integer> pageCount = new HashMap<>();
    AppBarLayout appBarLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_store_screen_new);

        mContext = this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        sub_cat_header = (TextView) findViewById(R.id.sub_cat_header);
        appBarLayout = (AppBarLayout) findViewById(R.id.htab_appbar);
        // Each AppColors value must be a colour string that Color.parseColor accepts, such as
        // #RRGGBB, or it throws IllegalArgumentException.
        appBarLayout.setBackgroundColor(Color.parseColor(AppColors.pageHeader));
        if (ApplicationHolder.shopByCategoryDataHolder.getCategoryName() != null)
            sub_cat_header.setText(ApplicationHolder.shopByCategoryDataHolder.getCategoryName());
        // Must be set before setupViewPager, which sizes the tabs from it, and before any fragment
        // indexes it by position.
        subCategories = ApplicationHolder.shopByCategoryDataHolder.getSubCategories();
        for (ShopByCategoryBuilder.Data.SubCategories subCategory : subCategories) {
            tabHeadingList.put(subCategory.getSubCategoryName(), subCategory.getSubCategoryImage());
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and acts as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        search = (ImageView) findViewById(R.id.search);
        filter = (ImageView) findViewById(R.id.filter);
        search.setOnClickListener(this);
        filter.setOnClickListener(this);

        linearLayoutContentFrame = (CoordinatorLayout) findViewById(R.id.content_frame);

        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);

        tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(AppColors.subCategoryMarker));
        tabLayout.setBackgroundColor(Color.WHITE);

        cart_display_inflate = (LinearLayout) findViewById(R.id.cart_display_inflate);
        carticon = (FrameLayout) findViewById(R.id.carticon);
        carticon.setOnClickListener(this);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(AppColors.cartBG));
        // Half the cart_amount_width dimension rounds the ends into a pill; a 40px width gives
        // 20px corners.
        gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.cart_amount_width) / 2);
        // setBackground exists from API 16 (Jelly Bean); older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            carticon.setBackground(gd);
        else
            carticon.setBackgroundDrawable(gd);
        cartAmt = (TextView) findViewById(R.id.cart_amt_tv);
        cartCount = (TextView) findViewById(R.id.cart_count_tv);
        cartCount.setTextColor(Color.parseColor(AppColors.cartBG));
        // Must follow the tabLayout lookup, since setupViewPager links the tabs to the pager.
        setupViewPager(viewPager);


        // Right after setup this is the pager's first item, 0.
        viewPagerSelected = viewPager.getCurrentItem();
        Log.e("Selected Page", "---->" + viewPagerSelected);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("View Pager", "On Page Selected called------>" + position);
                viewPagerSelected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tap on a tab moves the pager to the same position.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Tabs with no custom view give null and keep their default styling.
                TextView text = (TextView) tab.getCustomView();
                if (text != null) {
                    text.setTypeface(null, Typeface.NORMAL);
                    text.setTextColor(Color.WHITE);
                    text.setTextSize(20);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // containsKey is checked first so the comparison with 0 has a stored value to unbox; the
        // bar shows only for a nonzero count for the selected store.
        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId) && ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != 0) {
            cart_display_inflate.setVisibility(View.VISIBLE);
            // This text is also what cartUpDate parses, so setting it here keeps the shown count
            // and the map in step.
            cartCount.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
            cartAmt.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
        } else {
            cart_display_inflate.setVisibility(View.GONE);
            if (ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != null)
                cartCount.setText(String.valueOf((ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId))));
            else {
                cartCount.setText("0");
            }
        }
        // After returning from the cart, the tabs are rebuilt and the pager goes back to the tab
        // saved when the cart icon was tapped.
        if (ApplicationHolder.myCartBackPressed) {
            setupViewPager(viewPager);
            viewPager.setCurrentItem(currentViewPager);
        }
    }

    /**
     * Takes the current count from the cartCount text, not the map, adds one for "add" and
     * subtracts one for anything else, then stores it for the selected store; "3" with add stores
     * and shows 4. At "1", subtracting stores 0 and then removes the key, so the bar hides and the
     * text becomes "0".
     */
    public void cartUpDate(String operation) {
        if (operation.equals("add"))//add if
            ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCount.getText().toString()) + 1);
        else {//minus else
            if (cartCount.getText().toString().equals("1")) {
                ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCount.getText().toString()) - 1);
                ApplicationHolder.cartCountHash.remove(ApplicationHolder.selectedStoreId);
            } else
                ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, Integer.parseInt(cartCount.getText().toString()) - 1);
        }
        if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId)) {
            cart_display_inflate.setVisibility(View.VISIBLE);
            cartCount.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
        } else {
            cart_display_inflate.setVisibility(View.GONE);
            cartCount.setText("0");
        }
    }

    /**
     * "plus" adds amt to the store's stored total, or starts it at amt; any other value subtracts
     * amt from the stored total, so it expects one to exist. With 100.0 stored, plus 25.5 gives
     * 125.5, shown through String.valueOf.
     */
    public void cartAmountUpdate(double amt, String plusminus) {

        if (plusminus.equals("plus")) {
            if (ApplicationHolder.cartAmountHash.containsKey(ApplicationHolder.selectedStoreId))
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) + amt);

            else
                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, amt);
        } else {
            ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) - amt);

        }
        cartAmt.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
    }

    /**
     * Requests the next page for the tab at position, using the static subCategoryId, so the
     * caller must set it for that tab first. It asks for the page after the tab's count, so the
     * first request after a reset asks for page 1; the count is raised only when that page
     * arrives, so a failed page is asked for again. isSubCategory is not read.
     */
    static void getSubCategoryResponseFromServer(final boolean isSubCategory, final int position, final CategoryRecyclerAdapter adapter, final RecyclerView recyclerView) {
        showProgressBar();
        // A new Retrofit client with the Jackson converter is built for each request against
        // ApplicationHolder.baseUrl1.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        ListingService listingService = retrofit.create(ListingService.class);
        // The tab must already have a pageCount entry, since the Integer is unboxed here;
        // onCreateView puts 0 for it, so a tab with count 2 asks for page 3.
        final int page = pageCount.get(position) + 1;
        Call<StoreProductsRespBuilder> shopBySubCategoryBuilderCall = listingService.
                setPostParamsStoreProdSubCat(ApplicationHolder.client_key, ApplicationHolder.selectedStoreId, ApplicationHolder.shopByCategoryDataHolder.getCategoryId(), subCategoryId, page);

        shopBySubCategoryBuilderCall.enqueue(new retrofit2.Callback<StoreProductsRespBuilder>() {
            @Override
            public void onResponse(Call<StoreProductsRespBuilder> call, Response<StoreProductsRespBuilder> response) {
                // The progress bar is hidden on success, error response and failure alike.
                hideProgressBar();
                if (response.isSuccessful()) {
                    String storeID = ApplicationHolder.selectedStoreId;
                    String categoryID = ApplicationHolder.shopByCategoryDataHolder.getCategoryId();
                    String subCategoryID = subCategoryId;
                    Log.e("Ids", (storeID + "====>" + categoryID + "====>" + subCategoryID));
                    StoreProductsRespBuilder shopBySubCategoryBuilder = response.body();

                    // If the response is unsuccessful or the status is false, counts, pages and
                    // the grid stay unchanged and only the fetch flag is cleared.
                    if (shopBySubCategoryBuilder.isStoreProductStatus()) {
                        ProductsList shopBySubCatResponseData[] = shopBySubCategoryBuilder.getStoreProductsRespData().getProductsLists();
                        pageCount.put(position, page);
                        // put replaces any earlier entry, so the map keeps only the newest page
                        // for each tab.
                        subCategoryPages.put(position, shopBySubCatResponseData);
                        // totalProducts arrives as text and is parsed to the total passed to the
                        // adapter.
                        update(shopBySubCatResponseData, adapter, recyclerView, Integer.parseInt(shopBySubCategoryBuilder.getStoreProductsRespData().getTotalProducts()));
                    }
                }
                itemsFetchingFromServer = false;
            }

            @Override
            public void onFailure(Call<StoreProductsRespBuilder> call, Throwable t) {
                hideProgressBar();
                Log.e("OnFailure", "Unable to connect to network");
                itemsFetchingFromServer = false;
            }
        });
    }

    /**
     * Static because the static request method calls it; the one progress bar serves every tab.
     */
    private static void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        progressBar.clearAnimation();
    }

    private static void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate();
    }

    @Override
    public void onClick(View view) {
        // This listener is registered on search, filter and carticon in onCreate; the branch taken
        // depends on the clicked view's id.
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.search) {
            Intent intent = new Intent(this, Searchactivity.class);
            // Sends this activity's simple class name, CategoryLandingScreen, under the class_name
            // extra.
            String className = this.getClass().getSimpleName();
            intent.putExtra("class_name", className);
            startActivity(intent);
        } else if (id == R.id.carticon) {
            // Saved so onResume can restore this tab after the cart screen.
            currentViewPager = viewPager.getCurrentItem();
            Intent i = new Intent(this, MyCart.class);
            startActivity(i);
        } else if (id == R.id.filter) {
            Intent intent1 = new Intent(this, Filterby.class);
            startActivity(intent1);
        }

    }

    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab i gets a Categoryfragment for subCategories[i], titled with its name;
        // setupWithViewPager then creates one tab for each page title.
        for (int i = 0; i < subCategories.length; i++)
            adapter.addFrag(new Categoryfragment(i), subCategories[i].getSubCategoryName());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Loads the page into the adapter with its total; when the grid has no child views yet the
     * adapter is attached, otherwise the adapter is told its data changed. A null adapter is
     * ignored.
     */
    public static void update(ProductsList list[], CategoryRecyclerAdapter adapter, RecyclerView recyclerView, int totalitems) {
        if (adapter != null) {
            adapter.initOrRestoreData(list, totalitems, CategoryLandingScreen.class.getSimpleName());
            if (recyclerView.getChildCount() <= 0)
                recyclerView.setAdapter(adapter);
            else
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * One tab's product grid; position selects its subcategory, its pageCount entry and its
     * subCategoryPages entry. A fragment created through the no-argument constructor has position
     * 0.
     */
    @SuppressLint("ValidFragment")
    public static class Categoryfragment extends Fragment {
        CategoryRecyclerAdapter adapter;
        RecyclerView recyclerView;
        int position;

        public Categoryfragment() {

        }

        @SuppressLint("ValidFragment")
        public Categoryfragment(int pos) {
            this.position = pos;
            // These counters are static, so creating any tab's fragment resets them for all tabs.
            userScrolled = true;
            pastVisiblesItems = visibleItemCount = totalItemCount = 0;
        }


        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_list, container, false);

            try {

                subCategoryId = subCategories[position].getSubCategoryId();
                subCategoryName = subCategories[position].getSubCategoryName();
                // Opening a tab restarts its own page count, so its first fetch asks for page 1.
                pageCount.put(position, 0);
                Log.e("Sub Cat Id", subCategoryId);
                Log.e("Fragment", "On Create View called");

                recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                // The grid shows two products per row.
                gridLayoutManager = new GridLayoutManager(mContext, 2);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                adapter = new CategoryRecyclerAdapter(getActivity());
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // AbsListView's SCROLL_STATE_TOUCH_SCROLL and RecyclerView's
                        // SCROLL_STATE_DRAGGING both equal 1, so this matches a finger drag.
                        if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                            userScrolled = true;
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalItemCount = adapter.getItemCount();

                        // Load the next page once the last loaded item is reached
                        if (CategoryRecyclerAdapter.currentItemPosition == totalItemCount && totalItemCount < adapter.grandTotal && !itemsFetchingFromServer) {
                            // The flag is set before the request, so scroll events that arrive
                            // while it is pending fail the check above.
                            itemsFetchingFromServer = true;
                            // Other tabs' onCreateView may have changed the shared id since this
                            // tab was built, so it is set again for this position.
                            subCategoryId = subCategories[position].getSubCategoryId();
                            getSubCategoryResponseFromServer(true, position, adapter, recyclerView);

                        }
                    }
                });
                // The first page is requested as soon as the view is built; this request leaves
                // the fetch flag as it is.
                getSubCategoryResponseFromServer(true, position, adapter, recyclerView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Holds two parallel lists, fragments and titles, kept in step by addFrag and read by
     * position; getItem returns the fragment built in setupViewPager.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("Fragment Position===>", " " + position);
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
