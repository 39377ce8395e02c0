/*
 * Renders a label layout onto a Graphics2D. paint walks the template's sections in two passes and
 * hands each one to a drawing routine chosen by its runtime type. Section positions and sizes are
 * converted to device dots with the dotsPerMm factor and then shifted by origin, while font sizes
 * and dash lengths are scaled by dotsPerPoint. Barcode values and TextElement values are pulled
 * from the ReferenceResolver. Barcodes are filled one module rectangle at a time, and their
 * captions are turned to follow the bars. The routines that set the stroke or colour save these
 * values first and restore them in a finally block, so one section's settings do not carry into
 * the next.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LabelRenderer {

    /**
     * Target resolution in dots per inch. A value of exactly 72 makes scaleFontSize and
     * scalePoints return their input unchanged.
     */
    private final int dpi;
    private final INumber dotsPerMm;
    /**
     * dpi divided by 72, used to scale font sizes and dash lengths. At 203 dpi it is about 2.8194;
     * at 72 dpi it is never consulted.
     */
    private INumber dotsPerPoint;
    private final PageLayout template;
    /**
     * Supplies the product barcode string for drawBarcode and the referenced values shown by
     * drawWrappedText.
     */
    private final ReferenceResolver valueSource;

    /**
     * Offset in dots that is added after conversion to every section position, so the whole label
     * can be placed anywhere on the target.
     */
    private final Point2D.Double origin;

    public LabelRenderer(
            Point2D.Double origin,
            int dpi,
            PageLayout template,
            ReferenceResolver valueSource) {

        this.template = template;
        this.valueSource=valueSource;

        this.origin = origin;

        this.dpi = dpi;

        // Both factors are computed once from dpi and shared by all drawing calls. A dpi of 0
        // gives zero factors, so every element collapses onto origin and every scaled font size
        // becomes 0.
        dotsPerMm = TNumbersFactory.createNumber(dpi).divideStd(
                TNumbersFactory.createNumber("25.3995"), 4);
        dotsPerPoint = TNumbersFactory.createNumber(dpi).divideStd(
                TNumbersFactory.createNumber(72), 4);
    }

    /**
     * Every Lower section is drawn before any Upper one, so upper elements cover lower ones where
     * they overlap; within a pass the template order is kept. A section with any other vertical
     * position is drawn in neither pass. Of the drawing routines called here, only drawBarcode
     * declares LabelException, and it stops the remaining sections from being drawn.
     */
    public void paint(Graphics2D g) throws LabelException {
        // Lower elements are drawn in the first pass, upper ones in the second
        for (int pass = 0; pass < 2; pass++) {
            for (PrintElement sect : template.getSections()) {
                if ((sect.getVerticalPosition() == VerticalPosition.Lower
                        && pass == 0)
                        || (sect.getVerticalPosition() == VerticalPosition.Upper
                                && pass == 1)) {

                    // The first matching instanceof test picks the routine, so TextLabelElement is
                    // tried before TextElement. A section of none of these types is skipped.
                    if (sect instanceof ShapeElement) {
                        drawShape((ShapeElement) sect, g);
                    } else if (sect instanceof LineElement) {
                        drawLine((LineElement) sect, g);
                    } else if (sect instanceof ImageElement) {
                        drawImage((ImageElement) sect, g);
                    } else if (sect instanceof TextLabelElement) {
                        drawText((TextLabelElement) sect, g);
                    } else if (sect instanceof BarcodeConfig) {
                        drawBarcode((BarcodeConfig) sect, g);
                    } else if (sect instanceof TextElement) {
                        drawWrappedText((TextElement) sect, g);
                    }
                }
            }
        }
    }

    /**
     * Picks the symbology from the length of the resolved product barcode: 8 characters as EAN 8,
     * 13 as EAN 13, and anything else as Code 39. Every exception raised in the try, including the
     * LabelExceptions thrown here for bad input, is caught below and rethrown inside a new
     * LabelException, so callers see the specific message only as the cause.
     */
    private void drawBarcode(BarcodeConfig section, Graphics2D g)
            throws LabelException {
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();

        try {
            // A failure in the resolver, or a null result that makes length() throw, also ends up
            // wrapped by the catch below.
            String kodDoDrukowania = valueSource.resolve(ReferenceKind.REF_PRODUCT_BARCODE);
            int len = kodDoDrukowania.length();
            if (len == 0) {
                throw new LabelException("Brak kodu do wydrukowania");
            } else {
                BarcodeType3 idName = null;
                // For EAN 8 the eighth character is dropped, and only the remaining 7 are checked
                // for digits. drawEanBarcode later rebuilds the caption through the EAN 8
                // check-digit helper.
                if (len == 8) {
                    idName = BarcodeType3.ID_EAN_8;
                    kodDoDrukowania = kodDoDrukowania.substring(0, 7);
                    if (StringUtils.hasCharsOutside(kodDoDrukowania, StringUtils.DIGITS)) {
                        throw new LabelException("Kod EAN 8 może zawierać tylko cyfry: " + kodDoDrukowania);
                    }
                } else if (len == 13) {
                    // The 13-character input must come back unchanged from the EAN 13 check-digit
                    // helper. Any difference rejects the code before the digit test runs.
                    String k13 = StringUtils.withEan13CheckDigit(kodDoDrukowania);
                    if (!k13.equals(kodDoDrukowania)) {
                        throw new LabelException(
                                "Kod EAN 13 ma nieprawidłową cyfrę kontrolną: " + kodDoDrukowania);
                    } else {
                        idName = BarcodeType3.ID_EAN_13;
                        // Only the first 12 characters go on to the barcode source. drawEanBarcode
                        // rebuilds the 13-digit caption from them.
                        kodDoDrukowania = kodDoDrukowania.substring(0, 12);
                        if (StringUtils.hasCharsOutside(kodDoDrukowania, StringUtils.DIGITS)) {
                            throw new LabelException("Kod EAN 13 może zawierać tylko cyfry: " + kodDoDrukowania);
                        }
                    }
                } else {
                    // Every other length, for example 1 or 20 characters, is drawn as Code 39 and
                    // must contain only StringUtils.ALPHANUMERIC characters.
                    idName = BarcodeType3.ID_CODE_39;
                    if (StringUtils.hasCharsOutside(kodDoDrukowania, StringUtils.ALPHANUMERIC)) {
                        throw new LabelException("Kod CODE 39 może zawierać tylko cyfry i angielskie litery: " + kodDoDrukowania);
                    }
                }

                g.setColor(section.getBorderColor());
                // The helpers work only in dots, so the position and height are converted and the
                // origin is added here. The EAN module width comes from getEanScale, and its
                // caption is shown only when getQrTextPosition is Under. Code 39 takes its caption
                // placement from getTextPosition instead.
                if ((idName == BarcodeType3.ID_EAN_13) || (idName == BarcodeType3.ID_EAN_8)) {
                    drawEanBarcode(g, toDotsExact(section.getBounds().x) + origin.x,
                            toDotsExact(section.getBounds().y) + origin.y,
                            idName,
                            kodDoDrukowania,
                            toDotsExact(section.getBounds().height),
                            section.getEanScale(),
                            section.getBorderColor(),
                            section.getFillColor(),
                            section.getRotation(), section.getQrTextPosition() == TextPosition.Under);
                } else {
                    // The Code 39 module width is the module height in dots divided by 30. For
                    // example, a module height of 60 at 203 dpi gives 60 × 7.9923 = 479.538, so
                    // about 15.98 dots per module.
                    drawCode39(g, toDotsExact(section.getBounds().x) +origin.x,
                            toDotsExact(section.getBounds().y) + origin.y,
                            kodDoDrukowania, toDotsExact(section.getBounds().height),
                            (toDotsExact(section.getModuleHeight()) / 30.0),
                            section.getCode39Ratio(),
                            section.getBorderColor(),
                            section.getFillColor(),
                            section.getRotation(), section.getTextPosition());
                }
            }
        } catch (Exception e) {
            throw new LabelException("Błąd podczs rysowania etykiety", e);
        } finally {
            // Restoring here also covers the colour changes made by drawCode39 and drawEanBarcode,
            // which do not restore anything themselves.
            g.setStroke(oldStroke);
            g.setColor(oldColor);
        }
    }

    /**
     * Fills one rectangle per element of the barcode source, each barWidth long along the run and
     * barHeight across it. An element whose getCountAt is 1 gets foregroundColor and any other
     * gets fillColor, so the gaps are painted as well.
     */
    private void drawCode39(Graphics2D g,
            double xOrigin,
            double yOrigin,
            java.lang.String str,
            double barHeight,
            double barWidth,
            Code39Ratio wskRozst,
            Color foregroundColor,
            Color fillColor,
            Rotation rotation, TextPosition textPosition) throws Exception {

        BarcodeSource source = BarcodeFactory.createBarcode(BarcodeType3.ID_CODE_39, str);

        // x and y advance along the run. Which of them moves, and in which direction, depends on
        // rotation, while xOrigin and yOrigin stay fixed as the anchor corner.
        double x = xOrigin;
        double y = yOrigin;

        // Total run length in dots, for example 100 elements of 2.5 dots give 250. It is used to
        // centre the caption and to size its background strip.
        double barcodeWidth = source.getCount() * barWidth;

        for (int cnt = 0; cnt < source.getCount(); cnt++) {
            Rectangle2D.Double cur = null;

            // rot0 runs rightward with the bars hanging down from yOrigin. rot90 stacks them
            // upward above y, rot180 runs leftward above yOrigin, and rot270 runs downward to the
            // left of xOrigin.
            if (rotation == Rotation.rot0) {
                cur = new Rectangle2D.Double(x, yOrigin, barWidth, barHeight);
                x += barWidth;
            } else if (rotation == Rotation.rot90) {
                cur = new Rectangle2D.Double(x, y - barWidth, barHeight, barWidth);
                y -= barWidth;
            } else if (rotation == Rotation.rot180) {
                cur = new Rectangle2D.Double(x - barWidth, y - barHeight, barWidth, barHeight);
                x -= barWidth;
            } else if (rotation == Rotation.rot270) {
                cur = new Rectangle2D.Double(x - barHeight, y, barHeight, barWidth);
                y += barWidth;
            }

            if (source.getCountAt(cnt) == 1) {
                g.setColor(foregroundColor);
            } else {
                g.setColor(fillColor);
            }
            g.fill(cur);
        }

        // The caption starts at 10 points before dpi scaling. It is laid out unrotated relative to
        // the anchor and then turned as a whole, together with its background.
        if (textPosition != TextPosition.None) {
            int barHeightSteps = 10;
            int fontSize = barHeightSteps;
            fontSize = scaleFontSize(fontSize);

            Font fnt = new Font("Monospaced", Font.BOLD, fontSize);
            // The background strip starts four modules in and ends four modules before the end of
            // the run. It reaches half a font size above and below the bottom edge of the bars, so
            // it blanks the bar ends behind an Under caption.
            double textX = xOrigin + barWidth * 4;
            double textY = yOrigin + barHeight - ((double) fnt.getSize() / 2.0);
            Rectangle2D.Double backgroundRect =
                    new Rectangle2D.Double(
                    textX, textY,
                    barcodeWidth - barWidth * 8,
                    fnt.getSize());

            FontRenderContext frc = g.getFontRenderContext();
            TextLayout tl = new TextLayout(str, fnt, frc);
            AffineTransform m1 = new AffineTransform();
            // Centres the caption on the run: half the run length minus half the outline width.
            // For example, a 250-dot run and a 90-dot text give xoffs = xOrigin + 80.
            double xoffs = xOrigin + barcodeWidth / 2 - tl.getOutline(m1).getBounds2D().getWidth() / 2;
            double yoffs = 0;
            // With Under the baseline sits a quarter of the font size below the bars. Otherwise it
            // sits one module width above the top edge, so the text stands over the bars.
            if (textPosition == TextPosition.Under) {
                yoffs = yOrigin + barHeight + (double) fnt.getSize() / 4;
            } else {
                yoffs = yOrigin - barWidth;
            }
            m1.translate(xoffs, yoffs);
            Shape textShape = tl.getOutline(m1);

            AffineTransform m2 =
                    new AffineTransform();
            // The angle is the Rotation ordinal times -90 degrees, turning about the anchor. For
            // ordinal 0 the transform leaves the shapes where they are.
            m2.rotate(Math.toRadians(
                    (rotation.ordinal()) * -90),
                    xOrigin, yOrigin);
            Shape backRect = new GeneralPath(backgroundRect).createTransformedShape(m2);
            Shape textShapeRotated = new GeneralPath(textShape).createTransformedShape(m2);

            // The background strip is painted only for Under. A caption above the bars is filled
            // over whatever is already there.
            if (textPosition == TextPosition.Under) {
                g.setColor(fillColor);
                g.fill(backRect);
            }
            g.setColor(foregroundColor);
            g.fill(textShapeRotated);
        }
    }

    /**
     * Uses the same bar-filling scheme as drawCode39. Here the module width is a fixed base width
     * in dots times the EanScale factor. When drawValue is set, the caption always goes under the
     * bars, is rebuilt through the check-digit helpers, and is stretched with the bars.
     */
    private void drawEanBarcode(Graphics2D g,
            double xOrigin,
            double yOrigin,
            BarcodeType3 type,
            java.lang.String str,
            double barHeight,
            EanScale wskRozst,
            Color foregroundColor,
            Color fillColor,
            Rotation rotation, boolean drawValue) throws Exception {

        BarcodeSource source = BarcodeFactory.createBarcode(type, str);

        // Base module width: at 203 dpi, 33 × 7.9923 = 263.7459, and dividing by 100 gives about
        // 2.637 dots.
        double barWidth0 = toDotsExact(33) / 100.0;

        // An EanScale value not listed in the switch reaches the default and keeps the factor 1.
        // With eanRat_SC5_140 at 203 dpi the module becomes about 2.637 × 1.4 ≈ 3.692 dots.
        double wskRozstAsNumber = 1;
        switch (wskRozst) {
            case eanRat_SC0_080:
                wskRozstAsNumber = 0.8;
                break;
            case eanRat_SC1_090:
                wskRozstAsNumber = 0.9;
                break;
            case eanRat_SC3_110:
                wskRozstAsNumber = 1.1;
                break;
            case eanRat_SC4_120:
                wskRozstAsNumber = 1.2;
                break;
            case eanRat_SC5_140:
                wskRozstAsNumber = 1.4;
                break;
            case eanRat_SC6_150:
                wskRozstAsNumber = 1.5;
                break;
            case eanRat_SC7_170:
                wskRozstAsNumber = 1.7;
                break;
            case eanRat_SC8_185:
                wskRozstAsNumber = 1.85;
                break;
            case eanRat_SC9_200:
                wskRozstAsNumber = 2;
                break;
            case eanRat_SC10_212:
                wskRozstAsNumber = 2.12;
                break;
            default:
                break;
        }

        double barWidth = barWidth0 * wskRozstAsNumber;

        double x = xOrigin;
        double y = yOrigin;

        // The run length in dots sets the width of the caption background strip.
        double barcodeWidth = source.getCount() * barWidth;

        for (int cnt = 0; cnt < source.getCount(); cnt++) {
            Rectangle2D.Double cur = null;

            if (rotation == Rotation.rot0) {
                cur = new Rectangle2D.Double(x, yOrigin, barWidth, barHeight);
                x += barWidth;
            } else if (rotation == Rotation.rot90) {
                cur = new Rectangle2D.Double(x, y - barWidth, barHeight, barWidth);
                y -= barWidth;
            } else if (rotation == Rotation.rot180) {
                cur = new Rectangle2D.Double(x - barWidth, y - barHeight, barWidth, barHeight);
                x -= barWidth;
            } else if (rotation == Rotation.rot270) {
                cur = new Rectangle2D.Double(x - barHeight, y, barHeight, barWidth);
                y += barWidth;
            }

            if (source.getCountAt(cnt) == 1) {
                g.setColor(foregroundColor);
            } else {
                g.setColor(fillColor);
            }
            g.fill(cur);
        }

        if (drawValue) {
            int barHeightSteps = 10;
            int fontSize = barHeightSteps;
            // The EAN 8 caption starts one point larger, 11 instead of 10, before dpi scaling.
            if (type == BarcodeType3.ID_EAN_8) {
                fontSize++;
            }
            fontSize = scaleFontSize(fontSize);

            Font fnt = new Font("Monospaced", Font.BOLD, fontSize);

            double textX = xOrigin + barWidth * 4;
            double textY = yOrigin + barHeight - ((double) fnt.getSize() / 2.0);
            Rectangle2D.Double backgroundRect =
                    new Rectangle2D.Double(
                    textX, textY,
                    barcodeWidth - barWidth * 8,
                    fnt.getSize());

            // str holds only the data digits here (7 or 12), so the caption is rebuilt through the
            // matching check-digit helper before it is laid out.
            java.lang.String barcodeValue = str;
            if (type == BarcodeType3.ID_EAN_13) {
                barcodeValue = StringUtils.withEan13CheckDigit(barcodeValue);
            } else if (type == BarcodeType3.ID_EAN_8) {
                barcodeValue = StringUtils.withEan8CheckDigit(barcodeValue);
            }

            double xoffs = 0;
            double yoffs = 0;
            // The caption starts four modules in, matching the background strip. Its baseline is a
            // quarter of the font size below the bottom of the bars.
            xoffs = xOrigin + barWidth * 4;
            yoffs = yOrigin + barHeight + (double) fnt.getSize() / 4;

            FontRenderContext frc = g.getFontRenderContext();
            TextLayout tl = new TextLayout(barcodeValue, fnt, frc);
            AffineTransform m1 = new AffineTransform();

            m1.translate(xoffs, yoffs);
            // The glyphs are stretched horizontally by the same factor as the modules, so a larger
            // EanScale widens the caption along with the bars.
            m1.scale(wskRozstAsNumber, 1);

            Shape textShape = tl.getOutline(m1);

            // The angle is the Rotation ordinal times -90 degrees about the anchor, and it is
            // applied to both the strip and the text.
            int degrees = rotation.ordinal() * -90;
            AffineTransform m2 = new AffineTransform();
            m2.rotate(Math.toRadians(degrees),
                    xOrigin, yOrigin);
            Shape backRect = new GeneralPath(backgroundRect).createTransformedShape(m2);
            Shape textShapeRotated = new GeneralPath(textShape).createTransformedShape(m2);
            // The strip is always painted first, so the digits sit on the fill colour over the
            // cut-off bar ends.
            g.setColor(fillColor);
            g.fill(backRect);
            g.setColor(foregroundColor);
            g.fill(textShapeRotated);
        }
    }

    /**
     * Draws the fixed text returned by getText; no reference is resolved here. Font family,
     * weight, italic and underline come from the section's font description, and the size is
     * scaled to dpi. The outline is stretched horizontally by 1.67 × lineHeight / size, so
     * lineHeight 6 and size 10 give 1.002.
     */
    private void drawText(TextLabelElement section, Graphics2D g) {
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();
        try {
            // The section's y becomes the top of the text, because the baseline is placed one
            // ascent below it.
            double leftBonds = toDotsExact(section.getBounds().x) + origin.x;
            double bottomBounds = toDotsExact(section.getBounds().y) + origin.y;

            // Any weight other than Normal is drawn as Font.BOLD. Italic then adds Font.ITALIC,
            // which gives PLAIN, BOLD, ITALIC or BOLD plus ITALIC.
            int type = (section.getFont().getStyle()
                    == FontWeight.Normal)
                    ? Font.PLAIN : Font.BOLD;

            int styleCode = type + ((section.getFont().isItalic())
                    ? Font.ITALIC : 0);

            Font fnt = new Font(
                    section.getFont().getFontName(),
                    styleCode,
                    scaleFontSize(section.getFont().getSize()));

            // An empty getText makes addAttribute throw IllegalArgumentException, and this method
            // does not catch it.
            AttributedString as = new AttributedString(section.getText());
            as.addAttribute(TextAttribute.FONT, fnt);
            if (section.getFont().isUnderline()) {
                as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            }

            FontRenderContext frc = g.getFontRenderContext();
            TextLayout tl = new TextLayout(as.getIterator(), frc);
            // These bounds are taken in layout space before any transform. The background box and
            // the strikethrough line are built from them and pushed through m1, so they follow the
            // same stretch and turn as the glyphs.
            Rectangle2D bndsLarge = tl.getBounds();

            AffineTransform m1 = new AffineTransform();
            // Points are first rotated, then scaled, then translated, because each later call on
            // m1 applies before the earlier ones.
            m1.translate(leftBonds, bottomBounds + tl.getAscent());
            double scaleX = 1.67 * ((float) section.getFont().getLineHeight() / section.getFont().getSize());
            m1.scale(scaleX, 1);

            if (section.getMaxLength() != 0) {
                // getMaxLength is used as an angle in degrees, negated, turning about (0, -ascent)
                // in layout space, which becomes the section's corner after translation. A value
                // of 0 leaves the text unturned.
                m1.rotate(Math.toRadians(-section.getMaxLength()), 0, -tl.getAscent());
            }

            Shape textShape = tl.getOutline(m1);

            // Here isMultiline only switches on the filled box behind the text. No line breaking
            // happens in this method.
            if (section.isMultiline()) {

                Rectangle2D.Double tekrect
                        = new Rectangle2D.Double(
                                bndsLarge.getX(),
                                bndsLarge.getY(),
                                bndsLarge.getWidth(),
                                bndsLarge.getHeight());

                Shape sh = new GeneralPath(tekrect).createTransformedShape(m1);
                g.setColor(section.getFillColor());
                g.fill(sh);

            }
            g.setColor(section.getBorderColor());
            g.fill(textShape);

            // Strikethrough
            if (section.getFont().isStrikethrough()) {
                // The stroke width grows with the FontWeight ordinal: ordinal 0 gives 0.5, ordinal
                // 1 gives 1.0, and ordinal 3 gives 2.0.
                float lineWidth = (float) (section.getFont().getStyle().ordinal() + 1) / 2.0f;
                g.setStroke(new BasicStroke(lineWidth));
                // The line runs through the vertical middle of the layout bounds, across their
                // full width.
                double heightHalf = bndsLarge.getY() + bndsLarge.getHeight() / 2;

                Line2D.Double barLoc = new Line2D.Double(bndsLarge.getX(), heightHalf, bndsLarge.getMaxX(), heightHalf);
                Shape tekreact = new GeneralPath(barLoc).createTransformedShape(m1);

                g.setColor(section.getBorderColor());
                g.draw(tekreact);
            }
        } finally {
            g.setStroke(oldStroke);
            g.setColor(oldColor);
        }
    }

    /**
     * Draws a TextElement whose value is resolved from its reference. A value that isDecimalPrice
     * accepts is split into an integer part and a raised, smaller fraction; any other value is
     * laid out by wrapText. All glyph outlines are gathered into one path, optionally backed by a
     * box covering their combined bounds, turned together, and filled in one call.
     */
    private void drawWrappedText(TextElement section, Graphics2D g) {
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();

        try {
            double leftBonds = toDotsExact(section.getBounds().x) + origin.x;
            double bottomBounds = toDotsExact(section.getBounds().y) + origin.y;

            int type = (section.getFont().getStyle()
                    == FontWeight.Normal)
                    ? Font.PLAIN : Font.BOLD;

            int styleCode = type + ((section.getFont().isItalic())
                    ? Font.ITALIC : 0);

            Font fnt = new Font(
                    section.getFont().getFontName(),
                    styleCode,
                    scaleFontSize(section.getFont().getSize()));

            // Half-size font for the fraction part. The division is integer division, so a scaled
            // size of 29 gives 14.
            Font fntSmall = new Font(
                    section.getFont().getFontName(),
                    styleCode,
                    scaleFontSize(section.getFont().getSize()) / 2);

            float scaleX = (float) section.getFont().getLineHeight() / section.getFont().getSize();

            // The horizontal stretch of 1.67 × lineHeight / size is built into both fonts, so
            // every width measured below already includes it.
            AffineTransform at = AffineTransform.getScaleInstance(1.67 * scaleX, 1);
            fnt = fnt.deriveFont(at);
            fntSmall = fntSmall.deriveFont(at);

            // Average width of one ALPHANUMERIC character in the stretched font. It is used to
            // turn a character count into dots.
            double sizeOfOne = g.getFontMetrics(fnt).stringWidth(new String(
                    StringUtils.ALPHANUMERIC)) / (double) StringUtils.ALPHANUMERIC.length;
            double eqWidth;
            // With a single line, getMaxWidth counts characters: an average of 12 dots and
            // getMaxWidth 10 give eqWidth 120. With more lines, the section's own width in dots is
            // used.
            if (section.getMaxLines() == 1) {
                eqWidth = sizeOfOne * section.getMaxWidth();
            } else {
                eqWidth = toDotsExact(section.getBounds().width);
            }

            String resolved;

            try {
                // The value is passed through StringUtils.limitLength with getMaxWidth. A
                // LabelException from the resolver shows a placeholder text instead of stopping
                // the whole label.
                resolved = StringUtils.limitLength(valueSource.resolve(section.getReference()), section.getMaxWidth());
            } catch (LabelException le) {
                resolved = "<Błąd!>";
            }

            GeneralPath texttotal = new GeneralPath();
            GeneralPath textbounds = new GeneralPath();

            // True only for a two-part value in a shrink-to-fit price field, as decided by
            // isDecimalPrice.
            boolean faltaue = isDecimalPrice(section.isShrinkToFit(),
                    section.getReference(),
                    resolved);
            if (faltaue) {
                // Integer part in the normal font, fraction raised in the half-size font
                String values[] = new String[2];
                // For example, "12,99" gives "12" in the normal font and "99" in the small one.
                values[0] = StringUtils.getToken(resolved, 0, ",.");
                values[1] = StringUtils.getToken(resolved, 1, ",.");
                FontRenderContext frc = g.getFontRenderContext();
                TextLayout[] tl = new TextLayout[2];
                tl[0] = new TextLayout(values[0], fnt, frc);
                tl[1] = new TextLayout(values[1], fntSmall, frc);
                Shape textShapes[] = new Shape[2];
                // The baseline sits one ascent of the full-size font below the section's top edge.
                double posY = bottomBounds + g.getFontMetrics(fnt).getAscent();
                double posX = leftBonds;

                FontMetrics fm = g.getFontMetrics(fnt);
                FontMetrics fmsmall = g.getFontMetrics(fntSmall);
                double sizeOfOne1 = (double) fm.stringWidth(new String(
                        StringUtils.ALPHANUMERIC)) / (double) StringUtils.ALPHANUMERIC.length;
                double sizeOfOne2 = (double) fmsmall.stringWidth(new String(
                        StringUtils.ALPHANUMERIC)) / (double) StringUtils.ALPHANUMERIC.length;

                // For right alignment, both layout widths together are subtracted from eqWidth, so
                // the pair ends near the right edge of the field.
                if (section.getAlignment() == Alignment.RIGHT) {
                    posX = leftBonds + (eqWidth - (tl[0].getBounds().getWidth() + tl[1].getBounds().getWidth()));
                }
                AffineTransform m1 = AffineTransform.getTranslateInstance(posX, posY);
                textShapes[0] = tl[0].getOutline(m1);

                // The fraction starts half an average small-font character after the integer part.
                // Its baseline is raised by half the small font's line height, using integer
                // division, so a height of 15 raises it by 7 dots.
                AffineTransform m2 = AffineTransform.getTranslateInstance(
                        posX + tl[0].getBounds().getWidth() + (sizeOfOne2) / 2,
                        posY - g.getFontMetrics(fntSmall).getHeight() / 2);

                textShapes[1] = tl[1].getOutline(m2);

                for (Shape textShape1 : textShapes) {
                    texttotal.append(textShape1, false);
                }

            } else {
                FontRenderContext frc = g.getFontRenderContext();
                TextLayout[] tl = wrapText(resolved, eqWidth, section.isMultiline(), fnt, frc, section.getMaxLines());
                Shape textShapes[] = new Shape[tl.length];
                for (int x = 0; x < textShapes.length; x++) {
                    double posY = bottomBounds + (x * g.getFontMetrics(fnt).getHeight()) + g.getFontMetrics(fnt).getAscent();
                    double posX = leftBonds;
                    if (section.getAlignment() == Alignment.RIGHT) {
                        // Each line is right-aligned on its own against eqWidth.
                        posX = leftBonds + (eqWidth - tl[x].getBounds().getWidth());
                    }
                    AffineTransform m1 = AffineTransform.getTranslateInstance(posX, posY);
                    textShapes[x] = tl[x].getOutline(m1);
                }
                for (Shape textShape : textShapes) {
                    texttotal.append(textShape, false);
                }
            }

            // The background box is the bounding rectangle of all the glyphs together. It is taken
            // before rotation, so it turns with the text.
            if (section.isVisibleText()) {
                textbounds.append(
                        new Rectangle2D.Double(
                                texttotal.getBounds2D().getX(),
                                texttotal.getBounds2D().getY(),
                                texttotal.getBounds2D().getWidth(),
                                texttotal.getBounds2D().getHeight()),
                        false);

            }

            // Rotation is about the section's converted corner (leftBonds, bottomBounds), with the
            // angle negated. The text and its box get the same transform.
            if (section.getRotation() != 0) {
                AffineTransform rot = AffineTransform.getRotateInstance(Math.toRadians(-section.getRotation()), leftBonds, bottomBounds);
                textbounds.transform(rot);
                texttotal.transform(rot);
            }
            // The box is filled before the glyphs so that the text stays on top.
            if (section.isVisibleText()) {
                g.setColor(section.getFillColor());
                g.fill(textbounds);
            }
            g.setColor(section.getBorderColor());
            g.fill(texttotal);

        } finally {
            g.setStroke(oldStroke);
            g.setColor(oldColor);
        }
    }

    /**
     * Returns true only when the value splits into exactly two parts, shrinkToFit is set, and the
     * reference is one of the price or rate kinds listed below.
     */
    private boolean isDecimalPrice(boolean shrinkToFit, ReferenceKind reference, String resolved) {
        // The value must have exactly two tokens separated by ',' or '.'. "12,99" qualifies, but
        // "12" and "1.234,56" do not.
        if (StringUtils.countTokens(resolved, ",.") == 2) {
            if (shrinkToFit) {

                // A null reference makes this enum switch throw NullPointerException. A kind that
                // is not listed falls out of the switch and leads to false.
                switch (reference) {

                    case REF_PRODUCT_PRICE_1:
                    case REF_PRODUCT_PRICE_2:
                    case REF_PRODUCT_PRICE_3:
                    case REF_PRODUCT_PRICE_4:
                    case REF_PRODUCT_PRICE_PURCHASE:
                    case REF_PRODUCT_PRICE_PER_UNIT:
                    case REF_PRODUCT_PRICE_1_CURR:
                    case REF_CURR_RATE:
                    case REF_PRODUCT_PRICE_2_PER_UNIT:
                    case REF_PRODUCT_PRICE_3_PER_UNIT:
                    case REF_PRODUCT_PRICE_1_NETTO:
                    case REF_PRODUCT_PRICE_2_NETTO:
                    case REF_PRODUCT_PRICE_3_NETTO:
                    case REF_PRODUCT_PRICE_4_NETTO:
                    case REF_PRODUCT_PRICE_PER_UNIT_NETTO:
                    case REF_PRODUCT_PRICE_2_PER_UNIT_NETTO:
                    case REF_PRODUCT_PRICE_3_PER_UNIT_NETTO:
                    case REF_PRODUCT_PRICE_4_PER_UNIT_NETTO:
                    case REF_PRODUCT_PRICE_4_PER_UNIT:
                    case REF_NALEZNOSC_PRICE_1:
                    case REF_NALEZNOSC_PRICE_2:
                    case REF_NALEZNOSC_PRICE_3:
                    case REF_NALEZNOSC_PRICE_4:
                    case REF_NALEZNOSC_PRICE_ZAK:
                    case REF_NALEZNOSC_PRICE_1_NETTO:
                    case REF_NALEZNOSC_PRICE_2_NETTO:
                    case REF_NALEZNOSC_PRICE_3_NETTO:
                    case REF_NALEZNOSC_PRICE_4_NETTO:
                    case REF_NALEZNOSC_PRICE_ZAK_NETTO:

                    case REF_CENA_ZAKUPU_Z_PARTII:
                    case REF_KURS_WALUTY:
                    case REF_CENA_DET_W_WAL_NETTO:
                    case REF_CENA_HURT_W_WAL_NETTO:
                    case REF_CENA_NOC_W_WAL_NETTO:
                    case REF_CENA_DOD_W_WAL_NETTO:
                    case REF_CENA_ZAK_W_WAL_NETTO:
                    case REF_CENA_DET_W_WAL_BRUTTO:
                    case REF_CENA_HURT_W_WAL_BRUTTO:
                    case REF_CENA_NOC_W_WAL_BRUTTO:
                    case REF_CENA_DOD_W_WAL_BRUTTO:
                    case REF_CENA_ZAK_W_WAL_BRUTTO:
                    case REF_CENA_MAX_1:
                    case REF_CENA_MAX_2:
                    case REF_CENA_MAX_3:

                    case REF_PRZED_PROM_DET_NETTO:
                    case REF_PRZED_PROM_HURT_NETTO:
                    case REF_PRZED_PROM_NOC_NETTO:
                    case REF_PRZED_PROM_DOD_NETTO:
                    case REF_PRZED_PROM_ZAK_NETTO:
                    case REF_PRZED_PROM_DET_BRUTTO:
                    case REF_PRZED_PROM_HURT_BRUTTO:
                    case REF_PRZED_PROM_NOC_BRUTTO:
                    case REF_PRZED_PROM_DOD_BRUTTO:
                    case REF_PRZED_PROM_ZAK_BRUTTO:

                    case REF_PRZED_PROM_W_WAL_DET_NETTO:
                    case REF_PRZED_PROM_W_WAL_HURT_NETTO:
                    case REF_PRZED_PROM_W_WAL_NOC_NETTO:
                    case REF_PRZED_PROM_W_WAL_DOD_NETTO:
                    case REF_PRZED_PROM_W_WAL_ZAK_NETTO:
                    case REF_PRZED_PROM_W_WAL_DET_BRUTTO:
                    case REF_PRZED_PROM_W_WAL_HURT_BRUTTO:
                    case REF_PRZED_PROM_W_WAL_NOC_BRUTTO:
                    case REF_PRZED_PROM_W_WAL_DOD_BRUTTO:
                    case REF_PRZED_PROM_W_WAL_ZAK_BRUTTO:

                    case REF_CENA_JEDN_W_WAL_CENA_DET:
                    case REF_CENA_JEDN_W_WAL_CENA_HURT:
                    case REF_CENA_JEDN_W_WAL_CENA_NOC:
                    case REF_CENA_JEDN_W_WAL_CENA_DOD:

                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits text into TextLayouts no wider than eqWidth, keeping at most maxLines of them.
     * Without multiline it breaks where the font's line-break rules allow; with multiline it
     * breaks after any character.
     */
    private TextLayout[] wrapText(String orig, double eqWidth, boolean multiline, Font fnt, FontRenderContext frc, int maxLines) {

        List<TextLayout> lines = new ArrayList<>();

        // Text that is empty or only whitespace gives a zero-length array, so nothing is drawn.
        if (orig.trim().length() > 0) {

            if (!multiline) {
                // LineBreakMeasurer breaks at line-break positions where it can within eqWidth.
                // The loop still consumes layouts to the end of the text but keeps only the first
                // maxLines.
                LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(new AttributedString(orig, fnt.getAttributes()).getIterator(), frc);
                while (lineMeasurer.getPosition() < orig.length()) {
                    TextLayout tl = lineMeasurer.nextLayout((float) eqWidth);
                    if (tl != null) {
                        if (lines.size() < maxLines) {
                            lines.add(tl);
                        }
                    }
                }
            } else {
                // Break at any character once the line gets wider than eqWidth
                StringBuilder textToPrint;
                textToPrint = new StringBuilder();

                // If eqWidth fits "ABC" but not "ABCD", then "ABCDEFG" becomes "ABC", "DEF" and
                // "G". Each step measures the whole pending line again.
                int len = orig.length();
                for (int x = 0; x < len; x++) {
                    textToPrint.append(orig.charAt(x));
                    Rectangle2D bounds = fnt.getStringBounds(textToPrint.toString(), frc);
                    // A character that makes the line too wide is removed and x is stepped back so
                    // it starts the next line. A single character wider than eqWidth is kept
                    // alone on its own line.
                    if (bounds.getWidth() > eqWidth && textToPrint.length() > 1) {
                        textToPrint.deleteCharAt(textToPrint.length() - 1);
                        x--;

                        lines.add(new TextLayout(textToPrint.toString(),
                                fnt, frc));

                        textToPrint.delete(0,
                                textToPrint.length());

                    }
                }

                // Adds the last, partly filled line.
                if (textToPrint.length() != 0) {
                    lines.add(new TextLayout(textToPrint.toString(),
                            fnt, frc));
                }

                // Lines beyond maxLines are dropped from the end, so a maxLines of 0 leaves none.
                while (lines.size() > maxLines) {
                    lines.remove(lines.size() - 1);
                }

            }
        }
        return lines.toArray(new TextLayout[lines.size()]);
    }

    private void drawImage(ImageElement section, Graphics2D g) {
        if (section.isVisible()) {
            g.drawImage(
                    section.getImage(),
                    toDots(section.getBounds().x) + (int) origin.x,
                    toDots(section.getBounds().y) + (int) origin.y,
                    toDots(section.getBounds().width),
                    toDots(section.getBounds().height),
                    null);
        }
    }

    /**
     * Draws a straight line from the section's (x, y) to (x + width, y + height), so a non-zero
     * width and height give a diagonal line.
     */
    private void drawLine(LineElement section, Graphics2D g) {
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();

        try {
            // The stroke width is the line width in dots divided by 10. For example, getLineWidth
            // 5 at 203 dpi gives 39.96 / 10 ≈ 4.0 dots.
            float lineWidth = (float) (
                    toDotsExact(section.getLineWidth()) / 10.0);

            if (section.getLineStyle() == LineStyle.Continous) {
                g.setStroke(new BasicStroke(lineWidth));
            } else {
                // Dashed uses a single dash length, so dashes and gaps are both 3 points after
                // scaling. Any other non-continuous style uses 0.2-point dashes with 3-point gaps,
                // which the round caps turn into dots.
                float[] dash1 = {(float) scalePoints(3.0)};

                float dash[] = {(float) scalePoints(0.2f),
                    (float) scalePoints(3.0)};

                g.setStroke(new BasicStroke(lineWidth,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_MITER, 10.0f,
                        (section.getLineStyle() == LineStyle.Dashed) ? dash1
                        : dash, 0.0f));
            }
            g.setColor(section.getBorderColor());

            g.draw(new Line2D.Double(
                    toDotsExact(section.getBounds().x) + origin.x,
                    toDotsExact(section.getBounds().y) + origin.y,
                    toDotsExact(section.getBounds().x + section.getBounds().width) + origin.x,
                    toDotsExact(section.getBounds().y + section.getBounds().height) + origin.y));
        } finally {
            g.setStroke(oldStroke);
            g.setColor(oldColor);
        }
    }

    /**
     * Draws a rectangle, rounded rectangle or ellipse within the section's bounds. The shape is
     * filled first when isFilled is set and then outlined in the border colour, using the same
     * stroke rules as drawLine. Any other ShapeType draws nothing. Paint and background are saved
     * too, because the fill goes through setPaint.
     */
    private void drawShape(ShapeElement section, Graphics2D g) {
        Stroke oldStroke = g.getStroke();
        Color oldBackground = g.getBackground();
        Color oldColor = g.getColor();
        Paint oldPaint = g.getPaint();

        try {
            float lineWidth = (float) (toDotsExact(section.getLineWidth()) / 10.0);
            if (section.getLineStyle() == LineStyle.Continous) {
                g.setStroke(new BasicStroke(lineWidth));
            } else {
                float[] dash1 = {(float) scalePoints(3.0)};

                float dash[] = {(float) scalePoints(0.2f),
                    (float) scalePoints(3.0)};

                g.setStroke(new BasicStroke(lineWidth,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_MITER, 10.0f,
                        (section.getLineStyle() == LineStyle.Dashed) ? dash1
                        : dash, 0.0f));

            }

            if (section.getShapeType() == ShapeType.Rectangle) {
                Rectangle2D.Double rect
                        = new Rectangle2D.Double(
                                toDotsExact(section.getBounds().x) + origin.x,
                                toDotsExact(section.getBounds().y) + origin.y,
                                toDotsExact(section.getBounds().width),
                                toDotsExact(section.getBounds().height));

                if (section.isFilled()) {
                    g.setPaint(section.getFillColor());
                    g.fill(rect);
                }

                // setColor also replaces the paint used for the fill, so the outline is drawn in
                // the border colour.
                g.setColor(section.getBorderColor());

                g.draw(rect);

            } else if (section.getShapeType() == ShapeType.RoundedRect) {
                // The corner arc width and height come from getWidth and getHeight, converted to
                // dots like the bounds.
                RoundRectangle2D.Double rect
                        = new RoundRectangle2D.Double(
                                toDotsExact(section.getBounds().x) + origin.x,
                                toDotsExact(section.getBounds().y) + origin.y,
                                toDotsExact(section.getBounds().width),
                                toDotsExact(section.getBounds().height),
                                toDotsExact(section.getWidth()),
                                toDotsExact(section.getHeight()));
                if (section.isFilled()) {
                    g.setPaint(section.getFillColor());
                    g.fill(rect);
                }
                g.setColor(section.getBorderColor());
                g.draw(rect);
            } else if (section.getShapeType() == ShapeType.Ellipse) {
                Ellipse2D.Double ellipse
                        = new Ellipse2D.Double(
                                toDotsExact(section.getBounds().x) + origin.x,
                                toDotsExact(section.getBounds().y) + origin.y,
                                toDotsExact(section.getBounds().width),
                                toDotsExact(section.getBounds().height));

                if (section.isFilled()) {
                    g.setPaint(section.getFillColor());
                    g.fill(ellipse);
                }
                g.setColor(section.getBorderColor());
                g.draw(ellipse);
            }

        } finally {
            g.setStroke(oldStroke);
            g.setBackground(oldBackground);
            g.setColor(oldColor);
            g.setPaint(oldPaint);
        }
    }

    public static double scaleToDpi(int pointInMM1_10, int dpi) {
        INumber factor = TNumbersFactory.createNumber(dpi).divideStd(
                TNumbersFactory.createNumber("25.3995"), 4);
        factor = TNumbersFactory.createNumber(pointInMM1_10).multiply(factor);

        return factor.asDouble();
    }

    private int toDots(int pointInMM1_10) {
        return TNumbersFactory.createNumber(pointInMM1_10).multiply(dotsPerMm).asInt();
    }

    /**
     * Scales points to dots by dpi / 72. For example, 10 points at 203 dpi is 10 × 2.8194 =
     * 28.194, converted with asInt. At exactly 72 dpi the size is returned unchanged.
     */
    private int scaleFontSize(int fontSizeInPoints) {
        if (dpi == 72) {
            return fontSizeInPoints;
        }

        return TNumbersFactory.createNumber(fontSizeInPoints)
                .multiply(dotsPerPoint).asInt();
    }

    /**
     * Like scaleFontSize, but the fraction is kept: 3 points at 203 dpi gives about 8.4582.
     */
    private double scalePoints(double pointSize) {
        if (dpi == 72) {
            return pointSize;
        }

        return TNumbersFactory.createNumber(pointSize)
                .multiply(dotsPerPoint).asDouble();
    }

    /**
     * Multiplies the value by dotsPerMm and keeps the fraction. Callers add origin themselves
     * where a position is needed.
     */
    private double toDotsExact(int pointInMM1_10) {
        return TNumbersFactory.createNumber(pointInMM1_10)
                .multiply(dotsPerMm).asDouble();
    }
}
