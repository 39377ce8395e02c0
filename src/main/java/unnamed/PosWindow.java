package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardReader;

/**
 * Factory and host services for POS screens: buttons, document views, fields, tabs, toolbar
 * actions, and access to keyboard, logger and settings.
 */
public interface PosWindow extends UiHelper, ItemFactory {

    public KeyboardButton createButton(IconProvider aKey, IconPosition aIconPosition);

    /**
     * Button for a keyboard key, labelled as createActionButton labels one: the key's caption as
     * its text and its description as the sub label, the flag choosing whether the sub label comes
     * first; it takes the given font and runs the action on a click.
     */
    public default KeyboardButton createButton(Key2 aKeyboardKey, IconProvider aKey, boolean aSubLabelFirst, Font aFont,
                                               IconPosition aIconPosition, ActionListener aAction) {
        KeyboardButton button = createButton(aKey, aIconPosition);
        button.setSubLabel(aKeyboardKey.getDescription());
        button.setText(aKeyboardKey.getCaption());
        button.setSubLabelFirst(aSubLabelFirst);
        if (aFont != null) {
            button.setFont(aFont);
        }
        if (aAction != null) {
            button.addActionListener(aAction);
        }
        return button;
    }

    public KeyboardButton createCompactButton(final IconProvider aKey, final IconPosition aIconPosition);

    public KeyboardButton createButtonForSize(IconProvider aKey, IconPosition aIconPosition, int medium15);

    public KeyboardButton createButtonFromIcons(ImageIcon aOffState, ImageIcon aOnState, IconPosition aIconPosition);

    /**
     * The document-view creators differ in editing and focus flags. Each throws PanelException
     * when a view cannot be built.
     */
    public KeyNavigable createDocumentView(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                           boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException;

    public KeyNavigable createDocumentViewAlt(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                              boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException;

    public KeyNavigable createDocumentViewReadOnly(EditListener aEditListener,
                                                   Component aParentComponent, boolean aReadOnly,
                                                   boolean aOperationsMarkerVisible, boolean aIfSumOnlyFocus) throws PanelException;

    public KeyNavigable createDocumentViewFor(final NavigationMode aNavigationMode,
                                              final EditListener aEditListener);

    public NumericField2 createNumericField(int aIntSize, int aFracSize);

    public JTextField createTextField();

    public JPasswordField createPasswordField();

    /**
     * The aOnEDT flag chooses whether the tab is shown on the Swing event thread.
     */
    public void showTab(WindowHandle aTab, boolean aOnEDT);

    public void showTabDialog(WindowHandle aDialog, boolean aOnEDT);

    /** Same as showTabDialog. */
    public default void showDialog(WindowHandle aDialog, boolean aOnEDT) {
        showTabDialog(aDialog, aOnEDT);
    }

    public Listener createTabDialog(WindowHandle aTab, boolean aOnEDT);

    /**
     * Returns an int for the added tab.
     */
    public int addTab(WindowHandle aTab, boolean aOnEDT);

    /** Asks the user a yes/no question and returns the answer. */
    public YesNoOption askQuestion(String aTitle, String aMessage);

    public Dimension getScreenSize();

    /** Error without an exception; same as showError. */
    public default void showError(String aTitle, String aMessage) {
        showError(aTitle, aMessage, null);
    }

    public Poller getUiSettings();

    public Logger2 getLogger();

    /** Writes an INFO line to the window's logger; a non-empty source leads the message. */
    public default void logMessage(String aSource, String aMessage) {
        getLogger().log(java.util.logging.Level.INFO, aSource == null || aSource.isEmpty() ? aMessage : aSource + ": " + aMessage);
    }

    /** Writes a SEVERE line with its cause to the window's logger; a non-empty source leads the message. */
    public default void logError(String aSource, String aMessage, Exception aException) {
        getLogger().log(java.util.logging.Level.SEVERE, aSource == null || aSource.isEmpty() ? aMessage : aSource + ": " + aMessage, aException);
    }

    public KeyboardReader getKeyboard();

    public KeyValueStore getStateHolder();

    public ToolbarItem createSimpleAction(final Key2 aKey, final IconProvider aIcon);

    /**
     * aFixedWidth and aLeadingSpace control the layout of the action in the toolbar.
     */
    public ToolbarItem createAction(final Key2 aKey, final IconProvider aIcon, final boolean aLeadingSpace, final int aFixedWidth, final IconPosition aIconPosition);

    /**
     * Like createAction, but the given listener is attached to the action.
     */
    public ToolbarItem createActionWithListener(final Key2 aKey, IconProvider aIcon,
                                                final boolean aLeadingSpace, final int aFixedWidth,
                                                final IconPosition aIconPosition,
                                                final ActionListener aListener);

    public KeyboardButton createActionButton(ReceiptKeyBindings keyBindings, ToolbarItem aAction);

    public LifecycleListener getLifecycle();

    public boolean isCloseEnabled();

    /**
     * Like createDocumentView, with a multiplier in place of the document limit.
     */
    public KeyNavigable createScaledDocumentView(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                 boolean aReadeOnly, boolean aIfSumOnlyFocus, int aMultiplier) throws PanelException;

    /**
     * Variant with paging; aPageCount sets the number of pages. Same as createScaledDocumentView.
     */
    public default KeyNavigable createDocumentViewWithPages(EditListener aEditListener, Component aOnscreenComponent,
                                                    boolean aImportQuantityEnabled, boolean aOperationsVisible,
                                                    boolean aReeditable, int aPageCount) throws PanelException {
        return createScaledDocumentView(aEditListener, aOnscreenComponent, aImportQuantityEnabled, aOperationsVisible, aReeditable, aPageCount);
    }


    /** Status bar along the bottom of the window, for the status panels of the shown screen. */
    StatusBar getStatusBar();
}
