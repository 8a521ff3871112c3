/*
 * Stand-in for the shop's backend, which can't be had: the store, place and content calls (store
 * details, welcome banners, the store chain, business types, cities and areas, location search,
 * CMS pages, FAQ and help), answered from the seed.
 */
package shopserver;

import static shopserver.Data.array;
import static shopserver.Data.digits;
import static shopserver.Data.fail;
import static shopserver.Data.image;
import static shopserver.Data.list;
import static shopserver.Data.o;
import static shopserver.Data.ok;
import static shopserver.Data.page;
import static shopserver.Data.s;
import static shopserver.Data.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StoreApi {
    private final Data data;

    StoreApi(Data data) {
        this.data = data;
    }

    void register(Map<String, ShopServer.Route> routes) {
        routes.put("storeservices/getStoreDetails", this::storeDetails);
        routes.put("storeservices/getMobileBanners", this::mobileBanners);
        routes.put("storeservices/getStoreChainDetails", this::storeChain);
        routes.put("services/getStores", this::stores);
        routes.put("services/getBusinessCateg", this::businessTypes);
        routes.put("services/getCity", this::cities);
        routes.put("services/getLocation", this::areas);
        routes.put("services/getLocationBySearch", this::locationBySearch);
        routes.put("services/getLocationByText", this::locationByText);
        routes.put("services/getStoreCMS", this::cms);
        routes.put("services/getFAQ", r -> questions(r, "faqs", "total_faqs", "No questions found"));
        routes.put("services/getHelp", r -> questions(r, "helps", "total_helps", "No help topics found"));
    }

    private JsonObject storeDetails(ShopServer.Req r) {
        JsonObject st = data.stores.get(r.get("store_id"));
        if (st == null) return fail("501", "Store not found");
        return with(ok(""), "data", data.storeFull(st, r.base));
    }

    private JsonObject mobileBanners(ShopServer.Req r) {
        JsonObject st = data.stores.get(r.get("store_id"));
        if (st == null) return fail("501", "Store not found");
        JsonArray urls = new JsonArray();
        st.getAsJsonArray("mobile_banners").forEach(n -> urls.add(image(r.base, n.getAsString())));
        return with(ok(""), "data", urls);
    }

    private JsonObject storeChain(ShopServer.Req r) {
        JsonObject st = data.stores.get(r.get("store_id"));
        if (st == null) return fail("501", "Store not found");
        List<JsonObject> chain = new ArrayList<>();
        for (JsonObject other : data.stores.values())
            if (s(other, "chain_id").equals(s(st, "chain_id"))) {
                JsonObject flat = data.storeFlat(other, r.base);
                flat.addProperty("favorite_store", 0);
                chain.add(flat);
            }
        return with(ok(""), "data", o("store_list", array(chain)));
    }

    /** Stores serving a place, optionally of one business type. */
    private JsonObject stores(ShopServer.Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject st : data.storesIn(r.get("location_type"), r.get("location_id")))
            if (r.get("business_type_id").isEmpty() || s(st, "business_type_id").equals(r.get("business_type_id"))) {
                JsonObject full = data.storeFull(st, r.base);
                full.addProperty("favorite_store", 0);
                found.add(full);
            }
        if (found.isEmpty()) return fail("501", "No stores found in this location");
        return with(ok(""), "data", o("total_stores", String.valueOf(found.size()), "store_list", array(found)));
    }

    private JsonObject businessTypes(ShopServer.Req r) {
        List<JsonObject> inPlace = data.storesIn(r.get("location_type"), r.get("location_id"));
        if (inPlace.isEmpty()) return fail("501", "No stores found in this location");
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : list(data.seed, "business_types")) {
            int count = 0;
            for (JsonObject st : inPlace) if (s(st, "business_type_id").equals(s(t, "business_type_id"))) count++;
            types.add(o("business_type_id", s(t, "business_type_id"), "business_type", s(t, "business_type"),
                    "view_type", s(t, "view_type"), "stores_count", count, "cover_image", image(r.base, s(t, "cover_image"))));
        }
        return with(ok(""), "data", array(types));
    }

    private JsonObject cities(ShopServer.Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : list(data.seed, "cities"))
            if (s(c, "country_code").equals(digits(r.get("country_code"))))
                found.add(o("city_id", s(c, "city_id"), "city_name", s(c, "city_name")));
        return with(found.isEmpty() ? fail("501", "No cities found for this country") : ok(""), "data", array(found));
    }

    private JsonObject areas(ShopServer.Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : list(data.seed, "areas"))
            if (s(a, "city_id").equals(r.get("city_id")))
                found.add(o("location_id", s(a, "location_id"), "location_name", s(a, "location_name")));
        return with(found.isEmpty() ? fail("501", "No areas found for this city") : ok(""), "data", array(found));
    }

    /** Areas (type "2") and cities (type "1") whose name holds the text, in one country. */
    private List<JsonObject> places(String text, String countryCode) {
        List<JsonObject> areas = new ArrayList<>(), cities = new ArrayList<>();
        String needle = text.toLowerCase(Locale.ROOT);
        for (JsonObject c : list(data.seed, "cities")) {
            if (!s(c, "country_code").equals(countryCode)) continue;
            if (s(c, "city_name").toLowerCase(Locale.ROOT).contains(needle))
                cities.add(o("location_id", s(c, "city_id"), "location_name", s(c, "city_name"), "location_type", "1",
                        "city_name", s(c, "city_name"), "display_name", s(c, "city_name"), "pincode", "", "country_code", countryCode));
            for (JsonObject a : list(data.seed, "areas"))
                if (s(a, "city_id").equals(s(c, "city_id")) && s(a, "location_name").toLowerCase(Locale.ROOT).contains(needle))
                    areas.add(o("location_id", s(a, "location_id"), "location_name", s(a, "location_name"), "location_type", "2",
                            "city_name", s(c, "city_name"), "display_name", s(a, "location_name") + ", " + s(c, "city_name"),
                            "pincode", s(a, "pincode"), "country_code", countryCode));
        }
        areas.addAll(cities);
        return areas;
    }

    private JsonObject locationBySearch(ShopServer.Req r) {
        if (r.get("search_key").isEmpty()) return with(fail("501", "Please enter a location"), "data", new JsonArray());
        List<JsonObject> countries = new ArrayList<>();
        for (JsonObject c : list(data.seed, "countries")) {
            List<JsonObject> found = places(r.get("search_key"), s(c, "country_code"));
            if (!found.isEmpty())
                countries.add(o("country_code", s(c, "country_code"), "country_name", s(c, "country_name"), "locations", array(found)));
        }
        return with(countries.isEmpty() ? fail("501", "No locations found") : ok(""), "data", array(countries));
    }

    /** The best single place for a typed text: an exact name first, then the first partial match. */
    private JsonObject locationByText(ShopServer.Req r) {
        String text = r.get("search_key").isEmpty() ? r.get("city_name") : r.get("search_key");
        List<JsonObject> found = text.isEmpty() ? new ArrayList<>() : places(text, digits(r.get("country_code")));
        if (found.isEmpty()) return with(fail("501", "Please select valid location"), "data", new JsonArray());
        JsonObject best = found.get(0);
        for (JsonObject p : found) if (s(p, "location_name").equalsIgnoreCase(text)) { best = p; break; }
        JsonArray one = new JsonArray();
        one.add(best);
        return with(ok(""), "data", one);
    }

    private JsonObject cms(ShopServer.Req r) {
        String storeId = r.get("store_id");
        if (!data.stores.containsKey(storeId)) return with(fail("501", "Store not found"), "data", new JsonArray());
        List<JsonObject> pages = new ArrayList<>();
        for (JsonObject p : list(data.seed, "cms"))
            if (s(p, "store_id").isEmpty() || s(p, "store_id").equals(storeId))
                pages.add(o("cms_id", s(p, "cms_id"), "cms_type", s(p, "cms_type"), "cms_title", s(p, "cms_title"), "cms_details", s(p, "cms_details")));
        return with(pages.isEmpty() ? fail("501", "No pages found") : ok(""), "data", array(pages));
    }

    /** FAQ or help entries, 20 a page. */
    private JsonObject questions(ShopServer.Req r, String key, String totalKey, String none) {
        List<JsonObject> all = list(data.seed, key);
        List<JsonObject> shown = page(all, r.get("page"), 20);
        return with(shown.isEmpty() ? fail("501", none) : ok(""), "data", o(totalKey, String.valueOf(all.size()), key, array(shown)));
    }
}
