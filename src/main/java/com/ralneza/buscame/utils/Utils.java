/*
 * Keeps only digits and dots, e.g. " 12.5 km" becomes "12.5".
 */
package com.ralneza.buscame.utils;

public class Utils {
    public static String removeNonNumericCharacters(String text) {
        text = text.trim();
        return text.replaceAll("[^\\d.]", "");
    }
}
