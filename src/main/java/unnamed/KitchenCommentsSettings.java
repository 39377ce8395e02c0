/*
 * Supplies the free-comment editor's configuration. Fonts and the stored state come from the
 * application settings, and the save and cancel keys and icons are fixed definitions. The initial
 * comment is the owning panel's current free text, so reopening the editor shows the last saved
 * text.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class KitchenCommentsSettings implements GastroInfoConfig {
    final KitchenCommentsPanel owner;

    KitchenCommentsSettings(KitchenCommentsPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasStoredState() {
        return ApplicationContext.getSettings().hasStoredState();
    }

    @Override
    public Font getTextFont() {
        return ApplicationContext.getSettings().getTextFont();
    }

    @Override
    public Font getLabelFont() {
        return ApplicationContext.getSettings().getLabelFont();
    }

    @Override
    public Key2 getCancelKeyboard() {
        return PosKeyDefinitions.cancelKey;
    }

    @Override
    public Key2 getSaveKeyboard() {
        return PosKeyDefinitions.saveKey;
    }

    @Override
    public IconProvider getSaveButtonStyle() {
        return IconRegistry.saveIcon;
    }

    @Override
    public IconProvider getCancelButtonStyle() {
        return IconRegistry.cancelIcon;
    }

    @Override
    public String getInitialComment() {
        // Before any edit this holds the incoming lines that matched no list entry.
        return owner.getFreeText();
    }
}
