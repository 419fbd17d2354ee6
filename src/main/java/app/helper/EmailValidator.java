package app.helper;

import android.util.Patterns;

public final class EmailValidator {

    private EmailValidator() {
    }

    /** True for a non-null text in e-mail address form, e.g. "ann@example.com". */
    public static boolean isValidEmail(String email) {
        // Android's e-mail pattern must match the whole text, so a text with spaces around it
        // fails.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
