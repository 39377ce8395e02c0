/*
 * Represents one page of a ShortcutTab: an ordered list of ShortcutButton objects plus the page's
 * name, index, icon and description, with a Swing panel built on first request. Through
 * ButtonPanelLayout an editor changes the page under the interface's method names. setSize swaps
 * two buttons, setIndex removes one and getColumnCount appends a blank one. setCode renames the
 * page, and setName sets the description and may pick a fallback icon.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ShortcutPage implements ButtonPanelLayout {

    /**
     * ShortcutPageModel and ShortcutTab read this list directly, so the panel model sees changes
     * on its next read.
     */
    ArrayList buttons;
    private ButtonPanel4 panel;
    private String name;
    private int index;
    private ImageIcon icon;
    private String description;
    private int iconSize;
    final ShortcutTab owner;

    ShortcutPage(final ShortcutTab owner, final String string, final int index, final ImageIcon imageIcon, final String string2, final int iconSize) {
        this.owner = owner;
        this.buttons = new ArrayList();
        this.panel = null;
        this.name = "";
        this.index = -1;
        this.icon = null;
        this.description = "";
        this.iconSize = 75;
        this.name = string;
        this.index = index;
        this.icon = imageIcon;
        this.description = new String(string2);
        this.iconSize = iconSize;
    }

    void addEntry(final ShortcutButton shortcutButton) {
        this.buttons.add(shortcutButton);
    }

    /**
     * The panel captures the owner's buttonSize, panelListener and mouseListener on the first
     * call; later changes to those owner fields do not reach a panel already built.
     */
    JPanel getPanel() {
        if (this.panel == null) {
            this.panel = new FocusableWidget(owner, new ShortcutPageModel(this, this.owner.buttonSize), this.owner.panelListener, 2, ApplicationContext.getButtonFont(), false, false, this.owner.mouseListener);
            this.panel.addMouseListener(this.owner.mouseListener);
        }
        return this.panel;
    }

    String getName2() {
        return this.name;
    }

    ImageIcon getIcon() {
        return this.icon;
    }

    int getIndex() {
        return this.index;
    }

    /**
     * Uses the panel without building it, so getPanel must have run first. Returns true at the
     * first button whose key code matches, even if no panel button carries its label, and that
     * ends the search in ShortcutTab.clickKey.
     */
    boolean clickMatchingKey(final Key2 key) {
        for (final ShortcutButton shortcutButton : (ArrayList<ShortcutButton>) this.buttons) {
            final Key2 key2 = shortcutButton.getKey();
            if (key2 != null && key2.getCode().compareTo(key.getCode()) == 0) {
                final JButton button = this.panel.findButton(((ShortcutButtonSettings) shortcutButton).getLabel());
                if (button != null) {
                    button.doClick();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getCode() {
        return this.description;
    }

    @Override
    public ImageIcon getImage() {
        return this.icon;
    }

    @Override
    public ShortcutButtonSettings[] getButtons() {
        final ShortcutButtonSettings[] array = new ShortcutButtonSettings[this.buttons.size()];
        for (int i = 0; i < this.buttons.size(); ++i) {
            array[i] = (ShortcutButtonSettings) this.buttons.get(i);
        }
        return array;
    }

    /**
     * Swaps the buttons at n and n2, e.g. [A, B, C] with (0, 2) becomes [C, B, A]; both indexes
     * must be valid.
     */
    @Override
    public void setSize(final int n, final int n2) {
        final ShortcutButtonSettings shortcutButton = (ShortcutButtonSettings) this.buttons.get(n);
        this.buttons.set(n, (ShortcutButton) this.buttons.get(n2));
        this.buttons.set(n2, (ShortcutButton) shortcutButton);
    }

    @Override
    public void setCode(final String name) {
        this.name = name;
    }

    /**
     * An index out of range is ignored.
     */
    @Override
    public void setIndex(final int n) {
        if (n >= 0 && n < this.buttons.size()) {
            this.buttons.remove(n);
        }
    }

    /**
     * Each call appends a blank ShortcutButton and returns the new size. For example, 3 buttons
     * give 4, so reading the count this way grows the page.
     */
    @Override
    public int getColumnCount() {
        this.buttons.add(new ShortcutButton(this.owner));
        return this.buttons.size();
    }

    /**
     * A trimmed description equal to <void> in any case picks the tabNull icon, and a blank one
     * picks quickSaleAlt; any other text keeps the current icon. A null description throws
     * NullPointerException.
     */
    @Override
    public void setName(final String description) {
        this.description = description;
        if (this.description.trim().compareToIgnoreCase("<void>") == 0) {
            this.icon = IconRegistry.tabNull.getIcon(this.iconSize, false);
        } else if (this.description.trim().length() == 0) {
            this.icon = IconRegistry.quickSaleAlt.getIcon(this.iconSize, false);
        }
    }

    @Override
    public void setImage(final ImageIcon icon) {
        this.icon = icon;
    }
}
