/*
 * Declares the Retrofit endpoints for the shop backend: each method describes one form-encoded
 * POST whose body fields come from the @Field parameters, and Retrofit builds the implementation
 * and converts each response body into the declared return type. Every method sends a client_key
 * field, and most also send store_id or user_id. Callers get a Call that sends nothing until it is
 * executed or enqueued, and a Call can run only once, so a retry needs clone(). Paths without a
 * leading slash resolve under the base URL's path, while the few that start with "/" resolve from
 * the host root.
 */
package google.android.goshoppilibrary.restapi;

import com.google.gson.JsonObject;

import google.android.goshoppilibrary.Getsets.ApplyPromoCodegetset;
import google.android.goshoppilibrary.Getsets.CMSgetset;
import google.android.goshoppilibrary.Getsets.CancelOrdergettset;
import google.android.goshoppilibrary.Getsets.ChangePasswordGetSet;
import google.android.goshoppilibrary.Getsets.DeleteUserAddress;
import google.android.goshoppilibrary.Getsets.FAQgetset;
import google.android.goshoppilibrary.Getsets.GetHelpgetset;
import google.android.goshoppilibrary.Getsets.GetHomeOffers;
import google.android.goshoppilibrary.Getsets.MyOrdersgetset;
import google.android.goshoppilibrary.Getsets.MyShoppieWallet;
import google.android.goshoppilibrary.Getsets.MyShoppieWalletHistory;
import google.android.goshoppilibrary.Getsets.PromoCodesgetset;
import google.android.goshoppilibrary.Getsets.ReOrderGetSet;
import google.android.goshoppilibrary.Getsets.getLocationByTextGetSet;
import google.android.goshoppilibrary.SliderNavigations.GetMyFavoriteStores;
import google.android.goshoppilibrary.SliderNavigations.RemoveFavStoreBean;
import google.android.goshoppilibrary.landingpage.AddToFavoritesPayLoad;
import google.android.goshoppilibrary.locationclass.Areas;
import google.android.goshoppilibrary.locationclass.Cities;
import google.android.goshoppilibrary.locationclass.LocationBySearchRespBuilder;
import google.android.goshoppilibrary.payment.GetStoreWalletResponse;
import google.android.goshoppilibrary.payment.OrderProcessResponsePayLoad;
import google.android.goshoppilibrary.productDesription.ProductListBuilder;
import google.android.goshoppilibrary.storeproperties.GetBrandsBuilder;
import google.android.goshoppilibrary.storeproperties.ShopByCategoryBuilder;
import google.android.goshoppilibrary.storeproperties.ShopBySubCategoryBuilder;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Instances come from Retrofit.create; the base URL and the converter that turns response JSON
 * into the declared types are set on that Retrofit instance, not here.
 */
public interface ListingService {

    /**
     * Form fields are written in parameter order, so this body is client_key then store_id; a null
     * argument leaves its field out.
     */
    @FormUrlEncoded
    @POST("services/getHomeOffers")
    Call<GetHomeOffers> getHomeOffers(@Field("client_key") String client_key,
                                      @Field("store_id") String store_id);

    /**
     * Takes the same three fields as removeStoreFromFav below, so one store and user pair can be
     * added and removed with matching arguments.
     */
    @FormUrlEncoded
    @POST("services/addStoreToFav")
    Call<AddToFavoritesPayLoad> addStoreToFav(@Field("client_key") String client_key,
                                              @Field("store_id") String store_id,
                                              @Field("user_id") String user_id);
    @FormUrlEncoded
    @POST("services/removeStoreFromFav")
    Call<RemoveFavStoreBean> removeStoreFromFav(@Field("client_key") String client_key,
                                              @Field("store_id") String store_id,
                                              @Field("user_id") String user_id);

    /**
     * Keyed by user only, so the list covers every store the user has marked, not just the current
     * one.
     */
    @FormUrlEncoded
    @POST("services/getFavouriteStores")
    Call<GetMyFavoriteStores> getFavouriteStores(@Field("client_key") String client_key,
                                                 @Field("user_id") String user_id);

    /**
     * Returns a raw Gson JsonObject rather than a typed bean, so callers read the fields of the
     * getStoreChainDetails reply by name themselves.
     */
    @FormUrlEncoded
    @POST("storeservices/getStoreChainDetails")
    Call<JsonObject> getStoreList(@Field("client_key") String client_key,
                                  @Field("store_id") String store_id);

    /**
     * Like getStoreList, this hands back the untyped JsonObject, here for the getMobileBanners
     * reply.
     */
    @FormUrlEncoded
    @POST("storeservices/getMobileBanners")
    Call<JsonObject> getMobileBanners(@Field("client_key") String client_key,
                                      @Field("store_id") String store_id);

    /**
     * Posts to getPromoCodes and only needs the client and store, so the codes returned are not
     * tied to a user.
     */
    @FormUrlEncoded
    @POST("services/getPromoCodes")
    Call<PromoCodesgetset> setPostPromoCodes(@Field("client_key") String client_key,
                                             @Field("store_id") String store_id);

    /**
     * total_price is a String and goes out exactly as passed, so any decimal formatting is up to
     * the caller.
     */
    @FormUrlEncoded
    @POST("services/applyPromoCode")
    Call<ApplyPromoCodegetset> applyPromoCode(@Field("client_key") String client_key,
                                              @Field("store_id") String store_id,
                                              @Field("user_id") String user_id,
                                              @Field("promo_code") String promo_code,
                                              @Field("total_price") String total_price);

    /**
     * The JSONObject is turned into a form value by Retrofit's string conversion, which with no
     * converter supplying one is its toString(), the JSON text; the field is then URL-encoded like
     * any other.
     */
    @FormUrlEncoded
    @POST("storeservices/saveStoreOrder")
    Call<OrderProcessResponsePayLoad> saveStoreOrder(@Field("client_key") String client_key,
                                                     @Field("store_id") String store_id,
                                                     @Field("order_details") JSONObject order_details);

    /**
     * Takes the same fields as saveStoreOrder but posts under the services prefix instead of
     * storeservices, and both map the reply to OrderProcessResponsePayLoad.
     */
    @FormUrlEncoded
    @POST("services/saveOrder")
    Call<OrderProcessResponsePayLoad> saveOrder(@Field("client_key") String client_key,
                                                @Field("store_id") String store_id,
                                                @Field("order_details") JSONObject order_details);

    /**
     * Cities are looked up by country code; getAreas below then takes a city_id.
     */
    @FormUrlEncoded
    @POST("services/getCity")
    Call<Cities> getCities(@Field("client_key") String client_key,
                           @Field("country_code") String country_code);

    //getLocation(Areas)
    @FormUrlEncoded
    @POST("services/getLocation")
    Call<Areas> getAreas(@Field("client_key") String client_key,
                         @Field("city_id") String city_id);

    /**
     * search_key comes first here, so it leads the form body, but the fields are still sent by
     * name.
     */
    @FormUrlEncoded
    @POST("services/getLocationBySearch")
    Call<LocationBySearchRespBuilder> setPostParams(@Field("search_key") String search_key,
                                                    @Field("client_key") String client_key);

    /**
     * Narrows a text search by country code and city name as well as the search key.
     */
    @FormUrlEncoded
    @POST("services/getLocationByText")
    Call<getLocationByTextGetSet> setLocationByText(@Field("client_key") String client_key,
                                                    @Field("country_code") String country_code,
                                                    @Field("search_key") String search_key,
                                                    @Field("city_name") String city_name);

    /**
     * Categories are fetched per store; setPostParamSubCategory below adds a category_id to reach
     * the next level.
     */
    @FormUrlEncoded
    @POST("services/getCategory")
    Call<ShopByCategoryBuilder> setPostParamShopCategory(@Field("client_key") String client_key,
                                                         @Field("store_id") String store_id);

    @FormUrlEncoded
    @POST("services/getSubCategory")
    Call<ShopBySubCategoryBuilder> setPostParamSubCategory(@Field("client_key") String client_key,
                                                           @Field("store_id") String store_id,
                                                           @Field("category_id") String category_id);


    /**
     * Returns the brand list whose ids can be passed as brand_id to getBrandProducts.
     */
    @FormUrlEncoded
    @POST("services/getBrands")
    Call<GetBrandsBuilder> setPostParamGetBrands(@Field("client_key") String client_key,
                                                 @Field("store_id") String store_id);


    /**
     * The page is an int here and is sent as its decimal text, so page 2 goes out as "2".
     */
    @FormUrlEncoded
    @POST("services/shopByDiscount")
    Call<StoreProductsRespBuilder> setPostParamsStoreProd(@Field("client_key") String client_key,
                                                          @Field("store_id") String store_id,
                                                          @Field("page") int page);

    /**
     * Unlike the other product listings, page is a String here and is sent unchanged, so a null
     * page drops the field.
     */
    @FormUrlEncoded
    @POST("services/productInStore")
    Call<StoreProductsRespBuilder> productInStore(@Field("client_key") String client_key,
                                                  @Field("store_id") String store_id,
                                                  @Field("search_key") String search_key,
                                                  @Field("page") String page);


    /**
     * Pages are counted by the int pagecount, sent under the name page alongside both category
     * ids.
     */
    @FormUrlEncoded
    @POST("services/getProducts")
    Call<StoreProductsRespBuilder> setPostParamsStoreProdSubCat(@Field("client_key") String client_key,
                                                                @Field("store_id") String store_id,
                                                                @Field("category_id") String category_id,
                                                                @Field("subcategory_id") String subcategory_id,
                                                                @Field("page") int pagecount);

    /**
     * No page field is sent, so any paging of brand products is left to the server.
     */
    @FormUrlEncoded
    @POST("services/getBrandProducts")
    Call<StoreProductsRespBuilder> getBrandProducts(@Field("client_key") String client_key,
                                                     @Field("store_id") String store_id,
                                                    @Field("brand_id") String brand_id);

    //getProdStores
    @FormUrlEncoded
    @POST("services/getProdStores")
    Call<ProductListBuilder> setPostParamProdData(@Field("product_id") String product_id,
                                                  @Field("location_id") String location_id,
                                                  @Field("location_type") String location_type,
                                                  @Field("client_key") String client_key,
                                                  @Field("user_id") String user_id);

    /**
     * Fetches wallets for a user with no store_id, unlike getStoreWallet at the end of this
     * interface.
     */
    @FormUrlEncoded
    @POST("services/getWallets")
    Call<MyShoppieWallet> getWallets(@Field("client_key") String client_key,
                                     @Field("user_id") String user_id);

    /**
     * Transaction history is paged by a String page, like the FAQ and help lists.
     */
    @FormUrlEncoded
    @POST("services/getWalletTrans")
    Call<MyShoppieWalletHistory> getWalletTrans(@Field("client_key") String client_key,
                                                @Field("user_id") String user_id,
                                                @Field("page") String page);

    /**
     * The leading slash makes this path resolve from the host root, dropping any path segment of
     * the base URL.
     */
    @FormUrlEncoded
    @POST("/services/deleteUserAddress")
    Call<DeleteUserAddress> deleteUserAddress(@Field("client_key") String client_key,
                                              @Field("address_id") String address_id);

    /**
     * The old, new and re-entered passwords are sent as three separate plain form fields in one
     * request.
     */
    @FormUrlEncoded
    @POST("services/changePassword")
    Call<ChangePasswordGetSet> setChangePassword(@Field("client_key") String client_key,
                                                 @Field("user_id") String user_id,
                                                 @Field("old_pwd") String old_pwd,
                                                 @Field("new_pwd") String new_pwd,
                                                 @Field("reenter_pwd") String reenter_pwd);

    /**
     * Takes no store or user, only the client key and a page.
     */
    @FormUrlEncoded
    @POST("services/getFAQ")
    Call<FAQgetset> setPostParamGetFAQs(@Field("client_key") String client_key,
                                        @Field("page") String page);

    /**
     * Posts to the same getStoreCMS endpoint with the same fields as setCMSTC below, so the two
     * send identical requests.
     */
    @FormUrlEncoded
    @POST("services/getStoreCMS")
    Call<CMSgetset> setCMS(@Field("client_key") String client_key,
                           @Field("store_id") String store_id);

    /**
     * Identical request to setCMS; both map the reply to CMSgetset.
     */
    @FormUrlEncoded
    @POST("services/getStoreCMS")
    Call<CMSgetset> setCMSTC(@Field("client_key") String client_key,
                             @Field("store_id") String store_id);

    /**
     * Cancels by order_id alone, with no user or store field in the body.
     */
    @FormUrlEncoded
    @POST("services/cancelOrder")
    Call<CancelOrdergettset> cancelOrder(@Field("client_key") String client_key,
                                         @Field("order_id") String order_id);

    /**
     * Starts with "/", so like deleteUserAddress it is resolved from the host root rather than
     * under the base URL path.
     */
    @FormUrlEncoded
    @POST("/services/getHelp")
    Call<GetHelpgetset> getHelp(@Field("client_key") String client_key,
                                @Field("page") String page);

    /**
     * Also resolved from the host root; the orderId parameter is sent under the field name
     * order_id.
     */
    @FormUrlEncoded
    @POST("/services/getReOrder")
    Call<ReOrderGetSet> getReOrder(@Field("client_key") String client_key,
                                   @Field("order_id") String orderId);


    /**
     * Sends no page field; the overload below adds one between store_id and user_mobile.
     */
    @FormUrlEncoded
    @POST("storeservices/getStoreOrders")
    Call<MyOrdersgetset> getStoreOrders(@Field("client_key") String client_key,
                                        @Field("store_id") String store_id,
                                        @Field("user_mobile") String user_mobile);

    /**
     * This overloads the three-argument call on the same endpoint. A null page is left out, which
     * makes the request match the other overload.
     */
    @FormUrlEncoded
    @POST("storeservices/getStoreOrders")
    Call<MyOrdersgetset> getStoreOrders(@Field("client_key") String client_key,
                                        @Field("store_id") String store_id,
                                        @Field("page") Integer page,
                                        @Field("user_mobile") String user_mobile);


    /**
     * Posts to getUserOTP; the phone number goes as user_mobile here but as customer_phone in
     * validateOTP, and the reply stays an untyped JsonObject.
     */
    @FormUrlEncoded
    @POST("storeservices/getUserOTP")
    Call<JsonObject> resendOTP(@Field("client_key") String client_key,
                               @Field("store_id") String store_id,
                               @Field("country_code") String country_code,
                               @Field("user_mobile") String user_mobile);

    /**
     * Sends the code the user typed with the same country code and phone used to request it.
     */
    @FormUrlEncoded
    @POST("storeservices/validateOTP")
    Call<JsonObject> validateOTP(@Field("client_key") String client_key,
                                 @Field("store_id") String store_id,
                                 @Field("country_code") String country_code,
                                 @Field("customer_phone") String customer_phone,
                                 @Field("otp") String otp);


    /**
     * All product ids travel in one String field, so the caller builds the combined value before
     * the call.
     */
    @FormUrlEncoded
    @POST("storeservices/getProductStatus")
    Call<JsonObject> getProductStatus(@Field("client_key") String client_key,
                                      @Field("store_id") String store_id,
                                      @Field("product_ids") String product_ids);

    /**
     * Field order here is user_id before store_id, the reverse of addStoreToFav, which only
     * changes the body order since fields are matched by name.
     */
    @FormUrlEncoded
    @POST("services/getStoreWallet")
    Call<GetStoreWalletResponse> getStoreWallet(@Field("client_key") String client_key,
                                                @Field("user_id") String user_id,
                                                @Field("store_id") String store_id);

}
