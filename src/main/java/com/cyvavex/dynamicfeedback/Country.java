package com.cyvavex.dynamicfeedback;

/**
 * A country of the registration form's list. The form keeps a list of them and reads no member.
 */
public class Country {
}
