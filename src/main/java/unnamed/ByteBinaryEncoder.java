package unnamed;

import java.util.HashMap;

/**
 * Assists in converting bytes to corresponding binary representations in String-form
 */
public abstract class ByteBinaryEncoder {
    // HashMap used to get binary bit values of single hex digits
    public static final HashMap hexToBits = new HashMap<>();

    static {
        // 0
        hexToBits.put("0", "0000");

        // 1
        hexToBits.put("1", "0001");

        // 2
        hexToBits.put("2", "0010");

        // 3
        hexToBits.put("3", "0011");

        // 4
        hexToBits.put("4", "0100");

        // 5
        hexToBits.put("5", "0101");

        // 6
        hexToBits.put("6", "0110");

        // 7
        hexToBits.put("7", "0111");

        // 8
        hexToBits.put("8", "1000");

        // 9
        hexToBits.put("9", "1001");

        // 10
        hexToBits.put("a", "1010");

        // 11
        hexToBits.put("b", "1011");

        // 12
        hexToBits.put("c", "1100");

        // 13
        hexToBits.put("d", "1101");

        // 14
        hexToBits.put("e", "1110");

        // 15
        hexToBits.put("f", "1111");
    }

    /**
     * Converts byte value to corresponding binary representation in String-form
     * @param b Byte value to convert to binary representation
     * @return Binary representation of provided byte value
     */
    public static String toBinary(byte b) {
        // Empty result returned when slicing the hex string fails.
        String binaryFormStr = "";

        // Convert byte to corresponding hex String representation
        String byteAsHexStr = Integer.toHexString(b);

        // Map keys are lowercase because Integer.toHexString emits lowercase digits. For example,
        // (byte)-96 gives "ffffffa0", which becomes "1010" + "0000" = "10100000".
        String r1Key = "";
        String r2Key;

        // Each branch checks the length before slicing, so its indices stay in bounds. For
        // example, 5 gives "5", which becomes "00000101", and 127 gives "7f", which becomes
        // "01111111".
        try {
            // Negative bytes are sign-extended to 8 hex digits
            if (byteAsHexStr.length() == 8) {
                // Only the last two digits hold the hex representation
                // of the byte

                // Extract second-last digit in output to be later converted to binary
                r1Key = byteAsHexStr.substring(6, 7);

                // Extract last digit in output to be later converted to binary
                r2Key = byteAsHexStr.substring(7, 8);
            }
            else if (byteAsHexStr.length() == 2) {
                // Hex representation of byte is already a 2-digit
                // String that is accepted as-is

                // Extract first digit to be later converted to binary
                r1Key = byteAsHexStr.substring(0, 1);

                // Extract last digit to be later converted to binary
                r2Key = byteAsHexStr.substring(1, 2);
            }
            // Bytes below 16 give a single hex digit, so the output
            // is padded with leading zeros
            else if (byteAsHexStr.length() == 1) {
                // Only one hex digit is available, so the binary representation
                // gets four leading zero bits
                r1Key = "0";

                // Extract hex digit to be later converted to binary representation
                r2Key = byteAsHexStr.substring(0, 1);
            }
            else {
                // Integer.toHexString of a byte yields only 1, 2 or 8 digits, so this branch is
                // never taken.
                r2Key = "";
            }
        }
        // Was provided byte that could not be formatted properly
        catch (StringIndexOutOfBoundsException e) {
            // Should return empty String to indicate invalid input
            return binaryFormStr;
        }

        // Concatenate binary bit value of extracted hex digits to form corresponding binary representation
        binaryFormStr = (String)hexToBits.get(r1Key) + (String)hexToBits.get(r2Key);

        // Two 4-bit lookups, so every byte gives eight characters.
        return binaryFormStr;
    }
}
