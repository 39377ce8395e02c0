/*
 * Presents one button position of a ShortcutPageModel as a ButtonSpec2. Every getter forwards to
 * the model with the stored index, so values are read live from the page's button list rather than
 * copied.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

class ShortcutCellModel implements ButtonSpec2 {

    final int index;
    final ShortcutPageModel model;

    /**
     * The index is not checked here; an index out of range surfaces as IndexOutOfBoundsException
     * once a getter reaches the list.
     */
    ShortcutCellModel(final ShortcutPageModel model, final int index) {
        this.model = model;
        this.index = index;
    }

    @Override
    public String getAction() {
        return this.model.getBarcode(this.index);
    }

    @Override
    public String[] getArgs() {
        return this.model.getExtraLabels(this.index);
    }

    @Override
    public Color getBackground() {
        return this.model.getBackground(this.index);
    }

    @Override
    public String getToolTip() {
        return this.model.getDescription(this.index);
    }

    @Override
    public Color getForeground() {
        return this.model.getForeground(this.index);
    }

    @Override
    public ImageIcon getIcon() {
        return this.model.getIcon(this.index);
    }

    @Override
    public String getText() {
        return this.model.getLabel(this.index);
    }

    @Override
    public ImageIcon getPressedIcon() {
        return this.model.getSmallIcon(this.index);
    }
}
