package ble.tech.com.elet_ble.bleshare;

/**
 * Conversions between the bytes a device sends or receives and the text the screens show.
 */
public class DataTypeTool {

    /**
     * Received bytes as text, in the platform default charset (the one sendData encodes with).
     */
    public static String bytetoString(byte[] data) {
        return new String(data);
    }

    /**
     * Hex text to bytes, two digits a byte, whitespace ignored: "01 A2 ff" gives 01 A2 FF. An odd
     * count of digits takes a leading 0. Throws NumberFormatException on a non-hex character.
     */
    public static byte[] hexStringToBytes(String hex) {
        hex = hex.replaceAll("\\s", "");
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
