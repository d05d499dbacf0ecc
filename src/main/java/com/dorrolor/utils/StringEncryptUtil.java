/*
 * Small per-character string transforms: case swap, reversal, XOR with a key, decrement by one,
 * and char array to string.
 */
package com.dorrolor.utils;

import java.util.function.IntUnaryOperator;

public class StringEncryptUtil {
    private static String mapChars(String str, IntUnaryOperator op) {
        // Maps each UTF-16 char and appends the result as a code point.
        return str.chars().map(op).collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
    }

    public static String swapStrCase(String str) {
        // Non-letters come back unchanged; "Ab" gives "aB".
        return mapChars(str, c -> Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
    }

    public static String reverseStr(String str) { return new StringBuilder(str).reverse().toString(); }
    public static String strXor(String str, int key) { return mapChars(str, c -> c ^ key); }
    public static String charArrayToStr(char[] chars) { return new String(chars); }
    public static String decrementEachletter(String str) { return mapChars(str, c -> c - 1); }
}
