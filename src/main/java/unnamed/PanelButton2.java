/*
 * Holds the layout and look of one panel button: its kind, grid location and size, colours, font,
 * label, code, image settings and two flags. Instances come from create (every value given),
 * createDefault (a preset per PanelType) or copyOf (copied from any ButtonLayout). Package-private
 * setters then change single values. Several getters expose fields under other names, and copyOf
 * uses the same pairing, so a copy of a PanelButton2 keeps each value in its own field.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

class PanelButton2 implements ButtonLayout {

    private PanelMode kind;

    private Point location;

    private Dimension size;

    private Color background;

    private Color foreground;

    /**
     * Returned by getParent; copyOf takes it from the source's getParent.
     */
    private ButtonTheme image = null;

    private Font font;

    /**
     * Returned by getLabel; createDefault fills it from Messages11 by key.
     */
    private String text;

    /**
     * Returned by getTitle, not by getCode.
     */
    private String code;

    private int columns;

    private ButtonSizeMode sizeMode;

    private int width;

    private int height;

    /**
     * Returned by getImageSource.
     */
    private ImageSource2 barcodeMode;

    /**
     * Returned by getCode; createDefault sets a classpath image path only for GastroRoom and an
     * empty string otherwise.
     */
    private String imagePath;

    /**
     * Returned by isVisible.
     */
    private boolean highlighted;

    /**
     * Returned by isEnabled.
     */
    private boolean bordered;

    /**
     * Stores every argument by reference without checks; null values are kept as given.
     */
    private PanelButton2(PanelMode kind,
                         Point location,
                         Dimension size,
                         Color background,
                         Color foreground,
                         Font font,
                         String text,
                         String code,
                         int columns,
                         ButtonSizeMode sizeMode,
                         int width,
                         int height,
                         ImageSource2 barcodeMode,
                         String imagePath,
                         boolean highlighted,
                         boolean bordered,
                         ButtonTheme image) {

        this.kind = kind;
        this.location = location;
        this.size = size;
        this.background = background;
        this.foreground = foreground;
        this.font = font;
        this.text = text;
        this.code = code;
        this.columns = columns;
        this.sizeMode = sizeMode;
        this.width = width;
        this.height = height;
        this.barcodeMode = barcodeMode;
        this.imagePath = imagePath;
        this.highlighted = highlighted;
        this.bordered = bordered;
        this.image = image;
    }

    /**
     * Only forwards to the private constructor; nothing in it throws the declared
     * PanelConfigException.
     */
    static PanelButton2 create(PanelMode kind,
                               Point location,
                               Dimension size,
                               Color background,
                               Color foreground,
                               Font font,
                               String text,
                               String code,
                               int columns,
                               ButtonSizeMode sizeMode,
                               int width,
                               int height,
                               ImageSource2 barcodeMode,
                               String imagePath,
                               boolean highlighted,
                               boolean bordered,
                               ButtonTheme image) throws PanelConfigException {
        PanelButton2 result;

        result = new PanelButton2(kind,
                                  location,
                                  size,
                                  background,
                                  foreground,
                                  font,
                                  text,
                                  code,
                                  columns,
                                  sizeMode,
                                  width,
                                  height,
                                  barcodeMode,
                                  imagePath,
                                  highlighted,
                                  bordered,
                                  image);
        return result;
    }

    /**
     * Returns a preset button for CardPanels, Canteen or GastroRoom and null for any other
     * PanelType; a null mode makes the switch throw NullPointerException.
     */
    static PanelButton2 createDefault(PanelType mode, ButtonTheme context) {
        PanelButton2 button;
        Color color;

        button = null;
        // ARGB value with alpha enabled: 0x35 gives alpha 53 of 255 over grey 64, 64, 64, a
        // translucent dark grey used by all three presets.
        color = new Color(0x35404040, true);

        switch (mode) {
            case CardPanels:
                // Item button sized 3 by 2 with a plain 13-point font and code 1001; the values
                // -65, 30 and 30 go into columns, width and height as they are.
                button = new PanelButton2(PanelMode.Item,
                                          new Point(0, 0),
                                          new Dimension(3, 2),
                                          color,
                                          Color.WHITE,
                                          new Font("Calibri", Font.PLAIN, 13),
                                          Messages11.getInstance().getString("TCp2Button.Towar"),
                                          "1001",
                                          -65,
                                          ButtonSizeMode.ButtonSizeWithAspect,
                                          30,
                                          30,
                                          ImageSource2.None,
                                          "",
                                          false,
                                          false,
                                          context
                );
                break;
            // Same as CardPanels, except that the image source is AutoByBarcodeFromDb instead of
            // None.
            case Canteen:
                button = new PanelButton2(PanelMode.Item,
                                          new Point(0, 0),
                                          new Dimension(3, 2),
                                          color,
                                          Color.WHITE,
                                          new Font("Calibri", Font.PLAIN, 13),
                                          Messages11.getInstance().getString("TCp2Button.Towar"),
                                          "1001",
                                          -65,
                                          ButtonSizeMode.ButtonSizeWithAspect,
                                          30,
                                          30,
                                          ImageSource2.AutoByBarcodeFromDb,
                                          "",
                                          false,
                                          false,
                                          context
                );
                break;
            // Larger 4 by 3 button with a bold 16-point font and an image from a fixed classpath
            // file; both flags are set to true.
            case GastroRoom:
                button = new PanelButton2(PanelMode.ItemAndBackToTop,
                                          new Point(0, 0),
                                          new Dimension(4, 3),
                                          color,
                                          Color.WHITE,
                                          new Font("Calibri", Font.BOLD, 16),
                                          Messages11.getInstance().getString("TCp2Button.Stolik"),
                                          "1",
                                          -60,
                                          ButtonSizeMode.ButtonSizeWithAspect,
                                          30,
                                          30,
                                          ImageSource2.ManualByFile,
                                          "/pl/com/galnolix/utilities/swing/cardpanels2/stolik_default.png",
                                          true,
                                          true,
                                          context
                );
                break;
            default:
                break;
        }

        return button;
    }

    /**
     * Builds a PanelButton2 from any ButtonLayout by reading each getter into the field that the
     * matching getter here returns, for example getTitle into code and getCode into imagePath.
     * Location and size become new Point and Dimension objects, so later in-place changes to the
     * source's objects do not reach the copy; colours, font and theme are shared references.
     */
    static PanelButton2 copyOf(ButtonLayout source) {
        PanelButton2 result;


        result = new PanelButton2(source.getPanelMode(),
                                  new Point(source.getLocation()),
                                  new Dimension(source.getSize()),
                                  source.getBackground(),
                                  source.getForeground(),
                                  source.getFont(),
                                  source.getLabel(),
                                  source.getTitle(),
                                  source.getColumns(),
                                  source.getSizeMode(),
                                  source.getWidth(),
                                  source.getHeight(),
                                  source.getImageSource(),
                                  source.getCode(),
                                  source.isVisible(),
                                  source.isEnabled(),
                                  source.getParent());
        return result;
    }

    @Override
    public String getTitle() {
        return code;
    }

    @Override
    public Color getBackground() {
        return background;
    }

    @Override
    public PanelMode getPanelMode() {
        return kind;
    }

    @Override
    public String getLabel() {
        return text;
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public Color getForeground() {
        return foreground;
    }

    @Override
    public Point getLocation() {
        // Returns the stored Point itself, so a caller who changes it alters this button; copyOf
        // copies it instead.
        return location;
    }

    @Override
    public Dimension getSize() {
        // Returns the stored Dimension itself, not a copy, just as getLocation returns its Point.
        return size;
    }

    /**
     * Package-private setters replace single fields without validation; this one sets the value
     * getTitle returns.
     */
    void setCode(String value) {
        this.code = value;
    }

    void setBackground(Color value) {
        this.background = value;
    }

    void setKind(PanelMode value) {
        this.kind = value;
    }

    void setText(String value) {
        this.text = value;
    }

    void setFont(Font value) {
        this.font = value;
    }

    void setForeground(Color value) {
        this.foreground = value;
    }

    /**
     * Stores the caller's Point without copying, so the caller's later changes to it show here.
     */
    void setLocation(Point value) {
        this.location = value;
    }

    /**
     * Stores the caller's Dimension without copying, so the caller's later changes to it show
     * here.
     */
    void setSize(Dimension value) {
        this.size = value;
    }

    void setColumns(int value) {
        this.columns = value;
    }

    void setSizeMode(ButtonSizeMode value) {
        this.sizeMode = value;
    }

    void setWidth(int value) {
        this.width = value;
    }

    void setHeight(int value) {
        this.height = value;
    }

    /**
     * Sets the value getImageSource returns.
     */
    void setBarcodeMode(ImageSource2 value) {
        this.barcodeMode = value;
    }

    /**
     * Sets the value getCode returns.
     */
    void setImagePath(String value) {
        this.imagePath = value;
    }

    /**
     * Sets the value isVisible returns.
     */
    void setHighlighted(boolean value) {
        this.highlighted = value;
    }

    /**
     * Sets the value isEnabled returns.
     */
    void setBordered(boolean value) {
        this.bordered = value;
    }

    @Override
    public int getColumns() {
        return columns;
    }

    @Override
    public ButtonSizeMode getSizeMode() {
        return sizeMode;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ImageSource2 getImageSource() {
        return barcodeMode;
    }

    @Override
    public String getCode() {
        return imagePath;
    }

    @Override
    public boolean isVisible() {
        return highlighted;
    }

    @Override
    public boolean isEnabled() {
        return bordered;
    }

    /**
     * Returns the ButtonTheme given at creation, which createDefault takes from its context
     * argument.
     */
    @Override
    public ButtonTheme getParent() {
        return image;
    }

}
