// Stand-in for the closed Gensee chat SDK's emoji table: emoji are written as tokens like "[smile]".
package com.gensee.chat.gif;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanResource {
    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]\\s]{1,8}\\]");

    /** Slot 0: how many emoji tokens the text holds; slot 1: how many characters they take up. */
    public static int[] getAvatarCount(String text) {
        int[] count = new int[2];
        if (text == null) {
            return count;
        }
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            count[0]++;
            count[1] += m.end() - m.start();
        }
        return count;
    }
}
