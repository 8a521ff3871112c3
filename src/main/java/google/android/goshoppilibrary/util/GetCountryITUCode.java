package google.android.goshoppilibrary.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Finds the international dialling code (ITU-T E.164 country code) of the country the device is
 * in, to prefill the country code of a mobile number.
 */
public class GetCountryITUCode {

    /**
     * Returns the calling code without "+", e.g. "971" for the United Arab Emirates, or "" when
     * the country is unknown. The country is taken from the SIM, else from the mobile network,
     * else from the device's locale.
     */
    public String getCountryCode(Context context) {
        String country = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            country = telephonyManager.getSimCountryIso();
            if (country == null || country.length() != 2) {
                country = telephonyManager.getNetworkCountryIso();
            }
        }
        if (country == null || country.length() != 2) {
            country = Locale.getDefault().getCountry();
        }
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(country.toUpperCase(Locale.US));
        return code == 0 ? "" : String.valueOf(code);
    }
}
