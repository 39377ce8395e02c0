/*
 * Parses a raw receipt message into CardRule entries, each a ReceiptPrintLine holding text lines
 * and a one-character code. The constructor splits the text on '}', drops each part's first
 * character, takes the next character as the entry's code and expands the rest with
 * formatMessages. formatMessages looks up each numeric code in the message catalog, fills in its
 * arguments and splits the result on '@' into lines. When settings.busy is set, the raw text and
 * each entry's flags and card codes are printed to standard output.
 */
package unnamed;

import java.util.ArrayList;

class ReceiptState4 {
    private String rawMessage;
    private CardRule[] entries;
    private MessageTable messageCatalog;
    final LoyaltyTransaction settings;

    public ReceiptState4(LoyaltyTransaction settings, String rawMessage,
            MessageTable messageCatalog) {
        this.settings = settings;
        this.rawMessage = "";
        this.messageCatalog = messageCatalog;
        if (settings.busy) {
            System.out.println("Komunikaty" + rawMessage);
        }
        this.rawMessage = rawMessage;
        this.entries = new CardRule[0];
        // Example: for "{P0011abc\}", the split gives "{P0011abc\", the leading '{' is dropped,
        // 'P' becomes the code and "0011abc\" yields message 001 with the single argument "abc".
        String[] raw = splitEntries(rawMessage);
        ArrayList<ReceiptPrintLine> acc = new ArrayList<ReceiptPrintLine>();
        for (int i = 0; i < raw.length; i++) {
            String start = raw[i];
            // Empty parts, such as the one between "}}", add no entry; an empty raw string
            // therefore gives zero entries.
            if (start.length() > 0) {
                char code = start.charAt(0);
                String[] procLines = formatMessages(stripFirstChar(start));
                acc.add(new ReceiptPrintLine(settings, procLines, code));
            }
        }
        this.entries = new CardRule[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            this.entries[i] = acc.get(i);
            if (settings.busy) {
                if (this.entries[i].isRequired()) {
                    System.out.println("CustomerDisplay:");
                }
                if (this.entries[i].isExclusive()) {
                    System.out.println("PosDisplay:");
                }
                if (this.entries[i].isActive()) {
                    System.out.println("Printer:");
                }
                for (int s = 0; s < this.entries[i].getCardCodes().length; s++) {
                    System.out.println(this.entries[i].getCardCodes()[s]);
                }
            }
        }
    }

    private String[] splitEntries(String raw) {
        // split drops trailing empty strings, so a closing '}' at the end does not produce an
        // extra empty part.
        String[] parts = raw.split("}");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = stripFirstChar(parts[i]);
        }
        return parts;
    }

    private String stripFirstChar(String s) {
        StringBuffer removed = new StringBuffer(s);
        if (removed.length() > 0) {
            removed.deleteCharAt(0);
        }
        return removed.toString();
    }

    // Each message: 3-char code, 1-char argument count, then backslash-terminated arguments.
    private String[] formatMessages(String raw) {
        ArrayList<String> acc = new ArrayList<String>();
        String s = raw;
        // Each pass consumes one message from the front of s. For "0012ab\cd\" the code is 1, the
        // count is 2, the arguments are "ab" and "cd", and s ends up empty.
        while (s.length() >= 1) {
            String[] first = splitPrefix(s, 3);
            String message = first[0];
            // A non-numeric code or count throws NumberFormatException, which is not caught here
            // and leaves the constructor. The count is one digit, so a message has at most 9
            // arguments.
            int code = new Integer(message).intValue();
            String mPatt = messageCatalog.findMessage(code);
            String[] argCount = splitPrefix(first[1], 1);
            int argCnt = new Integer(argCount[0]).intValue();
            String blockArgs = argCount[1];
            String[] args = new String[argCnt];
            for (int i = 0; i < argCnt; i++) {
                // An argument without a closing backslash gives -1 here, and splitPrefix then
                // throws StringIndexOutOfBoundsException from substring(0, -1).
                int argIdx = blockArgs.indexOf("\\");
                String[] wrkStr = splitPrefix(blockArgs, argIdx);
                args[i] = wrkStr[0];
                blockArgs = stripFirstChar(wrkStr[1]);
            }
            String patt = "";
            if (mPatt != null) {
                try {
                    // If the pattern needs more arguments than were given, format throws, and the
                    // line becomes an error text naming the pattern; an unknown code instead
                    // yields a line naming the code.
                    patt = String.format(mPatt, (Object[]) args);
                } catch (Exception e) {
                    patt = "Błędne parametry dla komunikatu: "
                            + mPatt;
                }
            } else {
                patt = "Nieznany kod informacji: " + message;
            }
            s = blockArgs;
            // One message can expand into several lines, one for each '@'-separated piece.
            String[] parts = patt.split("@");
            for (int i = 0; i < parts.length; i++) {
                acc.add(parts[i]);
            }
        }
        String[] res = new String[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            res[i] = acc.get(i);
        }

        return res;

    }

    /**
     * Returns the first count characters and the rest. If the source is shorter than count, all of
     * it becomes the prefix and the rest is empty, which ends the loop in formatMessages.
     */
    private String[] splitPrefix(String source, int count) {
        String prefix = "";
        String remainder = "";
        StringBuffer buf = new StringBuffer(source);
        if (buf.length() >= count) {
            prefix = buf.substring(0, count);
            remainder = buf.delete(0, count).toString();
        } else {
            prefix = buf.toString();
        }
        return new String[] { prefix, remainder };
    }

    CardRule[] getEntries() {
        // Returns the internal array itself, so changes made by a caller show up in this object.
        return this.entries;
    }
}
