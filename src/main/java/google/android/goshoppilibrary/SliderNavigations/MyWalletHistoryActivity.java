/*
 * Lists the user's wallet transactions fetched from the server. onCreate reuses the shopping-list
 * layout, hides its history view, builds a Retrofit client on ApplicationHolder.baseUrl1 with
 * Jackson conversion, and then calls getWallets. getWallets enqueues the getWalletTrans request
 * with the client key and user id. On a successful response that has transactions, it wires a
 * MyWalletHistoryAdapter into the list; otherwise it clears the adapter. Failures are only
 * printed.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import google.android.goshoppilibrary.Getsets.MyShoppieWalletHistory;
import google.android.goshoppilibrary.Getsets.Transaction;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class MyWalletHistoryActivity extends SuperCompatActivity {
    RecyclerView myshoppi_wallet;
    ImageView back;
    TextView history;
    SharedPreferences sharedpreferences;

    List<Transaction> walletsList;
    MyWalletHistoryAdapter shoppieWalletAdapter;

    /**
     * The client and service are built once in onCreate and shared by getWallets, so onCreate must
     * set them before getWallets runs.
     */
    Retrofit retrofit;
    ListingService listingService;
    Call<MyShoppieWalletHistory> shoppieWalletCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as MyShoppingList, so the wallet rows go into its
        // shoppingListRecyclerView.
        setContentView(R.layout.activity_myshoppilist);
        myshoppi_wallet = (RecyclerView) findViewById(R.id.shoppingListRecyclerView);
        back = (ImageView) findViewById(R.id.back);
        history = (TextView) findViewById(R.id.history);
        history.setVisibility(View.GONE);
        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        listingService = retrofit.create(ListingService.class);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedpreferences = getSharedPreferences("GoShoppie",
                Context.MODE_PRIVATE);
        getWallets();
    }
    private void getWallets() {
        try {
            // Resets the field so it holds an empty list until the response replaces it.
            walletsList = new ArrayList<>();
            shoppieWalletCall = listingService.getWalletTrans(ApplicationHolder.client_key, ApplicationHolder.user_id, "1");
            shoppieWalletCall.enqueue(new retrofit2.Callback<MyShoppieWalletHistory>() {
                @Override
                public void onResponse(Call<MyShoppieWalletHistory> call, Response<MyShoppieWalletHistory> response) {
                    // Only 2xx responses are handled; any other status leaves the list as it was.
                    if (response.isSuccessful()) {
                        response.raw().body().toString();
                        MyShoppieWalletHistory wallet = response.body();
                        walletsList = wallet.getTransactions();
                        // The layout manager, animator and adapter are set up only when there is
                        // at least one transaction.
                        if (walletsList != null && walletsList.size() > 0) {
                            shoppieWalletAdapter = new MyWalletHistoryAdapter(MyWalletHistoryActivity.this, walletsList);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MyWalletHistoryActivity.this);
                            myshoppi_wallet.setLayoutManager(mLayoutManager);
                            myshoppi_wallet.setItemAnimator(new DefaultItemAnimator());
                            myshoppi_wallet.setAdapter(shoppieWalletAdapter);
                        } else {
                            // A null adapter clears any rows shown from an earlier load.
                            myshoppi_wallet.setAdapter(null);
                        }
                    }

                }

                // Network and conversion errors arrive here and are only printed to standard
                // output.
                @Override
                public void onFailure(Call<MyShoppieWalletHistory> call, Throwable t) {
                    System.out.println("onFailure");
                    System.out.println("OnFailure" + t.getMessage());
                }
            });
        } catch (Exception e) {
            System.out.println("OnFailure" + e);
        }
    }

}
