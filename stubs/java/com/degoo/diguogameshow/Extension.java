package com.degoo.diguogameshow;

/**
 * Stand-in for the maker's string decryption (not served): it decodes nothing and gives the text
 * back as it is.
 */
public class Extension {
    public static String decrypt(String msg) {
        return msg;
    }
}
