package unnamed;

/**
 * Word wrapping of plain text for labels: lines are broken at spaces so that none is longer than
 * the given width, and the lines are joined with "\n". A word longer than the width is cut.
 */
class TextWrapping {

    private TextWrapping() {
    }

    static String wrap(String text, int width) {
        if (text == null) {
            return null;
        }
        if (width <= 0) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            if (p > 0) {
                result.append('\n');
            }
            StringBuilder line = new StringBuilder();
            for (String word : paragraphs[p].trim().split(" +")) {
                if (word.length() == 0) {
                    continue;
                }
                // A word that does not fit on the current line starts a new one.
                if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                    result.append(line).append('\n');
                    line.setLength(0);
                }
                // A word longer than the whole width is cut into pieces of the width.
                while (word.length() > width) {
                    if (line.length() > 0) {
                        result.append(line).append('\n');
                        line.setLength(0);
                    }
                    result.append(word, 0, width).append('\n');
                    word = word.substring(width);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            result.append(line);
        }
        return result.toString();
    }
}
