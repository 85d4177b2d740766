/*
 * Builds command packets, keys and signatures as hex strings and bytes, and reads files into hex
 * or bytes. hexToBytes and bytesToHex convert between the two forms, while checksumHex and the two
 * CRC-16 routines produce check values. randomHex supplies the random bytes that
 * addRandomPrefixAndSign, encryptWithRandomKey, timestampToken and buildLoginPayload mix in, so
 * their output changes on every call. buildPacket and buildCommand join a command code, content, a
 * checksum and a length byte behind a fixed leading byte. readFileToHex also updates the static
 * readCount and hexBuffer, which this class only ever adds to and which all threads share.
 */
package app.common;

import android.util.Log;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.security.SecureRandom;
import java.util.Random;

public class CommandCodec {// 所有命令 编码解码 生成 异或
    /**
     * Counts the bytes read by readFileToHex across every call; this class never resets it.
     */
    public static int readCount = 0;

    public static byte[] hexToBytes(String hexString) {

        // Null or empty input gives null rather than an empty array, so callers such as
        // checksumHex must handle null.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // An odd length gets a leading zero, so "ABC" becomes "0ABC" and decodes to 0x0A, 0xBC.
        if (hexString.length() % 2 != 0)
            hexString = emptyValue() + "0" + hexString;

        // Upper-casing lets hexD, which only knows uppercase digits, accept lowercase text such as
        // the output of Integer.toHexString.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The even position gives the high nibble and the odd position the low nibble.
            d[i] = (byte) (hexD(hexChars[pos]) << 4
                    | hexD(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte hexD(char c) {
        // A character's position in the digit string is its nibble value; a character not in it
        // yields -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String bytesToHex(byte[] bytes) {
        String stmp = "";
        String result = emptyValue();
        for (int n = 0; n < bytes.length; n++) {
            stmp = (java.lang.Integer.toHexString(bytes[n] & 0XFF));
            // Each byte is masked to 0..255 and padded to two uppercase digits, so {0x0A, (byte)
            // 0xBC} gives "0ABC" and the output is always twice as long as the input.
            result += ((stmp.length() == 1) ? emptyValue() + "0" + stmp : stmp)
                    .toUpperCase();
        }
        return result;

    }

    /**
     * Bitwise CRC-16 with polynomial 0x1021, taking each byte's high bit first, starting from
     * 0x2018, with no final XOR. The result is returned as four hex digits, low byte first. For
     * empty input the loop never runs, so 0x2018 comes back as "1820".
     */
    public static String crc16Hex(byte[] bs) {
        int crc = 8216;// 初始值 0x2018

        for (int i = 0; i < bs.length; i++) {
            byte b = bs[i];
            for (int j = 0; j < 8; j++) {
                byte bit = (byte) ((b >> (7 - j) & 1) == 1 ? 1 : 0);
                // Bit 15 is read before the shift. Bits shifted above bit 16 are never read again,
                // and the final mask drops them.
                int referCrc = crc >> 15 & 1;

                crc <<= 1;

                int c = (bit ^ referCrc);

                // The polynomial is applied only when the incoming bit differs from the bit that
                // left the register.
                if (c != 0) {
                    crc ^= 0x1021;
                }
            }
        }

        byte[] ba = intToBytes(crc & 0xffff, 2);// 保留两个字节，方便计算
        String str = bytesToHex(ba);

        String front = str.substring(0, 2);
        String after = str.substring(2, 4);

        // Swapping the digit pairs puts the low byte first, so 0x1234 becomes "3412".
        return after + front;
    }

    public static byte[] intToBytes(int n, int byteNum) {
        byte[] byteNum_array = new byte[byteNum];
        for (int i = 0; i < byteNum; i++) {
            // Big-endian order: the last slot gets the lowest byte, so intToBytes(0x1234, 2) is
            // {0x12, 0x34}, and any higher bytes of n are dropped.
            byteNum_array[byteNum - 1 - i] = (byte) ((n >> (8 * i)) & 0XFF);
        }
        return byteNum_array;
    }

    /**
     * Same CRC as crc16Hex, returned as two bytes in the same low-byte-first order, so 0x1234
     * gives {0x34, 0x12}. makeSignature depends on this order.
     */
    public static byte[] crc16Bytes(byte[] bs) {
        int crc = 8216;// 初始值 0x2018

        for (int i = 0; i < bs.length; i++) {
            byte b = bs[i];
            for (int j = 0; j < 8; j++) {
                byte bit = (byte) ((b >> (7 - j) & 1) == 1 ? 1 : 0);
                int referCrc = crc >> 15 & 1;

                crc <<= 1;

                int c = (bit ^ referCrc);

                if (c != 0) {
                    crc ^= 0x1021;
                }
            }
        }

        byte[] ba = intToBytes(crc & 0xffff, 2);// 保留两个字节，方便计算
        String str = bytesToHex(ba);

        String front = str.substring(0, 2);
        String after = str.substring(2, 4);

        byte[] retBytes = hexToBytes(after + front);

        return retBytes;
    }

    /**
     * @param path
     * @return stringBuild 文件转为byteString，每 64 字节后追加 "XX"
     */
    public static String readFileToHex(String path) {
        // Besides the returned string, each byte is also added to hexBuffer as lowercase hex,
        // without markers.
        String stringBuild = "";
        File file = new File(path);
        InputStream in = null;

        try {
            System.out.println("以字节为单位读取文件内容，一次读一个字节：");
            // 一次读一个字节
            in = new FileInputStream(file);
            int tempbyte;
            // Counting starts at 1, so a marker follows the 64th, 128th and later bytes. A
            // 130-byte file yields 128 digits, XX, 128 digits, XX, then 4 digits.
            int byteIndex = 1;
            while ((tempbyte = in.read()) != -1) {

                readCount++;

                if (Integer.toHexString(tempbyte).length() == 1) {
                    stringBuild += ("0" + Integer.toHexString(tempbyte));
                    hexBuffer += (("0" + Integer.toHexString(tempbyte)));
                } else {
                    stringBuild += (Integer.toHexString(tempbyte));
                    hexBuffer += ((Integer.toHexString(tempbyte)));
                }
                // Upper-casing the whole string each time keeps it uppercase and leaves the XX
                // markers unchanged, while hexBuffer stays lowercase.
                stringBuild = stringBuild.toUpperCase();

                if (byteIndex % 64 == 0)
                    stringBuild += "XX";
                byteIndex++;
            }
            in.close();

        } catch (IOException e) {
            // A read error is only printed, and the digits gathered so far are still logged and
            // returned.
            e.printStackTrace();
        }

        Logger.d("file string ---> " + stringBuild);

        return stringBuild;
    }

    // readFileToHex 读到的全部内容（十六进制，不分段）
    public static String hexBuffer = emptyValue();

    /**
     * 读取文件的全部字节
     *
     * @param path 文件完整路径
     * @return file bytes
     */
    public static byte[] readFileBytes(String path) {
        byte[] fileBytes = null;
        File file = new File(path);

        InputStream in = null;
        // The file passes through a hex string on its way back to bytes. An empty file therefore
        // gets null from hexToBytes, the same result as a read error.
        String byteString = emptyValue();
        try {
            System.out.println("以字节为单位读取文件内容，一次读一个字节：");
            // 一次读一个字节
            in = new FileInputStream(file);
            int tempbyte;

            while ((tempbyte = in.read()) != -1) {
                if (Integer.toHexString(tempbyte).length() == 1) {
                    byteString += ("0" + Integer.toHexString(tempbyte));
                } else {
                    byteString += (Integer.toHexString(tempbyte));
                }
            }
            in.close();

            return hexToBytes(byteString);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileBytes;
    }

    // 十六进制字串的每个字节转为一个字符
    public static String hexToString(String hexString) {
        byte[] bytes = hexToBytes(hexString);
        String result = emptyValue();
        // Each byte becomes one char, and Java sign-extends negative bytes, so 0x80 turns into
        // U+FF80 rather than U+0080.
        for (int i = 0; i < bytes.length; i++)
            result += (char) bytes[i];
        return result;
    }

    // 每个字符转为十六进制，不补零
    public static String stringToHex(String str) {
        String result = emptyValue();
        // Digits are not padded, so 'A' gives "41" but a tab character gives "9".
        for (int i = 0; i < str.length(); i++)
            result += Integer.toHexString(str.charAt(i));
        return result;
    }

    public static String xorWithFixedKey(byte[] fileBytes) {
        String fixedStrHex = "55AAAA55";
        // The key is four bytes long and is applied position by position.
        byte[] fixedStr = hexToBytes(fixedStrHex);

        // The caller's array is changed in place. Its first byte is decremented before the XOR,
        // and the returned hex shows the changed array.
        fileBytes[0] -= 1;

        for (int i = 0; i < fileBytes.length; i++) {
            fileBytes[i] ^= fixedStr[i];
        }

        return bytesToHex(fileBytes);
    }

    /**
     * Adds the bytes as unsigned values and returns the negation of the sum's low byte as two
     * lowercase hex digits, so the sum plus the checksum is 0 mod 256. For "0102" the sum is 3, ~3
     * + 1 is -3, and the hex "fffffffd" ends in "fd".
     */
    public static String checksumHex(final String appCommand) { // 所有命令 校验和
        byte[] data = hexToBytes(appCommand);

        // Null or empty input returns the fixed value "91", and so does an all-zero sum below.
        if (data == null)
            return "91";

        int data2 = 0;
        String data1 = "";

        for (int i = 0; i < data.length; i++) {
            data2 += unsignedByte(data[i]);

        }
        if (data2 == 0)
            return "91";

        data1 = Integer.toHexString(data2);
        if (data1.length() == 1)
            data1 = "0" + data1;
        // Only the last two digits, the low byte of the sum, are kept: a sum of 0x1FE gives 0xFE.
        int data3 = Integer.valueOf((data1.substring(data1.length() - 2, data1.length())), 16);

        String data4 = Integer.toHexString(~data3 + 1);
        // A low byte of zero, as with a sum of 0x100, gives ~0 + 1 = 0, whose hex is the single
        // digit "0". Every other value has eight digits.
        if (data4.equals("0"))
            return "00";
        else
            return data4.substring(data4.length() - 2, data4.length());
    }

    public static int unsignedByte(byte value) {
        return value & 0xFF;
    }

    public static String emptyValue() {
        return "";
    }

    /**
     * Splits on single spaces and rejoins the pieces, so "AA BB" becomes "AABB". Runs of spaces
     * produce empty pieces that add nothing.
     */
    public static String removeSpaces(String str) {
        String[] strs = str.split(" ");
        String result = emptyValue();
        for (int i = 0; i < strs.length; i++)
            result += strs[i];
        return result;
    }

    /**
     * The emitted layout is 0x19, length, content, command, signed id, checksum. The length is the
     * byte count after it plus one. With a one-byte content, a 4-byte id (8 bytes once signed), a
     * one-byte command and a one-byte checksum, the count is 11, so the length is 12, written
     * "0c".
     */
    public static byte[] buildPacket(String content, String id, int cmdInt) { // 组建命令
        // Single digits are zero-padded, so 5 becomes "05". Only values up to 0xFF keep the
        // two-digit form.
        String cmd = emptyValue() + Integer.toHexString(cmdInt);// 命令 补全两位
        if (cmd.length() <= 1)
            cmd = "0" + cmd;

        // Two random bytes go before the id and a two-byte signature after it, so each call yields
        // a different packet.
        String cardId1 = CommandCodec.addRandomPrefixAndSign(id);// 加随机前缀和签名
        // The checksum covers only the signed id, not the command or the content.
        String checkSum = checksumHex(cardId1);// 校验和
        String cardId = cardId1;

        byte[] byteCmd = hexToBytes(cmd + content + cardId + checkSum);// 命令

        // The parts are in a different order here than in the sent bytes, but only their total
        // count is used.
        String length = emptyValue() + Integer.toHexString(byteCmd.length + 1);// 总长度 补全两位

        if (length.length() <= 1)
            length = "0" + length;

        return hexToBytes("19" + length + content + cmd + cardId + checkSum);
    }

    /**
     * Uses the same frame as buildPacket, with the content fixed to 0x0B and the raw Command in
     * place of a signed id. The checksum covers Command only.
     */
    public static byte[] buildCommand(String Command, int cmdInt) { // 组建命令
        String cmd = emptyValue() + Integer.toHexString(cmdInt);// 命令 补全两位

        if (cmd.length() <= 1)
            cmd = "0" + cmd;

        String checkSum = checksumHex(Command);// 校验和

        byte[] byteCmd = hexToBytes(cmd + "0B" + Command + checkSum);// 命令

        String length = emptyValue() + Integer.toHexString(byteCmd.length + 1);// 总长度 补全两位
        if (length.length() <= 1)
            length = "0" + length;

        String sendCmd = "19" + length + "0B" + cmd + Command + checkSum;

        Logger.d("最终拼接的命令是:" + sendCmd);

        return hexToBytes(sendCmd);
    }

    /**
     * Output is 4 random hex digits, then ori, then a 4-digit signature keyed by those random
     * digits.
     */
    public static String addRandomPrefixAndSign(String ori) {
        String prefix = randomHex(2);// 2个字节前缀
        String prefixSign = makeSignature(prefix, ori);
        String cardId = prefix + ori + prefixSign;
        return cardId;
    }

    public static String randomHex(int len) { // len：2、4 或 8 字节，返回随机字串
        byte[] bytes = new byte[len];
        Random random = new SecureRandom();
        for (int i = 0; i < bytes.length; i++) {
            // nextInt(255) gives 0..254, so after adding one each byte is 1..255 and never zero.
            // The string has 2 * len digits.
            int r = random.nextInt(255);
            bytes[i] = (byte) (r + 1);
        }
        return bytesToHex(bytes);
    }

    /**
     * Returns 16 hex digits: a random 4-byte key, followed by the current Unix time in seconds
     * with its bytes reversed and XORed with that key.
     */
    public static String timestampToken() {
        // 密钥1
        String secretKey1 = CommandCodec.randomHex(4);
        byte[] hexToBytes1 = CommandCodec.hexToBytes(secretKey1);
        // The four substrings below need exactly eight digits, which holds while the seconds value
        // is at least 0x10000000.
        String hexString2 = Integer.toHexString((int) (System.currentTimeMillis() / 1000));

        String frag1 = hexString2.substring(0, 2);
        String frag2 = hexString2.substring(2, 4);
        String frag3 = hexString2.substring(4, 6);
        String frag4 = hexString2.substring(6, 8);
        // Reverses the byte order, so "5f3a1b2c" becomes the bytes 2C 1B 3A 5F.
        byte[] hexToBytes3 = CommandCodec.hexToBytes((frag4 + frag3) + (frag2 + frag1));
        for (int i = 0; i < hexToBytes3.length; i++) {
            hexToBytes3[i] = (byte) (hexToBytes1[i] ^ hexToBytes3[i]); //位异或
        }
        Log.d("codec_debug", "当前的时间搓" + CommandCodec.bytesToHex(hexToBytes1) + CommandCodec.bytesToHex(hexToBytes3));
        return CommandCodec.bytesToHex(hexToBytes1) + CommandCodec.bytesToHex(hexToBytes3);
    }

    /**
     * @param Command 明文命令
     * @return String 密钥 + CRC16(密钥 + 命令)
     */
    public static String encryptWithRandomKey(String Command) {
        String key = randomHex(8);// 8字节密钥

        byte[] keyCommand = hexToBytes(key + Command);// 密钥 和命令

        String crc16Key = crc16Hex(keyCommand);// CRC16校验 密钥 + 命令

        // Result is 16 key digits plus 4 CRC digits; the command appears only through the CRC
        // taken over the key and command together.
        return key + crc16Key;// 拼接

    }

    // 签名计算方法
    public static String makeSignature(String key, String plainContent) {
        // Takes the CRC-16 of key followed by content, then XORs its two bytes with the first two
        // bytes of key, so key must hold at least two bytes.
        byte[] b1 = hexToBytes(key + plainContent);
        byte[] b2 = crc16Bytes(b1);// crc16 密钥 + 命令
        byte[] b3 = hexToBytes(key);// 密钥
        for (int i = 0; i < b2.length; i++) {
            b2[i] ^= b3[i];// crc 和 密钥异或
        }
        // Adds one to the value read low byte first: {FF, 12} becomes {00, 13} and {10, 12}
        // becomes {11, 12}. A carry out of the second byte is lost.
        if (b2[0] == (byte) 0xff) {
            b2[0] = 0;
            b2[1]++;
        } else {
            b2[0]++;
        }
        return bytesToHex(b2);
    }

    /**
     * 用户登录认证：
     *
     * @return 密钥y + 用户信息(异或密钥y) + 时间戳(异或crc) + 01010101 + 超时参数(异或固定字串后4字节)
     */
    public static String buildLoginPayload() {
        // Result is 56 hex digits: the 8-byte session key, 8 bytes of masked user info, 4 bytes of
        // masked time, the fixed 01010101, and 4 bytes of masked timeout.
        String sessionKey = randomHex(8);// 密钥y

        // These fixed eight bytes are XORed with the session key, so the field changes on every
        // call while the key travels alongside it.
        byte[] userInfoByte = hexToBytes("010203060405060F");// 用户信息

        byte[] sessionKeyByte = hexToBytes(sessionKey);// 密钥y
        for (int i = 0; i < userInfoByte.length; i++) {
            userInfoByte[i] ^= sessionKeyByte[i];// 用户信息和 密钥y异或 （用户信息异或密钥y）
        }
        String userInfo = bytesToHex(userInfoByte);

        long timestamp = System.currentTimeMillis() / 1000;//获取当前秒数
        // Long.toHexString gives lowercase, unpadded digits. The substrings below need exactly
        // eight, which holds for seconds from 0x10000000 to 0xFFFFFFFF.
        String timestampHexString = Long.toHexString(timestamp);//转换成16进制字符串

        String timestampHexString1 = timestampHexString.substring(0, 2);//时间戳1
        String timestampHexString2 = timestampHexString.substring(2, 4);//时间戳2
        String timestampHexString3 = timestampHexString.substring(4, 6);//时间戳3
        String timestampHexString4 = timestampHexString.substring(6, 8);//时间戳4

        Logger.d("当前的时间戳 ---> " + timestamp);

        String timestampHexStringLast = timestampHexString4 + timestampHexString3 + timestampHexString2 + timestampHexString1;//最后的时间戳4 3 2 1

        Logger.d("用户信息 ---> " + userInfo + ", 时间--->" + timestampHexStringLast);

        // The time mask is the CRC of the session key followed by the CRC of the already masked
        // user info, four bytes in all to match the four time bytes.
        byte[] crc16SessionKeyByte = hexToBytes(crc16Hex(hexToBytes(sessionKey)) + crc16Hex(hexToBytes(userInfo)));// 密钥y的crc 和 用户信息的crc 拼接后的字节流

        byte[] userTimeByte = hexToBytes(timestampHexStringLast);// 时间戳4+3+2+1字节流
        for (int i = 0; i < userTimeByte.length; i++) {
            userTimeByte[i] ^= crc16SessionKeyByte[i];  //crc +　时间戳4+3+2+1　进行位异或
        }

        String userTime = bytesToHex(userTimeByte);// 时间戳十六进制字符串

        byte[] timeoutByte = hexToBytes("e8030000");// 超时参数 1000（小端）

        // The last eight digits (four bytes) of the same fixed user-info string serve as the mask
        // for the timeout.
        byte[] fixedKeyTailByte = hexToBytes("010203060405060F".substring("010203060405060F".length() - 8, "010203060405060F".length()));// 固定字串的后4字节
        for (int i = 0; i < timeoutByte.length; i++) {
            timeoutByte[i] ^= fixedKeyTailByte[i];
        }
        String xxxDataHex = bytesToHex(timeoutByte);

        return sessionKey + userInfo + userTime + "01010101" + xxxDataHex;
    }

    /**
     * 按 len 字节分块
     *
     * @param bt
     * @param len
     * @return 每块为一个 byte[]
     */
    public static Object[] splitIntoChunks(byte[] bt, final int len) {
        Object[] objs;

        byte[] data = bt;

        // The chunk count rounds up, so 10 bytes with len 4 give 3 chunks of 4, 4 and 2 bytes.
        // Empty input gives an empty array, and len must be positive or the division throws.
        final int size = data.length % len == 0 ? data.length / len : data.length / len + 1;
        int cur = 0;

        List<List<Byte>> datas = new ArrayList<List<Byte>>();
        for (int i = 0; i < size; i++) {
            List<Byte> sepData = new ArrayList<Byte>();
            cur = i * len;
            // The cur bound makes the last chunk shorter instead of padding it.
            for (int j = 0; j < len && cur < data.length; j++, cur++) {
                sepData.add(data[cur]);
            }
            datas.add(sepData);
        }

        // Each element is a new byte[] copy; callers cast the elements back to byte[].
        Object[] datass = new Object[datas.size()];

        for (int i = 0; i < datas.size(); i++) {
            List<Byte> stt = datas.get(i);
            byte[] d = new byte[stt.size()];
            for (int j = 0; j < stt.size(); j++) {
                d[j] = stt.get(j);
            }
            datass[i] = d;
        }

        return objs = datass;
    }

}
