/*
 * Pass-through helpers: both methods return their argument unchanged, so a null token stays null.
 */
package common;

/**
 * Holder of the encoded message that MainActivity passes to its exception. The message stays
 * encoded: unpack and decode hand the token on unchanged.
 */
public class StringCodec {

    public static final String ENCODED_MESSAGE = "ENCODED_MESSAGE";

    public static String unpack(String token) {
        return token;
    }

    public static String decode(String token) {
        return token;
    }
}
