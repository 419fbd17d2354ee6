/*
 * Static bit and byte helpers: big-endian conversion between int and byte array, reading and
 * writing a single bit counted from the least significant end, hex parsing, a wrapping byte sum
 * and zero-padded binary text. getBit reads through byteToBinaryString, and hexStringToBytes
 * parses through hexToByte.
 */
package app.helper;

/**
 * <p>描述：integer位运算类</p>
 */
public abstract class BitUtils {
    public static byte[] intToBytes(int iSource) {
        byte[] bLocalArr = new byte[4];
        // Big-endian order puts the most significant byte first, so 0x01020304 gives {1, 2, 3, 4}.
        bLocalArr[0] = (byte) (0xFF & iSource >> 24);
        bLocalArr[1] = (byte) (0xFF & iSource >> 16);
        bLocalArr[2] = (byte) (0xFF & iSource >> 8);
        bLocalArr[3] = (byte) (0xFF & iSource);
        return bLocalArr;
    }

    /**
     * @param index 从右边开始0-7
     * @return true表示该位为1
     */
    public static boolean getBit(byte b, int index) {
        String byte2bit = byteToBinaryString(b);
        // The string puts bit 7 first, so index 0 reads charAt(7), the rightmost bit; an index
        // outside 0-7 throws.
        char ch = byte2bit.charAt(7 - index);
        return ch == '1';
    }

    public static byte hexToByte(String value) {
        // The cast keeps the low 8 bits, so "FF" becomes -1; text that is not hex throws
        // NumberFormatException.
        return (byte) Integer.parseInt(value, 16);
    }

    public static byte[] hexStringToBytes(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        int strLen = value.length();
        // Blank or odd-length input returns null instead of throwing. Otherwise each pair of
        // characters becomes one byte, e.g. "0AFF" gives {0x0A, -1}.
        if (strLen % 2 != 0) {
            return null;
        }
        byte[] bs = new byte[strLen / 2];


        for (int i = 0; i < bs.length; i++) {
            String temp = value.substring(i * 2, i * 2 + 2);
            bs[i] = hexToByte(temp);
        }
        return bs;
    }

    /**
     * 设置某一位的值
     *
     * @param index 从右边开始0-7
     */
    public static byte setBit(byte b, int index, boolean bit) {
        int i = 1;
        i = i << index;
        if (bit) {
            //按位或，i的bit就会拷贝到b里。
            return (byte) (b | i);
        } else {
            //~i表示i的二进制位全部取反，再按位与，会将b中index位设为0.
            return (byte) (b & (~i));
        }
    }

    /**
     * 累加 [start，end) 范围内的字节
     */
    public static byte sumBytes(byte[] array, int start, int end) {
        byte sum = 0;
        for (int i = start; i < end; i++) {
            // The byte sum wraps modulo 256, so 0x80 + 0x80 gives 0.
            sum += array[i];
        }
        return sum;
    }

    /**
     * byte型转换成8位二进制字面表示。
     */
    public static String byteToBinaryString(byte b) {
        // Masking with 0xff stops a negative byte from widening to 32 one-bits. With padding, -1
        // gives "11111111" and 5 gives "00000101".
        int b2 = b & 0xff;
        String str = Integer.toBinaryString(b2);
        int len = str.length();
        //如果str只是8位二进制，则不需处理，否则需要补零，具体补多少位零要看str的长度
        if (len < 8) {
            //需要补零的个数。
            int numOfZero = 8 - len;
            for (int i = 0; i < numOfZero; i++) {
                str = "0" + str;
            }
        }
        return str;
    }

    public static int bytesToInt(byte[] arr) {

        int rs = 0;
        for (int i = 0; i < arr.length; i++) {
            // Each byte is shifted by 8 times its distance from the end, so {1, 2} gives 0x0102 =
            // 258.
            rs += (arr[i] & 0xFF) << 8 * (arr.length - 1 - i);
        }
        return rs;
    }
}
