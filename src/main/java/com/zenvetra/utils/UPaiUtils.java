/*
 * Returns true only for a non-null URL starting with one fixed prefix.
 */
package com.zenvetra.utils;

public class UPaiUtils {
    public static boolean CheckUrl(String url){
        if(url==null)
            return false;
        if(url.startsWith("http://photohost")){
            return true;
        }

        return false;
    }
}
