/*
 * Maps the orders reply from the root to the data block, then to each order, then to each ordered
 * line. Jackson fills these through the annotated getters, and order_status also through its
 * setter. Gson copies an order by its field names, which match the JSON keys here, so a renamed
 * field changes the Gson form but not the Jackson mapping. All amounts, dates, times and counts
 * stay strings.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of storeservices/getStoreOrders, read by Jackson in MyOrders: {"status", "data":
 * {"total_orders", "orders": [...]}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyOrdersgetset {
    boolean status;
    /**
     * Null when the reply has no "data" object.
     */
    OrdersData data;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("data")
    public OrdersData getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrdersData {
        /**
         * Text, not a number; parse it before any arithmetic or comparison.
         */
        String total_orders;
        /**
         * Null when "orders" is absent; the list's order is the order of the JSON array.
         */
        List<OrdersList> orders;

        @JsonProperty("total_orders")
        public String getTotal_orders() {
            return total_orders;
        }

        @JsonProperty("orders")
        public List<OrdersList> getOrders() {
            return orders;
        }

        /**
         * One order. Gson also writes it to the "orderList" extra of MyOrderDetails and reads it
         * back there, through these field names.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class OrdersList {
            String order_id;
            /**
             * Prefix and number come as separate strings; this class does not join them.
             */
            String order_prefix;
            String order_num;
            String order_date;
            String store_name;
            String order_status;
            /**
             * Compared as text by callers; nothing here checks it against known values.
             */
            String delivery_option;
            String delivery_date;
            String delivery_time;
            /**
             * Pickup date and start/end times are separate strings, so build any range from all
             * three.
             */
            String pickup_date;
            String pickup_stime;
            String pickup_etime;
            String address;
            String city_name;
            String state_name;
            String pincode;
            /**
             * Every money field below is a string. Convert each one before adding, subtracting or
             * formatting, and handle empty or missing values, which stay null.
             */
            String total_order_amt;
            String order_baseamount;
            String order_discount;
            String delivery_charge;
            String wallet_amount;
            String currency_title;
            /**
             * Null when "order_details" is missing; each element is one line of the order.
             */
            List<OrderDetails> order_details;

            @JsonProperty("order_id")
            public String getOrder_id() {
                return order_id;
            }

            @JsonProperty("order_prefix")
            public String getOrder_prefix() {
                return order_prefix;
            }

            @JsonProperty("order_num")
            public String getOrder_num() {
                return order_num;
            }

            @JsonProperty("order_date")
            public String getOrder_date() {
                return order_date;
            }

            @JsonProperty("store_name")
            public String getStore_name() {
                return store_name;
            }

            @JsonProperty("order_status")
            public String getOrder_status() {
                return order_status;
            }

            /**
             * The only setter in this file. Jackson uses it for "order_status" during parsing, and
             * a caller may overwrite the status on a parsed order. Gson ignores both the
             * annotation and the setter and writes the field directly.
             */
            @JsonProperty("order_status")
            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            @JsonProperty("delivery_option")
            public String getDelivery_option() {
                return delivery_option;
            }

            @JsonProperty("delivery_date")
            public String getDelivery_date() {
                return delivery_date;
            }

            @JsonProperty("delivery_time")
            public String getDelivery_time() {
                return delivery_time;
            }

            @JsonProperty("pickup_date")
            public String getPickup_date() {
                return pickup_date;
            }

            @JsonProperty("pickup_stime")
            public String getPickup_stime() {
                return pickup_stime;
            }

            @JsonProperty("pickup_etime")
            public String getPickup_etime() {
                return pickup_etime;
            }

            @JsonProperty("address")
            public String getAddress() {
                return address;
            }

            @JsonProperty("city_name")
            public String getCity_name() {
                return city_name;
            }

            @JsonProperty("state_name")
            public String getState_name() {
                return state_name;
            }

            @JsonProperty("pincode")
            public String getPincode() {
                return pincode;
            }

            @JsonProperty("total_order_amt")
            public String getTotal_order_amt() {
                return total_order_amt;
            }

            @JsonProperty("order_baseamount")
            public String getOrder_baseamount() {
                return order_baseamount;
            }

            @JsonProperty("order_discount")
            public String getOrder_discount() {
                return order_discount;
            }

            @JsonProperty("delivery_charge")
            public String getDelivery_charge() {
                return delivery_charge;
            }

            @JsonProperty("wallet_amount")
            public String getWallet_amount() {
                return wallet_amount;
            }

            @JsonProperty("currency_title")
            public String getCurrency_title() {
                return currency_title;
            }

            @JsonProperty("order_details")
            public List<OrderDetails> getOrder_details() {
                return order_details;
            }

            /**
             * One ordered product.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class OrderDetails {
                /**
                 * A single image path string per line, unlike the image arrays of the offers
                 * reply.
                 */
                String product_image;
                String product_name;
                /**
                 * price and base_price stay text; parse them before comparing.
                 */
                String price;
                String base_price;
                /**
                 * A string, so convert it before multiplying by a price.
                 */
                String quantity;

                @JsonProperty("product_image")
                public String getProduct_image() {
                    return product_image;
                }

                @JsonProperty("product_name")
                public String getProduct_name() {
                    return product_name;
                }

                @JsonProperty("price")
                public String getPrice() {
                    return price;
                }

                @JsonProperty("base_price")
                public String getBase_price() {
                    return base_price;
                }

                @JsonProperty("quantity")
                public String getQuantity() {
                    return quantity;
                }
            }
        }
    }
}
