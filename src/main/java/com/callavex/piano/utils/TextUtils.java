/*
 * Builds HTML that shows pre as small superscript text in the given color, after a leading space.
 * The opening tags, pre and the closing tags are passed to TextHelpers.appendTwo, and color is
 * inserted into the attribute as given.
 */
package com.callavex.piano.utils;

import app.util.TextHelpers;

public class TextUtils {

    public static String makeUpperIndexText(String color, String pre) {

        return TextHelpers.appendTwo(new StringBuilder(" ")

                .append("<font color=\"" + color + "\">")

                .append("<small><sup>"), pre,

                "</sup></small>" + "</font>");

    }

}
