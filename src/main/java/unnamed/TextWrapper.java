package unnamed;

class TextWrapper {
    // Breaks the text into lines of at most maxWidth characters, at spaces and at line breaks
    static String[] wrap(String text, int maxWidth) {
        return StringUtils.wrap(text, maxWidth);
    }

    // Applies the inline format codes: $c/$e/$k center the line, $l turns it into a separator
    static String formatLine(String text, int maxWidth) {
        String line = text;
        // Codes with no effect here are stripped before hex decoding, so decoded bytes are not
        // reinterpreted as these codes.
        text = new String(line).replace("$n", "\n").replace("$r", "\n").replace("$w", "").replace("$i", "").replace("$h", "").replace("$b", "");
        line = TextWrapper.decodeHex(text);
        // "$e" and "$k" are treated as aliases of "$c", so all three centre.
        line = line.replace("$e", "$c").replace("$k", "$c");
        if (line.contains("$c")) {
            line = line.replace("$c", "");
            StringBuilder sb = new StringBuilder(line);
            // Pads on the left first, so odd padding lands on the left; e.g. a 29-char line at
            // width 32 gets 2 leading and 1 trailing space. Longer lines are left unchanged.
            while (sb.length() < maxWidth) {
                sb.insert(0, ' ');
                if (sb.length() < maxWidth) {
                    sb.append(' ');
                }
            }
            line = sb.toString();
        }
        if (line.contains("$l")) {
            // A "$l" line is replaced entirely by a row of maxWidth dashes, discarding any other
            // text.
            line = StringUtils.pad("", maxWidth, maxWidth, '-');
        }
        return line;
    }

    // Replaces each $xHH code with the byte of that hex value
    private static String decodeHex(String source) {
        int idx;
        int from = 0;
        String line = new String(source);
        while ((idx = line.indexOf("$x", from)) != -1) {
            try {
                // A "$x" with fewer than two characters after it is kept as is and ends the
                // scan.
                if (idx + 4 > line.length()) {
                    break;
                }
                String hex = line.substring(idx + 2, idx + 4);
                byte hexByte = (byte)(Integer.valueOf(hex, 16).intValue() & 0xff);
                // Replaces every occurrence of this code at once, so the loop needs no offset
                // update after a success.
                line = line.replace("$x" + hex, new String(new byte[]{hexByte}));
            }
            catch (NumberFormatException nfe) {
                // not a hex code, keep it and search past it
                from = idx + 2;
            }
        }
        return line;
    }
}
