/*
 * Builds and drives a panel for editing a two-flag setting plus a warning message, with two
 * checkboxes and a text field bound to a TwoFlagSetting. The host hands over the PanelView through
 * addListener, which lays out header, options, message row and Save/Close buttons and loads the
 * current settings into the controls. Checkbox toggles and Save copy the controls back into
 * settings via saveSettings, while Close swaps in the copy taken in the constructor. Both buttons
 * end in setModal(false), which closes the panel and resets the host keyboard; refresh installs
 * this panel's key bindings once they exist.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.TwoFlagSetting;

public class StocktakingWarningDialog
implements WindowHandle {
    /**
     * Target for the cancel and confirm key bindings; null until addListener runs, which refresh
     * checks before installing it.
     */
    private ReceiptKeyBindings panelHolder;
    final PosWindow host;
    private PanelView dialog = null;
    private KeyboardButton closeButton;
    private KeyboardButton saveButton;
    private KeyboardButton editButton;
    private JCheckBox beforeCheckBox;
    private JCheckBox afterCheckBox;
    JTextField messageField;
    /**
     * Live settings edited by the controls; package-visible so the listeners can write to it and
     * replace it.
     */
    TwoFlagSetting settings;
    /**
     * Copy made in the constructor, which the close listener puts back into settings to drop the
     * edits made here.
     */
    final TwoFlagSetting originalSettings;

    StocktakingWarningDialog(PosWindow posWindow, TwoFlagSetting twoFlagSetting) {
        this.host = posWindow;
        this.settings = twoFlagSetting;
        // Copying here, before any control exists, captures the values the dialog was opened with.
        this.originalSettings = twoFlagSetting.copy();
    }

    @Override
    public void setModal(boolean modal) {
        // The null check lets this run before addListener or more than once; after the field is
        // cleared, a repeat call only resets the keyboard.
        if (this.dialog != null) {
            this.dialog.close();
        }
        this.dialog = null;
        this.close();
    }

    @Override
    public void close() {
        this.host.getKeyboard().reset();
    }

    /**
     * Receives the panel to fill and creates every control and the key bindings, so it must run
     * before refresh or any listener can act.
     */
    @Override
    public void addListener(PanelView panelView) {
        this.dialog = panelView;
        this.panelHolder = new ReceiptKeyBindings();
        JPanel buttonPanel = new JPanel();
        this.closeButton = this.host.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
        // Binds the cancel keys to this button through panelHolder, so once refresh makes
        // panelHolder the keyboard dispatcher those keys reach this button.
        this.closeButton.bindKeys(PosKeyDefinitions.cancel.getKeys(), this.panelHolder, PosKeyDefinitions.cancel.getActionName());
        this.closeButton.setText(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zamknij"));
        this.closeButton.addActionListener(new StocktakingWarningCloseListener(this));
        this.saveButton = this.host.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        this.saveButton.bindKeys(PosKeyDefinitions.confirm.getKeys(), this.panelHolder, PosKeyDefinitions.confirm.getActionName());
        this.saveButton.setText(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zapisz"));
        this.saveButton.addActionListener(new StocktakingWarningSaveListener(this));
        JPanel southPanel = new JPanel(new SpringLayout());
        buttonPanel.add(this.saveButton);
        buttonPanel.add(this.closeButton);
        southPanel.add((Component)buttonPanel, "South");
        // Lays out the south panel as a single cell holding the button row.
        SpringLayoutGrid.makeCompactGrid(southPanel, 1, 1, 1, 1, 1, 1);
        // The base font name is taken from a default text field so the header
        // matches input text.
        Font font = new Font(new JTextField().getFont().getName(), Font.BOLD, 16);
        String warningText = MessagesBundle2.getInstance().getString("TVEStocktakingMessage.Komunikat_ostrzegawczy");
        JLabel headerLabel = new JLabel(warningText);
        headerLabel.setFont(font);
        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        headerPanel.add((Component)headerLabel);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 10));
        this.beforeCheckBox = new JCheckBox();
        this.afterCheckBox = new JCheckBox();
        this.messageField = new JTextField(20);
        // Needs both checkboxes and the message field, so it must come after their construction.
        this.loadSettings();
        // One listener instance serves both checkboxes; either toggle saves both flags and the
        // text together.
        StocktakingOptionListener stocktakingOptionListener = new StocktakingOptionListener(this);
        this.beforeCheckBox.addActionListener(stocktakingOptionListener);
        this.afterCheckBox.addActionListener(stocktakingOptionListener);
        JPanel optionsPanel = new JPanel(new SpringLayout());
        optionsPanel.add(this.beforeCheckBox);
        optionsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVEStocktakingMessage.Przed_utworzeniem_remanentu")));
        optionsPanel.add(this.afterCheckBox);
        optionsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TVEStocktakingMessage.Podczas_zapisu_remanentu")));
        // Four components over two columns give 4 / 2 = 2 rows, each a checkbox followed by its
        // label.
        SpringLayoutGrid.makeCompactGrid(optionsPanel, optionsPanel.getComponentCount() / 2, 2, 20, 0, 10, 10);
        this.messageField.setFont(font);
        this.editButton = this.host.createButton(IconRegistry.editIcon, IconPosition.ICON_ON_TOP);
        this.editButton.addActionListener(new StocktakingMessageEditListener(this));
        JPanel messagePanel = new JPanel(new SpringLayout());
        messagePanel.add(this.messageField);
        messagePanel.add((Component)this.editButton);
        // One row with as many columns as components: here 2, the field and its edit button.
        SpringLayoutGrid.makeCompactGrid(messagePanel, 1, messagePanel.getComponentCount(), 10, 0, 10, 0);
        JPanel centerGrid = new JPanel(new SpringLayout());
        centerGrid.add(optionsPanel);
        centerGrid.add(messagePanel);
        // Stacks the options panel and the message panel in one column of 2 rows.
        SpringLayoutGrid.makeCompactGrid(centerGrid, centerGrid.getComponentCount(), 1, 20, 10, 10, 10);
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(centerGrid, "Center");
        // The constraint strings used on the PanelView's container are BorderLayout positions.
        this.dialog.getContainer().add((Component)headerPanel, "North");
        this.dialog.getContainer().add((Component)centerPanel, "Center");
        this.dialog.getContainer().add((Component)southPanel, "South");
        this.dialog.setTitle(MessagesBundle2.getInstance().getString("TVEStocktakingMessage.Komunikat_ostrzegawczy_dla_remanentu"));
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * Makes this panel's key bindings the keyboard dispatcher; does nothing until addListener has
     * created them.
     */
    @Override
    public void refresh() {
        if (this.panelHolder != null) {
            this.host.getKeyboard().setDispatcher(this.panelHolder);
        }
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Returns the current object, which after Close is the construction-time copy rather than the
     * one passed in.
     */
    public TwoFlagSetting getSettings() {
        return this.settings;
    }

    /**
     * Pushes settings into the controls; called once from addListener.
     */
    private void loadSettings() {
        this.beforeCheckBox.setSelected(this.settings.getFlagOne());
        this.afterCheckBox.setSelected(this.settings.getFlagTwo());
        this.messageField.setText(this.settings.getText());
    }

    /**
     * Reverse of loadSettings: writes both checkbox states and the message text into the current
     * settings object, changing it in place.
     */
    final void saveSettings() {
        this.settings.setFlagOne(this.beforeCheckBox.isSelected());
        this.settings.setFlagTwo(this.afterCheckBox.isSelected());
        this.settings.setText(this.messageField.getText());
    }
}
