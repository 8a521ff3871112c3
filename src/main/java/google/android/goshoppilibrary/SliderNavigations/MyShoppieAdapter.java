/*
 * Binds wallet entries to RecyclerView rows inflated from shoppie_wallet_inflator. The adapter
 * keeps a reference to the list it is given rather than a copy, and reads it for both the count
 * and each row. Each row shows the store, the amount, a date line built with convertDate, and the
 * wallet type, which goes into expiry_dateTv while wallet_typeTv stays hidden.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import google.android.goshoppilibrary.Getsets.MyShoppieWallet;
import google.android.goshoppilibrary.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyShoppieAdapter extends RecyclerView.Adapter<MyShoppieAdapter.MyViewHolder> {
    List<MyShoppieWallet.Wallets> walletsList;
    Activity activity;

    public MyShoppieAdapter(Activity activity, List<MyShoppieWallet.Wallets> walletsList) {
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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MyShoppieWallet.Wallets wallets = walletsList.get(position);
        holder.storeTv.setText(wallets.getStore());

        // getExpiry_date must not return null. For an empty date a single space is set, so a
        // recycled row does not keep an earlier row's date.
        if(!wallets.getExpiry_date().isEmpty())
            holder.wallet_dateTv.setText("Exp Date " + convertDate(wallets.getExpiry_date()));
        else
            holder.wallet_dateTv.setText(" ");

        holder.wallet_amountTv.setText(wallets.getWallet_amount());
        // The wallet type is written into expiry_dateTv, and wallet_typeTv is hidden again on
        // every bind.
        holder.expiry_dateTv.setText(wallets.getWallet_type());
        holder.wallet_typeTv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return walletsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView storeTv, wallet_typeTv, wallet_amountTv, wallet_dateTv, expiry_dateTv;

        public MyViewHolder(View view) {
            super(view);
            storeTv = (TextView) view.findViewById(R.id.storeTv);
            wallet_typeTv = (TextView) view.findViewById(R.id.wallet_typeTv);
            wallet_amountTv = (TextView) view.findViewById(R.id.wallet_amountTv);
            wallet_dateTv = (TextView) view.findViewById(R.id.wallet_dateTv);
            expiry_dateTv = (TextView) view.findViewById(R.id.expiry_dateTv);
        }
    }

    /**
     * Parses and formats with the same "dd-MMM-yyyy" pattern, so the result is the same date in
     * that form; for example, a day written as 5 comes back as 05. Month names follow the default
     * locale. If parsing fails, the input string is returned unchanged.
     */
    public static String convertDate(String date) {
        try {
            DateFormat srcDf = new SimpleDateFormat("dd-MMM-yyyy");

            // parse the date string into Date object
            Date _date = srcDf.parse(date);

            DateFormat destDf = new SimpleDateFormat("dd-MMM-yyyy");
            // format the date back into a string
            date = destDf.format(_date);
        } catch (Exception e) {

        }
        return date;
    }
}
