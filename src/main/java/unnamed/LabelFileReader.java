/*
 * Decodes a binary KKS label file into a PageLayout. read consumes the stream strictly in order: a
 * 91-byte sheet header for parseSheet, one unsigned count byte, that many type bytes, then one
 * record per type. Each record is decoded by the matching parse method and appended to the
 * LabelLayout that parseSheet returned. Records of types 1 to 5 have fixed lengths, while an image
 * record carries its own size. Any failure surfaces as a LabelException.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class LabelFileReader {
    /**
     * Opens the path and delegates to read. A missing file gets a message naming the path, and any
     * other failure, including a LabelException from read, is re-wrapped with the same message.
     * The stream is closed in every case, and errors from close are ignored.
     */
    public PageLayout readFile(String file) throws LabelException {
        InputStream is = null;

        try {
            is = new FileInputStream(new File(file));

            return read(is);
        } catch (final FileNotFoundException ex) {
            throw new LabelException("Nie ma takiego pliku: " + file, ex);
        } catch (final Throwable ex) {
            throw new LabelException(ex.getMessage(), ex);
        } finally {
            if (is != null) try {
                is.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * The stream must sit at the start of the file, because header, count, type list and records
     * are read back to back with no seeking. A LabelException raised inside is caught below and
     * wrapped once more.
     */
    public PageLayout read(InputStream is) throws LabelException {
        try {
            final byte[] pagelayoutInfo = new byte[91];

            if (is.read(pagelayoutInfo) != pagelayoutInfo.length) {
                throw new LabelException("Niepoprawny format pliku KKS (1)");
            }

            final LabelLayout data = parseSheet(pagelayoutInfo);
            final int fields;

            // read() yields 0..255 or -1, so the count can never be negative. A count of 0 gives
            // an empty type array and a layout with no elements.
            if ((fields = is.read()) == -1) {
                throw new LabelException("Niepoprawny format pliku KKS (2)");
            }

            final byte[] types = new byte[fields];

            if (is.read(types) != types.length) {
                throw new LabelException("Niepoprawny format pliku KKS (3)");
            }

            // Types and records are matched by position: the i-th type byte decides how many bytes
            // the i-th record takes, so one wrong length would shift every later record.
            for (int i = 0; i < fields; i++) {
                switch (types[i]) {
                    case 1:
                        data.addElement(parseCodeElement(readBytes(106, is)));
                        break;
                    case 2:
                        data.addElement(parseTextElement(readBytes(57, is)));
                        break;
                    case 3:
                        data.addElement(parseBarcode(readBytes(22, is)));
                        break;
                    case 4:
                        data.addElement(parseLineElement(readBytes(21, is)));
                        break;
                    case 5:
                        data.addElement(parseShapeElement(readBytes(27, is)));
                        break;
                    case 6:
                        data.addElement(parseImageElement(is));
                        break;
                    default:
                        throw new LabelException("Niepoprawny format pliku KKS (nieznany typ pola)");
                }
            }

            return data;
        } catch (final Throwable ex) {
            throw new LabelException(ex.getMessage(), ex);
        }
    }

    /**
     * Decodes a 22-byte type-3 record. Enum bytes are used directly as indexes. A value past the
     * enum's end, or a negative one from a byte of 0x80 or above, raises an
     * IndexOutOfBoundsException and falls back to the default shown. For example, byte 0xFF
     * becomes index -1 and gives Rotation.rot0.
     */
    private BarcodeConfig parseBarcode(byte[] data) {
        int x = StringUtils.toWord(data[0], data[1]);
        int y = StringUtils.toWord(data[2], data[3]);
        int height = StringUtils.toUnsigned(data[4]);

        Rotation rotation;

        try {
            rotation = Rotation.values()[data[5]];
        } catch (IndexOutOfBoundsException ex) {
            rotation = Rotation.rot0;
        }

        int width = StringUtils.toUnsigned(data[6]);

        Code39Ratio ratio;

        try {
            ratio = Code39Ratio.values()[data[7]];
        } catch (IndexOutOfBoundsException ex) {
            ratio = Code39Ratio.c39Rat_20;
        }

        EanScale scale;

        try {
            scale = EanScale.values()[data[8]];
        } catch (IndexOutOfBoundsException ex) {
            scale = EanScale.eanRat_SC2_100;
        }

        TextPosition textUpper = data[9] == 1 ? TextPosition.Under : TextPosition.None;
        TextPosition textUnder;

        try {
            textUnder = TextPosition.values()[data[10]];
        } catch (IndexOutOfBoundsException ex) {
            textUnder = TextPosition.Under;
        }

        VerticalPosition verticalPosition = parseVerticalAlign(data[11]);

        Color fillColor = parseColor(data[12], data[13], data[14]);
        Color borderColor = parseColor(data[15], data[16], data[17]);

        return new ScaleTextElement(x, y, height, borderColor, fillColor, verticalPosition, rotation, width, ratio, scale, textUnder, textUpper);
    }

    /**
     * Decodes a 57-byte type-2 record. The reference byte is masked with 0xFF, so 0x80 and above
     * become 128..255 instead of negative indexes; these still fall back to REF_NONE when out of
     * range.
     */
    private TextElement parseTextElement(byte[] data) {
        ReferenceKind reference;

        try {
            reference = ReferenceKind.values()[data[0] & 0xFF];
        } catch (IndexOutOfBoundsException ex) {
            reference = ReferenceKind.REF_NONE;
        }

        int x = StringUtils.toWord(data[1], data[2]);
        int y = StringUtils.toWord(data[3], data[4]);
        int width = StringUtils.toWord(data[5], data[6]);
        // Byte 9 packs the text flags: bits 0-1 are the font weight index, 0x04 visible, 0x10
        // strikethrough, 0x20 underline, 0x40 italic and 0x80 right alignment. For example, 0x65
        // gives weight 1, visible, underline and italic, left aligned.
        int fontWeight = data[9] & 0x03;
        boolean visible = (data[9] & 0x04) != 0;
        boolean strikethrough = (data[9] & 0x10) != 0;
        boolean underline = (data[9] & 0x20) != 0;
        boolean italic = (data[9] & 0x40) != 0;
        Alignment alignHoriz = (data[9] & 0x80) != 0 ? Alignment.RIGHT : Alignment.LEFT;
        FontWeight fontWeightEnum;

        try {
            fontWeightEnum = FontWeight.values()[fontWeight];
        } catch (IndexOutOfBoundsException ex) {
            fontWeightEnum = FontWeight.Normal;
        }

        int rotationDegrees = StringUtils.toWord(data[10], data[11]);
        int style = StringUtils.toUnsigned(data[12]);
        int fontSize1 = StringUtils.toUnsigned(data[13]);
        int lineHeight1 = StringUtils.toUnsigned(data[14]);
        // The font name spans slice(data, 15, 30); the next field read, max lines, sits at 45 = 15
        // + 30.
        String fontName = StringUtils.convert(StringUtils.bytesToString(StringUtils.slice(data, 15, 30)), Encoding.WINDOWS, Encoding.UTF8);
        int maxLines = StringUtils.toUnsigned(data[45]);
        // Byte 46 carries three fields: bit 0 is the vertical position, 0x04 is shrink-to-fit and
        // the high nibble is spacing. Masking after the signed shift keeps spacing in 0..15. For
        // example, 0x35 gives Lower, shrink on and spacing 3.
        VerticalPosition verticalPosition = parseVerticalAlign(data[46]);
        boolean shrinkToFit = (data[46] & 0x04) != 0;
        int spacing = (data[46] >> 4) & 0x0F;
        boolean multiline = (data[47] & 0x01) != 0;
        Color borderColor = parseColor(data[48], data[49], data[50]);
        Color fillColor = parseColor(data[51], data[52], data[53]);
        // data[54] unknown
        int fontSize2 = StringUtils.toUnsigned(data[55]);
        int lineHeight2 = StringUtils.toUnsigned(data[56]);

        // Font size and line height are 16-bit values with the low byte at 13 or 14 and the high
        // byte at 55 or 56. For example, low 12 and high 1 give (1 << 8) | 12 = 268. Multiline
        // goes into the bold slot and maxLines into the fontSize slot of TextLabelElement2.
        return new TextLabelElement2(x, y, fillColor, borderColor, verticalPosition, fontName, fontWeightEnum, (fontSize2 << 8) | fontSize1, (lineHeight2 << 8) | lineHeight1, style, italic, underline, strikethrough, reference, multiline, alignHoriz, maxLines, rotationDegrees, spacing, width, shrinkToFit, visible);
    }

    /**
     * Decodes a 106-byte type-1 record. Flag byte 8 uses the text record's bit layout, except that
     * 0x04 is the frame flag and there is no alignment bit.
     */
    private TextLabelElement parseCodeElement(byte[] data) {
        int x = StringUtils.toWord(data[0], data[1]);
        int y = StringUtils.toWord(data[2], data[3]);
        // data[4..7] unknown
        int fontWeight = data[8] & 0x03;
        boolean hasFrame = (data[8] & 0x04) != 0;
        boolean strikethrough = (data[8] & 0x10) != 0;
        boolean underline = (data[8] & 0x20) != 0;
        boolean italic = (data[8] & 0x40) != 0;
        FontWeight fontWeightEnum;

        try {
            fontWeightEnum = FontWeight.values()[fontWeight];
        } catch (IndexOutOfBoundsException ex) {
            fontWeightEnum = FontWeight.Normal;
        }

        int copies = StringUtils.toWord(data[9], data[10]);
        int style = StringUtils.toUnsigned(data[11]);
        int fontSize1 = StringUtils.toUnsigned(data[12]);
        int lineHeight1 = StringUtils.toUnsigned(data[13]);
        String fontName = StringUtils.convert(StringUtils.bytesToString(StringUtils.slice(data, 14, 30)), Encoding.WINDOWS, Encoding.UTF8);
        // The value text spans slice(data, 44, 51) and ends at 95 = 44 + 51, where the vertical
        // position byte is read.
        String value = StringUtils.convert(StringUtils.bytesToString(StringUtils.slice(data, 44, 51)), Encoding.WINDOWS, Encoding.UTF8);
        VerticalPosition verticalPosition = parseVerticalAlign(data[95]);
        Color borderColor = parseColor(data[96], data[97], data[98]);
        Color fillColor = parseColor(data[99], data[100], data[101]);
        int fontSize2 = StringUtils.toUnsigned(data[102]);
        int lineHeight2 = StringUtils.toUnsigned(data[103]);
        // data[104..105] unknown

        return new CodeLabelElement(
                x,
                y,
                x,
                y,
                fillColor,
                borderColor,
                verticalPosition,
                fontName,
                fontWeightEnum,
                (fontSize2 << 8) | fontSize1,
                (lineHeight2 << 8) | lineHeight1,
                style,
                italic,
                underline,
                strikethrough,
                hasFrame,
                copies,
                value
        );
    }

    /**
     * Decodes a 27-byte type-5 record. Line style and shape type fall back to Continous and
     * Rectangle when out of range, and the shape counts as hollow only when byte 15 is exactly 1.
     */
    private ShapeElement parseShapeElement(byte[] data) {
        int x = StringUtils.toWord(data[0], data[1]);
        int y = StringUtils.toWord(data[2], data[3]);
        int width = StringUtils.toWord(data[4], data[5]);
        int height = StringUtils.toWord(data[6], data[7]);
        int cornerWidth = StringUtils.toWord(data[8], data[9]);
        int cornerHeight = StringUtils.toWord(data[10], data[11]);
        LineStyle lineStyle;

        try {
            lineStyle = LineStyle.values()[data[12]];
        } catch (IndexOutOfBoundsException ex) {
            lineStyle = LineStyle.Continous;
        }

        int lineWidth = StringUtils.toUnsigned(data[13]);
        ShapeType shapeType;

        try {
            shapeType = ShapeType.values()[data[14]];
        } catch (IndexOutOfBoundsException ex) {
            shapeType = ShapeType.Rectangle;
        }

        boolean hollow = data[15] == 1;
        VerticalPosition verticalPosition = parseVerticalAlign(data[16]);
        Color fillColor = parseColor(data[17], data[18], data[19]);
        Color borderColor = parseColor(data[20], data[21], data[22]);

        return new RectElement(x, y, width, height, fillColor, borderColor, verticalPosition, lineWidth, lineStyle, cornerWidth, cornerHeight, shapeType, hollow);
    }

    /**
     * Reads an image record from the stream in three parts: a 9-byte block with position, size and
     * flags; the embedded image, sized by its own 6-byte header; and an 11-byte trailer, whose
     * first byte gives the vertical position. Every failure, including the size check, is
     * re-wrapped as one LabelException.
     */
    private ImageElement parseImageElement(InputStream is) throws LabelException {
        try {
            byte[] data = readBytes(9, is);

            int x = StringUtils.toWord(data[0], data[1]);
            int y = StringUtils.toWord(data[2], data[3]);
            int width = StringUtils.toWord(data[4], data[5]);
            int height = StringUtils.toWord(data[6], data[7]);
            boolean border = (data[8] & 0x01) == 1;
            // Border is on when bit 0 is set, while background is on when bit 1 is clear. For
            // example, flags 0x03 give border on and background off.
            boolean background = (data[8] & 0x02) != 2;

            data = readBytes(6, is);
            // total image size from the header, minus the six header bytes already read
            final long imageLength = StringUtils.toUnsigned(data[2]) + (StringUtils.toUnsigned(data[3]) << 8) + (StringUtils.toUnsigned(data[4]) << 16) + (StringUtils.toUnsigned(data[5]) << 24) - 6L;

            // The four size bytes are summed as ints before 6L is subtracted. A top byte of 0x80
            // or more, or a total below 6, therefore yields a negative length and is rejected. For
            // example, bytes 0x36, 0x10, 0, 0 give 4150 - 6 = 4144 bytes still to read.
            if (imageLength < 0 || imageLength > Integer.MAX_VALUE) {
                throw new LabelException("Nieprawidłowy rozmiar jednego z pól etykietki");
            }

            byte[] imageData = readStreamBytes(imageLength, is);

            // The six header bytes are put back in front so that ImageIO sees the complete image.
            // ImageIO.read returns null when no installed reader recognises the data, and that
            // null is passed on as the image.
            byte[] imageData2 = StringUtils.concat(new byte[][]{data, imageData});

            final ByteArrayInputStream bais = new ByteArrayInputStream(imageData2);
            final BufferedImage image = ImageIO.read(bais);
            data = readBytes(11, is);
            VerticalPosition verticalPosition = parseVerticalAlign(data[0]);

            return new ImageElement2(x, y, width, height, border, background, image, verticalPosition);
        } catch (Exception ex) {
            throw new LabelException("Błąd odczytu pola z obrazkiem", ex);
        }
    }

    private LineElement parseLineElement(byte[] data) {
        int x = StringUtils.toWord(data[0], data[1]);
        int y = StringUtils.toWord(data[2], data[3]);
        int width = StringUtils.toWord(data[4], data[5]);
        int height = StringUtils.toWord(data[6], data[7]);
        LineStyle lineStyle;

        try {
            lineStyle = LineStyle.values()[data[8]];
        } catch (IndexOutOfBoundsException ex) {
            lineStyle = LineStyle.Continous;
        }

        int lineWidth = StringUtils.toUnsigned(data[9]);
        VerticalPosition verticalPosition = parseVerticalAlign(data[10]);
        Color color = parseColor(data[11], data[12], data[13]);

        return new PatternElement(x, y, width, height, color, verticalPosition, lineWidth, lineStyle);
    }

    /**
     * Validates the 91-byte header and builds an empty LabelLayout for read to fill. The first 10
     * bytes, trimmed, must equal KKSerwer ignoring case, and byte 10 must be 30 or one of 40 to
     * 47.
     */
    private LabelLayout parseSheet(byte[] data) throws LabelException {
        String magick = StringUtils.bytesToString(StringUtils.slice(data, 0, 10)).trim();

        if (!magick.equalsIgnoreCase("KKSerwer")) {
            throw new LabelException("To nie jest prawidłowy plik KKS");
        }

        if (!(data[10] == 30 || data[10] == 40 || data[10] == 41 || data[10] == 42 || data[10] == 43 || data[10] == 44 || data[10] == 45 || data[10] == 46 || data[10] == 47)) {
            throw new LabelException("Nieprawidłowa wersja pliku KKS");
        }

        int widthPage = StringUtils.toWord(data[11], data[12]);
        int heightPage = StringUtils.toWord(data[13], data[14]);
        // data[15..16] unknown
        PaperSize paperSize;

        try {
            paperSize = PaperSize.values()[data[17]];
        } catch (IndexOutOfBoundsException ex) {
            paperSize = PaperSize.P7_UserDefined;
        }

        int widthPaper = 0;
        int heightPaper = 0;

        // Predefined paper sizes use fixed dimensions in millimetres; for example, P0_A4 gives 210
        // by 297. Any other value, including the P7_UserDefined fallback, takes its size from the
        // words at bytes 19-20 and 21-22.
        switch (paperSize) {
            case P0_A4:
                widthPaper = 210;
                heightPaper = 297;
                break;
            case P1_A5:
                widthPaper = 148;
                heightPaper = 210;
                break;
            case P2_B4:
                widthPaper = 250;
                heightPaper = 354;
                break;
            case P3_B5:
                widthPaper = 182;
                heightPaper = 257;
                break;
            case P4_DL:
                widthPaper = 110;
                heightPaper = 220;
                break;
            case P5_C5:
                widthPaper = 162;
                heightPaper = 229;
                break;
            case P6_B5:
                widthPaper = 176;
                heightPaper = 250;
                break;
            default:
                widthPaper = StringUtils.toWord(data[19], data[20]);
                heightPaper = StringUtils.toWord(data[21], data[22]);
        }

        Orientation orientation;

        try {
            orientation = Orientation.values()[data[23]];
        } catch (IndexOutOfBoundsException ex) {
            orientation = Orientation.Portait;
        }

        // Grid start values stay signed bytes, so 0xFF becomes -1, while grid counts and margins
        // are read unsigned in 0..255.
        byte gridXstart = data[24];
        byte gridYstart = data[25];
        int gridXcount = StringUtils.toUnsigned(data[26]);
        int gridYcount = StringUtils.toUnsigned(data[27]);
        int marginLeft = StringUtils.toUnsigned(data[28]);
        int marginTop = StringUtils.toUnsigned(data[29]);
        int marginRight = StringUtils.toUnsigned(data[30]);
        int marginBottom = StringUtils.toUnsigned(data[31]);

        return new LabelLayout(new PrintElement[0], new Dimension(widthPage, heightPage),
                paperSize, new Dimension(widthPaper, heightPaper), orientation,
                gridXstart, gridYstart, gridXcount, gridYcount,
                marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * Relies on one read call filling the whole array. Any shorter result, including -1 at end of
     * stream, becomes a LabelException, and I/O errors are wrapped.
     */
    private byte[] readBytes(final int count, InputStream is) throws LabelException {
        final byte[] data = new byte[count];

        try {
            if (is.read(data) != data.length) {
                throw new LabelException("Nieprawidłowy rozmiar jednego z pól etykietki");
            }

            return data;
        } catch (IOException ex) {
            throw new LabelException("Błąd podczas odczytu pola etykietki z pliku", ex);
        }
    }

    /**
     * Reads exactly count bytes in chunks of at most 8192, looping because one read may return
     * fewer bytes. For example, count 20000 takes at least three reads: 8192, 8192 and 3616. A
     * count of 0 returns an empty array, and end of stream before count bytes is an error.
     */
    private byte[] readStreamBytes(final long count, InputStream is) throws LabelException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        long remaining = count;

        try {
            while (remaining > 0) {
                final int n = is.read(buffer, 0, (int) Math.min(buffer.length, remaining));

                if (n == -1) {
                    throw new LabelException("Nieprawidłowy rozmiar jednego z pól etykietki");
                }

                out.write(buffer, 0, n);
                remaining -= n;
            }

            return out.toByteArray();
        } catch (IOException ex) {
            throw new LabelException("Błąd podczas odczytu pola etykietki z pliku", ex);
        }
    }

    /**
     * Only bit 0 is tested, so other flags packed in the same byte are ignored. For example, 0x35
     * gives Lower and 0x34 gives Upper.
     */
    private VerticalPosition parseVerticalAlign(byte value) {
        if ((value & 0x01) == 1) {
            return VerticalPosition.Lower;
        } else {
            return VerticalPosition.Upper;
        }
    }

    /**
     * Each byte is widened to 0..255, so byte -1 becomes 255 and the Color constructor's range
     * check passes.
     */
    private Color parseColor(byte red, byte green, byte blue) {
        int r = StringUtils.toUnsigned(red);
        int g = StringUtils.toUnsigned(green);
        int b = StringUtils.toUnsigned(blue);

        return new Color(r, g, b);
    }
}
