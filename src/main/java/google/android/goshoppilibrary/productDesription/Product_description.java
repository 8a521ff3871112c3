/*
 * Shows one product's detail screen and keeps the app's shared cart state in step with what the
 * user does there. onCreate reads the source, variant, price and cart-count extras, builds one
 * pack-size chip per entry of the global variant map, shows the chosen size's prices and the
 * product's images, and picks between the add icon and the plus/minus controls by looking up the
 * "productId-variant" key in the shared cart list. onClick then changes the per-size count in the
 * static goToCartList, the per-store line count in cartCountHash and the running total in
 * cartAmountHash. onResume refreshes the same views after other screens may have changed the cart.
 * The image pager starts auto-advancing only after the first finger release, through the Handler
 * and Runnable that runnable() builds.
 */
package google.android.goshoppilibrary.productDesription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Category_landingpage.CategoryLandingScreen;
import google.android.goshoppilibrary.Category_landingpage.ImagePopup;
import google.android.goshoppilibrary.cart.MyCart;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCartProducts;
import google.android.goshoppilibrary.util.Utils;
import google.android.goshoppilibrary.viewpager.CirclePageIndicator;
import google.android.goshoppilibrary.viewpager.PageIndicator;

import java.util.ArrayList;
import java.util.Map;

public class Product_description extends SuperCompatActivity implements View.OnClickListener
{

	/**
	 * View references are looked up once in onCreate and reused by the click handlers and by
	 * onResume.
	 */
	FrameLayout carticon,checkout_fl;
	ImageView back;
    ImageView custompage_imageView;
	ViewPager mViewPager;
	LinearLayout spec_layout,llVarians;
	View spec_underline,desc_underline;
	LinearLayout category_item_weight_price_ll,cart_update_ll,cart_display_inflate;
	ImageView category_additems,prodDescImageView,productPriceRangeImgView;
	TextView category_item_title,category_item_weight_price,category_item_old_price,cartAmtTV,cartCountTV;
	TextView category_item_new_price,cart_count_textview,prodDescHeadText,description_textview,spec_header,desc_header;
	PageIndicator mIndicator;
	/**
	 * productVariant holds the key of the selected pack size; chip clicks and the add, plus and
	 * minus buttons rewrite it, so cart keys always use the latest choice.
	 */
	String productPrice,productVariant,productOrStore,storeProdId,cartCount;
	/**
	 * Stays -1 when the "selected_page" extra is absent, which leaves the shared store product
	 * array as it is.
	 */
	int selectedPage;
	Button minus_button,plus_button;
	int cartcount=1;
	CustomPagerAdapter mCustomPagerAdapter;
	private Handler handler;
	private Runnable animateViewPager;
	/**
	 * Both delays are in milliseconds: 3000 between automatic slides, 3500 before the first slide
	 * after a finger release.
	 */
	private static final long ANIM_VIEWPAGER_DELAY = 3000;
	private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 3500;
	/**
	 * Static, so every instance shares the image URL list; onCreate clears and refills it for the
	 * product being shown.
	 */
	private static ArrayList<String> mResources=new ArrayList<String>();
	/**
	 * Maps "productId-variant" to the unit count of that cart line; it is static and shared by
	 * every instance, and it is passed to updateCartData on each change.
	 */
	public static CustomHashMap<String,Integer> goToCartList = new CustomHashMap<String, Integer>();
	/**
	 * While true, the slide Runnable neither moves the pager nor posts itself again, which ends
	 * the chain.
	 */
	boolean stopSliding = false;
	TextView oldPriceTextView;
	/**
	 * Selected variant entry: key is the pack-size label, value is a "new,old" price string split
	 * on the comma.
	 */
	Map.Entry<String, String> mapEntry=null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_description);


		Intent intent = getIntent();
		productOrStore = intent.getStringExtra("product_store");
		// -1 is the fallback used when the caller sent no page index.
		selectedPage = intent.getIntExtra("selected_page", -1);
		productVariant = intent.getStringExtra("variant");
		productPrice = intent.getStringExtra("price");
		cartCount = intent.getStringExtra("cartCount");


		back=(ImageView)findViewById(R.id.back);
		prodDescHeadText = (TextView)findViewById(R.id.desc_prod_head);
		checkout_fl = (FrameLayout)findViewById(R.id.checkout_fl);
		carticon=(FrameLayout)findViewById(R.id.carticon);
		category_item_weight_price_ll = (LinearLayout)findViewById(R.id.category_item_weight_price_ll);
		cart_update_ll = (LinearLayout)findViewById(R.id.cart_update_ll);
		category_additems = (ImageView)findViewById(R.id.category_additems);
		cart_count_textview=(TextView)findViewById(R.id.cart_count_textview);
		minus_button = (Button)findViewById(R.id.minus_button);
		plus_button = (Button)findViewById(R.id.plus_button);
		cartCountTV = (TextView)findViewById(R.id.cart_count_tv);
		// The cart badge text colour comes from the shared app colour settings rather than the
		// layout.
		cartCountTV.setTextColor(Color.parseColor(AppColors.cartBG));
		cartAmtTV = (TextView)findViewById(R.id.cart_amt_tv);
		cart_display_inflate = (LinearLayout)findViewById(R.id.cart_display_inflate);
		category_item_title = (TextView)findViewById(R.id.category_item_title);
		category_item_weight_price = (TextView)findViewById(R.id.category_item_weight_price);
		category_item_old_price = (TextView)findViewById(R.id.category_item_old_price);
		category_item_new_price = (TextView)findViewById(R.id.category_item_new_price);
		description_textview = (TextView)findViewById(R.id.description_textview);
		prodDescImageView=(ImageView)findViewById(R.id.product_desc_img);
		productPriceRangeImgView=(ImageView)findViewById(R.id.category_item_range);
		oldPriceTextView = (TextView)findViewById(R.id.category_item_old_price);
		desc_header = (TextView)findViewById(R.id.desc_header);
		desc_underline = (View)findViewById(R.id.desc_underline);
		spec_layout = (LinearLayout)findViewById(R.id.spec_layout);
		spec_underline = (View)findViewById(R.id.spec_underline);
		spec_header = (TextView)findViewById(R.id.spec_header);

		// When a page index was passed, that subcategory page becomes the shared store product
		// array, which the non-"product", non-"offers" branches of onClick index with
		// selectedItemPosition.
		if(selectedPage != -1)
		{
			ApplicationHolder.storeProductResponseBuilder = CategoryLandingScreen.subCategoryPages.get(selectedPage);
		}


		llVarians = (LinearLayout) findViewById(R.id.llVarians);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gives each chip a 5dp right margin so adjacent chips in the row do not touch.
		params.setMargins(0, 0, Utils.dpToPx(this, 5), 0);

		// The loop also captures mapEntry for the chip whose key equals the variant extra; the
		// price setup after the loop reads it, so one key must match that extra.
		for (int i = 0; i < ApplicationHolder.variantHashMapGlobal.size(); i++)
		{
			TextView textView = new TextView(this);
			textView.setText(ApplicationHolder.variantHashMapGlobal.getEntry(i).getKey());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setLayoutParams(params);
			if(ApplicationHolder.variantHashMapGlobal.getEntry(i).getKey().equals(productVariant))
			{
				mapEntry = ApplicationHolder.variantHashMapGlobal.getEntry(i);
				textView.setTextColor(getResources().getColor(R.color.bg_color));
				textView.setBackgroundResource(R.drawable.variant_rounded_corner_orange);
			}else
			{
				textView.setTextColor(getResources().getColor(R.color.intercom_grey_500));
				textView.setBackgroundResource(R.drawable.variant_rounded_corner_grey);
			}
			// The tag carries the whole map entry, so the click handler can recover both the label
			// and the price string without searching the map again.
			textView.setTag(ApplicationHolder.variantHashMapGlobal.getEntry(i));


			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Walks every chip so that exactly one is orange afterwards: the clicked one
					// turns orange and all others turn grey.
					for(int i=0; i<llVarians.getChildCount(); i++)
					{
						if (llVarians.getChildAt(i) instanceof TextView) {
							TextView txt = (TextView) llVarians.getChildAt(i);
							if (txt == view) {
								txt.setBackgroundResource(R.drawable.variant_rounded_corner_orange);

								mapEntry = (Map.Entry<String, String>) txt.getTag();
								category_item_weight_price.setText(mapEntry.getKey());
								String oldNewPrice = mapEntry.getValue();
								// The price string is "new,old": for "12.50,15.00", index 0 gives
								// 12.50 as the new price and index 1 gives 15.00 as the old one.
								category_item_old_price.setText(oldNewPrice.split(",")[1]);

								category_item_new_price.setText(oldNewPrice.split(",")[0]);
								// The old price is shown, struck through, only when it differs
								// from the new one; equal prices hide it.
								if(oldNewPrice.split(",")[0].equals(oldNewPrice.split(",")[1]))
								{
									category_item_old_price.setVisibility(View.GONE);
								}else
								{
									category_item_old_price.setVisibility(View.VISIBLE);
									category_item_old_price.setPaintFlags(category_item_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
								}
								// The count controls follow the chosen pack size's own cart line.
								productVariant = mapEntry.getKey();
								boolean isVariantAdded = false;
								for (MyCartProducts myCartProducts : ApplicationHolder.myCartListArray) {
									// Cart lines are matched on product id plus "-" plus the
									// stored quantity, which holds the pack-size label; product
									// 101 with size "500g" gives "101-500g".
									if ((storeProdId + "-" + productVariant).equals(myCartProducts.getProductId() + "-" + myCartProducts.getProductQuantity())) {
										cart_count_textview.setText(String.valueOf(myCartProducts.getProductCount()));
										isVariantAdded = true;
									}
								}
								if(isVariantAdded) {
									cart_update_ll.setVisibility(View.VISIBLE);
									category_additems.setVisibility(View.GONE);
								}else {
									cart_update_ll.setVisibility(View.GONE);
									category_additems.setVisibility(View.VISIBLE);
								}

							} else {
								txt.setBackgroundResource(R.drawable.variant_rounded_corner_grey);
							}
						}
					}
				}

			});


			llVarians.addView(textView);
		}

		// The same "new,old" split as in the chip handler sets the initial price display for the
		// variant passed in by the caller.
		String oldNewPrice = mapEntry.getValue();
		category_item_weight_price.setText(mapEntry.getKey());
		category_item_old_price.setText(oldNewPrice.split(",")[1]);
		category_item_new_price.setText(oldNewPrice.split(",")[0]);
		if(oldNewPrice.split(",")[0].equals(oldNewPrice.split(",")[1]))
		{
			category_item_old_price.setVisibility(View.GONE);
		}else
		{
			category_item_old_price.setVisibility(View.VISIBLE);
			category_item_old_price.setPaintFlags(category_item_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// addItems icon

		storeProdId = ApplicationHolder.productDescriptionBuilder.getProductId();

		boolean isProductAdded = false;
		// The key form "productId-variant" matches the one used for cart lines and for
		// goToCartList.
		String uniqueProduct = storeProdId+ "-" + productVariant;

		// Only cart lines with a count above zero count as added; each match also seeds
		// goToCartList with the count stored in the cart line.
		for (int i = 0; i < ApplicationHolder.myCartListArray.size() ; i++) {

			if (uniqueProduct.equals(ApplicationHolder.myCartListArray.get(i).getProductId() + "-" + ApplicationHolder.myCartListArray.get(i).getProductQuantity())) {
				if (ApplicationHolder.myCartListArray.get(i).getProductCount() > 0) {

					cart_count_textview.setText(String.valueOf(ApplicationHolder.myCartListArray.get(i).getProductCount()));
					goToCartList.put(uniqueProduct, ApplicationHolder.myCartListArray.get(i).getProductCount());
					isProductAdded = true;
				}
			}
		}

		// With the product in the cart, the count label then takes the "cartCount" extra,
		// replacing the value just read from the cart line.
		if(isProductAdded) {
			cart_update_ll.setVisibility(View.VISIBLE);
			cart_count_textview.setText(cartCount);
			category_additems.setVisibility(View.GONE);
			cart_display_inflate.setVisibility(View.VISIBLE);
		}else {
			cart_update_ll.setVisibility(View.GONE);
			category_additems.setVisibility(View.VISIBLE);
		}



		prodDescHeadText.setText(ApplicationHolder.productDescriptionBuilder.getProductName());
		category_item_title.setText(ApplicationHolder.productDescriptionBuilder.getProductName());



		description_textview.setText(ApplicationHolder.productDescriptionBuilder.getProductDescription());



		// The no_image drawable serves both while loading and when loading fails.
		Picasso.with(this).load(ApplicationHolder.productDescriptionBuilder.getProductImage())
				.placeholder(R.drawable.no_image).error(R.drawable.no_image)
				.into(prodDescImageView);


		// Packs the first logo URL and the product name into one tag with "_split_" as separator;
		// "url_split_Name" splits back into "url" and "Name" in the click handler.
		prodDescImageView.setTag(ApplicationHolder.productDescriptionBuilder.getProductLogo()[0]+"_split_"+ApplicationHolder.productDescriptionBuilder.getProductName());

		prodDescImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {

				String tagData = view.getTag().toString();
				String[] strData = tagData.split("_split_");

				Intent intent = new Intent(Product_description.this, ImagePopup.class);
				intent.putExtra(ImagePopup.IMAGEURL, strData[0]);
				intent.putExtra(ImagePopup.PRODUCTTITLE, strData[1]);
				startActivity(intent);
			}
		});

		// With more than one variant, the range icon is shown and, through onClick, opens the
		// pack-size dialog; with a single variant, the old price appears only when the MRP differs
		// from the offer price, with the currency suffix added.
		if(ApplicationHolder.productDescriptionBuilder.getProductVariants().length > 1) {
			productPriceRangeImgView.setVisibility(View.VISIBLE);
		}else
		{
			if(ApplicationHolder.productDescriptionBuilder.getProductVariants()[0].getOfferPriceVariant().equals(ApplicationHolder.productDescriptionBuilder.getProductVariants()[0].getProductMRPVariant()))
			{
				oldPriceTextView.setVisibility(View.GONE);
			}else {
				oldPriceTextView.setText(ApplicationHolder.productDescriptionBuilder.getProductVariants()[0].getProductMRPVariant()+" AED");
				oldPriceTextView.setPaintFlags(oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			productPriceRangeImgView.setVisibility(View.GONE);
		}


		// The specification tab is shown only when the product has at least one tag; the spec
		// header click reads the first tag's data.
		if(ApplicationHolder.productDescriptionBuilder.getProductTags() != null) {
			if (ApplicationHolder.productDescriptionBuilder.getProductTags().length > 0) {
				spec_layout.setVisibility(View.VISIBLE);
				spec_underline.setVisibility(View.GONE);
			} else {
				spec_layout.setVisibility(View.GONE);
			}
		}else
		{
			spec_layout.setVisibility(View.GONE);
		}




		productPriceRangeImgView.setOnClickListener(this);
		category_additems.setOnClickListener(this);
		minus_button.setOnClickListener(this);
		plus_button.setOnClickListener(this);
		back.setOnClickListener(this);
		carticon.setOnClickListener(this);
		category_item_weight_price_ll.setOnClickListener(this);



		String productImages[] = ApplicationHolder.productDescriptionBuilder.getProductLogo();
		spec_header.setOnClickListener(this);
		desc_header.setOnClickListener(this);


		// Clearing first keeps images from a product shown earlier out of the pager, since the
		// list is static.
		mResources.clear();
		for(int i=0;i<productImages.length;i++) {
			mResources.add(productImages[i]);
		}
		mCustomPagerAdapter = new CustomPagerAdapter(this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mCustomPagerAdapter);
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		((View)mIndicator).setVisibility(View.GONE);


		// Pause auto-sliding while the user drags, resume after release
		mViewPager.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Stops the parent from intercepting, so horizontal drags reach the pager;
				// returning false lets the pager still handle the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:

						// Each release rebuilds the Handler and Runnable through runnable() and
						// posts the first slide after 3500 ms; with no images nothing is
						// scheduled.
						if (mResources != null && mResources.size() != 0)
						{
							stopSliding = false;
							runnable(mResources.size());
							handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);//NEXT-PAGE

						}
						break;
					case MotionEvent.ACTION_MOVE:
						// handler is null until the first release, so a drag before that has
						// nothing to cancel.
						if (handler != null && !stopSliding)
						{

							stopSliding = true;
							handler.removeCallbacks(animateViewPager);//PRESENT-PAGE

						}
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Builds a fresh Handler and a self-reposting Runnable for a pager of the given size. Each run
	 * advances one page with animation, jumps back to page 0 without animation from the last page,
	 * then reposts itself after 3000 ms; with size 3 the pages go 0, 1, 2, 0. The chain stops once
	 * stopSliding is true or its callbacks are removed.
	 */
	public void runnable(final int size) {
		handler = new Handler();
		animateViewPager = new Runnable() {
			public void run() {
				if (!stopSliding)
				{
					if (mViewPager.getCurrentItem() == size - 1) {
						mViewPager.setCurrentItem(0);
					} else {
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
					}
					handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
				}
			}
		};
	}



	/**
	 * The back arrow in onClick also routes here, so both paths set the shared myCartBackPressed
	 * flag after the normal back handling.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();
		ApplicationHolder.myCartBackPressed=true;

	}

	/**
	 * Only page selection is acted on, and only by logging the new index.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		public void onPageSelected(int arg0)
		{
			Log.v("tag", "onPageSelected argo " + arg0);
		}
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		// Every clickable view routes here, and the branch is chosen by view id.
		if (id == R.id.back) {
	            onBackPressed();
		} else if (id == R.id.carticon) {
				// Opens the cart screen with no activity transition in either direction.
				Intent intent = new Intent(Product_description.this,MyCart.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				overridePendingTransition(0, 0);

		} else if (id == R.id.category_item_weight_price_ll) {
			// no action
		} else if (id == R.id.category_item_range) {
				String uniqueProduct = storeProdId+ "-" + productVariant;
				// The "product_store" extra chooses which shared array supplies the store product
				// id at selectedItemPosition: "product" uses the product list adapter's array,
				// "offers" the home offers data, and anything else the store product response
				// array.
				if(productOrStore.equals("product"))
				{
					Packselect_size_dialog(ApplicationHolder.variantHashMapGlobal, category_item_weight_price, category_item_old_price, category_item_new_price, ProductListAdapter.productStoreList[ApplicationHolder.selectedItemPosition].getStoreProductId(), cart_count_textview, cart_update_ll, category_additems);

				}else if(productOrStore.equals("offers"))
				{
					Packselect_size_dialog(ApplicationHolder.variantHashMapGlobal, category_item_weight_price, category_item_old_price, category_item_new_price, ApplicationHolder.homeOffersData[ApplicationHolder.selectedItemPosition].getStore_product_id(), cart_count_textview, cart_update_ll, category_additems);

				}
				else
				{
					Packselect_size_dialog(ApplicationHolder.variantHashMapGlobal, category_item_weight_price, category_item_old_price, category_item_new_price, ApplicationHolder.storeProductResponseBuilder[ApplicationHolder.selectedItemPosition].getStoreProductId(), cart_count_textview, cart_update_ll, category_additems);

				}
		} else if (id == R.id.minus_button) {
				// The current count is read back from the label, so the label acts as the working
				// value for this line.
				int cartcount = Integer.parseInt(cart_count_textview.getText().toString().trim());
				// The weight label holds the selected variant key, set from the chip or the
				// initial entry, so the cart key follows the size on screen.
				productVariant = category_item_weight_price.getText().toString();
				String uniqueProduct = storeProdId+ "-" + productVariant;

				// Above 1 the count only drops; at 1 the whole cart line is removed instead of
				// going to zero.
				if(cartcount > 1)
				{
					cartcount--;
					cart_count_textview.setText(cartcount + "");
					category_additems.setVisibility(View.GONE);
					cart_update_ll.setVisibility(View.VISIBLE);

					if(productOrStore.equals("product"))
					{
						// The shown count is the pack size's own, also when goToCartList has no
						// entry for it yet (a size chosen here that another screen put in the cart).
						goToCartList.put(uniqueProduct, cartcount);
						updateCartData(ApplicationHolder.selectedItemPosition, goToCartList, ProductListAdapter.productStoreList, category_item_weight_price.getText().toString(), category_item_new_price.getText().toString(), category_item_old_price);

					}else if(productOrStore.equals("offers"))
					{
						goToCartList.put(uniqueProduct, cartcount);
						updateCartData(ApplicationHolder.selectedItemPosition, goToCartList, ApplicationHolder.homeOffersData, category_item_weight_price.getText().toString(), category_item_new_price.getText().toString(), category_item_old_price);
					}
					else
					{
						goToCartList.put(uniqueProduct, cartcount);
						updateCartData(ApplicationHolder.selectedItemPosition, goToCartList, ApplicationHolder.storeProductResponseBuilder, category_item_weight_price.getText().toString(), category_item_new_price.getText().toString(), category_item_old_price);
					}

				}else
				{
					if(productOrStore.equals("product"))
					{
						for(MyCartProducts myCartProducts : ApplicationHolder.myCartListArray){
							if ((uniqueProduct).equals(myCartProducts.getProductId()+ "-" + myCartProducts.getProductQuantity())) {

								// Breaking right after the remove ends the for-each before the
								// list's iterator is used again, since a changed ArrayList fails
								// on the next iteration step.
								ApplicationHolder.myCartListArray.remove(myCartProducts);
								break;
							}
						}
						goToCartList.remove(uniqueProduct);

					}else if(productOrStore.equals("offers"))
					{
						for(MyCartProducts myCartProducts : ApplicationHolder.myCartListArray){
							if ((uniqueProduct).equals(myCartProducts.getProductId()+ "-" + myCartProducts.getProductQuantity())) {

								ApplicationHolder.myCartListArray.remove(myCartProducts);
								break;
							}
						}
						goToCartList.remove(uniqueProduct);

					}
					else
					{
						for(MyCartProducts myCartProducts : ApplicationHolder.myCartListArray){
							if ((uniqueProduct).equals(myCartProducts.getProductId()+ "-" + myCartProducts.getProductQuantity())) {

								ApplicationHolder.myCartListArray.remove(myCartProducts);
								break;
							}
						}
						goToCartList.remove(uniqueProduct);
					}
					// Removing a line lowers the store's line count by one; plus and minus presses
					// above 1 leave that count unchanged.
					cartUpDate("sub");

					category_additems.setVisibility(View.VISIBLE);
					cart_update_ll.setVisibility(View.GONE);
					// The key is present here because cartUpDate has just written it; when the
					// store's line count reaches 0 the cart bar is hidden.
					if (ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) == 0)
					{
						cart_display_inflate.setVisibility(View.GONE);
					}

				}
				// Both branches take one unit price off the total; the price text is split on a
				// space and its first part parsed, so "12.50 AED" subtracts 12.50.
				double Amount = Double.parseDouble(category_item_new_price.getText().toString().split(" ")[0]);
				cartAmountUpdate(Amount,"minus");

		} else if (id == R.id.plus_button) {
				// Plus raises only the unit count of the existing line: the displayed count, the
				// total and goToCartList change, but cartCountHash does not.
				int cartcount = Integer.parseInt(cart_count_textview.getText().toString().trim());
				cartcount++;
				cart_count_textview.setText(cartcount + "");

				Log.e("MRP PRICE", category_item_new_price.getText().toString());
				double Amount = Double.parseDouble(category_item_new_price.getText().toString().split(" ")[0]);
				cartAmountUpdate(Amount,"plus");

				productVariant = category_item_weight_price.getText().toString();
				String uniqueProduct = storeProdId+ "-" + productVariant;
				if(productOrStore.equals("product"))
				{
					goToCartList.put(uniqueProduct, cartcount);
					updateCartData(ApplicationHolder.selectedItemPosition, goToCartList, ProductListAdapter.productStoreList, category_item_weight_price.getText().toString(), category_item_new_price.getText().toString(), category_item_old_price);

				}else if(productOrStore.equals("offers"))
				{
					goToCartList.put(uniqueProduct, cartcount);
					updateCartData(ApplicationHolder.selectedItemPosition, goToCartList, ApplicationHolder.homeOffersData, category_item_weight_price.getText().toString(), category_item_new_price.getText().toString(), category_item_old_price);
				}
				else
				{
					goToCartList.put(uniqueProduct, cartcount);
					updateCartData(ApplicationHolder.selectedItemPosition, goToCartList, ApplicationHolder.storeProductResponseBuilder, category_item_weight_price.getText().toString(), category_item_new_price.getText().toString(), category_item_old_price);
				}

		} else if (id == R.id.category_additems) {
				// A first add counts one new cart line for the store and adds one unit price to
				// the total before the line is recorded with count 1.
				cartUpDate("add");
				double Amount = Double.parseDouble(category_item_new_price.getText().toString().split(" ")[0]);
				cartAmountUpdate(Amount,"plus");

				productVariant = category_item_weight_price.getText().toString();
				String uniqueProduct = storeProdId+ "-" + productVariant;
				if(productOrStore.equals("product"))
				{
					goToCartList.put(uniqueProduct,1);
					updateCartData(ApplicationHolder.selectedItemPosition, goToCartList, ProductListAdapter.productStoreList, category_item_weight_price.getText().toString(), category_item_new_price.getText().toString(), category_item_old_price);
				}else if(productOrStore.equals("offers"))
				{
					goToCartList.put(uniqueProduct,1);
					updateCartData(ApplicationHolder.selectedItemPosition, goToCartList, ApplicationHolder.homeOffersData, category_item_weight_price.getText().toString(), category_item_new_price.getText().toString(), category_item_old_price);

				}
				else
				{
					goToCartList.put(uniqueProduct,1);
					updateCartData(ApplicationHolder.selectedItemPosition, goToCartList, ApplicationHolder.storeProductResponseBuilder, category_item_weight_price.getText().toString(), category_item_new_price.getText().toString(), category_item_old_price);
				}

				cart_update_ll.setVisibility(View.VISIBLE);
				// A pack size chosen after another keeps that one's count in view until now.
				cart_count_textview.setText("1");
				category_additems.setVisibility(View.GONE);
				cart_display_inflate.setVisibility(View.VISIBLE);
		} else if (id == R.id.spec_header) {
				// Switching tabs swaps the same text view between the first tag's data and the
				// description and moves the underline to match.
				description_textview.setText(ApplicationHolder.productDescriptionBuilder.getProductTags()[0].getProductTagData());
				desc_underline.setVisibility(View.GONE);
				spec_underline.setVisibility(View.VISIBLE);
		} else if (id == R.id.desc_header) {
				description_textview.setText(ApplicationHolder.productDescriptionBuilder.getProductDescription());
				desc_underline.setVisibility(View.VISIBLE);
				spec_underline.setVisibility(View.GONE);
		}

	}




	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// The pager's self-reposting slide ends with the screen; the flag also ends a chain that a
		// later finger release replaced.
		stopSliding = true;
		// handler stays null when the user never released a finger on the pager, so there may be
		// nothing to cancel.
		if (handler != null)
		{
			handler.removeCallbacks(animateViewPager);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// containsKey comes first because get on a missing store returns null, and comparing that
		// with 0 would unbox null and throw.
		if (ApplicationHolder.cartCountHash.containsKey(ApplicationHolder.selectedStoreId) && ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) != 0) {
			cart_display_inflate.setVisibility(View.VISIBLE);
			cartCountTV.setText(
					String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
			cartAmtTV.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
		} else {
			cart_display_inflate.setVisibility(View.GONE);
		}


		// Repeats the onCreate cart lookup so counts changed on other screens, such as the cart,
		// show up when the user returns.
		storeProdId = ApplicationHolder.productDescriptionBuilder.getProductId();

		boolean isProductAdded = false;
		String uniqueProduct = storeProdId+ "-" + productVariant;

		for (int i = 0; i < ApplicationHolder.myCartListArray.size() ; i++) {

			if (uniqueProduct.equals(ApplicationHolder.myCartListArray.get(i).getProductId() + "-" + ApplicationHolder.myCartListArray.get(i).getProductQuantity())) {
				if (ApplicationHolder.myCartListArray.get(i).getProductCount() > 0) {

					cart_count_textview.setText(String.valueOf(ApplicationHolder.myCartListArray.get(i).getProductCount()));
					goToCartList.put(uniqueProduct, ApplicationHolder.myCartListArray.get(i).getProductCount());
					isProductAdded = true;
				}
			}
		}

		if(isProductAdded) {
			cart_update_ll.setVisibility(View.VISIBLE);
			category_additems.setVisibility(View.GONE);
			cart_display_inflate.setVisibility(View.VISIBLE);

		}else {
			cart_update_ll.setVisibility(View.GONE);
			category_additems.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the badge's current text as an integer, writes it plus or minus one into cartCountHash
	 * for the selected store, then shows the stored value; the badge must hold integer text. Any
	 * operation other than "add" subtracts.
	 */
	public void cartUpDate(String Operation){
		if(Operation.equals("add")){
			ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId,
					Integer.parseInt(cartCountTV.getText().toString()) + 1);
		}else {
			ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId,
					Integer.parseInt(cartCountTV.getText().toString()) - 1);

		}cartCountTV.setText(String.valueOf(ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId)));
	}

	/**
	 * Adds or subtracts one unit price from the store's running total in cartAmountHash. "plus"
	 * creates the entry when missing, while any other operation expects an entry to exist already;
	 * the label then shows the stored double, so 10.0 plus 2.5 reads "12.5".
	 */
	public void cartAmountUpdate(double Amount,String Operation){
		if(Operation.equals("plus")){
			if (ApplicationHolder.cartAmountHash.containsKey(ApplicationHolder.selectedStoreId)) {
				ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId,
						ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)+Amount);
			} else {
				ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, Amount);
			}
		}else {
			ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId,
					ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) - Amount);
		}


		cartAmtTV
				.setText(String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
	}


	/**
	 * Serves one page per URL in the shared image list, inflating a cart_pager_item view for each
	 * position and removing it again when the pager drops it.
	 */
	class CustomPagerAdapter extends PagerAdapter
	{
		Context mContext;
		LayoutInflater mLayoutInflater;
		public CustomPagerAdapter(Context context)
		{
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount()
		{
			// The page count follows the static list, so it reflects whatever onCreate put there
			// last.
			return mResources.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Pages are identified by their inflated root view, which is cast to LinearLayout here
			// and in destroyItem.
			return view == ((LinearLayout) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View itemView = mLayoutInflater.inflate(R.layout.cart_pager_item, container, false);
			// The field is overwritten for every page inflated, so it refers only to the most
			// recent page's image.
			custompage_imageView = (ImageView) itemView.findViewById(R.id.imageView);
			Picasso.with(container.getContext()).load(mResources.get(position)).placeholder(R.drawable.no_image).into(custompage_imageView);
			// The inflated view is added to the container and also returned as the page's key
			// object, which isViewFromObject compares against.
			container.addView(itemView);
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{


				}
			});
			return itemView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(((LinearLayout) object));
		}
	}
}
