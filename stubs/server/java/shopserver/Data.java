/*
 * Stand-in for the shop's backend, which can't be had: the state the stand-in server keeps. The
 * seed (stubs/server/seed.json) gives the stores, places, catalogue, promo codes and pages; users,
 * OTPs, addresses, favourites, orders, stock and wallets change in memory as calls come in.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Data {
    static final long OTP_LIFETIME_MS = 10 * 60 * 1000;
    private static final Random RANDOM = new SecureRandom();

    /** An issued one-time code; verified once services/validateOTP accepted it. */
    static final class Otp {
        final String code, countryCode;
        final long issuedAt = System.currentTimeMillis();
        boolean verified;

        Otp(String code, String countryCode) {
            this.code = code;
            this.countryCode = countryCode;
        }
    }

    final JsonObject seed;
    final Map<String, JsonObject> stores = new LinkedHashMap<>();
    /** Stock balance per store_range_id. */
    final Map<String, Integer> stock = new HashMap<>();
    final List<JsonObject> users = new ArrayList<>(), addresses = new ArrayList<>(),
            orders = new ArrayList<>(), walletTx = new ArrayList<>();
    /** Pending codes by purpose ("store", "register", "reset") and mobile number. */
    final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    int nextUserId = 1, nextAddressId = 1, nextOrderId = 1001;

    Data(JsonObject seed) {
        this.seed = seed;
        for (JsonObject st : list(seed, "stores")) {
            JsonObject merged = seed.getAsJsonObject("store_defaults").deepCopy();
            st.entrySet().forEach(e -> merged.add(e.getKey(), e.getValue()));
            stores.put(s(merged, "store_id"), merged);
        }
        for (JsonObject p : list(seed, "products"))
            for (JsonElement sid : p.getAsJsonArray("stores")) {
                List<JsonObject> vs = list(p, "variants");
                for (int i = 0; i < vs.size(); i++)
                    stock.put(rangeId(sid.getAsString(), p, i), vs.get(i).get("stock_balance").getAsInt());
            }
    }

    static Data load(Path seedFile) throws IOException {
        return new Data(JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    // ---- JSON helpers ----

    /** Builds an object from key/value pairs; strings, numbers, booleans and JSON values. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static JsonObject ok(String message) {
        return o("status", true, "code", "200", "message", message, "error", "");
    }

    static JsonObject fail(String code, String message) {
        return o("status", false, "code", code, "message", message, "error", message);
    }

    /** Adds a member to a reply and returns the reply. */
    static JsonObject with(JsonObject reply, String key, JsonElement value) {
        reply.add(key, value);
        return reply;
    }

    /** A string member, "" when missing or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement a = o.get(k);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) if (s(o, key).equals(value)) return o;
        return null;
    }

    static boolean contains(JsonElement array, String value) {
        if (array != null && array.isJsonArray())
            for (JsonElement e : array.getAsJsonArray()) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String digits(String v) {
        return v.replaceAll("[^0-9]", "");
    }

    /** A national mobile number: digits only, leading zeros dropped. */
    static String phone(String v) {
        return digits(v).replaceFirst("^0+", "");
    }

    static boolean validPhone(String mobile) {
        return mobile.length() >= 6 && mobile.length() <= 15;
    }

    static int number(String v, int fallback) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One 1-based page of a list. */
    static <T> List<T> page(List<T> all, String page, int size) {
        int from = Math.max(0, number(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static JsonArray images(String base, JsonElement names) {
        JsonArray a = new JsonArray();
        if (names != null && names.isJsonArray()) for (JsonElement n : names.getAsJsonArray()) a.add(base + "images/" + n.getAsString());
        return a;
    }

    static String image(String base, String name) {
        return base + "images/" + name;
    }

    static String date(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    // ---- places and stores ----

    JsonObject city(String id) {
        return find(list(seed, "cities"), "city_id", id);
    }

    JsonObject area(String id) {
        return find(list(seed, "areas"), "location_id", id);
    }

    /** Stores serving a place: location_type "1" is a city (any of its areas), else an area; "" is everywhere. */
    List<JsonObject> storesIn(String locationType, String locationId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : stores.values()) {
            boolean serves = locationId.isEmpty();
            for (JsonElement a : st.getAsJsonArray("location_ids"))
                serves |= "1".equals(locationType) ? s(area(a.getAsString()), "city_id").equals(locationId) : a.getAsString().equals(locationId);
            if (serves) out.add(st);
        }
        return out;
    }

    /** The flat store record, with both spellings of the keys the two store parsers read. */
    JsonObject storeFlat(JsonObject st, String base) {
        JsonObject j = new JsonObject();
        for (String k : new String[]{"store_id", "store_name", "store_location", "store_city", "store_countrycode", "store_country",
                "store_lat", "store_long", "store_add1", "store_email", "store_phone1", "store_phone2", "store_about",
                "currency_title", "min_order_amt", "min_del_duration", "store_timings", "imm_delivery_duration",
                "imm_duration_unit", "min_delivery_text", "default_delivery_charge", "min_delivery_charge"})
            j.addProperty(k, s(st, k));
        j.addProperty("store_lang", s(st, "store_long"));
        j.addProperty("store_currency", s(st, "currency_title"));
        j.addProperty("store_min_delivery_charge", s(st, "min_delivery_charge"));
        j.addProperty("store_logo", image(base, s(st, "store_logo")));
        j.addProperty("mobile_logo", image(base, s(st, "mobile_logo")));
        return j;
    }

    JsonArray storeBanners(JsonObject st, String base) {
        JsonArray a = new JsonArray();
        JsonArray names = st.getAsJsonArray("store_banners");
        for (int i = 0; i < names.size(); i++) a.add(o("banner_id", String.valueOf(i + 1), "image_name", image(base, names.get(i).getAsString())));
        return a;
    }

    /** The full store record: flat fields plus banners, working days, payment options and theme. */
    JsonObject storeFull(JsonObject st, String base) {
        JsonObject j = storeFlat(st, base);
        j.add("store_banners", storeBanners(st, base));
        for (String k : new String[]{"store_workdays", "store_payoptions", "store_theme"}) j.add(k, st.get(k).deepCopy());
        return j;
    }

    // ---- catalogue ----

    static String productId(String storeId, JsonObject p) {
        return String.valueOf(Integer.parseInt(storeId) * 1000 + Integer.parseInt(s(p, "product_id")));
    }

    static String rangeId(String storeId, JsonObject p, int variant) {
        return productId(storeId, p) + (variant + 1);
    }

    List<JsonObject> products(String storeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list(seed, "products")) if (contains(p.get("stores"), storeId)) out.add(p);
        return out;
    }

    /** The store and seed product behind a store_product_id, or null. */
    JsonObject[] storeProduct(String storeProductId) {
        for (JsonObject st : stores.values())
            for (JsonObject p : products(s(st, "store_id")))
                if (productId(s(st, "store_id"), p).equals(storeProductId)) return new JsonObject[]{st, p};
        return null;
    }

    JsonObject subcategory(String id) {
        for (JsonObject c : list(seed, "categories")) {
            JsonObject sub = find(list(c, "sub_categories"), "subcategory_id", id);
            if (sub != null) return o("category_id", s(c, "category_id"), "category_name", s(c, "category_name"),
                    "subcategory_id", id, "subcategory_name", s(sub, "subcategory_name"));
        }
        return o();
    }

    boolean unlimited(JsonObject variant) {
        return "1".equals(s(variant, "unlimited_stock"));
    }

    /** The product as the app's product lists read it; the top-level price fields are the first variant's. */
    JsonObject productJson(JsonObject st, JsonObject p, String base) {
        String sid = s(st, "store_id");
        JsonObject brand = find(list(seed, "brands"), "brand_id", s(p, "brand_id"));
        JsonObject j = o("store_product_id", productId(sid, p), "product_id", s(p, "product_id"), "product_name", s(p, "product_name"),
                "product_images", images(base, p.get("product_images")), "small_description", s(p, "small_description"),
                "currency_title", s(st, "currency_title"), "brand_id", s(p, "brand_id"), "brand_name", s(brand, "brand_name"),
                "offers_type", s(p, "offers_type"), "product_tags", p.has("product_tags") ? p.get("product_tags") : new JsonArray());
        subcategory(s(p, "subcategory_id")).entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
        JsonArray variants = new JsonArray();
        List<JsonObject> vs = list(p, "variants");
        for (int i = 0; i < vs.size(); i++) {
            JsonObject v = vs.get(i);
            int left = stock.get(rangeId(sid, p, i));
            variants.add(o("store_range_id", rangeId(sid, p, i), "range_id", s(v, "range_id"), "range_name", s(v, "range_name"),
                    "unit_id", s(v, "unit_id"), "unit_name", s(v, "unit_name"), "product_mrp", money(d(v, "product_mrp")),
                    "offer_price", money(d(v, "offer_price")), "product_image", j.getAsJsonArray("product_images").get(0).getAsString(),
                    "purchase_limit", s(v, "purchase_limit"), "unlimited_stock", unlimited(v) ? "1" : "0",
                    "stock_balance", String.valueOf(left), "out_of_stock", left <= 0 && !unlimited(v) ? "1" : "0"));
        }
        j.add("variants", variants);
        for (String k : new String[]{"store_range_id", "range_name", "unit_name", "product_mrp", "offer_price",
                "purchase_limit", "unlimited_stock", "stock_balance", "out_of_stock"})
            j.add(k, variants.get(0).getAsJsonObject().get(k));
        return j;
    }

    // ---- users and one-time codes ----

    JsonObject user(String userId) {
        return userId.isEmpty() ? null : find(users, "user_id", userId);
    }

    /** The user with this mobile number; a country code, when given, must match too. */
    JsonObject userByPhone(String countryCode, String mobile) {
        for (JsonObject u : users)
            if (s(u, "number").equals(mobile) && (countryCode.isEmpty() || s(u, "country_code").equals(countryCode))) return u;
        return null;
    }

    /** Finds or creates the customer for a phone number. */
    JsonObject customer(String countryCode, String mobile) {
        JsonObject u = userByPhone(countryCode, mobile);
        if (u == null) {
            u = o("user_id", String.valueOf(nextUserId++), "country_code", countryCode, "number", mobile, "password", "",
                    "first_name", "", "last_name", "", "email", "", "gender", "", "referral_code", "",
                    "shoppi_wallet", 0, "store_wallets", o(), "favourites", new JsonArray());
            users.add(u);
        }
        return u;
    }

    String issueOtp(String purpose, String countryCode, String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        otps.put(purpose + ":" + mobile, new Otp(code, countryCode));
        lastOtp.put(mobile, code);
        return code;
    }

    /** The live code for this purpose and number, or null when none was issued or it expired. */
    Otp otp(String purpose, String mobile) {
        Otp otp = otps.get(purpose + ":" + mobile);
        return otp == null || System.currentTimeMillis() - otp.issuedAt > OTP_LIFETIME_MS ? null : otp;
    }

    String lastOtp(String mobile) {
        return lastOtp.get(phone(mobile));
    }

    // ---- wallets ----

    double walletUsagePercent() {
        return d(seed.getAsJsonObject("wallet"), "usage_percent");
    }

    /** Moves money in or out of a wallet ("0" = the shop-wide wallet, else a store id) and records it. */
    void walletMove(JsonObject user, String wallet, double amount, String sourceType, String orderNum) {
        if ("0".equals(wallet)) {
            user.addProperty("shoppi_wallet", d(user, "shoppi_wallet") + amount);
        } else {
            JsonObject sw = user.getAsJsonObject("store_wallets");
            sw.addProperty(wallet, d(sw, wallet) + amount);
        }
        walletTx.add(o("user_id", s(user, "user_id"), "wallet", wallet, "source_type", sourceType,
                "transaction_type", amount >= 0 ? "1" : "2", "wallet_amount", money(Math.abs(amount)), "order_num", orderNum,
                "at", System.currentTimeMillis()));
    }
}
