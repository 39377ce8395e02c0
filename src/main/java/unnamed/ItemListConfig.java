/*
 * Builds a fixed, in-memory configuration of one CardPanel for item lists, sized 9 by 12 for both
 * its grid and its button settings. Unlike DefaultButtonConfig, it parses the fixed pattern
 * ITEMLIST, sorts manually, takes the PanelType from the caller and passes false as the last panel
 * flag. getGroups returns the same one-element array each time, setGroups discards its input and
 * getRoot supplies no image cache.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

class ItemListConfig implements GroupHolder {

    /**
     * Created once in the constructor; getGroups returns this array itself, not a copy.
     */
    private final CardPanel[] buttons;

    public ItemListConfig(PanelType mode, ButtonTheme glyphGetter) throws PanelConfigException, PatternException {
        CardPanel button;
        ButtonSettings itemSettings;

        itemSettings = ButtonSettings.create(Pattern2.parse("ITEMLIST"),
                                             "<HTML><p align=\"center\">_name_<br>_price_ z\u0142./_unit_<br><font color=\"#00FF00\">_barcode_",
                                             new Dimension(9, 12),
                                             0,
                                             Color.DARK_GRAY,
                                             Color.WHITE,
                                             new Font("Calibri", Font.BOLD, 11),
                                             BackButtonMode.PanelBackToTop,
                                             TextDirection.LeftToRight,
                                             ButtonLabelMode.Standard,
                                             -65,
                                             ButtonSizeMode.ButtonSizeWithAspect,
                                             30, 30,
                                             ImageSource2.AutoByBarcode,
                                             glyphGetter);

        // The caller's mode decides the PanelType, and the grid repeats the 9 by 12 size used for
        // the settings above.
        button = CardPanel.create(true,
                                   "",
                                   new Dimension(9, 12),
                                   new Point(0, 0),
                                   50,
                                   "",
                                   false,
                                   SortMode2.Manual,
                                   itemSettings,
                                   new ButtonLayout[0],
                                   mode,
                                   false,
                                   new Dimension(500, 500),
                                   false);

        this.buttons = new CardPanel[]{button};
    }

    @Override
    public GroupDescriptor[] getGroups() {
        return this.buttons;
    }

    /**
     * Does nothing, so the constructed panel cannot be replaced.
     */
    @Override
    public void setGroups(GroupDescriptor[] groups) {
    }

    @Override
    public ImageCache getRoot() {
        return null;
    }

}
