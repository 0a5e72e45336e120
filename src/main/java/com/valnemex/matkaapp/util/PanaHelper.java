package com.valnemex.matkaapp.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pana rules: three digits in ascending order, 0 counting as 10 (so 128, 190, 550, 000). A
 * single pana has three different digits, a double pana two equal, a triple pana three equal.
 */
public class PanaHelper {

    public static final String SINGLE = "single_panna";
    public static final String DOUBLE = "double_panna";
    public static final String TRIPLE = "triple_panna";

    private static int rank(char digit) {
        return digit == '0' ? 10 : digit - '0';
    }

    /** The pana's type, or null when the text is not a pana. */
    public static String typeOf(String pana) {
        if (pana == null || !pana.matches("\\d{3}")) return null;
        if (rank(pana.charAt(0)) > rank(pana.charAt(1)) || rank(pana.charAt(1)) > rank(pana.charAt(2))) return null;
        long different = pana.chars().distinct().count();
        return different == 3 ? SINGLE : different == 2 ? DOUBLE : TRIPLE;
    }

    /** Every pana of the type, in order of its digits. */
    public static List<String> all(String type) {
        List<String> panas = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            String pana = String.format(java.util.Locale.ENGLISH, "%03d", i);
            if (type.equals(typeOf(pana))) panas.add(pana);
        }
        return panas;
    }

    /** The digit a pana gives: the last digit of the sum of its digits. */
    public static int digitOf(String pana) {
        int sum = 0;
        for (char c : pana.toCharArray()) sum += c - '0';
        return sum % 10;
    }
}
