/*
 * Stand-in for the shop's backend, which can't be had: catalogue calls. Categories, sub-categories
 * and brands of a store; products by sub-category, discount, search text and brand, paged; home
 * offers; the stores near a place that sell a product; the store-and-product search; and the
 * current status of a list of products. Prices and stock come from the seed and the stock kept.
 */
package shopserver;

import static shopserver.Data.array;
import static shopserver.Data.contains;
import static shopserver.Data.d;
import static shopserver.Data.fail;
import static shopserver.Data.find;
import static shopserver.Data.image;
import static shopserver.Data.images;
import static shopserver.Data.list;
import static shopserver.Data.o;
import static shopserver.Data.ok;
import static shopserver.Data.page;
import static shopserver.Data.s;
import static shopserver.Data.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class CatalogueApi {
    static final int PAGE_SIZE = 10;
    private final Data data;

    CatalogueApi(Data data) {
        this.data = data;
    }

    void register(Map<String, ShopServer.Route> routes) {
        routes.put("services/getCategory", this::categories);
        routes.put("services/getSubCategory", this::subcategories);
        routes.put("services/getBrands", this::brands);
        routes.put("services/getProducts", r -> paged(r, p -> s(data.subcategory(s(p, "subcategory_id")), "category_id").equals(r.get("category_id"))
                && s(p, "subcategory_id").equals(r.get("subcategory_id"))));
        routes.put("services/shopByDiscount", r -> paged(r, this::discounted));
        routes.put("services/productInStore", r -> paged(r, p -> matches(p, r.get("search_key"))));
        routes.put("services/getBrandProducts", this::brandProducts);
        routes.put("services/getHomeOffers", this::homeOffers);
        routes.put("services/getProdStores", this::productStores);
        routes.put("services/getSearch", this::search);
        routes.put("storeservices/getProductStatus", this::productStatus);
    }

    /** Sub-category ids with products in the store ("" = any store). */
    private Set<String> stocked(String storeId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject p : list(data.seed, "products"))
            if (storeId.isEmpty() || contains(p.get("stores"), storeId)) ids.add(s(p, "subcategory_id"));
        return ids;
    }

    private JsonObject subcategoryJson(JsonObject sub, String base) {
        return o("subcategory_id", s(sub, "subcategory_id"), "subcategory_name", s(sub, "subcategory_name"),
                "subcategory_image", image(base, s(sub, "subcategory_image")));
    }

    private JsonObject categories(ShopServer.Req r) {
        String storeId = r.get("store_id");
        if (!storeId.isEmpty() && !data.stores.containsKey(storeId)) return with(fail("501", "Store not found"), "data", new JsonArray());
        Set<String> stocked = stocked(storeId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : list(data.seed, "categories")) {
            List<JsonObject> subs = new ArrayList<>();
            for (JsonObject sub : list(c, "sub_categories")) if (stocked.contains(s(sub, "subcategory_id"))) subs.add(subcategoryJson(sub, r.base));
            if (!subs.isEmpty())
                found.add(o("category_id", s(c, "category_id"), "category_name", s(c, "category_name"),
                        "category_image", image(r.base, s(c, "category_image")), "sub_categories", array(subs)));
        }
        return with(found.isEmpty() ? fail("501", "No categories found") : ok(""), "data", array(found));
    }

    /** Sub-categories of one category, or of all when category_id is empty. */
    private JsonObject subcategories(ShopServer.Req r) {
        String storeId = r.get("store_id"), categoryId = r.get("category_id");
        if (!storeId.isEmpty() && !data.stores.containsKey(storeId)) return with(fail("501", "Store not found"), "data", new JsonArray());
        List<JsonObject> categories = list(data.seed, "categories");
        if (!categoryId.isEmpty() && find(categories, "category_id", categoryId) == null)
            return with(fail("501", "Category not found"), "data", new JsonArray());
        Set<String> stocked = stocked(storeId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : categories)
            if (categoryId.isEmpty() || s(c, "category_id").equals(categoryId))
                for (JsonObject sub : list(c, "sub_categories")) if (stocked.contains(s(sub, "subcategory_id"))) found.add(subcategoryJson(sub, r.base));
        return with(found.isEmpty() ? fail("501", "No sub categories found") : ok(""), "data", array(found));
    }

    private JsonObject brands(ShopServer.Req r) {
        String storeId = r.get("store_id");
        if (!storeId.isEmpty() && !data.stores.containsKey(storeId)) return with(fail("501", "Store not found"), "data", new JsonArray());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : list(data.seed, "brands"))
            for (JsonObject p : list(data.seed, "products"))
                if (s(p, "brand_id").equals(s(b, "brand_id")) && (storeId.isEmpty() || contains(p.get("stores"), storeId))) {
                    found.add(o("brand_id", s(b, "brand_id"), "brand_name", s(b, "brand_name"), "brand_image", image(r.base, s(b, "brand_image"))));
                    break;
                }
        return with(found.isEmpty() ? fail("501", "No brands found") : ok(""), "data", array(found));
    }

    private boolean discounted(JsonObject p) {
        for (JsonObject v : list(p, "variants")) if (d(v, "offer_price") < d(v, "product_mrp")) return true;
        return false;
    }

    /** Case-insensitive match on the product, brand, category and sub-category names; "" matches all. */
    private boolean matches(JsonObject p, String text) {
        JsonObject sub = data.subcategory(s(p, "subcategory_id"));
        String names = String.join("\n", s(p, "product_name"), s(find(list(data.seed, "brands"), "brand_id", s(p, "brand_id")), "brand_name"),
                s(sub, "category_name"), s(sub, "subcategory_name"));
        return names.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    /** The product envelope: data.total_products (all matches) and data.products (this page, or all when size is 0). */
    private JsonObject productPage(ShopServer.Req r, Predicate<JsonObject> filter, int size) {
        JsonObject st = data.stores.get(r.get("store_id"));
        List<JsonObject> all = new ArrayList<>();
        if (st != null) for (JsonObject p : data.products(s(st, "store_id"))) if (filter.test(p)) all.add(data.productJson(st, p, r.base));
        List<JsonObject> shown = size == 0 ? all : page(all, r.get("page"), size);
        JsonObject reply = st == null ? fail("501", "Store not found") : all.isEmpty() ? fail("501", "No products found") : ok("");
        return with(reply, "data", o("total_products", String.valueOf(all.size()), "products", array(shown)));
    }

    private JsonObject paged(ShopServer.Req r, Predicate<JsonObject> filter) {
        return productPage(r, filter, PAGE_SIZE);
    }

    private JsonObject brandProducts(ShopServer.Req r) {
        if (find(list(data.seed, "brands"), "brand_id", r.get("brand_id")) == null)
            return with(fail("501", "Brand not found"), "data", o("total_products", "0", "products", new JsonArray()));
        return productPage(r, p -> s(p, "brand_id").equals(r.get("brand_id")), 0);
    }

    private JsonObject homeOffers(ShopServer.Req r) {
        JsonObject reply = productPage(r, p -> s(p, "offers_type").equals("1") || s(p, "offers_type").equals("2"), 0);
        JsonObject page = reply.getAsJsonObject("data");
        if (reply.get("status").getAsBoolean()) return with(reply, "data", page.get("products"));
        return with(reply, "data", new JsonArray());
    }

    /** The stores serving a place that sell a product, one entry each with that store's prices. */
    private JsonObject productStores(ShopServer.Req r) {
        JsonObject p = find(list(data.seed, "products"), "product_id", r.get("product_id"));
        if (p == null) return with(fail("501", "Product not found"), "data",
                o("product_id", r.get("product_id"), "product_name", "", "product_logo", "", "stores", new JsonArray()));
        JsonObject user = data.user(r.get("user_id"));
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject st : data.storesIn(r.get("location_type"), r.get("location_id"))) {
            if (!contains(p.get("stores"), s(st, "store_id"))) continue;
            JsonObject entry = data.storeFull(st, r.base);
            data.productJson(st, p, r.base).entrySet().forEach(e -> entry.add(e.getKey(), e.getValue()));
            JsonObject type = find(list(data.seed, "business_types"), "business_type_id", s(st, "business_type_id"));
            entry.addProperty("business_type_id", s(type, "business_type_id"));
            entry.addProperty("business_type", s(type, "business_type"));
            entry.addProperty("view_type", s(type, "view_type"));
            entry.addProperty("business_type_image", image(r.base, s(type, "cover_image")));
            entry.addProperty("favorite_store", user != null && contains(user.get("favourites"), s(st, "store_id")) ? "1" : "0");
            for (String k : new String[]{"store_shopiurl", "store_web", "store_add2"}) entry.addProperty(k, "");
            stores.add(entry);
        }
        JsonObject payload = o("product_id", s(p, "product_id"), "product_name", s(p, "product_name"),
                "product_logo", images(r.base, p.get("product_images")).get(0).getAsString(), "stores", array(stores));
        return with(stores.isEmpty() ? fail("501", "No stores found for this location") : ok(""), "data", payload);
    }

    /** Stores (type "1") and products (type "2") in a place whose names hold the text. */
    private JsonObject search(ShopServer.Req r) {
        String text = r.get("search_key").toLowerCase(Locale.ROOT);
        if (text.isEmpty()) return fail("501", "Please enter a search term");
        String type = r.get("location_type").isEmpty() ? "2" : r.get("location_type");
        List<JsonObject> stores = data.storesIn(type, r.get("location_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject st : stores)
            if (s(st, "store_name").toLowerCase(Locale.ROOT).contains(text)) {
                JsonObject flat = data.storeFlat(st, r.base);
                flat.addProperty("type", "1");
                flat.add("store_banners", data.storeBanners(st, r.base));
                found.add(flat);
            }
        for (JsonObject p : list(data.seed, "products")) {
            boolean sold = false;
            for (JsonObject st : stores) sold |= contains(p.get("stores"), s(st, "store_id"));
            if (sold && s(p, "product_name").toLowerCase(Locale.ROOT).contains(text))
                found.add(o("type", "2", "product_id", s(p, "product_id"), "product_name", s(p, "product_name"),
                        "product_images", images(r.base, p.get("product_images"))));
        }
        return with(found.isEmpty() ? fail("501", "No results found") : ok(""), "data", array(found));
    }

    /** Availability and price now, per store product id in a "[1101, 1102]" or "{1101, 1102}" list. */
    private JsonObject productStatus(ShopServer.Req r) {
        String storeId = r.get("store_id");
        if (!data.stores.containsKey(storeId)) return fail("501", "Store not found");
        String ids = r.get("product_ids").replaceAll("[\\[\\]{}\\s]", "");
        if (ids.isEmpty()) return fail("501", "No products given");
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject[] sp = data.storeProduct(id);
            if (sp == null || !s(sp[0], "store_id").equals(storeId)) {
                out.add(o("store_product_id", id, "available", false, "out_of_stock", "1", "stock_balance", "0",
                        "offer_price", "", "product_mrp", "", "product_name", ""));
                continue;
            }
            JsonObject pj = data.productJson(sp[0], sp[1], r.base);
            boolean inStock = false;
            for (JsonObject v : list(pj, "variants")) inStock |= s(v, "out_of_stock").equals("0");
            out.add(o("store_product_id", id, "available", inStock, "out_of_stock", inStock ? "0" : "1",
                    "stock_balance", s(pj, "stock_balance"), "offer_price", s(pj, "offer_price"),
                    "product_mrp", s(pj, "product_mrp"), "product_name", s(pj, "product_name")));
        }
        return with(ok(""), "data", array(out));
    }
}
