/*
 * Declares the dialog and panel operations a UI implementation must supply. These are panel
 * builders taking a title, an int mode and four boolean options; message, warning, error, info and
 * list displays; a confirmation that returns a boolean; and keyboard-driven dialogs. It also
 * covers factories returning YesNoOption, registering a JPanel under a name, and a preferred size.
 * No behaviour is defined here; each implementation decides how these are shown.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;

public interface UiHelper
{
    
    EventQueueCallback createPanel(final String title, final int mode, final boolean firstOption, final boolean secondOption, final boolean thirdOption, final boolean fourthOption);
    
    /**
     * Same parameters as createPanel plus a KeyboardButton.
     */
    EventQueueCallback createPanelWithHandler(final String title, final int mode, final boolean firstOption, final boolean secondOption, final boolean thirdOption, final boolean fourthOption, final KeyboardButton button);
    
    void showMessage(final String title, final String message);
    
    boolean askConfirmation(final String title, final String message, final String details, final boolean defaultAnswer);
    
    void showWarning(final String title, final String message);
    
    void showError(final String title, final String message, final Exception exception);
    
    void showList(final String title, final String message, final List items);
    
    void showInfo(final String title, final String message);
    
    void showKeyboardDialog(final IconProvider icon, final pl.com.galnolix.keyboard.Key2 key, final String title, final String message, final String firstText, final String secondText);
    
    YesNoOption createDialog(final String title, final String message);
    
    YesNoOption createKeyboardDialog(final String title, final String message, final pl.com.galnolix.keyboard.Key2 key);
    
    /**
     * Takes two icon-and-text pairs, whereas createKeyboardLinkedDialog takes one pair plus a
     * Key2.
     */
    YesNoOption createLinkedDialog(final String title, final String message, final IconProvider firstIcon, final String firstText, final String secondText, final IconProvider secondIcon);
    
    YesNoOption createKeyboardLinkedDialog(final String title, final String message, final pl.com.galnolix.keyboard.Key2 key, final IconProvider icon, final String text);
    
    void addPanel(final String name, final JPanel panel);
    
    Dimension getPreferredSize();
}
