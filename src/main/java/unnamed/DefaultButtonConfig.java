package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

/**
 * Fixed configuration with a single automatic card panel. Grid size and button size come from the
 * constructor, and nothing is ever saved.
 */
class DefaultButtonConfig implements PanelConfigStore {

    private final CardPanel[] buttons;

    public DefaultButtonConfig(int columns, int rows, int buttonWidth, int buttonHight, String eol, ActionContext glyphGetter, boolean salesScreenMode) throws PanelConfigException {
        CardPanel button;
        ItemOwner itemSettings;

        // The eol argument is parsed as the pattern; a parse failure surfaces from the constructor
        // as PanelConfigException.
        itemSettings = ItemOwner.create(Pattern2.parse(eol),
                                             "<HTML><p align=\"center\">_name_<br>_price_ z\u0142./_unit_<br><font color=\"#00FF00\">_barcode_",
                                             new Dimension(buttonWidth, buttonHight),
                                             0,
                                             Color.DARK_GRAY,
                                             Color.WHITE,
                                             new Font("Calibri", 1, 11),
                                             BackButtonMode.PanelBackToTop,
                                             FillDirection.LeftToRight,
                                             ButtonLabelMode.Standard,
                                             -65,
                                             ButtonSizeMode.ButtonSizeWithAspect,
                                             30, 30,
                                             ImageSourceType.AutoByBarcode,
                                             glyphGetter);

        // The Dimension here is the grid in columns by rows, while buttonWidth and buttonHight set
        // the item button size above.
        button = CardPanel.create(true,
                                   "",
                                   new Dimension(columns, rows),
                                   new Point(0, 0),
                                   50,
                                   "",
                                   false,
                                   PanelMode.Auto,
                                   itemSettings,
                                   new PanelItem[0],
                                   EditorMode.CardPanels,
                                   false,
                                   new Dimension(500, 500),
                                   true);

        this.buttons = new CardPanel[]{button};
    }

    @Override
    public PanelData[] getGroups() {
        return this.buttons;
    }

    @Override
    public void setGroups(PanelData[] groups) {
    }

    @Override
    public ButtonStore getRoot() {
        // There is no image store for this configuration.
        return null;
    }
}
