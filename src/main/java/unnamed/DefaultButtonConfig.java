/*
 * Builds a fixed, in-memory panel configuration that holds one CardPanel whose grid size and
 * button size come from the constructor. The constructor first builds ButtonSettings: the item
 * pattern parsed from eol, an HTML label template with _name_, _price_, _unit_ and _barcode_
 * placeholders, colours, font and image source. It then wraps those settings in the panel.
 * getGroups returns that one-element array on every call.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

class DefaultButtonConfig implements GroupHolder {

    /**
     * One-element array built once in the constructor and returned as it is by getGroups, so every
     * caller shares it.
     */
    private final CardPanel[] buttons;

    public DefaultButtonConfig(int columns, int rows, int buttonWidth, int buttonHight, String eol, ButtonTheme glyphGetter, boolean salesScreenMode) throws PanelConfigException, PatternException {
        CardPanel button;
        ButtonSettings itemSettings;

        itemSettings = ButtonSettings.create(Pattern2.parse(eol),
                                             "<HTML><p align=\"center\">_name_<br>_price_ z\u0142./_unit_<br><font color=\"#00FF00\">_barcode_",
                                             new Dimension(buttonWidth, buttonHight),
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

        // The grid is columns by rows, with sorting set to SortMode2.Auto and type
        // PanelType.CardPanels; the panel uses the settings built above and no explicit button
        // layouts.
        button = CardPanel.create(true,
                                   "",
                                   new Dimension(columns, rows),
                                   new Point(0, 0),
                                   50,
                                   "",
                                   false,
                                   SortMode2.Auto,
                                   itemSettings,
                                   new ButtonLayout[0],
                                   PanelType.CardPanels,
                                   false,
                                   new Dimension(500, 500),
                                   true);

        this.buttons = new CardPanel[]{button};
    }

    @Override
    public GroupDescriptor[] getGroups() {
        return this.buttons;
    }

    /**
     * Ignores the given groups, so the configuration stays as it was constructed.
     */
    @Override
    public void setGroups(GroupDescriptor[] groups) {
    }

    @Override
    public ImageCache getRoot() {
        return null;
    }
}
