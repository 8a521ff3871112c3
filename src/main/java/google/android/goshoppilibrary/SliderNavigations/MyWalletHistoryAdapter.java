/*
 * Binds each wallet Transaction to a shoppie_wallet_inflator row. The source type code picks the
 * description text, the transaction type picks the amount's sign and color, and the transaction
 * date is passed through convertDate. The store line in each row is always hidden.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import google.android.goshoppilibrary.Getsets.Transaction;
import google.android.goshoppilibrary.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyWalletHistoryAdapter extends RecyclerView.Adapter<MyWalletHistoryAdapter.MyViewHolder> {
    Activity activity;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly.
     */
    List<Transaction> walletsList;

    public MyWalletHistoryAdapter(Activity activity, List<Transaction> walletsList) {
        this.activity = activity;
        this.walletsList = walletsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shoppie_wallet_inflator, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Transaction wallet = walletsList.get(position);
        // Codes "1" to "4" map to order, referral, registration and cancellation text, and only 1
        // and 4 include the order number. Any other code leaves the label with whatever text the
        // view already had.
        if (wallet.getSourceType().toString().equals("1")) {
            holder.wallet_typeTv.setText("Towards Order ID: (" + wallet.getOrderNum() + ")");
        } else if (wallet.getSourceType().toString().equals("2")) {
            holder.wallet_typeTv.setText("From Referral registration");
        } else if (wallet.getSourceType().toString().equals("3")) {
            holder.wallet_typeTv.setText("Initial Registration");
        } else if (wallet.getSourceType().toString().equals("4")) {
            holder.wallet_typeTv.setText("Towards Order Cancellation: (" + wallet.getOrderNum() + ")");
        }
        holder.wallet_dateTv.setText(convertDate(wallet.getTransactionDate()));
        // The wallet type string is what goes into the expiry-date view.
        holder.expiry_dateTv.setText(wallet.getWalletType());
        holder.llStore.setVisibility(View.GONE);
        // Type "2" is shown as a debit, so an amount of 50 appears as "-50" in red. Every other
        // type gets a "+" and the footer color.
        if (wallet.getTransactionType().toString().equals("2")) {
            holder.wallet_amountTv.setTextColor(activity.getResources().getColor(R.color.red_color));
            holder.wallet_amountTv.setText("-" + wallet.getWalletAmount());
        } else {
            holder.wallet_amountTv.setTextColor(activity.getResources().getColor(R.color.footer_light_color));
            holder.wallet_amountTv.setText("+" + wallet.getWalletAmount());
        }

    }

    @Override
    public int getItemCount() {
        return walletsList.size();
    }


    /**
     * Parses and re-formats with the same dd-MMM-yyyy pattern, so a valid date comes back in that
     * form. If parsing fails, for example on a string in another shape, the exception is swallowed
     * and the input is returned unchanged.
     */
    public static String convertDate(String date) {
        try {
            DateFormat srcDf = new SimpleDateFormat("dd-MMM-yyyy");
            Date _date = srcDf.parse(date);
            DateFormat destDf = new SimpleDateFormat("dd-MMM-yyyy");
            date = destDf.format(_date);
        } catch (Exception e) {

        }
        return date;
    }


    /**
     * Looks up the row views once per inflated row, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView storeTv, wallet_typeTv, wallet_amountTv, wallet_dateTv, expiry_dateTv;
        public LinearLayout llStore;

        public MyViewHolder(View view) {
            super(view);
            storeTv = (TextView) view.findViewById(R.id.storeTv);
            wallet_typeTv = (TextView) view.findViewById(R.id.wallet_typeTv);
            wallet_amountTv = (TextView) view.findViewById(R.id.wallet_amountTv);
            wallet_dateTv = (TextView) view.findViewById(R.id.wallet_dateTv);
            expiry_dateTv = (TextView) view.findViewById(R.id.expiry_dateTv);
            llStore = (LinearLayout) view.findViewById(R.id.llStore);
        }
    }
}
