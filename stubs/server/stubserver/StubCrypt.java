/*
 * The stand-in server's own copy of the field encoding the app uses for passwords, ID numbers and
 * phone numbers (Base64 of the UTF-8 bytes XOR-ed with the shared key).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StubCrypt {
    private static final byte[] KEY = { 0x5A, 0x13, 0x6C, 0x27, 0x3E, 0x71, 0x48, 0x05 };

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(xor(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String encode(String value) {
        return value == null ? null : Base64.getEncoder().encodeToString(xor(value.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
