/*
 * Builds and parses the byte frames exchanged with the door device over BLE, and makes the random
 * salts, CRC16 checksums and time-based session and auth strings they use. Values move between
 * steps as uppercase hex strings and become bytes through hexToBytes only when a frame is finished
 * or a checksum is taken. buildFrame wraps data in a salted payload, then adds header, length,
 * opcode, index and a sum checksum. getCommandCode, getResponseType and parseResponse read that
 * same layout back. Every method is static and no state is kept between calls.
 */
package com.alnerex.dooradmin.ble;

import com.orhanobut.logger.Logger;

import java.security.SecureRandom;
import java.util.Random;

public class BleProtocolUtils {
    /**
     * Written in hex, so every frame starts with byte 25, the first byte getResponseType demands
     * of a normal frame.
     */
    private static final String FRAME_HEADER = "19";
    /**
     * Marks the last byte of a five-byte reply in getResponseType; as a byte it equals the hex
     * fallback 91 that finalizeByteValue returns.
     */
    public static final byte DEFAULT_TAIL_BYTE = (byte) 145;
    public static final int OP_QUERY = 1;
    public static final int OP_ADD = 3;
    public static final int OP_DELETE = 4;
    public static final int OP_UPDATE = 5;
    public static final int OP_OPEN = 6;
    public static final int OP_CLOSE = 7;
    public static final int OP_RESET = 9;
    public static final int PAYLOAD_LIMIT = 15;

    /**
     * Returns 8 random non-zero bytes as 16 hex characters, then the 4-character CRC16 of those
     * bytes followed by customKey, 20 characters in all. customKey must be hex, since it is parsed
     * together with the salt.
     */
    public static String encryptWithSalt(String customKey) {
        String padding = makePadding(8);
        return padding + crc16(hexToBytes(padding + customKey));
    }

    /**
     * Frame layout is header, length, opcode, index i, payload, and one checksum byte over the
     * payload only. With i = 1, opcode "3" and data "AABB", the opcode becomes 03, the index 01
     * and the payload 6 bytes. The bytes after the header then total 1 + 1 + 1 + 6 + 1 = 10,
     * written 0a, in an 11-byte frame whose length byte is its size minus one.
     */
    public static byte[] buildFrame(String opcode, String data, int i) {
        String mendHex = "" + Integer.toHexString(i);
        // Pads to two hex digits so the index fills exactly one byte, e.g. 5 becomes 05.
        if (mendHex.length() <= 1) {
            mendHex = "0" + mendHex;
        }
        if (opcode.length() <= 1) {
            opcode = "0" + opcode;
        }
        // The checksum is taken from the payload alone, so header, length, opcode and index never
        // change it.
        String payload = buildPayload(data);
        String finalizeByteValue = finalizeByteValue(payload);
        // the index is concatenated in decimal here, only the byte count is used
        String lengthFrame = Integer.toHexString(hexToBytes(i + opcode + payload + finalizeByteValue).length + 1);
        return hexToBytes(FRAME_HEADER + (lengthFrame.length() <= 1 ? "0" + lengthFrame : lengthFrame)
                + opcode + mendHex + payload + finalizeByteValue);
    }

    /**
     * Payload is 2 random salt bytes, then data, then 2 bytes from provokeByte, so it is always 4
     * bytes longer than data and differs between calls for the same data.
     */
    private static String buildPayload(String data) {
        String padding = makePadding(2);
        return padding + data + provokeByte(padding, data);
    }

    /**
     * Takes the CRC16 of salt plus data, XORs it byte by byte with the two salt bytes, then adds
     * one with the first byte as the low end. padding must hold at least 2 bytes, since the loop
     * runs over both CRC bytes.
     */
    private static String provokeByte(String padding, String data) {
        byte[] crc16Bytes = hexToBytes(crc16(hexToBytes(padding + data)));
        byte[] paddingBytes = hexToBytes(padding);
        for (int i = 0; i < crc16Bytes.length; i++) {
            crc16Bytes[i] = (byte) (paddingBytes[i] ^ crc16Bytes[i]);
        }
        // Carry case: after the XOR, FF 12 becomes 00 13; any other first byte is just
        // incremented, e.g. 3A 12 becomes 3B 12.
        if (crc16Bytes[0] == (byte) -1) {
            crc16Bytes[0] = (byte) 0;
            crc16Bytes[1] = (byte) (crc16Bytes[1] + 1);
        } else {
            crc16Bytes[0] = (byte) (crc16Bytes[0] + 1);
        }
        return bytesToHex(crc16Bytes);
    }


    /**
     * nextInt(255) gives 0 to 254, so after adding 1 each byte lies in 1..255 and is never zero.
     * The string has 2 * length hex characters, e.g. 16 for length 8.
     */
    public static String makePadding(int length) {
        byte[] randomBytes = new byte[length];
        Random random = new SecureRandom();
        for (int index = 0; index < randomBytes.length; index++) {
            randomBytes[index] = (byte) (random.nextInt(255) + 1);
        }
        return bytesToHex(randomBytes);
    }

    /**
     * Maps a signed byte to 0..255, e.g. -1 to 255, so sums in finalizeByteValue add positive
     * values.
     */
    private static int toUnsigned(byte b) {
        return b & 255;
    }

    public byte[] toBytes(String str) {
        return str.getBytes();
    }


    /**
     * Walks each byte from its most significant bit. Every step shifts the register left and XORs
     * in 4129 when the incoming bit differs from bit 15. Bits pushed above bit 15 are never read
     * again and are cut off by the final mask. The 16-bit result comes back low byte first, so a
     * register ending at 0x1234 gives the string 3412.
     */
    public static String crc16(byte[] data) {
        int crc = 8216;
        for (byte b : data) {
            for (int bit = 0; bit < 8; bit++) {
                boolean dataBit = ((b >> (7 - bit)) & 1) == 1;
                boolean topBit = ((crc >> 15) & 1) == 1;
                crc <<= 1;
                if (dataBit ^ topBit) {
                    crc ^= 4129;
                }
            }
        }
        byte[] bytes = intToBytes(crc & 65535, 2);
        String hex = bytesToHex(bytes);
        return hex.substring(2, 4) + hex.substring(0, 2);
    }

    /**
     * Big-endian: value 0x1234 with length 2 puts 0x34 in bytes[1] and 0x12 in bytes[0]; bits
     * beyond length bytes are dropped.
     */
    private static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int index = 0; index < length; index++) {
            bytes[(length - index) - 1] = (byte) ((value >> (index * 8)) & 255);
        }
        return bytes;
    }


    /**
     * Two uppercase digits per byte with no separator, e.g. {0x0A, 0xBC} gives 0ABC; an empty
     * array gives an empty string.
     */
    private static String bytesToHex(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : data) {
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            stringBuilder.append(hex.toUpperCase());
        }
        return stringBuilder.toString();
    }


    /**
     * Returns null rather than an empty array for null or empty input, and finalizeByteValue
     * checks for that. An odd-length string gets a leading zero, so ABC becomes 0ABC and then
     * bytes 0x0A and 0xBC.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) return null;

        if (hex.length() % 2 != 0)
            hex = "0" + hex;

        // Uppercasing first lets lowercase digits, such as those finalizeByteValue returns, pass
        // the uppercase-only lookup in hexCharToBinary.
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        char[] hexChars = hex.toCharArray();

        for (int i = 0; i < len; i++) {
            int st = i * 2;
            bytes[i] = (byte)(hexCharToBinary(hexChars[st]) << 4 | hexCharToBinary(hexChars[st + 1]));
        }
        return bytes;
    }

    /**
     * Turns each byte straight into one char with no charset, so ASCII bytes come back as the same
     * characters.
     */
    public static String hexToString(String hex) {
        byte[] data = hexToBytes(hex);
        String value = "";
        for (byte d : data) {
            value += (char) d;
        }
        return value;
    }

    /**
     * A digit's position in the table is its value, so only uppercase digits map correctly.
     */
    private static byte hexCharToBinary(char hexChar) {
        return (byte)"0123456789ABCDEF".indexOf(hexChar);
    }


    /**
     * Returns 16 hex characters: 4 random non-zero bytes, then those bytes XORed with the current
     * Unix time in seconds stored low byte first. XORing the second half with the first restores
     * the time bytes.
     */
    public static String generateSessionKey() {
        byte[] X1 = hexToBytes(makePadding(4));
        //当前时间
        long time = System.currentTimeMillis() / 1000;
        String timeStr = Integer.toHexString((int) time);
        // The substrings need eight hex digits, which holds for second counts of 0x10000000 and
        // above; they reverse byte order, so AABBCCDD becomes DDCCBBAA.
        byte[] X2 = hexToBytes(timeStr.substring(6, 8)
                + timeStr.substring(4, 6)
                + timeStr.substring(2, 4)
                + timeStr.substring(0, 2));
        //异或
        for (int i = 0; i < X2.length; i++) {
            int xor = X1[i] ^ X2[i];
            X2[i] = (byte) xor;
        }
        //拼接生成
        return bytesToHex(X1) + bytesToHex(X2);
    }

    /**
     * Same digits as bytesToHexCompact plus a space after every byte, the last one included, e.g.
     * "0A BC "; used for log lines.
     */
    public static String bytesToSpacedHex(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            String stmp = Integer.toHexString(data[i] & 0xff);
            if (stmp.length() == 1) {
                stmp = '0' + stmp;
            }
            stringBuilder.append(stmp.toUpperCase());
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Yields the same string as bytesToHex, e.g. 0ABC for {0x0A, 0xBC}, with no spaces.
     */
    public static String bytesToHexCompact(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            String stmp = Integer.toHexString(data[i] & 0xff);
            if (stmp.length() == 1) {
                stmp = '0' + stmp;
            }
            stringBuilder.append(stmp.toUpperCase());
        }
        return stringBuilder.toString();
    }

    /**
     * Index 2 is where buildFrame puts the opcode. Returns it as 0..255, or logs and returns -1
     * when the array holds two bytes or fewer.
     */
    public static int getCommandCode(byte[] data) {
        int commandCode = -1;
        if (data.length > 2) {
            commandCode = data[2] & 0xFF;
        } else {
            Logger.d("command error ---> " + bytesToSpacedHex(data));
        }
        return commandCode;
    }

    /**
     * Checks in order. A 5-byte array starting with 57 maps last byte 3 or 9 to 3 and 6 to 4;
     * other last bytes fall through and return 0 at the header test. Any first byte other than 25
     * gives 0, and a 5-byte frame ending in DEFAULT_TAIL_BYTE gives 2. Otherwise the result is 2
     * when the length byte equals size minus one, else 1. data must not be empty, since data[0] is
     * always read.
     */
    public static int getResponseType(byte[] data) {
        if (data.length == 5 && data[0] == (byte) 57) {
            if (data[4] == (byte) 3) {
                return 3;
            } else if (data[4] == (byte) 6) {
                return 4;
            } else if (data[4] == BleProtocolUtils.CODE_NINE) {
                return 3;
            }
        }

        if ((data[0] & 0xFF) != 25) {
            return 0;
        }

        if ((data[data.length - 1] & 0xFF) == (DEFAULT_TAIL_BYTE & 0xFF) && data.length == 5) {
            return 2;
        }

        // For the 11-byte frame in the buildFrame example, data[1] is 10, so this returns 2.
        if ((data[1] & 0xFF) == data.length - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Only the listed command codes give a result: the single byte at index 4, the first payload
     * byte in buildFrame's layout, so data needs at least 5 bytes for them. Any other code is
     * logged and yields a one-byte array holding 0.
     */
    public static byte[] parseResponse(byte[] data, int commandCode) {
        switch (commandCode) {
            case BleProtocolUtils.LENGTH_TEN:
            case BleProtocolUtils.CODE_FORTY_NINE:
            case BleProtocolUtils.LENGTH_TWENTY_TWO:
            case BleProtocolUtils.LENGTH_TWELVE:
            case BleProtocolUtils.SIZE_SIX:
                return new byte[]{data[4]};
        }
        Logger.d("parse device response error ---> " + bytesToSpacedHex(data));
        return new byte[]{0};
    }

    /**
     * Draws count characters uniformly from the 62 letters and digits; a count of 0 or less gives
     * an empty string.
     */
    public static String randomAlphanumeric(int count) {
        Random random = new SecureRandom();
        StringBuffer buffer = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int range = str.length();
        for (int i = 0; i < count; i++) {
            buffer.append(str.charAt(random.nextInt(range)));
        }
        return buffer.toString();
    }

    /**
     * CODE_NINE, LENGTH_TEN, LENGTH_TWELVE, LENGTH_TWENTY_TWO, CODE_FORTY_NINE and SIZE_SIX are
     * the values getResponseType and parseResponse compare against, so changing them changes which
     * replies are recognised.
     */
    public static final int VERSION_ONE = 1;
    public static final int SIZE_SEVEN = 7;
    public static final int SIZE_FIVE = 5;
    public static final int LENGTH_EIGHTEEN = 18;
    public static final int LENGTH_TWENTY_TWO = 22;
    public static final int SIZE_SIX = 6;
    public static final int LENGTH_TEN = 10;
    public static final int VERSION_TWO = 2;
    public static final int VERSION_THREE = 3;
    public static final int LENGTH_TWENTY_THREE = 23;
    public static final int LENGTH_EIGHT = 8;
    public static final int CODE_NINE = 9;
    public static final int LENGTH_TWELVE = 12;
    public static final int CODE_FORTY_NINE = 49;
    public static final int CODE_FIFTY_TWO = 52;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int ROLE_NONE = 0;
    public static final int ROLE_ONE = 1;
    public static final int ROLE_TWO = 2;
    public static final int ROLE_THREE = 3;


    /**
     * 构建 鉴权指令
     */
    public static String buildAuthRequest() {
        // The request joins an 8-byte salt, the fixed user key XORed with that salt, the
        // byte-reversed timestamp XORed with two CRC16 values, four 01 bytes, and a fixed 4-byte
        // value XORed with the key's last four bytes.
        String padding = makePadding(8); //8 bytes
        String userKey = "010203060405060F";

        byte[] X1 = hexToBytes(userKey); //用户key

        byte[] paddingBytes = hexToBytes(padding);

        // userKey and padding both yield 8 bytes, so every key byte is masked.
        for (int i = 0; i < X1.length; i++) {
            X1[i] = (byte) (X1[i] ^ paddingBytes[i]);
        }
        String XO2 = bytesToHex(X1);

        //时间戳
        long time = System.currentTimeMillis() / 1000;
        // Long.toHexString gives eight digits for current second counts, and the substrings
        // reorder them low byte first, as in generateSessionKey.
        String hexTime = Long.toHexString(time);
        hexTime = hexTime.substring(6, 8)
                + hexTime.substring(4, 6)
                + hexTime.substring(2, 4)
                + hexTime.substring(0, 2);
        Logger.d("当前的时间戳 ---> " + time);
        Logger.d("用户信息 ---> " + XO2 + ", 时间--->" + hexTime);


        //随机数的CRC16
        byte[] RNG = hexToBytes(crc16(hexToBytes(padding))
                + crc16(hexToBytes(XO2)));


        //异或随机数与时间戳
        byte[] hexTimeByte = hexToBytes(hexTime);// 4byte

        // hexTimeByte and RNG both hold 4 bytes: RNG is the CRC16 of the salt followed by the
        // CRC16 of the masked key. The timestamp is therefore fully masked and changes with each
        // call's salt.
        for (int i = 0; i < hexTimeByte.length; i++) {
            hexTimeByte[i] = (byte) (hexTimeByte[i] ^ RNG[i]);
        }

        String hexTimeXORString = bytesToHex(hexTimeByte);

        //固定四字节
        byte[] nonce = hexToBytes("e8030000");

        // last four bytes of the user key
        String verificationCodeString = userKey.substring(userKey.length() - 8, userKey.length());

        // The last 8 hex characters give 4 bytes, matching nonce byte for byte in the loop below.
        byte[] OTP = hexToBytes(verificationCodeString);


        for (int x = 0; x < nonce.length; x++) {
            nonce[x] = (byte) (nonce[x] ^ OTP[x]);
        }
        String nonceString = bytesToHex(nonce);
        // The order fixes each field's offset in hex characters: salt at 0, masked key at 16,
        // masked time at 32, 01010101 at 40 and the masked constant at 48, for 56 in total.
        return padding + XO2
                + hexTimeXORString   //固定四字节 时间戳
                + "01010101"
                + nonceString;
    }

    private static byte[] prependRandomBytes(byte[] data) {
        byte[] result = new byte[data.length + 4];
        byte[] buf = new byte[2];
        new SecureRandom().nextBytes(buf);
        result[0] = buf[0];
        result[1] = buf[1];

        for(int i = 0; i < data.length; ++i) {
            result[i + 2] = data[i];
        }

        return result;
    }

    // two's complement of the low byte of the byte sum
    private static String finalizeByteValue(String str) {
        // An empty string makes hexToBytes return null, and both that case and a zero sum return
        // the fallback 91.
        byte[] bytes = hexToBytes(str);
        if (bytes == null) {
            return "91";
        }
        int sum = 0;
        for (byte b : bytes) {
            sum += toUnsigned(b);
        }
        if (sum == 0) {
            return "91";
        }
        String sumHex = Integer.toHexString(sum);
        if (sumHex.length() == 1)
            sumHex = "0" + sumHex;
        // Example: bytes 12 and 34 sum to 0x46, and the negation is 0xFFFFFFBA, so BA is returned
        // and 0x46 + 0xBA has a low byte of 0. Padding sumHex to two digits keeps this substring
        // in range.
        String hexString = Integer.toHexString(~Integer.valueOf(sumHex.substring(sumHex.length() - 2, sumHex.length()), 16) + 1);
        // A low byte of 00, e.g. a sum of 0x100, negates to 0, which toHexString writes as the
        // single digit 0; the replacement string makes the result 00.
        if (hexString.equals("0")) {
            hexString = "ffffff00";
            return hexString.substring(hexString.length() - 2, hexString.length());
        }
        return hexString.substring(hexString.length() - 2, hexString.length());
    }
}
