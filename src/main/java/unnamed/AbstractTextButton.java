/*
 * Stateless drawing helpers for custom-painted buttons: scaling values or elapsed seconds into a
 * drawing range, measuring text, lightening colours, formatting elapsed time and wrapping text.
 * The time helpers read DateFactory.now() on each call, and the text helpers measure with the font
 * currently set on the passed Graphics.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JButton;

public abstract class AbstractTextButton extends JButton {


    /**
     * Linear map of 0..valueRange onto 0..maxVal, clamped only above the range; e.g. 30 of 60 with
     * maxVal 100 gives 50. Multiplying before dividing keeps integer precision, so
     * currentVal*maxVal must fit in an int.
     */
    protected int scaleValue(int currentVal, int valueRange, int maxVal) {
        if (currentVal > valueRange) {

            return maxVal;
        } else {

            return currentVal * maxVal / valueRange;
        }
    }

    protected int scaleElapsed(CalendarDate start, int maxElapsed, int maxValue) {
        CalendarDate now = DateFactory.now();
        int elapsed = (int) ((now.toCalendar().getTimeInMillis() - start.toCalendar().getTimeInMillis()) / 1000);
        return scaleValue(elapsed, maxElapsed, maxValue);
    }

    protected int centerTextX(String mainValue, int width, Graphics g) {
        int textWidth = (int) g.getFontMetrics(g.getFont()).getStringBounds(mainValue, g).getWidth();
        return (width - textWidth) / 2;
    }

    protected int textWidthWithPadding(String mainValue, Graphics g, int padding) {
        int textWidth = (int) g.getFontMetrics(g.getFont()).getStringBounds(mainValue, g).getWidth();
        return textWidth + 2 * padding;
    }

    protected java.awt.Color brighten(java.awt.Color base, int percent) {

        int r = base.getRed();
        int g = base.getGreen();
        int b = base.getBlue();

        // Each channel moves percent of its remaining distance to 255, e.g. red 100 at 50% becomes
        // 100 + 155*50/100 = 177.
        r += ((255 - r) * percent) / 100;
        g += ((255 - g) * percent) / 100;
        b += ((255 - b) * percent) / 100;

        if (r > 255) {

            r = 255;
        }
        if (g > 255) {

            g = 255;
        }
        if (b > 255) {

            b = 255;
        }

        return new java.awt.Color(r, g, b, base.getAlpha());
    }

    protected String formatElapsed(CalendarDate start) {
        CalendarDate now = DateFactory.now();
        long elapsedInMillis = now.toCalendar().getTimeInMillis() - start.toCalendar().getTimeInMillis();
        // E.g. 3,725,000 ms splits into 1 h, 2 min and 5 s; seconds are shown only when the span
        // is under a minute.
        long hr = (elapsedInMillis / 3600000);
        long min = ((elapsedInMillis % 3600000) / 60000);
        long elapsed = (elapsedInMillis % 60000) / 1000;

        String elapsedStr = "";
        if (hr == 0) {
            if (min == 0) {

                elapsedStr = String.format("%d sek.", elapsed);
            } else {
                elapsedStr = String.format("%d min.", min);
            }
        } else {

            elapsedStr = String.format("%d godz. %d min.", hr, min);
        }

        return elapsedStr;
    }

    protected String[] wrapText(String text, Graphics2D g2d, int width) {

        ArrayList<String> lines = new ArrayList<String>();
        ArrayList<String> words = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();

        String input = text;

        int nWords = StringUtils.countTokens(input, " ");

        for (int i = 0; i < nWords; i++) {

            words.add(StringUtils.getToken(input, i, " "));
        }

        String currentLine = "";

        // currentLine keeps the text before this word, so when adding the word overflows the
        // width, that earlier text becomes a line and the word starts the next one; measured
        // widths include the trailing space.
        for (String token : words) {
            currentLine = sb.toString();
            sb.append(token + " ");

            int lineWidth = g2d.getFontMetrics().stringWidth(sb.toString());

            if (lineWidth > width) {

                lines.add(currentLine);
                sb.setLength(0);
                sb.append(token + " ");

            }
        }
        // The last line never overflows inside the loop, so it is added here.
        if (sb.length() > 0) {

            lines.add(sb.toString());
        }

        return lines.toArray(new String[lines.size()]);

    }
}
