/*
 * Adapts a ShortcutPage to ButtonListSpec for its panel. The count and per-position values come
 * from page.buttons on each call. getItem wraps a position in a ShortcutCellModel, which calls
 * back into the getters here.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;

class ShortcutPageModel implements ButtonListSpec {

    private Dimension size;
    final ShortcutPage page;

    public ShortcutPageModel(final ShortcutPage page, final Dimension dimension) {
        this.size = null;
        this.page = page;
        this.size = dimension;
    }

    @Override
    public int getCount() {
        return this.page.buttons.size();
    }

    final String getBarcode(final int n) {
        return ((ShortcutButton) this.page.buttons.get(n)).barcode;
    }

    /**
     * When the read-only customer-card setting is on and the button has a key, the key label is
     * put in front inside a centered HTML paragraph. For example, key label F1 and name Milk give
     * <HTML><p align="center">F1 Milk; otherwise the plain name is returned.
     */
    final String getLabel(final int n) {
        final ShortcutButton shortcutButton = (ShortcutButton) this.page.buttons.get(n);
        boolean b = ApplicationContext.getSettings().isReadOnlyListCustomerCardFormat() && shortcutButton.virtualKey != null;
        if (b) {
            return "<HTML><p align=\"center\">" + shortcutButton.virtualKey.getKeyLabel() + " " + shortcutButton.name;
        }
        return shortcutButton.name;
    }

    final String getDescription(final int n) {
        return ((ShortcutButton) this.page.buttons.get(n)).description;
    }

    final ImageIcon getIcon(final int n) {
        return ((ShortcutButton) this.page.buttons.get(n)).icon;
    }

    final ImageIcon getSmallIcon(final int n) {
        return null;
    }

    final Color getBackground(final int n) {
        return ((ShortcutButton) this.page.buttons.get(n)).background;
    }

    final Color getForeground(final int n) {
        return ((ShortcutButton) this.page.buttons.get(n)).foreground;
    }

    final String[] getExtraLabels(final int n) {
        return new String[0];
    }

    /**
     * Builds a new wrapper on each call; nothing is cached.
     */
    @Override
    public ButtonSpec2 getItem(final int n) {
        return new ShortcutCellModel(this, n);
    }

    /**
     * Follows the owning tab's compact flag, read again on every call.
     */
    @Override
    public boolean isFocusable() {
        return this.page.owner.compact;
    }

    @Override
    public boolean isHtmlText() {
        return false;
    }

    @Override
    public int getTextPosition() {
        return 0;
    }

    @Override
    public Dimension getButtonSize() {
        return this.size;
    }
}
