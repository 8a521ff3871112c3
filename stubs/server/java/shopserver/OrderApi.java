/*
 * Stand-in for the shop's backend, which can't be had: checkout and order calls. Promo codes are
 * listed and checked against a total; orders (storeservices/saveStoreOrder and services/saveOrder)
 * are re-priced from the catalogue, charged delivery by the store's rules, given the promo and
 * wallet money asked for, saved, and take stock; they are listed per mobile number with paging,
 * cancelled (stock and wallet money go back) and placed again.
 */
package shopserver;

import static shopserver.Data.array;
import static shopserver.Data.contains;
import static shopserver.Data.d;
import static shopserver.Data.digits;
import static shopserver.Data.fail;
import static shopserver.Data.find;
import static shopserver.Data.image;
import static shopserver.Data.list;
import static shopserver.Data.money;
import static shopserver.Data.number;
import static shopserver.Data.o;
import static shopserver.Data.ok;
import static shopserver.Data.page;
import static shopserver.Data.phone;
import static shopserver.Data.s;
import static shopserver.Data.validPhone;
import static shopserver.Data.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OrderApi {
    static final int PAGE_SIZE = 10;
    private final Data data;

    /** An order that can't be placed, with the reason. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message, null, false, false);
        }
    }

    OrderApi(Data data) {
        this.data = data;
    }

    void register(Map<String, ShopServer.Route> routes) {
        routes.put("storeservices/saveStoreOrder", r -> place(r, false));
        routes.put("services/saveOrder", r -> place(r, true));
        routes.put("storeservices/getStoreOrders", this::orders);
        routes.put("services/cancelOrder", this::cancel);
        routes.put("services/getReOrder", this::reorder);
        routes.put("services/getPromoCodes", this::promoCodes);
        routes.put("services/applyPromoCode", this::applyPromo);
    }

    // ---- promo codes ----

    private JsonObject promo(String code) {
        for (JsonObject p : list(data.seed, "promo_codes")) if (s(p, "promo_code").equalsIgnoreCase(code)) return p;
        return null;
    }

    /** Why a promo code can't be used on this total at this store, or null when it can. */
    private static String promoProblem(JsonObject promo, JsonObject st, double total) {
        if (promo == null) return "Invalid promo code";
        JsonArray stores = promo.getAsJsonArray("stores");
        if (stores.size() > 0 && !contains(stores, s(st, "store_id"))) return "This promo code is not valid at this store";
        if (total < d(promo, "min_order"))
            return "Add items worth " + money(d(promo, "min_order")) + " " + s(st, "currency_title") + " or more to use this promo code";
        return null;
    }

    private static double promoDiscount(JsonObject promo, double total) {
        double off = "percent".equals(s(promo, "type")) ? total * d(promo, "value") / 100 : d(promo, "value");
        if (promo.has("max_discount")) off = Math.min(off, d(promo, "max_discount"));
        return Math.min(Math.round(off * 100) / 100.0, total);
    }

    private JsonObject promoCodes(ShopServer.Req r) {
        JsonObject st = data.stores.get(r.get("store_id"));
        if (st == null) return fail("501", "Store not found");
        List<JsonObject> codes = new ArrayList<>();
        for (JsonObject p : list(data.seed, "promo_codes"))
            if (p.getAsJsonArray("stores").size() == 0 || contains(p.get("stores"), s(st, "store_id")))
                codes.add(o("promo_code", s(p, "promo_code"), "promo_long_text", s(p, "promo_long_text")));
        if (codes.isEmpty()) return fail("501", "No promo codes available");
        return with(ok(""), "data", o("promocodes", array(codes)));
    }

    /** Checks a code against total_price, which the app sends with its currency ("AED 115.00"). */
    private JsonObject applyPromo(ShopServer.Req r) {
        JsonObject st = data.stores.get(r.get("store_id"));
        Matcher amount = Pattern.compile("[0-9]+(\\.[0-9]+)?").matcher(r.get("total_price"));
        String problem = st == null ? "Store not found" : !amount.find() ? "Invalid order total" : null;
        JsonObject promo = promo(r.get("promo_code"));
        double total = problem == null ? Double.parseDouble(amount.group()) : 0;
        if (problem == null) problem = promoProblem(promo, st, total);
        if (problem != null) return with(fail("501", problem), "success_text", new JsonPrimitive(problem));
        double off = promoDiscount(promo, total);
        JsonObject reply = ok("");
        reply.addProperty("success_text", "Promo code applied: you save " + money(off) + " " + s(st, "currency_title"));
        reply.addProperty("discount_amount", money(off));
        return reply;
    }

    // ---- placing orders ----

    /** saveStoreOrder (store OTP login, by phone) and saveOrder (with user, promo and wallets). Refusals are HTTP 400. */
    private JsonObject place(ShopServer.Req r, boolean full) {
        try {
            JsonObject st = data.stores.get(r.get("store_id"));
            if (st == null) throw new Refused("Store not found");
            JsonObject od;
            try {
                od = JsonParser.parseString(r.get("order_details")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refused("Invalid order details");
            }
            JsonElement products = od.remove("products");
            JsonElement wallets = od.remove("wallets_selected");
            if (products == null || !products.isJsonArray() || products.getAsJsonArray().size() == 0)
                throw new Refused("The order has no products");
            JsonObject user;
            if (full && !s(od, "user_id").isEmpty()) {
                user = data.user(s(od, "user_id"));
                if (user == null) throw new Refused("User not found");
            } else {
                String mobile = phone(s(od, "user_mobile"));
                if (!validPhone(mobile)) throw new Refused("A valid mobile number is required");
                user = data.customer(digits(s(od, "country_code")), mobile);
            }
            JsonObject order = create(st, od, products.getAsJsonArray(), user, full ? s(od, "promo_code") : "", full ? wallets : null, r.base);
            JsonObject reply = ok("Order placed successfully");
            reply.add("order_num", order.get("order_num"));
            reply.add("order_id", order.get("order_id"));
            return reply;
        } catch (Refused e) {
            r.httpStatus = 400;
            return fail("501", e.getMessage());
        }
    }

    /** Prices the lines from the catalogue, applies charges, promo and wallets, then saves the order and takes the stock. */
    private JsonObject create(JsonObject st, JsonObject details, JsonArray products, JsonObject user, String promoCode,
                              JsonElement wallets, String base) {
        Map<String, Integer> wanted = new HashMap<>();
        List<JsonObject> items = new ArrayList<>();
        double mrpTotal = 0, subtotal = 0;
        for (JsonElement e : products) {
            JsonObject line = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonObject[] sp = data.storeProduct(s(line, "store_product_id"));
            if (sp == null) throw new Refused("Unknown product " + s(line, "store_product_id"));
            String name = s(sp[1], "product_name");
            List<JsonObject> vs = list(sp[1], "variants");
            int vi = -1;
            for (int i = 0; i < vs.size(); i++) if (Data.rangeId(s(sp[0], "store_id"), sp[1], i).equals(s(line, "store_range_id"))) vi = i;
            if (vi < 0) throw new Refused("Unknown size of " + name);
            // The app sends the product's own range id on every line; the size chosen is in range_name/unit_name.
            for (int i = 0; i < vs.size(); i++)
                if (s(vs.get(i), "range_name").equals(s(line, "range_name")) && s(vs.get(i), "unit_name").equals(s(line, "unit_name"))) vi = i;
            JsonObject v = vs.get(vi);
            String rangeId = Data.rangeId(s(sp[0], "store_id"), sp[1], vi);
            int qty = number(s(line, "quantity"), 0);
            if (qty < 1) throw new Refused("Invalid quantity of " + name);
            int total = wanted.merge(rangeId, qty, Integer::sum);
            if (total > number(s(v, "purchase_limit"), Integer.MAX_VALUE))
                throw new Refused("At most " + s(v, "purchase_limit") + " of " + name + " per order");
            if (!data.unlimited(v) && total > data.stock.get(rangeId)) throw new Refused(name + " is out of stock");
            double mrp = d(v, "product_mrp"), price = d(v, "offer_price");
            mrpTotal += qty * mrp;
            subtotal += qty * price;
            items.add(o("store_product_id", s(line, "store_product_id"), "store_range_id", rangeId, "product_name", name,
                    "range_name", s(v, "range_name"), "unit_name", s(v, "unit_name"), "product_mrp", money(mrp),
                    "offer_price", money(price), "quantity", qty, "unlimited", data.unlimited(v),
                    "product_image", image(base, sp[1].getAsJsonArray("product_images").get(0).getAsString())));
        }
        // The cart's rules (MyCart.updateAmount): the minimum order binds only when no minimum-order charge is set.
        double minOrder = d(st, "min_order_amt"), minCharge = d(st, "min_delivery_charge"), defaultCharge = d(st, "default_delivery_charge");
        if (minCharge == 0 && minOrder > 0 && subtotal < minOrder)
            throw new Refused("The minimum order is " + money(minOrder) + " " + s(st, "currency_title"));
        double delivery = "2".equals(s(details, "delivery_option")) ? 0 : minCharge > 0 && subtotal < minOrder ? minCharge : defaultCharge;
        JsonObject promo = promo(promoCode);
        double off = promo != null && promoProblem(promo, st, subtotal) == null ? promoDiscount(promo, subtotal) : 0;
        double total = subtotal - off + delivery;

        JsonObject debits = new JsonObject();
        double fromWallets = 0;
        if (wallets != null && wallets.isJsonArray())
            for (JsonElement w : wallets.getAsJsonArray()) {
                if (!w.isJsonPrimitive()) continue;
                String wallet = w.getAsString();
                boolean shopWide = "0".equals(wallet);
                double balance = shopWide ? d(user, "shoppi_wallet") : d(user.getAsJsonObject("store_wallets"), wallet);
                double cap = shopWide ? total * data.walletUsagePercent() / 100 : total;
                double use = Math.floor(Math.min(balance, Math.min(cap, total - fromWallets)) * 100) / 100;
                if (use > 0 && !debits.has(wallet)) {
                    debits.addProperty(wallet, use);
                    fromWallets += use;
                }
            }

        String id = String.valueOf(data.nextOrderId++), prefix = s(data.seed, "order_prefix");
        long now = System.currentTimeMillis();
        JsonObject order = o("order_id", id, "order_prefix", prefix, "order_num", prefix + id, "store_id", s(st, "store_id"),
                "user_id", s(user, "user_id"), "user_mobile", s(user, "number"), "order_date", Data.date("dd-MMM-yyyy", now),
                "order_status", "0", "details", details, "items", array(items), "promo_code", off > 0 ? promo.get("promo_code") : new JsonPrimitive(""),
                "order_baseamount", money(mrpTotal), "order_discount", money(mrpTotal - subtotal + off),
                "delivery_charge", delivery == 0 ? "0" : money(delivery), "wallet_amount", money(fromWallets),
                "total_order_amt", money(total), "wallet_debits", debits);
        if (s(details, "delivery_date").isEmpty()) details.addProperty("delivery_date", Data.date("dd-MM-yyyy", now));
        for (JsonObject it : items)
            if (!it.get("unlimited").getAsBoolean()) data.stock.merge(s(it, "store_range_id"), -it.get("quantity").getAsInt(), Integer::sum);
        debits.entrySet().forEach(e -> data.walletMove(user, e.getKey(), -e.getValue().getAsDouble(), "1", prefix + id));
        data.orders.add(order);
        return order;
    }

    // ---- order history ----

    /** An order as the order list and details screens read it. */
    private JsonObject orderJson(JsonObject order) {
        JsonObject det = order.getAsJsonObject("details"), st = data.stores.get(s(order, "store_id"));
        JsonObject area = data.area(s(det, "location_id")), city = data.city(s(area, "city_id"));
        List<String> parts = new ArrayList<>();
        for (String k : new String[]{"flat_no", "building_name", "address"}) if (!s(det, k).isEmpty()) parts.add(s(det, k));
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject it : list(order, "items"))
            lines.add(o("product_image", s(it, "product_image"), "product_name", s(it, "product_name"),
                    "price", money(d(it, "offer_price") * d(it, "quantity")), "base_price", s(it, "offer_price"), "quantity", s(it, "quantity")));
        JsonObject j = new JsonObject();
        for (String k : new String[]{"order_id", "order_prefix", "order_num", "order_date", "order_status", "total_order_amt",
                "order_baseamount", "order_discount", "delivery_charge", "wallet_amount"})
            j.addProperty(k, s(order, k));
        for (String k : new String[]{"delivery_date", "delivery_time", "pickup_date", "pickup_stime", "pickup_etime"})
            j.addProperty(k, s(det, k));
        j.addProperty("delivery_option", s(det, "delivery_option").isEmpty() ? "1" : s(det, "delivery_option"));
        j.addProperty("store_name", s(st, "store_name"));
        j.addProperty("currency_title", s(st, "currency_title"));
        j.addProperty("address", String.join(", ", parts));
        j.addProperty("city_name", s(city, "city_name"));
        j.addProperty("state_name", s(city, "state_name"));
        j.addProperty("pincode", s(det, "pincode").isEmpty() ? s(area, "pincode") : s(det, "pincode"));
        j.add("order_details", array(lines));
        return j;
    }

    /** A number's orders at a store, newest first, PAGE_SIZE a page (no page = the first). */
    private JsonObject orders(ShopServer.Req r) {
        String mobile = phone(r.get("user_mobile"));
        String problem = !data.stores.containsKey(r.get("store_id")) ? "Store not found" : mobile.isEmpty() ? "Mobile number is required" : null;
        List<JsonObject> mine = new ArrayList<>();
        for (int i = data.orders.size() - 1; i >= 0 && problem == null; i--) {
            JsonObject order = data.orders.get(i);
            if (s(order, "store_id").equals(r.get("store_id")) && s(order, "user_mobile").equals(mobile)) mine.add(orderJson(order));
        }
        if (problem == null && mine.isEmpty()) problem = "No orders found";
        return with(problem == null ? ok("") : fail("501", problem), "data",
                o("total_orders", String.valueOf(mine.size()), "orders", array(page(mine, r.get("page"), PAGE_SIZE))));
    }

    /** Cancels a pending or accepted order: status "6", stock and wallet money back. */
    private JsonObject cancel(ShopServer.Req r) {
        JsonObject order = find(data.orders, "order_id", r.get("order_id"));
        if (order == null) return fail("501", "Order not found");
        if (!s(order, "order_status").equals("0") && !s(order, "order_status").equals("1"))
            return fail("501", "This order can no longer be cancelled");
        order.addProperty("order_status", "6");
        for (JsonObject it : list(order, "items"))
            if (!it.get("unlimited").getAsBoolean()) data.stock.merge(s(it, "store_range_id"), it.get("quantity").getAsInt(), Integer::sum);
        JsonObject user = data.user(s(order, "user_id"));
        order.getAsJsonObject("wallet_debits").entrySet()
                .forEach(e -> data.walletMove(user, e.getKey(), e.getValue().getAsDouble(), "4", s(order, "order_num")));
        return ok("Order cancelled successfully");
    }

    /** Places an order's lines again at today's prices, to the same address, without promo or wallets. */
    private JsonObject reorder(ShopServer.Req r) {
        JsonObject old = find(data.orders, "order_id", r.get("order_id"));
        if (old == null) return fail("501", "Order not found");
        JsonObject details = old.getAsJsonObject("details").deepCopy();
        for (String k : new String[]{"delivery_date", "delivery_time", "pickup_date", "pickup_stime", "pickup_etime"}) details.remove(k);
        JsonArray lines = new JsonArray();
        for (JsonObject it : list(old, "items"))
            lines.add(o("store_product_id", s(it, "store_product_id"), "store_range_id", s(it, "store_range_id"), "quantity", s(it, "quantity")));
        try {
            JsonObject order = create(data.stores.get(s(old, "store_id")), details, lines, data.user(s(old, "user_id")), "", null, r.base);
            JsonObject reply = ok("Order placed again");
            reply.add("order_num", order.get("order_num"));
            reply.add("order_id", order.get("order_id"));
            return reply;
        } catch (Refused e) {
            return fail("501", e.getMessage());
        }
    }
}
