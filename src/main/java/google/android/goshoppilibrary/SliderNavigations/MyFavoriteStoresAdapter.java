/*
 * Backs a list of the user's favorite stores with an array of GetMyFavoriteStores.Data and binds
 * each row to a store name with its city and a location line. Tapping a row's close icon reads the
 * row position from the icon's tag and opens a confirmation dialog. If the user confirms and the
 * hosting MyFavoriteStores activity reports connectivity, a remove request goes out through
 * ListingService. A reply with code 200 rebuilds the array without that entry and tells the list
 * to redraw. The Retrofit service is built in the constructor, so it is ready before any row can
 * be clicked.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.util.ApplicationHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type My favorite stores adapter.
 */
public class MyFavoriteStoresAdapter extends BaseAdapter {
	/**
	 * The Acitivity.
	 */
	Activity acitivity;
	/**
	 * The Fav store list.
	 */
	GetMyFavoriteStores.Data[] favStoreList;
	/**
	 * The Retrofit.
	 */
	Retrofit retrofit;
	/**
	 * The Listing service.
	 */
	ListingService listingService;
	/**
	 * The Remove fav store bean call.
	 */
	Call<RemoveFavStoreBean> removeFavStoreBeanCall;

	/**
	 * Instantiates a new My favorite stores adapter.
	 *
	 * @param acitivity    the acitivity
	 * @param favStoreList the fav store list
	 */
	public MyFavoriteStoresAdapter(Activity acitivity, GetMyFavoriteStores.Data[] favStoreList) {
		// The activity must be a MyFavoriteStores instance, because the delete confirmation casts
		// it to call checkInternet.
		this.acitivity = acitivity;
		this.favStoreList = favStoreList;

		// The base URL string from ApplicationHolder.baseUrl1 is read once here, so a later change
		// to that field does not reach this adapter's service.
		retrofit = new Retrofit.Builder().baseUrl(ApplicationHolder.baseUrl1)
				.addConverterFactory(JacksonConverterFactory.create()).build();
		listingService = retrofit.create(ListingService.class);

	}

	public int getCount() {
		// The count follows whichever array favStoreList currently holds, so it drops by one after
		// a successful removal replaces the array.
		return favStoreList.length;
	}

	public Object getItem(int position) {

		return favStoreList[position];
	}

	public long getItemId(int position) {

		// The row id is just the position, so ids shift down for every row after a removed entry.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final Myfav_viewholder holder;
		LayoutInflater inflater = acitivity.getLayoutInflater();
		// Only new rows are inflated and have their child views looked up; recycled rows reuse the
		// holder stored in the view tag.
		if (view == null) {
			holder = new Myfav_viewholder();
			view = inflater.inflate(R.layout.myfavorites_inflator, null, true);
			holder.store_name = (TextView) view.findViewById(R.id.store_name);

			holder.store_location = (TextView) view.findViewById(R.id.store_location);

			holder.close = (ImageView) view.findViewById(R.id.close);
			view.setTag(holder);

		} else {
			holder = (Myfav_viewholder) view.getTag();

		}
		// Recycled rows must carry the current position for the close button
		holder.close.setTag(position);

		// For example, store "A" in city "B" is shown as "A - B".
		holder.store_name.setText(favStoreList[position].getStoreName() + " - " + favStoreList[position].getCityName());
		holder.store_location.setText(favStoreList[position].getLocationName());
		// A fresh listener is attached on every bind, and it reads the position from the tag at
		// click time rather than from the bind-time variable.
		holder.close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				Log.e("FAV STORE POSITION", position + "");
				favstore_close_dialog(position);
			}
		});
		return view;
	}

	public void favstore_close_dialog(final int position) {

		// The dialog is tied to the activity, so it uses the activity's window and theme.
		final Dialog dialog = new Dialog(acitivity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myfavorite_delete_inflator);

		dialog.setCancelable(true);

		Button delete_proceed = (Button) dialog.findViewById(R.id.delete_proceed);
		Button delete_cancel = (Button) dialog.findViewById(R.id.delete_cancel);
		dialog.show();

		delete_proceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without connectivity no request is sent, and the dialog simply closes.
				if (((MyFavoriteStores) acitivity).checkInternet()) {
					removeFavStoreBeanCall = listingService.removeStoreFromFav(ApplicationHolder.client_key,
							favStoreList[position].getStoreId(), ApplicationHolder.user_id);
					removeFavStoreBeanCall.enqueue(new Callback<RemoveFavStoreBean>() {

						@Override
						public void onResponse(Call<RemoveFavStoreBean> call, Response<RemoveFavStoreBean> response) {
							// A non-2xx response, a body code other than 200, or a network failure
							// leaves the list untouched and shows no message.
							if (response.isSuccessful()) {
								RemoveFavStoreBean removeFavStoreBeanResp = response.body();

								if (removeFavStoreBeanResp.getCode() == 200) {
									// The removed store leaves favStoreList, and both
									// notifications make the list rebind its rows from it.
									List<GetMyFavoriteStores.Data> stores = new ArrayList<GetMyFavoriteStores.Data>(Arrays.asList(favStoreList));
									// For example, with three stores and position 1 removed, the
									// new array holds two entries and the former index 2 becomes
									// index 1.
									stores.remove(position);
									favStoreList = stores.toArray(new GetMyFavoriteStores.Data[stores.size()]);
									notifyDataSetInvalidated();
									notifyDataSetChanged();

									Toast.makeText(acitivity, removeFavStoreBeanResp.getMessage(), Toast.LENGTH_SHORT)
											.show();
								}
							}
						}

						@Override
						public void onFailure(Call<RemoveFavStoreBean> call, Throwable t) {

						}
					});
				}
				// The dialog closes right after the request is queued, before any reply arrives.
				dialog.dismiss();
			}
		});
		delete_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * The type Myfav viewholder.
	 */
	class Myfav_viewholder {
		/**
		 * The Store name.
		 */
		TextView store_name;
		/**
		 * The Store location.
		 */
		TextView store_location;
		/**
		 * The Close.
		 */
		ImageView close;
	}

	/**
	 * The Run.
	 */
	Runnable run=new Runnable() {
		@Override
		public void run() {
			notifyDataSetChanged();
		}
	};

}
