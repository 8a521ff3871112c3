/*
 * List adapter for the promo codes shown in PromoCodesList: each row shows a code and its long
 * text. Tapping a row stores the trimmed code in ApplicationHolder.promocode and finishes the
 * hosting activity, so ProceedtoPayment can pick the code up in onRestart.
 */
package google.android.goshoppilibrary.payment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import google.android.goshoppilibrary.Getsets.PromoCodesgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.List;

public class PromoCodesAdapter extends BaseAdapter {

    List<PromoCodesgetset.PromoRespData.Promocodes> promolist;
    Activity activity;
    EditText editText;
    public PromoCodesAdapter(Activity activity, EditText editText, List<PromoCodesgetset.PromoRespData.Promocodes> promocodes)
    {
        this.activity=activity;
        this.editText=editText;
        this.promolist=promocodes;
    }

    @Override
    public int getCount() {
        // The row count follows the list given at construction; a null list throws here.
        return promolist.size();
    }

    @Override
    public Object getItem(int position) {
        return promolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator=activity.getLayoutInflater();
        Promo_Holder promo_holder;
        // Inflates a row only when no recycled view is offered, and caches its views in a
        // Promo_Holder tag so recycled rows skip findViewById.
        if(convertView ==null){
            promo_holder=new Promo_Holder();
            convertView =inflator.inflate(R.layout.promocodes_inflator,null,true);
            promo_holder.promo_code=(TextView)convertView.findViewById(R.id.promo_code);
            promo_holder.promo_text=(TextView)convertView.findViewById(R.id.promo_text);
            promo_holder.promo_layout=(LinearLayout)convertView.findViewById(R.id.promo_layout);

            convertView.setTag(promo_holder);
        }
        else{
            promo_holder=(Promo_Holder)convertView.getTag();
        }
        if(promolist.size() > 0 ){
            promo_holder.promo_code.setText(promolist.get(position).getPromo_code().trim());
            promo_holder.promo_text.setText(promolist.get(position).getPromo_long_text().trim());
        }
        promo_holder.promo_code.setTag(position);
        // A new listener is set on each bind so it captures the current position, not the one the
        // recycled row showed before.
        promo_holder.promo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static holds the pick until ProceedtoPayment.onRestart reads it and clears
                // it.
                ApplicationHolder.promocode=promolist.get(position).getPromo_code().trim();
                activity.finish();
            }
        });
        return convertView;
    }
    private class Promo_Holder{

        TextView promo_code,promo_text;
        LinearLayout promo_layout;
    }
}
