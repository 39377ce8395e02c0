/*
 * Static entry point for building print templates. Each create method wraps its arguments in one
 * of the package's immutable element or section classes and returns it through the matching
 * interface, so callers do not handle the concrete types. Every element made here gets the single
 * private instance held in INSTANCE. Sections are built from arrays of those elements and from
 * nested sections. loadTemplate and saveTemplate hand a whole format to a new PrintFormatIO on
 * each call for reading from or writing to a file.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

/**
 * Fabryka elementów szablonów wydruku.
 */
public final class ElementFactory {

    /**
     * Created once when the class loads. It is the only instance because the constructor is
     * private, and every element this factory creates receives it as its factory reference.
     */
    private static final ElementFactory INSTANCE = new ElementFactory();

    /** nie przewiduje się potrzeby tworzenia instancji tej klasy... */
    private ElementFactory() {}

    public static Section createTemplate(final String descrText, final Element2[] items, final int infoXGrid, final SectionType iType) {
        // Shortest variant: the Y grid is -1, canBeOmitted is false, visible is true, the final
        // flag is false, and the children array is a new empty array, so getChildren returns an
        // empty array rather than null.
        return new TemplateImpl(descrText, items, infoXGrid, -1, iType, false, true, new Section[0], false);
    }

    public static Section createTemplateWithOptions(final String descrText, final Element2[] items, final int infoXGrid, final int infoYGrid, final SectionType iType, final boolean canBeOmitted, final boolean visible, final Section[] children) {
        // Same as createTemplateWithFlags, with the final flag fixed to false.
        return new TemplateImpl(descrText, items, infoXGrid, infoYGrid, iType, canBeOmitted, visible, children, false);
    }

    public static Section createTemplateWithFlags(final String descrText, final Element2[] items, final int infoXGrid, final int infoYGrid, final SectionType iType, final boolean canBeOmitted, final boolean visible, final Section[] children, final boolean hasOwnPages) {
        // All arguments pass through unchanged, and the items and children arrays are stored
        // without copying.
        return new TemplateImpl(descrText, items, infoXGrid, infoYGrid, iType, canBeOmitted, visible, children, hasOwnPages);
    }

    /**
     * Tworzy element graficzny zawierający statyczny tekst.
     */
    public static StaticTextItem createStaticText(final String staticText, final Point pos, final Anchor at, final Font font, final int maxWidthPx, final Alignment2 alignment) {
        // Static text goes into the text slot and the field name is left empty. createDynamicText
        // does the reverse, so the FieldType is what separates the two kinds.
        return new TextElement2(INSTANCE, FieldType.ftStaticText, staticText, "", pos, at, font, maxWidthPx, alignment);
    }

    public static DynamicTextField createDynamicText(final String fieldName, final Point pos, final Anchor at, final Font font, final int maxWidthPx, final Alignment2 alignment) {
        return new TextElement2(INSTANCE, FieldType.ftDynamicText, "", fieldName, pos, at, font, maxWidthPx, alignment);
    }

    public static StaticTextItem createCopyName(final Point pos, final Anchor at, final Font font, final int maxWidthPx, final Alignment2 alignment) {
        // Copy name, page number and page count carry neither text nor a field name; only their
        // FieldType tells them apart.
        return new TextElement2(INSTANCE, FieldType.ftCopyName, "", "", pos, at, font, maxWidthPx, alignment);
    }

    public static StaticTextItem createPageNumber(final Point pos, final Anchor at, final Font font, final int maxWidthPx, final Alignment2 alignment) {
        return new TextElement2(INSTANCE, FieldType.ftPageNo, "", "", pos, at, font, maxWidthPx, alignment);
    }

    public static StaticTextItem createPageCount(final Point pos, final Anchor at, final Font font, final int maxWidthPx, final Alignment2 alignment) {
        return new TextElement2(INSTANCE, FieldType.ftPageCount, "", "", pos, at, font, maxWidthPx, alignment);
    }

    /**
     * Tworzy element graficzny zawierający linię.
     */
    public static LineField createLine(final Point beginPx, final Point endPx, final int width) {
        return new LineElement2(INSTANCE, beginPx, endPx, width);
    }

    /**
     * Tworzy element graficzny zawierający prostokąt
     */
    public static BoxItem createBox(final int x, final int y, final int width, final int height, final int lineWidth, final Anchor at) {
        // Coordinates and size arrive as plain ints and are wrapped in new Point and Dimension
        // objects here.
        final Point p = new Point(x, y);
        final Dimension sz = new Dimension(width, height);
        return new BoxElement(INSTANCE, p, sz, lineWidth, at);
    }

    public static ImageField createImage(final String path, final int x, final int y, final Anchor at) {
        final Point p = new Point(x, y);
        return new ImageElement3(INSTANCE, path, p, at );
    }

    public static DynamicImageField createDynamicImage(final String fieldName, final int x, final int y, final Anchor at) {
        final Point p = new Point(x, y);
        return new DynamicImageElement(INSTANCE, fieldName, p, at);
    }

    public static BarcodeField createBarcode(final Point pos, final String data, final BarcodeType4 barcodeType, final int height, final double strapWidth, final Rotation rotation, final boolean eanDescUnder, final Anchor at) {
        return new BarcodeElement(INSTANCE, pos, data, barcodeType, height, strapWidth, rotation, eanDescUnder, at);
    }

    /**
     * Returns a data source that answers every field with a marked placeholder string instead of
     * real data.
     */
    public static DataSource6 createPlaceholderResolver() { return new PlaceholderResolver(); }

    /**
     * Wczytuje plik opisujący format wydruku.
     * @param fileName nazwa pliku z opisem formatu
     * @return drzewo obiektów wewnętrznej struktury drukowanego dokumentu
     */
    public static PrintFormat3 loadTemplate(final String fileName) throws FormatException {
        // A new PrintFormatIO is created on each call, so loads share no reader state.
        return new PrintFormatIO().readFormatFile(fileName);
    }

    /**
     * Zapisuje obiekt zawierający informacje o sposobie formatowania
     * i prezentowania danych na wydruku do pliku.
     * @param format obiekt zawierający informacje o sposobie formatowania drukowanych dokumentów.
     * @param fileName nazwa pliku, pod którą zostanie zapisany podany obiekt.
     */
    public static void saveTemplate(final PrintFormat3 format, final String fileName) throws FormatException {
        // Like loadTemplate, each save uses its own PrintFormatIO instance.
        new PrintFormatIO().saveFormatFile(format, fileName);
    }
}
