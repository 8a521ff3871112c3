/*
 * Adapter that lays out the store's categories as equal square-ish tiles, three per row, with the
 * tile size derived from the screen width. Each tile shows the category name and a Picasso-loaded
 * image. A tap reports the tile's array position to the one registered ItemClickListener.
 */
package google.android.goshoppilibrary.storeproperties;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.util.ApplicationHolder;

public class ShopByCategoryAdapter extends RecyclerView.Adapter<ShopByCategoryAdapter.ShopByCategoryHolder>{
    private Activity activity;
    private ShopByCategoryBuilder.Data[] shopByCategoryBuilderData;
    private int width, height;
    private ItemClickListener mListener;

    public ShopByCategoryAdapter(Activity activity, ShopByCategoryBuilder.Data[] shopByCategoryBuilderData){
        this.activity = activity;
        this.shopByCategoryBuilderData = shopByCategoryBuilderData;
        // Width is (screenWidth - 2 * margin) / 3 and height is width + margin. For example, 1080
        // px with a 15 px margin gives (1080 - 30) / 3 = 350 wide and 365 high.
        this.width = (ApplicationHolder.screenWidth - activity.getResources().getDimensionPixelSize(R.dimen.margin_5dp)*2)/3;
        this.height = this.width + activity.getResources().getDimensionPixelSize(R.dimen.margin_5dp);
    }

    @Override
    public int getItemCount() {
        // The array must be non-null; an empty array shows no tiles.
        return shopByCategoryBuilderData.length;
    }

    @Override
    public ShopByCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflator = LayoutInflater.from(activity).inflate(R.layout.shopbycategory_inflator,parent, false);
        // Fixed grid layout params override the inflated layout's own size, so three tiles fit one
        // row.
        ViewGroup.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(width, height);
        inflator.setLayoutParams(layoutParams);
        return new ShopByCategoryHolder(inflator);
    }

    @Override
    public void onBindViewHolder(ShopByCategoryHolder holder, int position) {
        // The click handler reads the position back from the tag
        holder.itemView.setTag(position);
        holder.categoryNameTextView.setText(shopByCategoryBuilderData[position].categoryName);
        // A missing or failed image shows the no_image drawable instead.
        Picasso.with(activity).load(Uri.parse(shopByCategoryBuilderData[position].categoryImage))
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image)
                            .into(holder.categoryImageView);
    }


    class ShopByCategoryHolder extends RecyclerView.ViewHolder{

        TextView categoryNameTextView;
        ImageView categoryImageView;
        ShopByCategoryHolder(View itemView){
            super(itemView);
            categoryNameTextView = (TextView)itemView.findViewById(R.id.category_item_title);
            categoryImageView = (ImageView)itemView.findViewById(R.id.category_item_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            // The tag is rewritten on every bind, so it holds the position most
                            // recently bound to this recycled view.
                            int selectedPosition = (int)v.getTag();
                            Log.d("Selected Category ",shopByCategoryBuilderData[selectedPosition].categoryName);
                            // If no listener was registered, mListener is null and the resulting
                            // exception is caught and logged, so the tap does nothing.
                            try {

                                mListener.onCategorySelected(selectedPosition);
                            }catch (Exception e){
                                Log.d("Ecetpion",e.getLocalizedMessage());
                            }

                        }
            });
        }
    }

    /**
     * Holds a single listener, replaced on each call; taps before the first call are ignored.
     */
    public void setOnItemClickListener(ItemClickListener listener){
        mListener = listener;
    }
    public interface ItemClickListener{
        /**
         * Receives the index into the data array passed to the constructor.
         */
        void onCategorySelected(int selectedCatPosition);
    }
}
