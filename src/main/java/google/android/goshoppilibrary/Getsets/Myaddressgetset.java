/*
 * Holds the user's profile as plain strings for the local table, with one getter and one setter
 * per column. No method here checks or derives any value.
 */
package google.android.goshoppilibrary.Getsets;

/**
 * The user's profile row of the local SQLite table that DBAdapter reads and writes. It never
 * travels over the network.
 */
public class Myaddressgetset {
    String user_id;
    /**
     * Stored separately from first_name and last_name; nothing here keeps them in step.
     */
    String full_name;
    String first_name;
    String last_name;
    String gender;
    /**
     * Dialling code and number are kept apart, as in Myaddresses.
     */
    String countrycode;
    String number;
    String email;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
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
}
