/*
 * Holds the app's global state in static fields. These include server endpoint paths joined to a
 * base URL, user and session strings, the selected store's details, cart and order-filter
 * collections, and constant key names. No instance is needed and no access is synchronized, so
 * every reader and writer shares the same values. The user and selection strings start as empty
 * strings, not null. Most store-detail, favorites and builder fields have no initializer and start
 * null. clearAllVariables resets only the cart, order-filter and product-response fields and
 * leaves the rest as they were.
 */
package google.android.goshoppilibrary.util;

import google.android.goshoppilibrary.Getsets.GetHomeOffers;
import google.android.goshoppilibrary.Getsets.MyOrdersgetset;
import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.productDesription.ProductDescriptionBuilder;
import google.android.goshoppilibrary.storeproperties.ShopByCategoryBuilder;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApplicationHolder {
    public static final String Logcat="logcat";
    /**
     * baseUrl has no trailing slash, so it takes paths that start with "/". baseUrl1 ends with "/"
     * and suits getLocationBySearch and getHelp, which lack a leading slash. Every server URL takes
     * its base from these; the system property shop.baseUrl (no trailing slash) points them elsewhere.
     */
    public static final String baseUrl = System.getProperty("shop.baseUrl", "https://www.shop.example") ;
    /**
     * The property is read a second time here, but with the same key and default as baseUrl, so
     * this value is always baseUrl plus a slash.
     */
    public static final String baseUrl1 = System.getProperty("shop.baseUrl", "https://www.shop.example") + "/" ;

    public static final String getLocation="/services/getLocation";
    public static final String getLocationBySearch="services/getLocationBySearch";
    public static final String getHelp="services/getHelp";
    public static final String getCategory="/services/getCategory";
    public static final String getSubCategory="/services/getSubCategory";

    public static final String getCity="/services/getCity";
    public static final String getBusinessCateg="/services/getBusinessCateg";
    public static final String registerUserDetails="/services/registerUserDetails";
    public static final String getUserDetails="/services/getUserDetails";
    public static final String getStores="/services/getStores";
    /**
     * The path lives under /storeservices rather than /services, and its last segment is
     * getStoreDetails, not the field name.
     */
    public static final String getStoresDetails="/storeservices/getStoreDetails";
    public static final String getBrands="/services/getBrands";
    public static final String getOtp="/services/getOTP";
    public static final String validateUser="/services/validateUser";
    public static final String validateOTP="/services/validateOTP";
    public static final String getForgotOTP="/services/getForgotOTP";
    public static final String setForgotPwd="/services/setForgotPwd";
    /**
     * The field name and path differ: the path ends in getSearch.
     */
    public static final String getSearchData="/services/getSearch";
    public static final String getUserAddress="/services/getUserAddress";
    public static final String setUserAddress="/services/setUserAddress";
    /**
     * Like getStoresDetails, this path is under /storeservices.
     */
    public static final String getUserOtp="/storeservices/getUserOTP";
    public static final String updateProfile="/services/updateProfile";

    /**
     * These identity and selection fields start as "" rather than null, so an unset value shows up
     * as an empty string. clearAllVariables does not reset any of them.
     */
    public static String client_key = "";
    public static String user_id = "";
    public static String country_code = "";
    public static String location_id = "";
    public static String city_id = "";
    public static String currentActivity = "";
    public static String selectedCountryCode = "";
    public static String selectedLocationType = "";
    public static String selectedLocationId = "";
    public static String selectedStoreId = "";
    public static String selectedStoreName = "";
    public static String selectedStoreCurrency ="";
    public static String selectedStoreAmount = "";
    public static String selectedStoreDuration = "";
    public static String selectedStoreLogo ="";
    public static String registeredMobileNumber = "";
    public static String full_name = "";
    public static String first_name = "";
    public static String last_name = "";
    public static String currentLocationAddress = "";
    public static String user_email_id = "";
    public static String user_lat = "";
    public static String user_lng= "";
    public static String city_id_ea =  "";
    public static String location_id_ea =  "";
    public static String gender = "";

    public static String device_Token = "";
    public static String pushImage = "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/push_image.png?alt=media&token=YOUR_TOKEN";

    /**
     * Starts null and is never assigned in this class.
     */
    public static ShopByCategoryBuilder.Data shopByCategoryDataHolder ;

    /**
     * Both dimensions start at 0 until some code assigns them.
     */
    public static int screenHeight ;
    public static int screenWidth ;

    public static final String MyPREFERENCES = "GoShoppie" ;

    public static final String ADDRESS_KEY = "addressKey" ;

    public static Myaddresses address;
    public static CustomHashMap<String, Object> selectedStoreWorkingDays;
    public static ProductDescriptionBuilder productDescriptionBuilder ;
    public static GetHomeOffers.HomeOffersData[] homeOffersData ;

    /**
     * Starts at 0, which is also a valid first index, so an unset position cannot be told apart
     * from the first item.
     */
    public static int selectedItemPosition = 0 ;
    /**
     * clearAllVariables replaces this list with a new one rather than clearing it, so any code
     * still holding the old reference keeps the old items.
     */
    public static List<MyCartProducts> myCartListArray = new ArrayList<MyCartProducts>();
    public static boolean myCartBackPressed = false ;
    /**
     * Holds Integer counts and, in cartAmountHash, Double amounts under String keys. Both maps are
     * swapped for fresh empty ones by clearAllVariables.
     */
    public static CustomHashMap<String, Integer> cartCountHash = new CustomHashMap<>();
    public static CustomHashMap<String, Double> cartAmountHash = new CustomHashMap<>();
    public static StoreProductsRespBuilder.StoreProductsRespData.ProductsList[] storeProductResponseBuilder ;
    /**
     * Starts null, and clearAllVariables sets it back to null rather than to an empty map, so
     * readers must null-check it.
     */
    public static CustomHashMap<String, String> variantHashMapGlobal = null ;
    /**
     * Like the store fields below, this has no initializer and starts null. deliveryDuration
     * starts at 0. clearAllVariables leaves all of them and promocode untouched.
     */
    public static String storeCurrency ;
    public static String storeDefaultDeliveryCharge ;
    public static String promocode = "" ;

    public static String storeMinDeliveryCharge ;
    public static String storeMinDeliveryDuration ;
    public static String storeMinDeliveryChargeText ;
    public static String storePhoneNumber1 ;
    public static String storePhoneNumber2 ;
    public static int    deliveryDuration ;
    public static String storeMinOrderAmount ;
    public static List<Map<String, String>> storePaymentOptions ;
    /**
     * Starts at -1, which no list index can equal, unlike selectedItemPosition, which starts at 0.
     */
    public static int orderPosition = -1 ;
    /**
     * These two are boxed Doubles that start at 0.0, and clearAllVariables does not reset them.
     */
    public static Double orderAmountDeliveryCharges = 0.0 ;
    public static Double requiredMinAmount = 0.0 ;
    /**
     * Both lists start empty and are replaced with new empty lists by clearAllVariables.
     */
    public static List<MyOrdersgetset.OrdersData.OrdersList> filterOrdersList = new ArrayList<>() ;
    public static List<MyOrdersgetset.OrdersData.OrdersList> selectedFilterOrderItem = new ArrayList<>() ;

    public static final String STORELIST_KEY = "storeList" ;
    public static final String BANNERS_KEY = "mobileBanners" ;
    public static final String THEME_KEY = "themeKey" ;
    /**
     * Despite its name, this is a key string with the value "isUserLoggedIn", not a login flag.
     */
    public static final String isUserLoggedIn = "isUserLoggedIn" ;

    public static final String FAVORITES_KEY = "favorites" ;
    /**
     * favoriteItemProducts and favoriteItems start null, and clearAllVariables does not touch
     * them.
     */
    public static ArrayList<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> favoriteItemProducts ;
    public static Set<String> favoriteItems;
    public static final String FAVORITE_PRODUCTS_KEY = "favoriteProducts" ;
    /**
     * Several _ea names share their string with a plain counterpart. For example, _first_name_ea
     * and _first_name are both "first_name", and _number_ea and _number are both "number", so
     * either constant names the same key.
     */
    public static final String _address_ea = "address" ;
    public static final String _building_name_ea = "building_name" ;
    public static final String _flat_no_ea = "flat_no" ;
    public static final String _city_name_ea = "city_name" ;
    public static final String _zipcode_ea = "zipcode" ;
    public static final String _lat_ea = "lat" ;
    public static final String _long_ea = "long" ;
    public static final String _country_code_ea = "country_code" ;
    public static final String _city_id_ea = "city_id" ;
    public static final String _location_id_ea = "location_id" ;
    public static final String _location_name_ea = "location_name" ;
    public static final String _email_ea = "email" ;
    public static final String _number_ea = "number" ;
    public static final String _first_name_ea = "first_name" ;
    public static final String _last_name_ea = "last_name" ;


    public static final String _referralCode = "referral_code" ;
    public static final String _referralAmount = "referral_amount" ;
    public static final String _referralImage = "referral_image" ;

    public static final String _title_ea = "title" ;
    public static final String _address_id_ea = "address_id" ;


    /**
     * These repeat values already defined above: _number equals _number_ea, _country_code equals
     * _country_code_ea, and _email equals _email_ea.
     */
    public static final String _number = "number" ;
    public static final String _country_code = "country_code" ;
    public static final String _email = "email" ;

    public static final String _user_id = "user_id" ;
    public static final String _full_name = "full_name" ;
    public static final String _first_name = "first_name" ;
    public static final String _last_name = "last_name" ;

    public static final String _gender = "gender" ;

    // Resets cart, order filter and product state
    public static void clearAllVariables() {
        // Any exception thrown inside is caught and dropped, so this method never throws.
        try {
            // Each collection gets a new instance here instead of being cleared in place.
            myCartListArray = new ArrayList<MyCartProducts>();
            cartCountHash = new CustomHashMap<>();
            cartAmountHash = new CustomHashMap<>();
            // These two return to null rather than to an empty value. Fields outside this block,
            // such as the favorites, store details, orderPosition and myCartBackPressed, keep
            // their current values.
            variantHashMapGlobal = null ;
            filterOrdersList = new ArrayList<>() ;
            selectedFilterOrderItem = new ArrayList<>() ;
            storeProductResponseBuilder = null ;
        } catch (Exception e) {
        }
    }
}
