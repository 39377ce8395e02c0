/*
 * Holds the display data of one quick-sale shortcut button for its owning ShortcutTab: name,
 * description, icon and icon name, barcode, two colors and an optional key. ShortcutPageModel
 * reads the fields directly, while editors go through the ShortcutButtonSettings methods. Those
 * method names do not match the fields one to one, so the method comments give the field each one
 * touches.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

import pl.com.galnolix.keyboard.Key2;

class ShortcutButton implements ShortcutButtonSettings {

    String name;
    String description;
    ImageIcon icon;
    String iconName;
    String barcode;
    Color background;
    Color foreground;
    Key2 virtualKey;
    final ShortcutTab owner;

    /**
     * Every field is first cleared and then overwritten from the arguments. Note the order:
     * string3 becomes barcode and s becomes iconName. s is copied with new String, so a null s
     * throws NullPointerException.
     */
    ShortcutButton(final ShortcutTab owner, final String string, final String string2, final ImageIcon imageIcon, final String string3, final Color background, final Color foreground, final String s, final Key2 virtualKey) {
        this.owner = owner;
        this.name = "";
        this.description = "";
        this.icon = null;
        this.iconName = "";
        this.barcode = "";
        this.background = null;
        this.foreground = null;
        this.virtualKey = null;
        this.name = string;
        this.description = string2;
        this.icon = imageIcon;
        this.iconName = new String(s);
        this.barcode = string3;
        this.background = background;
        this.foreground = foreground;
        this.virtualKey = virtualKey;
    }

    ShortcutButton(final ShortcutTab owner) {
        this.owner = owner;
        this.name = "";
        this.description = "";
        this.icon = null;
        this.iconName = "";
        this.barcode = "";
        this.background = null;
        this.foreground = null;
        this.virtualKey = null;
        this.reset();
    }

    /**
     * Clears every display field except iconName and owner, which keep their values.
     */
    void reset() {
        this.name = "";
        this.description = "";
        this.icon = null;
        this.barcode = "";
        this.background = null;
        this.foreground = null;
        this.virtualKey = null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return description;
    }

    @Override
    public String getText() {
        return iconName;
    }

    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return barcode;
    }

    /**
     * Returns the background field, which setForeground writes, so that pair round-trips.
     */
    @Override
    public Color getForeground() {
        return background;
    }

    @Override
    public Color getBackground() {
        return foreground;
    }

    /**
     * Writes description, which getSubtitle returns; getTitle reads name, which setText writes.
     */
    @Override
    public void setTitle(final String description) {
        this.description = description;
    }

    /**
     * Writes barcode, which getLabel reads back and ShortcutPage.clickMatchingKey uses to find the
     * panel button.
     */
    @Override
    public void setSubtitle(final String barcode) {
        this.barcode = barcode;
    }

    @Override
    public void setText(final String name) {
        this.name = name;
    }

    @Override
    public void setForeground(final Color background) {
        this.background = background;
    }

    @Override
    public void setBackground(final Color foreground) {
        this.foreground = foreground;
    }

    /**
     * Writes iconName, which getText returns; the copy throws NullPointerException on null.
     */
    @Override
    public void setLabel(final String iconName) {
        this.iconName = new String(iconName);
    }

    @Override
    public void setIcon(final ImageIcon icon) {
        this.icon = icon;
    }

    @Override
    public Key2 getKey() {
        return virtualKey;
    }
}
