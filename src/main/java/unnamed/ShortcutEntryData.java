package unnamed;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * One page or button of a shortcut tab read from its text form: "Name: ... | Icon: ..." for a
 * page, "Name: ... | Description: ... | Barcode: ... | Icon: ... | Background: ... | Foreground:
 * ... | VirtualKey: ..." for a button. Missing parts keep their empty defaults.
 */
class ShortcutEntryData {

    String name = "";
    String description = "";
    ImageIcon icon = null;
    String iconName = "";
    String barcode = "";
    Color background = null;
    Color foreground = null;
    Key2 virtualKey = null;
    final ShortcutTab owner;

    ShortcutEntryData(final ShortcutTab owner, final String s, final boolean page) {
        this.owner = owner;
        final String[] pairs = s.split("[|]");
        for (int i = 0; i < pairs.length; ++i) {
            final int colon = pairs[i].indexOf(':');
            if (colon < 0) {
                continue;
            }
            final String key = pairs[i].substring(0, colon).trim();
            final String value = pairs[i].substring(colon + 1).trim();
            if (key.equalsIgnoreCase("Name")) {
                this.name = value;
            } else if (key.equalsIgnoreCase("Description")) {
                this.description = value;
            } else if (key.equalsIgnoreCase("Barcode")) {
                this.barcode = value;
            } else if (key.equalsIgnoreCase("Icon")) {
                this.iconName = value;
            } else if (key.equalsIgnoreCase("Background")) {
                this.background = this.readColor(value);
            } else if (key.equalsIgnoreCase("Foreground")) {
                this.foreground = this.readColor(value);
            } else if (key.equalsIgnoreCase("VirtualKey") && value.length() > 0) {
                this.virtualKey = PosKeyDefinitions.registerKeys().findKeyByName(value);
            }
        }
        this.icon = page ? this.loadPageIcon() : this.loadImage();
    }

    /**
     * A colour that cannot be read leaves the entry without that colour.
     */
    private Color readColor(final String s) {
        try {
            return this.owner.parseColor(s);
        } catch (ValidationException6 ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * "&lt;void&gt;" is the empty tab and no name is the quick-sale tab, as ShortcutPage.setName
     * sets them; any other name is an image of the tab's image store.
     */
    private ImageIcon loadPageIcon() {
        if (this.iconName.compareToIgnoreCase("<void>") == 0) {
            return IconRegistry.tabNull.getIcon(this.owner.iconSize, false);
        }
        if (this.iconName.length() == 0) {
            return IconRegistry.quickSaleAlt.getIcon(this.owner.iconSize, false);
        }
        return this.loadImage();
    }

    /**
     * Null when no image is named or the store has none under the name.
     */
    private ImageIcon loadImage() {
        if (this.iconName.length() == 0) {
            return null;
        }
        final Object image = this.owner.buttonRegistry.get(this.iconName, true);
        return (image instanceof Image) ? new ImageIcon((Image) image) : null;
    }
}
