/*
 * Expands backslash placeholders in a text pattern with values from a DisplayLayout, and offers
 * helpers that test, append and rewrite marker sequences. Each placeholder kind is searched once,
 * in fixed order, and only its first match is replaced: \B, the date parts \R, \r, \M and \D, then
 * the numbered kinds \N, \C, \L, \K, \k, \S and \P, and last \Z. Numbered kinds may carry a width
 * digit, as in \3N, which zero-pads the value to that width. Because replacements happen in
 * sequence, a substituted value can itself be matched by a later search.
 */
package unnamed;

public class PlaceholderFormatter {
    public static String format(String text, DisplayLayout placeholderValues) {
        return replacePlaceholders(text, placeholderValues);
    }

    public static DisplayLayout createPlaceholderValues() {
        return new DefaultPlaceholderValues();
    }

    /**
     * Both arguments must be non-null; a null text throws NullPointerException when the buffer is
     * built.
     */
    private static String replacePlaceholders(String text, DisplayLayout placeholderValues) {
        int pos;
        int[] posi;
        StringBuffer newText = new StringBuffer(text);

        // \B is replaced by the name, or removed when the name is null.
        pos = newText.indexOf("\\B");
        if (pos > -1) {
            if (placeholderValues.getName() != null) {
                newText.replace(pos, pos + "\\B".length(), placeholderValues.getName());
            } else {
                newText.replace(pos, pos + "\\B".length(), "");
            }
        }

        // The date parts are matched case-sensitively, so \R and \r are distinct; with no date,
        // they stay in the text unchanged.
        pos = newText.indexOf("\\R");
        if (pos > -1) {
            if (placeholderValues.getAlignment() != null) {
                newText.replace(pos, pos + "\\R".length(), placeholderValues.getAlignment().format2("yyyy"));
            }
        }

        pos = newText.indexOf("\\r");
        if (pos > -1) {
            if (placeholderValues.getAlignment() != null) {
                newText.replace(pos, pos + "\\r".length(), placeholderValues.getAlignment().format2("yy"));
            }
        }

        pos = newText.indexOf("\\M");
        if (pos > -1) {
            if (placeholderValues.getAlignment() != null) {
                newText.replace(pos, pos + "\\M".length(), placeholderValues.getAlignment().format2("MM"));
            }
        }

        pos = newText.indexOf("\\D");
        if (pos > -1) {
            if (placeholderValues.getAlignment() != null) {
                newText.replace(pos, pos + "\\D".length(), placeholderValues.getAlignment().format2("dd"));
            }
        }

        // Searched case-insensitively, so \n and \5n match too. E.g. in Nr \3N with a cursor X of
        // 7, no \N, \1N or \2N is found; \3N is at position 3 with length 3, and it becomes 007.
        posi = findPlaceholder(newText, "N", true);
        if (posi[0] > -1) {
            if (placeholderValues.getCursorX() != null) {
                newText.replace(posi[0], posi[0] + posi[1], PlaceholderFormatter.formatNumber(posi[2], placeholderValues.getCursorX().intValue()));
            }
        }

        // \C uses cursor Y and falls back to cursor X when Y is unset.
        posi = findPlaceholder(newText, "C", true);
        if (posi[0] > -1) {
            if (placeholderValues.getCursorY() != null) {
                newText.replace(posi[0], posi[0] + posi[1], PlaceholderFormatter.formatNumber(posi[2], placeholderValues.getCursorY().intValue()));
            } else {
                if (placeholderValues.getCursorX() != null) {
                    newText.replace(posi[0], posi[0] + posi[1], formatNumber(posi[2], placeholderValues.getCursorX().intValue()));
                }
            }
        }

        posi = findPlaceholder(newText, "L", true);
        if (posi[0] > -1) {
            if (placeholderValues.getWidth() != null) {
                newText.replace(posi[0], posi[0] + posi[1], formatNumber(posi[2], placeholderValues.getWidth().intValue()));
            }
        }

        boolean keyFound = false;
        boolean font2Found = false;

        // \K is case-sensitive and accepts widths up to 20; the label is left-padded with zeros,
        // e.g. width 6 and label 123 give 000123.
        posi = findPlaceholder(newText, "K", false, 20);
        if (posi[0] > -1) {
            keyFound = true;
            if (placeholderValues.getLabel() != null) {
                newText.replace(posi[0], posi[0] + posi[1], padLeft(posi[2], placeholderValues.getLabel()));
            }
        }

        // A lowercase \k is replaced by the font size, or removed when that is unset.
        posi = findPlaceholder(newText, "k", false);
        if (posi[0] > -1) {
            font2Found = true;
            if (placeholderValues.getFontSize() != null) {
                newText.replace(posi[0], posi[0] + posi[1], formatNumber(posi[2], placeholderValues.getFontSize().intValue()));
            } else {
                newText.replace(posi[0], posi[0] + posi[1], "");
            }
        }

        if (!keyFound && !font2Found) {
            posi = findPlaceholder(newText, "k", true);
            if (posi[0] > -1) {
                if (placeholderValues.getFontSize() != null) {
                    newText.replace(posi[0], posi[0] + posi[1], formatNumber(posi[2], placeholderValues.getFontSize().intValue()));
                }
            }
        }

        posi = findPlaceholder(newText, "S", true);
        if (posi[0] > -1) {
            if (placeholderValues.getOffset() != null) {
                newText.replace(posi[0], posi[0] + posi[1], formatNumber(posi[2], placeholderValues.getOffset().intValue()));
            }
        }

        // \P is case-sensitive, unlike \N, \C, \L and \S.
        posi = findPlaceholder(newText, "P", false);
        if (posi[0] > -1) {
            if (placeholderValues.getHeight() != null) {
                newText.replace(posi[0], posi[0] + posi[1], formatNumber(posi[2], placeholderValues.getHeight().intValue()));
            }
        }

        // A non-empty override text replaces the entire result, discarding every substitution
        // above; otherwise only \Z is removed.
        pos = newText.indexOf("\\Z");
        if (pos > -1) {
            if ((placeholderValues.getText() != null) && (!placeholderValues.getText().equals(""))) {
                newText.delete(0, newText.length());
                newText.append(placeholderValues.getText());
            } else {
                newText.replace(pos, pos + "\\Z".length(), "");
            }
        }
        return newText.toString();
    }

    private static int[] findPlaceholder(StringBuffer text, String placeholderLetter, boolean allNumbers) {
        return findPlaceholder(text, placeholderLetter, allNumbers, 9);
    }

    /**
     * Returns position, match length and width, with position -1 when nothing matches. Widths are
     * tried from 0 upward over the whole text, so the lowest width present wins rather than the
     * leftmost match; e.g. in \2N then \N, the \N is found.
     */
    private static int[] findPlaceholder(StringBuffer text, String placeholderLetter, boolean allNumbers, int maxNumber) {
        int[] ret = new int[3];

        StringBuffer copy = text;
        if (allNumbers) {
            // The returned position indexes the original buffer, which holds while lower-casing
            // leaves each character's length unchanged.
            String s = text.toString().toLowerCase();
            copy = new StringBuffer(s);
        }

        int pos = -1;
        int occurenceLength = 0;
        int number = 0;

        for (int i = 0; i <= maxNumber; i++) {
            String ss = "\\";
            if (i > 0) {
                ss = ss + Integer.toString(i);
            }
            ss = ss + placeholderLetter;
            if (allNumbers) {
                pos = copy.indexOf(ss.toLowerCase());
            } else {
                pos = copy.indexOf(ss);
            }
            if (pos != -1) {
                occurenceLength = ss.length();
                number = i;
                break;
            }
        }

        ret[0] = pos;
        ret[1] = occurenceLength;
        ret[2] = number;
        return ret;
    }

    /**
     * Width 0 gives plain %d; a larger width zero-pads, and a value longer than the width is
     * printed in full.
     */
    private static String formatNumber(int formatLegth, int number) {
        String outputFormat = "%d";
        if (formatLegth > 0) {
            outputFormat = "%0" + Integer.toString(formatLegth) + "d";
        }
        return String.format(outputFormat, number);
    }

    private static String padLeft(int length, String what) {
        if (length <= what.length()) {
            return what;
        }
        // Twenty zeros cover the largest width findPlaceholder returns for \K, so the substring
        // start is never negative.
        String zeros = "00000000000000000000";
        String temp = zeros + what;
        return temp.substring(temp.length() - length, temp.length());
    }

    public static boolean hasKeyPlaceholder(String format) {
        // Case-sensitive: only a lowercase \k counts, such as the one appendKeyMarker adds.
        if (format.indexOf("\\k") > -1) {
            return true;
        }
        return false;
    }

    public static boolean hasSeparatorPlaceholder(String format) {
        // Upper-casing makes this match both \s and \S, including the marker appended by
        // appendSeparatorMarker.
        if (format.toUpperCase().indexOf("\\S") > -1) {
            return true;
        }
        return false;
    }

    public static String appendSeparatorMarker(String format) {
        return format + "/\\s";
    }

    public static String appendKeyMarker(String format) {
        return format + "/\\k";
    }

    /**
     * Turns the first /\L marker into /\N, or deletes it when the text already holds /\N, then
     * does the same for widths 1 to 9. E.g. A/\L becomes A/\N, while /\N/\L becomes /\N.
     */
    public static String normalizeMarkers(String source) {
        String s = source;
        if (s.contains("/\\L")) {
            StringBuffer buffer = new StringBuffer(s);
            int pos = s.indexOf("/\\L");
            if (pos > -1) {
                buffer.replace(pos, pos + "/\\L".length(), s.contains("/\\N") ? "" : "/\\N");
            }
            s = buffer.toString();
        }

        for (int i = 1; i < 10; i++) {
            if (s.contains("/\\" + Integer.toString(i) + "L")) {
                StringBuffer buffer = new StringBuffer(s);
                int pos = s.indexOf("/\\" + Integer.toString(i) + "L");
                if (pos > -1) {
                    // The replaced length is that of /\L plus one for the width digit, so four
                    // characters, as in /\3L.
                    buffer.replace(pos, pos + "/\\L".length() + 1, s.contains("/\\" + Integer.toString(i) + "N") ? "" : "/\\" + Integer.toString(i) + "N");
                }
                s = buffer.toString();
            }
        }

        return s;
    }
}
