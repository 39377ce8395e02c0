package unnamed;

import java.awt.Component;
import java.awt.Dimension;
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

    public KeyboardButton createCompactButton(final IconProvider aKey, final IconPosition aIconPosition);

    public KeyboardButton createButtonForSize(IconProvider aKey, IconPosition aIconPosition, int medium15);

    /** Same as createButton. */
    public default KeyboardButton createIconButton(IconProvider aKey, IconPosition aIconPosition) {
        return createButton(aKey, aIconPosition);
    }

    /** Same as createButtonForSize. */
    public default KeyboardButton createIconButton(IconProvider aKey, IconPosition aIconPosition, int aSize) {
        return createButtonForSize(aKey, aIconPosition, aSize);
    }

    /** Same as createButton. */
    public default KeyboardButton createKeyboardButton(IconProvider aKey, IconPosition aIconPosition) {
        return createButton(aKey, aIconPosition);
    }

    /** Same as createButtonForSize. */
    public default KeyboardButton createButton(IconProvider aKey, IconPosition aIconPosition, int aSize) {
        return createButtonForSize(aKey, aIconPosition, aSize);
    }

    /** Same as createButtonForSize. */
    public default KeyboardButton createKeyboardButton(IconProvider aKey, IconPosition aIconPosition, int aSize) {
        return createButtonForSize(aKey, aIconPosition, aSize);
    }

    /** Same as createButtonForSize. */
    public default KeyboardButton createSizedButton(IconProvider aKey, IconPosition aIconPosition, int aSize) {
        return createButtonForSize(aKey, aIconPosition, aSize);
    }

    /** Same as createButtonFromIcons. */
    public default KeyboardButton createImageButton(ImageIcon aOffState, ImageIcon aOnState, IconPosition aIconPosition) {
        return createButtonFromIcons(aOffState, aOnState, aIconPosition);
    }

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

    /** Same as showTab. */
    public default void showWindow(WindowHandle aTab, boolean aOnEDT) {
        showTab(aTab, aOnEDT);
    }

    /** Same as showTab. */
    public default void show(WindowHandle aTab, boolean aOnEDT) {
        showTab(aTab, aOnEDT);
    }

    /** Same as showTab. */
    public default void showView(WindowHandle aTab, boolean aOnEDT) {
        showTab(aTab, aOnEDT);
    }

    /** Same as showTab. */
    public default void openWindow(WindowHandle aTab, boolean aOnEDT) {
        showTab(aTab, aOnEDT);
    }

    /** Same as showTabDialog. */
    public default void showDialog(WindowHandle aDialog, boolean aOnEDT) {
        showTabDialog(aDialog, aOnEDT);
    }

    /** Same as showTabDialog. */
    public default void openDialog(WindowHandle aDialog, boolean aOnEDT) {
        showTabDialog(aDialog, aOnEDT);
    }

    public Listener createTabDialog(WindowHandle aTab, boolean aOnEDT);

    /**
     * Returns an int for the added tab.
     */
    public int addTab(WindowHandle aTab, boolean aOnEDT);

    /** Same as addTab. */
    public default int addWindow(WindowHandle aTab, boolean aOnEDT) {
        return addTab(aTab, aOnEDT);
    }

    /** Asks the user a yes/no question and returns the answer. */
    public YesNoOption askQuestion(String aTitle, String aMessage);

    /** Same as askQuestion. */
    public default YesNoOption askYesNo(String aTitle, String aMessage) {
        return askQuestion(aTitle, aMessage);
    }

    /** Same as askQuestion. */
    public default YesNoOption ask(String aTitle, String aMessage) {
        return askQuestion(aTitle, aMessage);
    }

    /** Same as askQuestion. */
    public default YesNoOption showQuestion(String aTitle, String aMessage) {
        return askQuestion(aTitle, aMessage);
    }

    /** Same as askQuestion. */
    public default YesNoOption confirm(String aTitle, String aMessage) {
        return askQuestion(aTitle, aMessage);
    }

    public Dimension getScreenSize();

    /** Same as showWarning. */
    public default void showAlert(String aTitle, String aMessage) {
        showWarning(aTitle, aMessage);
    }

    /** Same as showMessage. */
    public default void showMessageDialog(String aTitle, String aMessage) {
        showMessage(aTitle, aMessage);
    }

    /** Error without an exception; same as showError. */
    public default void showErrorMessage(String aTitle, String aMessage) {
        showError(aTitle, aMessage, null);
    }

    /** Error without an exception; same as showError. */
    public default void showError(String aTitle, String aMessage) {
        showError(aTitle, aMessage, null);
    }

    /** Same as askQuestion. */
    public default YesNoOption askConfirmation(String aTitle, String aMessage) {
        return askQuestion(aTitle, aMessage);
    }

    /** Same as showError. */
    public default void showException(String aTitle, String aMessage, Exception aException) {
        showError(aTitle, aMessage, aException);
    }

    /** Same as showError. */
    public default void showErrorDialog(String aTitle, String aMessage, Exception aException) {
        showError(aTitle, aMessage, aException);
    }

    /** Same as showError. */
    public default void showErrorWithCause(String aTitle, String aMessage, Exception aException) {
        showError(aTitle, aMessage, aException);
    }

    /** Progress panel; same as createPanel. */
    public default EventQueueCallback createProgress(String aTitle, int aTotal, boolean aAllowCancel, boolean aIncludePit, boolean aModal, boolean aDaemon) {
        return createPanel(aTitle, aTotal, aAllowCancel, aIncludePit, aModal, aDaemon);
    }

    /** Same as createProgress. */
    public default EventQueueCallback showProgress(String aTitle, int aTotal, boolean aAllowCancel, boolean aIncludePit, boolean aModal, boolean aDaemon) {
        return createPanel(aTitle, aTotal, aAllowCancel, aIncludePit, aModal, aDaemon);
    }

    /** Same as createProgress. */
    public default EventQueueCallback startProgress(String aTitle, int aTotal, boolean aAllowCancel, boolean aIncludePit, boolean aModal, boolean aDaemon) {
        return createPanel(aTitle, aTotal, aAllowCancel, aIncludePit, aModal, aDaemon);
    }

    /** Progress panel with a button; same as createPanelWithHandler. */
    public default EventQueueCallback showProgress(String aTitle, int aTotal, boolean aAllowCancel, boolean aIncludePit, boolean aModal, boolean aDaemon, KeyboardButton aButton) {
        return createPanelWithHandler(aTitle, aTotal, aAllowCancel, aIncludePit, aModal, aDaemon, aButton);
    }

    public Poller getUiSettings();

    public Logger2 getLogger();

    /** Same as getLogger. */
    public default Logger2 getLog() {
        return getLogger();
    }

    /** Writes an INFO line to the window's logger; a non-empty source leads the message. */
    public default void logMessage(String aSource, String aMessage) {
        getLogger().log(java.util.logging.Level.INFO, aSource == null || aSource.isEmpty() ? aMessage : aSource + ": " + aMessage);
    }

    /** Writes a SEVERE line with its cause to the window's logger; a non-empty source leads the message. */
    public default void logError(String aSource, String aMessage, Exception aException) {
        getLogger().log(java.util.logging.Level.SEVERE, aSource == null || aSource.isEmpty() ? aMessage : aSource + ": " + aMessage, aException);
    }

    public KeyboardReader getKeyboard();

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyDispatcher() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyboardDispatcher() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyHandler() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyboardHandler() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyRegistry() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyBindingRegistry() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyManager() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyboardManager() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyBindingManager() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyBindingsManager() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyboardController() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeyBindings() {
        return getKeyboard();
    }

    /** Same as getKeyboard: the reader that hands keys to the active bindings. */
    public default KeyboardReader getKeypad() {
        return getKeyboard();
    }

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

    /** Same as createAction. */
    public default ToolbarItem createButton(final Key2 aKey, final IconProvider aIcon, final boolean aLeadingSpace, final int aFixedWidth, final IconPosition aIconPosition) {
        return createAction(aKey, aIcon, aLeadingSpace, aFixedWidth, aIconPosition);
    }

    /** Same as createAction. */
    public default ToolbarItem createToolbarItem(final Key2 aKey, final IconProvider aIcon, final boolean aLeadingSpace, final int aFixedWidth, final IconPosition aIconPosition) {
        return createAction(aKey, aIcon, aLeadingSpace, aFixedWidth, aIconPosition);
    }

    /** Same as createActionButton. */
    public default KeyboardButton bindButton(ReceiptKeyBindings keyBindings, ToolbarItem aAction) {
        return createActionButton(keyBindings, aAction);
    }

    /** Same as createActionButton. */
    public default KeyboardButton createButton(ReceiptKeyBindings keyBindings, ToolbarItem aAction) {
        return createActionButton(keyBindings, aAction);
    }

    /** Same as createActionButton. */
    public default KeyboardButton createKeyButton(ReceiptKeyBindings keyBindings, ToolbarItem aAction) {
        return createActionButton(keyBindings, aAction);
    }

    /** Same as createActionButton. */
    public default KeyboardButton createKeyedButton(ReceiptKeyBindings keyBindings, ToolbarItem aAction) {
        return createActionButton(keyBindings, aAction);
    }

    /** Same as createActionButton. */
    public default KeyboardButton createBoundButton(ReceiptKeyBindings keyBindings, ToolbarItem aAction) {
        return createActionButton(keyBindings, aAction);
    }

    /** Same as createActionButton. */
    public default KeyboardButton createToolbarButton(ReceiptKeyBindings keyBindings, ToolbarItem aAction) {
        return createActionButton(keyBindings, aAction);
    }

    public LifecycleListener getLifecycle();

    /** Same as getLifecycle. */
    public default LifecycleListener getLifecycleListener() {
        return getLifecycle();
    }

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

    /** Same as showTab. */
    public default void showPanel(WindowHandle aTab, boolean aOnEDT) {
        showTab(aTab, aOnEDT);
    }

    /** Same as showInfo. */
    public default void showInformation(String aTitle, String aMessage) {
        showInfo(aTitle, aMessage);
    }

    /** Same as createButtonForSize. */
    public default KeyboardButton createButtonWithWidth(IconProvider aKey, IconPosition aIconPosition, int aWidth) {
        return createButtonForSize(aKey, aIconPosition, aWidth);
    }

    /**
     * The stack of key bindings of the window: push makes a dispatcher active over the current one,
     * pop goes back (the keyboard reader keeps that stack).
     */
    public default KeyboardReader getStack() {
        return getKeyboard();
    }

    /** Same as getStack. */
    public default KeyboardReader getPanelStack() {
        return getStack();
    }

    /** Same as getStack. */
    public default KeyboardReader getNavigator() {
        return getStack();
    }

    /** The standard selector factory under the names the panels call it by (same as createDocumentView). */
    public default KeyNavigable createKeyNavigable(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                   boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createNavigable(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createKeyboard(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                               boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createKeypad(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                             boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createNumericNavigator(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                       boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createTextNavigator(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                    boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createNumericKeypad(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                    boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createTextKeypad(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                 boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createKeyboardView(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                   boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createTextEditor(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                 boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createInputPanel(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                 boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

    public default KeyNavigable createTerminalView(EditListener aEditListener, Component aParentComponent, boolean aIfUncontrolled,
                                                   boolean aReadeOnly, boolean aIfSumOnlyFocus) throws PanelException {
        return createDocumentView(aEditListener, aParentComponent, aIfUncontrolled, aReadeOnly, aIfSumOnlyFocus);
    }

}
