/*
 * Converts text to and from a hex-like form in which each UTF-8 byte becomes two characters taken
 * from a fixed 16-character table, high nibble first.
 */
package com.bw.bradaza.gcsdk.util;

import java.io.ByteArrayOutputStream;

/**
 * JS加密函数
 */
public final class JSEncoding {
    /**
     * 十六进制加密函数
     *
     * @param str string 待加密的字符串
     * @return String 返回加密后的十六进制字符串
     */
    public static String encode(String str) {
        try {
            char[] arr = "0A1B2C3D4E5F6789".toCharArray();
            StringBuffer sb = new StringBuffer();
            byte[] arrbyte = str.getBytes("utf-8");
            int len = arrbyte.length;
            int n = 0;
            for (int i = 0; i < len; i++) {
                // Example: byte 0x41 gives high nibble 4, and table[4] is '2'; its low nibble is
                // 1, and table[1] is 'A'; so "A" encodes to "2A". On any exception the input is
                // returned unchanged.
                n = (arrbyte[i] & 0xFF) >> 4;
                sb.append(arr[n]);
                n = arrbyte[i] & 0x0F;
                sb.append(arr[n]);
            }
            str = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * 十六进制解密函数
     *
     * @param str string 待解密的字符串
     * @return String 返回解码后的字符串
     */
    public static String decode(String str) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = str.length();
            int vh = 0, vl = 0;
            char c1, c2;
            for (int i = 0; i < len; i += 2) {
                c1 = str.charAt(i);
                // An odd-length input throws here on the last pair, and the catch returns the
                // input unchanged.
                c2 = str.charAt(i + 1);
                vh = "0A1B2C3D4E5F6789".indexOf(c1);
                vl = "0A1B2C3D4E5F6789".indexOf(c2);
                // Lookups are case-sensitive, so any character outside the table, lowercase
                // letters included, yields a space byte instead of an error.
                if (vh != -1 && vl != -1)
                    baos.write(new byte[]{(byte) ((vh << 4) | vl)});
                else {
                    baos.write(new byte[]{(byte) 32});
                }
            }
            str = new String(baos.toByteArray(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
