/*
 * Holds one address as plain strings, with a getter and a setter for every field. Gson writes and
 * reads this object by its field names, not by the server's keys. So the stored JSON uses "longi",
 * and a renamed field reads back as null from JSON saved before the rename, since Gson skips keys
 * it cannot match.
 */
package google.android.goshoppilibrary.Getsets;

/**
 * One saved delivery address. GetAddressAsync fills it by hand from org.json
 * (services/getUserAddress; setLongi takes the "long" key); Gson writes and reads it as JSON in the
 * "addressKey" preference and the "addressList" extra.
 */
public class Myaddresses {
    /**
     * The server's id for this address, kept as text.
     */
    String address_id;
    String title;
    String first_name;
    String last_name;
    String flat_no;
    String building_name;
    /**
     * Free-form street text, separate from flat_no and building_name; nothing here joins the
     * parts.
     */
    String address;
    /**
     * The city and location each have an id and a display name, set separately and not checked
     * against each other.
     */
    String city_id;
    String city_name;
    String location_id;
    String location_name;
    String zipcode;
    /**
     * Dialling code and number are separate strings; combine them where a full phone number is
     * needed.
     */
    String country_code;
    String number;
    String email;
    /**
     * Latitude and longitude stay strings; parse them to double before any map use, and expect
     * null or empty values.
     */
    String lat;
    /**
     * Named longi, not long, because long is a Java keyword and cannot name a field.
     */
    String longi;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFlat_no() {
        return flat_no;
    }

    public void setFlat_no(String flat_no) {
        this.flat_no = flat_no;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }
}
