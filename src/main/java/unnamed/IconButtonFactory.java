/*
 * Main frame subclass that builds keyboard buttons from icons. createButton and
 * createCompactButton go through createButtonWithSize, and createButtonForSize uses the caller's
 * size directly. Each path asks the IconProvider for a normal and a pressed icon at one size and
 * hands both to createButtonFromIcons, which builds and styles the button. showWindow only makes
 * the frame visible.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.ImageIcon;

import pl.com.galnolix.keyboard.KeyboardReader;

public class IconButtonFactory extends MainAppFrame {
    IconButtonFactory(ConfigStore5 appConfig, Logger2 appLog, KeyboardReader kbOperator, SoundEventHandler soundEventHandler, Describable configListener, boolean autoShow) {
        super(appConfig, appLog, kbOperator, soundEventHandler, configListener, autoShow);
}
    @Override
    public void showWindow() {
        setVisible(true);
}

    @Override
    public KeyboardButton createButton(IconProvider iconRenderer, IconPosition labelPlacement) {
        return this.createButtonWithSize(iconRenderer, labelPlacement, true);
}

    @Override
    public KeyboardButton createCompactButton(IconProvider iconRenderer, IconPosition labelPlacement) {
        return this.createButtonWithSize(iconRenderer, labelPlacement, false);
}

    @Override
    public KeyboardButton createButtonForSize(IconProvider iconRenderer, IconPosition labelPlacement, int preferredSize) {
        // With a null provider both icons stay null, and createButtonFromIcons then makes a
        // text-only button with empty text.
        ImageIcon normalIcon = null;
        ImageIcon activeIcon = null;

        if (iconRenderer != null) {
            normalIcon = iconRenderer.getIcon(preferredSize, false);
            activeIcon = iconRenderer.getIcon(preferredSize, true);
        }

        return this.createButtonFromIcons(normalIcon, activeIcon, labelPlacement);
}

    @Override
    protected KeyboardButton createButtonWithSize(IconProvider iconRenderer, IconPosition labelPlacement, boolean regularSize) {
        // Compact buttons always request icons at size 100, whatever getButtonSize returns.
        int iconSize = 100;

        if (regularSize) {
            iconSize = this.getButtonSize();
        }

        ImageIcon normalIcon = null;
        ImageIcon activeIcon = null;

        if (iconRenderer != null) {
            normalIcon = iconRenderer.getIcon(iconSize, false);
            activeIcon = iconRenderer.getIcon(iconSize, true);
        }

        return this.createButtonFromIcons(normalIcon, activeIcon, labelPlacement);
}
/**
 * Create a button with the provided icons */
    @Override
    public KeyboardButton createButtonFromIcons(ImageIcon normalIcon, ImageIcon activeIcon, IconPosition labelPlacement) {
        KeyboardButton keyboardButton = null;

        // Without a normal icon the button is a text item with empty text. A pressed icon is still
        // applied below if one was given.
        if (normalIcon == null) {
            keyboardButton = VisualElementsFactory.createTextItem("", this.isIconTextVisible());
        } else {
            keyboardButton = VisualElementsFactory.createIconItem(normalIcon, this.isIconTextVisible(), labelPlacement);
        }

        // Non-flat buttons get a painted border, a wider right margin (1, 1, 1, 5) and no filled
        // content area. Flat buttons keep the defaults of VisualElementsFactory.
        if (!this.isFlatButtons()) {
            keyboardButton.setBorderPainted(true);
            keyboardButton.setMargin(new Insets(1, 1, 1, 5));
        }

        if (activeIcon != null) {
            keyboardButton.setPressedIcon(activeIcon);
        }

        if (!this.isFlatButtons()) {
            keyboardButton.setContentAreaFilled(false);
        }

        keyboardButton.setFont(this.getButtonFont());
        // Not focusable, so clicking the button leaves Swing keyboard focus where it was.
        keyboardButton.setFocusable(false);

        return keyboardButton;
}
}
