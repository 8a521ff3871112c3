/*
 * Shows the store's orders for the registered mobile number in a list and loads them page by page
 * through Retrofit, using Jackson and ApplicationHolder.baseUrl1. onCreate builds the service and
 * asks for page 1. The scroll listener asks for page start + 1 when the list comes to rest at its
 * end, as long as the number of orders held differs from the total_orders the server reported.
 * Each page that arrives is appended to finalOrdersList and to the shared
 * ApplicationHolder.filterOrdersList, and the adapter is then rebuilt over the whole list. In
 * onRestart, a non-empty ApplicationHolder.selectedFilterOrderItem replaces the list and pauses
 * paging until "show all" is tapped.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import google.android.goshoppilibrary.Getsets.MyOrdersgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class MyOrders extends SuperCompatActivity implements View.OnClickListener {
    ImageView back, filter;
    ListView myorders_list;
    ProgressDialog dialog;
    TextView showall;

    ListingService listingService;
    Call<MyOrdersgetset> myOrdersgetsetCall;
    Retrofit retrofit;
    String TAG = "My Orders";
    /**
     * Order count from the last successful response. Before the first reply both this and
     * finalOrdersList.size() are 0, so the scroll check requests nothing until page 1 has arrived.
     */
    int total_orders = 0;
    int page = 0;
    /**
     * Page number sent to getStoreOrders. The first request uses 1; each further request asks for
     * the page after it, and the number moves on only when that page has arrived.
     */
    int start = 1;
    /**
     * Size of finalOrdersList before the latest page was appended. For example, when a second page
     * arrives after 10 loaded orders, this is 10 and the list selects row 9, the last row of the
     * first page.
     */
    int sPosition = 0;
    /**
     * Turns scroll paging on or off: onRestart turns it off while a filtered list is shown, and
     * "show all" turns it back on.
     */
    boolean loadingMore = true;

    /**
     * Holds only the latest page, because it is cleared before each page is added, so the nested
     * copy loop copies just that page.
     */
    List<List<MyOrdersgetset.OrdersData.OrdersList>> finalOrdersData;
    /**
     * Every order loaded so far, in page order. The adapter, the end-of-data check and the status
     * update in onRestart all index into this list.
     */
    List<MyOrdersgetset.OrdersData.OrdersList> finalOrdersList;

    MyordersAdapter myOrdersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        filter = (ImageView) findViewById(R.id.filter);
        filter.setOnClickListener(this);
        myorders_list = (ListView) findViewById(R.id.myorders_list);
        showall = (TextView) findViewById(R.id.showall);
        showall.setOnClickListener(this);

        finalOrdersData = new ArrayList<List<MyOrdersgetset.OrdersData.OrdersList>>();
        finalOrdersList = new ArrayList<MyOrdersgetset.OrdersData.OrdersList>();
        // The shared list is emptied here because each page is also appended to it, so it ends up
        // holding exactly the orders this screen has loaded.
        ApplicationHolder.filterOrdersList.clear();

        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();

        listingService = retrofit.create(ListingService.class);
        dialog = MyCustomProgressDialog.ctor(this);
        dialog.show();
        ordersData(start);

        myorders_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            // Loads the next page once the list has been scrolled to the end and come to rest
            private void isScrollCompleted() {
                if (loadingMore) {
                    // Checks whether the last visible row is the last item. For example, with 20
                    // items, first visible 14 and 6 visible, 20 - 14 == 6. Requiring
                    // SCROLL_STATE_IDLE as well means the check runs when scrolling stops rather
                    // than on every onScroll call.
                    if (((totalItem - currentFirstVisibleItem) == currentVisibleItemCount)
                            && (this.currentScrollState == SCROLL_STATE_IDLE)) {
                        if (finalOrdersList.size() != total_orders) {
                            dialog = MyCustomProgressDialog.ctor(MyOrders.this);
                            dialog.show();
                            // The start field is not advanced here; only onResponse changes it. A
                            // failed request therefore leaves it as it was, and the next scroll to
                            // the end asks for the same page again.
                            ordersData(start + 1);
                            Log.v(TAG, "end : " + (start + 1));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            // Both the NO_ANIMATION flag and overridePendingTransition(0, 0) are used to switch
            // screens without animation; the filter button below works the same way.
            Intent intent = new Intent(MyOrders.this, StoreLandingScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (id == R.id.filter) {
            Intent intent = new Intent(MyOrders.this, FilterByOrder.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (id == R.id.showall) {
            // Replaces the filtered adapter with one over ApplicationHolder.filterOrdersList,
            // which holds every loaded order, and turns paging back on. The next page that arrives
            // rebuilds the adapter over finalOrdersList.
            showall.setVisibility(View.GONE);
            loadingMore = true;
            myorders_list.setAdapter(null);
            myOrdersAdapter = new MyordersAdapter(this, ApplicationHolder.filterOrdersList);
            myorders_list.setAdapter(myOrdersAdapter);
            myorders_list.deferNotifyDataSetChanged();
        }
    }

    /**
     * Requests one page using the client key, the store_id string resource, the given page number
     * and the registered mobile number. It shows the progress dialog first, or reuses it if one
     * exists. The parameter hides the field of the same name; the field is set only after a reply
     * with a true status.
     */
    private void ordersData(Integer start) {
        if (dialog == null) {
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.show();
        } else {
            if (!dialog.isShowing())
                dialog.show();
        }

        try {
            myOrdersgetsetCall = listingService.getStoreOrders(ApplicationHolder.client_key
                    , getString(R.string.store_id), start, ApplicationHolder.registeredMobileNumber);
            myOrdersgetsetCall.enqueue(new Callback<MyOrdersgetset>() {
                @Override
                public void onResponse(Call<MyOrdersgetset> call, Response<MyOrdersgetset> response) {
                    try {
                        if (response.isSuccessful()) {
                            MyOrdersgetset myOrdersgetset = response.body();
                            if (myOrdersgetset.isStatus()) {
                                sPosition = finalOrdersList.size();
                                // The count comes back as a string and is parsed with
                                // Integer.valueOf. A value that is not a number throws, the catch
                                // below takes it, the list is left unchanged, and the dialog is
                                // still dismissed.
                                total_orders = Integer.valueOf(myOrdersgetset.getData().getTotal_orders());
                                MyOrders.this.start = start;

                                // An empty page leaves the list and adapter unchanged; only start
                                // and total_orders are updated.
                                if (myOrdersgetset.getData().getOrders().size() > 0) {
                                    if (finalOrdersData != null)
                                        finalOrdersData.clear();
                                    finalOrdersData.add(myOrdersgetset.getData().getOrders());

                                    for (int c = 0; c < finalOrdersData.size(); c++) {
                                        for (int d = 0; d < finalOrdersData.get(c).size(); d++) {
                                            finalOrdersList.add(finalOrdersData.get(c).get(d));
                                            ApplicationHolder.filterOrdersList.add(finalOrdersData.get(c).get(d));
                                        }
                                    }
                                } else {
                                    if (dialog != null)
                                       dialog.dismiss();
                                }

                                if (myOrdersgetset.getData().getOrders().size() > 0) {
                                    // The adapter is rebuilt over the full list for each page
                                    // instead of being notified, so the scroll position is
                                    // restored afterwards with setSelection.
                                    myOrdersAdapter = new MyordersAdapter(MyOrders.this, finalOrdersList);
                                    myorders_list.setAdapter(myOrdersAdapter);
                                    myorders_list.setSelection(sPosition - 1);
                                    if (dialog != null)
                                        dialog.dismiss();
                                }

                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {

                    }
                    // The dialog is also dismissed after the try, so a reply that is not
                    // successful, a false status or a caught exception still closes it.
                    if (dialog != null)
                        dialog.dismiss();
                }

                @Override
                public void onFailure(Call<MyOrdersgetset> call, Throwable t) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Handles an exception thrown while building or enqueuing the call, before any
            // callback runs.
            if (dialog != null)
                dialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // "Show all" is hidden first, so it reappears only when a non-empty filter result is found
        // below.
        showall.setVisibility(View.GONE);
        if (ApplicationHolder.orderPosition != -1) {
            int position = ApplicationHolder.orderPosition;
            finalOrdersList.get(position).setOrder_status("6");
            ApplicationHolder.orderPosition = -1;
            myOrdersAdapter.notifyDataSetChanged();
            myorders_list.deferNotifyDataSetChanged();
            myorders_list.setSelection(position);
        }

        // A non-empty filter result gets its own adapter and turns off paging; otherwise the
        // current adapter is kept.
        if (ApplicationHolder.selectedFilterOrderItem.size() > 0) {
            loadingMore = false;
            showall.setVisibility(View.VISIBLE);
            myorders_list.setAdapter(null);
            myOrdersAdapter = new MyordersAdapter(MyOrders.this, ApplicationHolder.selectedFilterOrderItem);
            myorders_list.setAdapter(myOrdersAdapter);
            myorders_list.deferNotifyDataSetChanged();
        } else {
            myorders_list.deferNotifyDataSetChanged();
        }
    }
}
