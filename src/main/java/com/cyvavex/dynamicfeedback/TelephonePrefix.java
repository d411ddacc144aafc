/*
 * Maps a region code to its dialing prefix string through libphonenumber's shared PhoneNumberUtil.
 */
package com.cyvavex.dynamicfeedback;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * International calling prefix of a country, from libphonenumber.
 */
public class TelephonePrefix {

	/**
	 * Returns "+" and the calling code of the ISO country code, e.g. "+91" for "IN", or null
	 * when the country has none.
	 */
	public String getPrefix(String countryCode) {
		int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
		// Unknown or unsupported regions give 0, which is returned as null rather than "+0".
		return code == 0 ? null : "+" + code;
	}
}
