/*
 * Holds named color values as static strings shared across the app. None has an initializer, so
 * each stays null until something assigns it, and every reader has to handle that null.
 */
package google.android.goshoppilibrary.util;

/**
 * Every field is static and mutable, so an assignment made anywhere is seen by every later reader.
 */
public class AppColors {
    public static String pageHeader ; // HEADER BACKGROUND
    public static String addressBG ; // MY_ADDRESS_PAGE
    public static String deliveryTimeBG ;
    public static String orderSummaryBG ;
    public static String cartBG ;
    public static String cartBottomBG ;
    public static String cartTotalBG ;
    public static String cartOrderNowButton ;
    public static String cartLaterButton ;
    public static String subCategoryMarker; //SUB_CATEGORY_MARKER
    public static String orderOnlineColorCode; //ORDER_ONLINE
    public static String addButton;
    public static String removeButton;
    public static String activeFav;
    public static String inActiveFav;
    public static String bannerNavCircle;
}
