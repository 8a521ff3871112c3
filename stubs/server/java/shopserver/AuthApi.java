/*
 * Stand-in for the shop's backend, which can't be had: sign-in calls. The store's OTP login
 * (storeservices/getUserOTP, validateOTP) and the password accounts (services/getOTP, validateOTP,
 * registerUserDetails, validateUser, getUserDetails, getForgotOTP, setForgotPwd, changePassword,
 * updateProfile). No SMS is sent: a code stays on the server, which checks the one the shopper types,
 * and ShopServer.lastOtp(mobile) gives it to tests in place of the message.
 */
package shopserver;

import static shopserver.Data.digits;
import static shopserver.Data.fail;
import static shopserver.Data.image;
import static shopserver.Data.o;
import static shopserver.Data.ok;
import static shopserver.Data.phone;
import static shopserver.Data.s;
import static shopserver.Data.validPhone;
import static shopserver.Data.with;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class AuthApi {
    private final Data data;

    AuthApi(Data data) {
        this.data = data;
    }

    void register(Map<String, ShopServer.Route> routes) {
        routes.put("storeservices/getUserOTP", this::storeOtp);
        routes.put("storeservices/validateOTP", this::storeValidate);
        routes.put("services/getOTP", this::signUpOtp);
        routes.put("services/validateOTP", this::signUpValidate);
        routes.put("services/registerUserDetails", this::registerUser);
        routes.put("services/validateUser", this::login);
        routes.put("services/getUserDetails", this::login);
        routes.put("services/getForgotOTP", this::forgotOtp);
        routes.put("services/setForgotPwd", this::resetPassword);
        routes.put("services/changePassword", this::changePassword);
        routes.put("services/updateProfile", this::updateProfile);
    }

    private JsonObject otpReply(String message, String countryCode, String mobile) {
        return with(ok(message), "data", o("number", mobile, "country_code", countryCode));
    }

    /** A login code for the store. Failures use "500": the login screen treats "501" like "200". */
    private JsonObject storeOtp(ShopServer.Req r) {
        String cc = digits(r.get("country_code")), mobile = phone(r.get("user_mobile"));
        if (!data.stores.containsKey(r.get("store_id"))) return fail("500", "Store not found");
        if (cc.isEmpty() || !validPhone(mobile)) return fail("500", "Please enter a valid mobile number");
        data.issueOtp("store", cc, mobile);
        return otpReply("OTP sent to +" + cc + " " + mobile, cc, mobile);
    }

    private JsonObject storeValidate(ShopServer.Req r) {
        String cc = digits(r.get("country_code")), mobile = phone(r.get("customer_phone"));
        Data.Otp otp = data.otp("store", mobile);
        String problem = otp == null || !otp.countryCode.equals(cc) ? "OTP expired, please request a new one"
                : !otp.code.equals(r.get("otp")) ? "Invalid OTP" : null;
        if (problem != null) return with(fail("501", problem), "msg", new JsonPrimitive(problem));
        data.otps.remove("store:" + mobile);
        JsonObject user = data.customer(cc, mobile);
        return with(ok("OTP verified"), "data", o("user_id", s(user, "user_id"), "number", mobile, "country_code", cc));
    }

    /**
     * The live code for a number: the one issued for this purpose, else the store's login code,
     * which is the one the library's registration and reset screens follow (they come after
     * LoginOrSignupScreen's storeservices/getUserOTP).
     */
    private Data.Otp code(String purpose, String mobile) {
        Data.Otp otp = data.otp(purpose, mobile);
        return otp != null ? otp : data.otp("store", mobile);
    }

    private static boolean registered(JsonObject user) {
        return user != null && !s(user, "password").isEmpty();
    }

    private JsonObject signUpOtp(ShopServer.Req r) {
        String cc = digits(r.get("country_code")), mobile = phone(r.get("number"));
        if (cc.isEmpty() || !validPhone(mobile)) return fail("500", "Please enter a valid mobile number");
        if (registered(data.userByPhone(cc, mobile))) return fail("501", "Customer already exists");
        data.issueOtp("register", cc, mobile);
        return otpReply("OTP sent", cc, mobile);
    }

    private JsonObject signUpValidate(ShopServer.Req r) {
        Data.Otp otp = data.otp("register", phone(r.get("number")));
        if (otp == null || !otp.code.equals(r.get("OTP"))) return fail("501", "OTP mismatch");
        otp.verified = true;
        return ok("OTP verified");
    }

    /** Creates the account once the number is verified; credits the sign-up bonus and the referrer. */
    private JsonObject registerUser(ShopServer.Req r) {
        String cc = digits(r.get("country_code")), mobile = phone(r.get("number"));
        JsonObject wallet = data.seed.getAsJsonObject("wallet");
        JsonObject existing = data.userByPhone(cc, mobile);
        Data.Otp otp = code("register", mobile);
        String problem = registered(existing) ? "Customer already exists"
                : otp == null || !(otp.verified || otp.code.equals(r.get("pin"))) ? "Mobile number not verified"
                : r.get("password").isEmpty() ? "Password is required" : null;
        JsonObject reply = problem != null ? fail("501", problem) : ok("Registration successful");
        reply.addProperty("newreg_image", image(r.base, "welcome_credit.png"));
        if (problem != null) return reply;
        data.otps.values().remove(otp);
        JsonObject user = data.customer(cc.isEmpty() ? otp.countryCode : cc, mobile);
        user.addProperty("password", r.get("password"));
        user.addProperty("pin", r.get("pin"));
        user.addProperty("referral_code", "GS" + s(user, "user_id") + mobile.substring(mobile.length() - 3));
        for (String k : new String[]{"platform", "device_id", "notification_token"}) user.addProperty(k, r.get(k));
        if (Data.d(wallet, "registration_credit") > 0) data.walletMove(user, "0", Data.d(wallet, "registration_credit"), "3", "");
        JsonObject referrer = r.get("referral_code").isEmpty() ? null : Data.find(data.users, "referral_code", r.get("referral_code"));
        if (referrer != null && referrer != user && Data.d(wallet, "referral_credit") > 0)
            data.walletMove(referrer, "0", Data.d(wallet, "referral_credit"), "2", "");
        return reply;
    }

    private JsonObject profile(JsonObject u, String base) {
        String full = (s(u, "first_name") + " " + s(u, "last_name")).trim();
        return o("user_id", s(u, "user_id"), "full_name", full, "first_name", s(u, "first_name"), "last_name", s(u, "last_name"),
                "country_code", s(u, "country_code"), "email", s(u, "email"), "number", s(u, "number"), "gender", s(u, "gender"),
                "referral_image", image(base, "referral.png"), "referral_code", s(u, "referral_code"),
                "referral_amount", Data.money(Data.d(data.seed.getAsJsonObject("wallet"), "referral_credit")));
    }

    /** Password login by number (or username, the number again); the country code is optional. */
    private JsonObject login(ShopServer.Req r) {
        String mobile = phone(r.has("username") ? r.get("username") : r.get("number"));
        JsonObject u = data.userByPhone(digits(r.get("country_code")), mobile);
        if (!registered(u) || !s(u, "password").equals(r.get("password")))
            return fail("501", "Invalid mobile number or password");
        for (String k : new String[]{"device_id", "notification_token"}) if (r.has(k)) u.addProperty(k, r.get(k));
        return with(ok("Login successful"), "data", profile(u, r.base));
    }

    private JsonObject forgotOtp(ShopServer.Req r) {
        String cc = digits(r.get("country_code")), mobile = phone(r.get("number"));
        if (!registered(data.userByPhone(cc, mobile))) return fail("501", "Sorry no user found");
        data.issueOtp("reset", cc, mobile);
        return otpReply("OTP sent", cc, mobile);
    }

    /** Sets a new password with the reset code; failures are "500", the code the reset screens show. */
    private JsonObject resetPassword(ShopServer.Req r) {
        String mobile = phone(r.get("number"));
        Data.Otp otp = code("reset", mobile);
        JsonObject u = data.userByPhone(digits(r.get("country_code")), mobile);
        if (otp == null || u == null || !otp.code.equals(r.get("otp"))) return fail("500", "Invalid or expired OTP");
        if (r.get("password").isEmpty()) return fail("500", "Password is required");
        data.otps.values().remove(otp);
        u.addProperty("password", r.get("password"));
        return ok("Password changed successfully");
    }

    private JsonObject changePassword(ShopServer.Req r) {
        JsonObject u = data.user(r.get("user_id"));
        String problem = !registered(u) ? "User not found"
                : !s(u, "password").equals(r.get("old_pwd")) ? "Old password is incorrect"
                : r.get("new_pwd").isEmpty() ? "New password is required"
                : !r.get("new_pwd").equals(r.get("reenter_pwd")) ? "Passwords do not match" : null;
        if (problem != null) return fail("501", problem);
        u.addProperty("password", r.get("new_pwd"));
        return ok("Password changed successfully");
    }

    private JsonObject updateProfile(ShopServer.Req r) {
        JsonObject u = data.user(r.get("user_id"));
        if (u == null) return fail("501", "User not found");
        String mobile = phone(r.get("number"));
        JsonObject other = mobile.isEmpty() ? null : data.userByPhone("", mobile);
        if (other != null && other != u) return fail("501", "Mobile number already in use");
        if (!mobile.isEmpty() && !validPhone(mobile)) return fail("501", "Please enter a valid mobile number");
        for (String k : new String[]{"first_name", "last_name", "email"}) if (r.has(k)) u.addProperty(k, r.get(k));
        if (!mobile.isEmpty()) u.addProperty("number", mobile);
        if (!digits(r.get("country_code")).isEmpty()) u.addProperty("country_code", digits(r.get("country_code")));
        return with(ok("Profile updated successfully"), "data", profile(u, r.base));
    }
}
