/*
 * Stand-in for the shop's backend, which can't be had: a user's saved addresses, favourite stores
 * and wallets (the shop-wide wallet, "0", and one per store) with their transactions.
 */
package shopserver;

import static shopserver.Data.array;
import static shopserver.Data.contains;
import static shopserver.Data.d;
import static shopserver.Data.fail;
import static shopserver.Data.find;
import static shopserver.Data.money;
import static shopserver.Data.o;
import static shopserver.Data.ok;
import static shopserver.Data.page;
import static shopserver.Data.s;
import static shopserver.Data.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {
    private static final String[] ADDRESS_KEYS = {"title", "first_name", "last_name", "flat_no", "building_name", "address",
            "city_id", "city_name", "location_id", "location_name", "zipcode", "country_code", "number", "email", "lat", "long"};
    private final Data data;

    AccountApi(Data data) {
        this.data = data;
    }

    void register(Map<String, ShopServer.Route> routes) {
        routes.put("services/getUserAddress", this::addresses);
        routes.put("services/setUserAddress", this::saveAddress);
        routes.put("services/deleteUserAddress", this::deleteAddress);
        routes.put("services/addStoreToFav", r -> favourite(r, true));
        routes.put("services/removeStoreFromFav", r -> favourite(r, false));
        routes.put("services/getFavouriteStores", this::favourites);
        routes.put("services/getStoreWallet", this::storeWallet);
        routes.put("services/getWalletTrans", this::walletTransactions);
        routes.put("services/getWallets", this::wallets);
    }

    private JsonObject addresses(ShopServer.Req r) {
        JsonObject user = data.user(r.get("user_id"));
        if (user == null) return with(fail("501", "User not found"), "data", new JsonArray());
        List<JsonObject> mine = new ArrayList<>();
        for (int i = data.addresses.size() - 1; i >= 0; i--)
            if (s(data.addresses.get(i), "user_id").equals(s(user, "user_id"))) {
                JsonObject a = data.addresses.get(i), j = o("address_id", s(a, "address_id"));
                for (String k : ADDRESS_KEYS) j.addProperty(k, s(a, k));
                mine.add(j);
            }
        return with(mine.isEmpty() ? fail("501", "No address found") : ok(""), "data", array(mine));
    }

    /** Adds (address_id "" or "0") or edits an address; titles are unique per user, as checkout picks by title. */
    private JsonObject saveAddress(ShopServer.Req r) {
        JsonObject user = data.user(r.get("user_id"));
        if (user == null) return fail("501", "User not found");
        String id = r.get("address_id");
        JsonObject address = id.isEmpty() || id.equals("0") ? null : find(data.addresses, "address_id", id);
        if (address == null && !id.isEmpty() && !id.equals("0") || address != null && !s(address, "user_id").equals(s(user, "user_id")))
            return fail("501", "Address not found");
        if (r.get("title").isEmpty()) return fail("501", "Address title is required");
        for (JsonObject other : data.addresses)
            if (other != address && s(other, "user_id").equals(s(user, "user_id")) && s(other, "title").equalsIgnoreCase(r.get("title")))
                return fail("501", "An address with this title already exists");
        if (address == null) {
            address = o("address_id", String.valueOf(data.nextAddressId++), "user_id", s(user, "user_id"));
            data.addresses.add(address);
        }
        for (String k : ADDRESS_KEYS) address.addProperty(k, r.get(k));
        if (r.get("city_name").isEmpty()) address.addProperty("city_name", s(data.city(r.get("city_id")), "city_name"));
        if (r.get("location_name").isEmpty()) address.addProperty("location_name", s(data.area(r.get("location_id")), "location_name"));
        return with(ok("Address saved"), "data", o("address_id", s(address, "address_id")));
    }

    private JsonObject deleteAddress(ShopServer.Req r) {
        JsonObject address = find(data.addresses, "address_id", r.get("address_id"));
        String message = address == null ? "Address not found" : "Address deleted";
        JsonObject reply = address == null ? fail("501", message) : ok(message);
        data.addresses.remove(address);
        return with(reply, "msg", new JsonPrimitive(message));
    }

    private JsonObject favourite(ShopServer.Req r, boolean add) {
        JsonObject user = data.user(r.get("user_id"));
        String storeId = r.get("store_id");
        if (user == null) return fail("501", "User not found");
        if (!data.stores.containsKey(storeId)) return fail("501", "Store not found");
        JsonArray favourites = user.getAsJsonArray("favourites");
        if (add && !contains(favourites, storeId)) favourites.add(storeId);
        if (!add) favourites.remove(new JsonPrimitive(storeId));
        return ok(add ? "Store added to favourites" : "Store removed from favourites");
    }

    private JsonObject favourites(ShopServer.Req r) {
        JsonObject user = data.user(r.get("user_id"));
        if (user == null) return with(fail("501", "User not found"), "data", new JsonArray());
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("favourites")) {
            JsonObject st = data.stores.get(id.getAsString());
            stores.add(o("store_id", s(st, "store_id"), "store_name", s(st, "store_name"),
                    "city_name", s(st, "store_city"), "location_name", s(st, "store_location")));
        }
        return with(ok(""), "data", array(stores));
    }

    /** Balances as numbers; with no user (the store's OTP login leaves user_id empty) both are 0. */
    private JsonObject storeWallet(ShopServer.Req r) {
        String storeId = r.get("store_id");
        if (!data.stores.containsKey(storeId)) return fail("501", "Store not found");
        JsonObject user = data.user(r.get("user_id"));
        if (user == null && !r.get("user_id").isEmpty()) return fail("501", "User not found");
        JsonObject reply = ok("");
        reply.addProperty("shoppi_wallet", user == null ? 0 : d(user, "shoppi_wallet"));
        reply.addProperty("store_wallet", user == null ? 0 : d(user.getAsJsonObject("store_wallets"), storeId));
        reply.addProperty("wallet_usage_percent", data.walletUsagePercent());
        return reply;
    }

    private String walletName(String wallet) {
        return "0".equals(wallet) ? "Shop-wide wallet" : s(data.stores.get(wallet), "store_name") + " wallet";
    }

    private JsonObject walletTransactions(ShopServer.Req r) {
        JsonObject user = data.user(r.get("user_id"));
        if (user == null) return with(fail("501", "User not found"), "transactions", new JsonArray());
        List<JsonObject> mine = new ArrayList<>();
        for (int i = data.walletTx.size() - 1; i >= 0; i--) {
            JsonObject t = data.walletTx.get(i);
            if (s(t, "user_id").equals(s(user, "user_id")))
                mine.add(o("source_type", s(t, "source_type"), "order_num", s(t, "order_num"),
                        "transaction_date", Data.date("dd-MMM-yyyy", t.get("at").getAsLong()), "wallet_type", walletName(s(t, "wallet")),
                        "transaction_type", s(t, "transaction_type"), "wallet_amount", s(t, "wallet_amount")));
        }
        return with(ok(""), "transactions", array(page(mine, r.get("page"), 20)));
    }

    private JsonObject wallets(ShopServer.Req r) {
        JsonObject user = data.user(r.get("user_id"));
        if (user == null) return with(fail("501", "User not found"), "wallets", new JsonArray());
        List<JsonObject> wallets = new ArrayList<>();
        wallets.add(o("store", "All stores", "wallet_amount", money(d(user, "shoppi_wallet")), "wallet_type", walletName("0"), "expiry_date", ""));
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("store_wallets").entrySet())
            wallets.add(o("store", s(data.stores.get(e.getKey()), "store_name"), "wallet_amount", money(e.getValue().getAsDouble()),
                    "wallet_type", walletName(e.getKey()), "expiry_date", ""));
        return with(ok(""), "wallets", array(wallets));
    }
}
