/*
 * Presents the local document printer choice as radio buttons with per-type combos, and loads it
 * from and saves it to the ConfigStore5 section named by settingsKey. The constructor creates the
 * widgets, binds OK and Cancel and loads the settings, but the visible layout is built only when a
 * PanelView is attached through addListener, which also registers the radio listeners that call
 * setDeviceType to enable the matching combos. After each load, and again on OK, captureSelection
 * stores the widget state so Cancel can put it back with restoreSelection. OK and Cancel both
 * notify the PrinterSettingsTab through notifyClosed and then close the view through setModal.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LocalConfigPanel implements WindowHandle {

    /**
     * Package-visible so the radio listeners and the OK/Cancel handlers can read their selection.
     */
    JRadioButton spoofRadio, systemRadio, noFiscalRadio, elzabRadio;
    JLabel typeLabel, paperLabel, pageSetupLabel, formatsLabel, speedLabel,
            paperTypeLabel, portLabel;
    JPanel mainPanel, systemPanel, noneSection, paperPanel, systemSubPanel,
            spoofPanel, directoryPanel, elzabPanel, elzabPortPanel;
    /**
     * One shared item list backs the type, paper and catalog combos.
     */
    String[] typeNames = {"AA", "Bb"};
    /**
     * Labels shown in portCombo; entry i names the same port as entry i of the platform list held
     * in activePorts, and that platform name is what gets saved.
     */
    private String[] portNames = {"COM 1", "COM 2", "COM 3", "COM 4", "COM 5", "COM 6", "COM 7", "COM 8", "COM 9", "COM 10"};
    /**
     * Port names saved and matched on Windows.
     */
    private String[] portNames2 = {"COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10"};
    /**
     * Port names saved and matched on every other platform.
     */
    private String[] portNames0 = {"/dev/ttyS0", "/dev/ttyS1", "/dev/ttyS2", "/dev/ttyS3", "/dev/ttyS4", "/dev/ttyS5", "/dev/ttyS6", "/dev/ttyS7", "/dev/ttyS8", "/dev/ttyS9"};
    /**
     * Offered speeds; index 1 is the default before and during loading.
     */
    String[] speeds = {"19200", "38400"};
    String[] printerNames;

    private ConfigStore5 settingsStore;
    private PrinterSettingsTab dialogListener;

    /**
     * Points to portNames2 or portNames0, chosen once in the constructor from context.isWindows,
     * and translates between portCombo indices and stored port names in both directions.
     */
    private String[] activePorts;

    private JComboBox printerCombo, typeCombo, catalogCombo, paperCombo, portCombo, speedCombo;
    private JButton browseButton;
    private JTextField directoryField;
    KeyboardButton okButton, cancelButton;

    private final PosWindow dialogFactory;
    /**
     * Binding target for the OK and Cancel keys; refresh removes it from the factory's keyboard.
     */
    private ReceiptKeyBindings actionBinder;
    private String helpKey;
    /**
     * Set by addListener and cleared by setModal; chooseFormatsDir parents its chooser to this
     * view's container, so it needs a view attached first.
     */
    private PanelView view = null;
    /**
     * Section name used for every read and write here, except the "DocumentPrinter" fallback read.
     */
    private String settingsKey;

    // Memorized selection state, restored on cancel
    private boolean savedSpoof, savedSystem, savedNoFiscal, savedElzab;
    private String savedDirectory;
    /**
     * Combo indices as returned by getSelectedIndex, so -1 if a combo had no selection when
     * captured.
     */
    private int savedPrinterIndex, savedTypeIndex, savedCatalogIndex,
         savedPaperIndex, savedPortIndex, savedSpeedIndex;

    final LocalConfigDialog context;

    /**
     * Everything except the visible layout is set up here; loadSettings runs last so every combo
     * exists before it selects items and captures state.
     */
    public LocalConfigPanel(final LocalConfigDialog context,
                          final PosWindow dialogFactory, String settingsKey, String[] printerNames,
                          PrinterSettingsTab dialogListener, ConfigStore5 settingsStore,
                          String helpKey) {
        this.context = context;
        this.dialogFactory = dialogFactory;
        this.actionBinder = new ReceiptKeyBindings();
        this.settingsStore = settingsStore;
        this.dialogListener = dialogListener;
        this.settingsKey = settingsKey;
        this.printerNames = printerNames;
        this.helpKey = helpKey;

        // Saved port names are Windows style (COM1 to COM10) on Windows and serial device paths
        // (/dev/ttyS0 to /dev/ttyS9) elsewhere.
        if (context.isWindows) {
            activePorts = portNames2;
        } else {
            activePorts = portNames0;
        }

        // The ButtonGroup keeps at most one of the four radios selected at a time.
        ButtonGroup buttonGroup = new ButtonGroup();
        spoofRadio = new JRadioButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Brak_drukarki"));
        systemRadio = new JRadioButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_systemowa"));
        noFiscalRadio = new JRadioButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_nie_fiskalna"));
        elzabRadio = new JRadioButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_ELZAB_Talos_Rs232"));
        buttonGroup.add(spoofRadio);
        buttonGroup.add(systemRadio);
        buttonGroup.add(noFiscalRadio);
        buttonGroup.add(elzabRadio);

        directoryPanel = new JPanel(new SpringLayout());
        directoryField = new JTextField();
        browseButton = new JButton("...");
        browseButton.addActionListener(new BrowseFormatsListener(this, context));
        directoryPanel.add(directoryField);
        directoryPanel.add(browseButton);
        SpringLayoutGrid.makeCompactGrid(directoryPanel, 1, 2, 1, 1, 1, 1);

        typeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Typ"));
        paperLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Papier"));
        pageSetupLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ustawienia_strony"));
        formatsLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Katalog_z_formatami_dokumentow"));
        paperTypeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Typ"));

        // The printer list comes from the caller; loadSettings matches the stored printer name
        // against these items.
        printerCombo = new JComboBox(printerNames);
        typeCombo = new JComboBox(typeNames);
        paperCombo = new JComboBox(typeNames);
        catalogCombo = new JComboBox(typeNames);

        portLabel = new JLabel("Port: ");
        speedLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Pr\u0119dkos\u0107"));
        // portCombo shows the spaced labels, while saving and loading go through activePorts by
        // the same index.
        portCombo = new JComboBox(portNames);
        speedCombo = new JComboBox(speeds);
        // Speed starts at index 1 so a new panel shows the default even before settings load.
        speedCombo.setSelectedIndex(1);

        // OK and Cancel buttons
        okButton = dialogFactory.createButton(
            IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
        // The confirm and cancel keys are bound through actionBinder, which refresh later unbinds.
        okButton.bindKeys(PosKeyDefinitions.confirmKey.getKeyCode(), actionBinder,
            PosKeyDefinitions.confirmKey.getModifiers());
        okButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zatwierdz"));
        okButton.addActionListener(new SaveListener9(this, context));

        cancelButton = dialogFactory.createButton(
            IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(PosKeyDefinitions.cancelKey.getKeyCode(), actionBinder,
            PosKeyDefinitions.cancelKey.getModifiers());
        cancelButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Cancel"));
        cancelButton.addActionListener(new CancelListener26(this, context));

        // loadSettings ends by capturing the selection, so Cancel right after opening restores the
        // loaded state.
        loadSettings();

    }

    /**
     * Enables only the combos that apply to the device index: 0 none, 1 printer/type/catalog, 2
     * paper, 3 port and speed, and any other index disables all six. It changes only enabled
     * state, never the radios or selected items.
     */
    void setDeviceType(int selectionIndex) {
        switch (selectionIndex) {
            case 0:
                // Spoof
                printerCombo.setEnabled(false);
                typeCombo.setEnabled(false);
                catalogCombo.setEnabled(false);
                paperCombo.setEnabled(false);
                portCombo.setEnabled(false);
                speedCombo.setEnabled(false);
                break;
            case 1:
                // System
                printerCombo.setEnabled(true);
                typeCombo.setEnabled(true);
                catalogCombo.setEnabled(true);
                paperCombo.setEnabled(false);
                portCombo.setEnabled(false);
                speedCombo.setEnabled(false);
                break;
            case 2:
                // Non-fiscal
                printerCombo.setEnabled(false);
                typeCombo.setEnabled(false);
                catalogCombo.setEnabled(false);
                paperCombo.setEnabled(true);
                portCombo.setEnabled(false);
                speedCombo.setEnabled(false);
                break;
            case 3:
                // Elzab Talos
                printerCombo.setEnabled(false);
                typeCombo.setEnabled(false);
                catalogCombo.setEnabled(false);
                paperCombo.setEnabled(false);
                portCombo.setEnabled(true);
                speedCombo.setEnabled(true);
                break;
            default:
                // Unknown index - disable all
                printerCombo.setEnabled(false);
                typeCombo.setEnabled(false);
                catalogCombo.setEnabled(false);
                paperCombo.setEnabled(false);
                portCombo.setEnabled(false);
                speedCombo.setEnabled(false);
                break;
        }
    }

    // ===== Selection state save/restore =====

    /**
     * Save current selection state to memory.
     */
    final void captureSelection() {
        savedSpoof = spoofRadio.isSelected();
        savedSystem = systemRadio.isSelected();
        savedNoFiscal = noFiscalRadio.isSelected();
        savedElzab = elzabRadio.isSelected();
        // The directory text is captured as well, so Cancel also undoes a directory picked through
        // the browse button.
        savedDirectory = directoryField.getText();
        savedPrinterIndex = printerCombo.getSelectedIndex();
        savedTypeIndex = typeCombo.getSelectedIndex();
        savedCatalogIndex = catalogCombo.getSelectedIndex();
        savedPaperIndex = paperCombo.getSelectedIndex();
        savedPortIndex = portCombo.getSelectedIndex();
        savedSpeedIndex = speedCombo.getSelectedIndex();
    }

    /**
     * Restore selection state from memory.
     */
    final void restoreSelection() {
        spoofRadio.setSelected(savedSpoof);
        systemRadio.setSelected(savedSystem);
        noFiscalRadio.setSelected(savedNoFiscal);
        elzabRadio.setSelected(savedElzab);
        directoryField.setText(savedDirectory);
        // A saved index of -1 restores an empty selection; the combos' item lists are never
        // changed in this class, so saved indices stay in range.
        printerCombo.setSelectedIndex(savedPrinterIndex);
        typeCombo.setSelectedIndex(savedTypeIndex);
        catalogCombo.setSelectedIndex(savedCatalogIndex);
        paperCombo.setSelectedIndex(savedPaperIndex);
        portCombo.setSelectedIndex(savedPortIndex);
        speedCombo.setSelectedIndex(savedSpeedIndex);
    }

    // ===== Event Listener methods =====

    void notifyClosed() {
        // OK and Cancel both call this before closing, so the PrinterSettingsTab refreshes its
        // items either way.
        dialogListener.refreshItems();
    }

    /**
     * Reads DeviceType from the settingsKey section, defaulting to "Spoof", and compares it
     * case-insensitively with each known type name. A value other than Spoof, System or ElzabTalos
     * selects no radio and leaves the combos' enabled state untouched, although the state is still
     * captured for Cancel.
     */
    void loadSettings() {
        String printerType = settingsStore.getStringOr(settingsKey, "DeviceType", "Spoof");

        if (printerType.compareToIgnoreCase("Spoof") == 0) {
            spoofRadio.setSelected(true);
            setDeviceType(0);
        }
        if (printerType.compareToIgnoreCase("System") == 0) {
            systemRadio.setSelected(true);
            setDeviceType(1);

            String printerName = settingsStore.getStringOr(settingsKey, "System_PrinterName", "");
            // The first printer is preselected so a stored name that matches nothing still leaves
            // a valid choice; an empty list skips this and the loop.
            if (printerCombo.getItemCount() > 0) {
                printerCombo.setSelectedIndex(0);
            }
            for (int i=0; i<printerCombo.getItemCount(); i++) {
                // The comparison ignores case, so a stored "printer a" selects an item "Printer
                // A"; the first match wins.
                if (printerCombo.getItemAt(i).toString().compareToIgnoreCase(printerName) == 0) {
                    printerCombo.setSelectedIndex(i);
                    break;
                }
            }

            // The format path is read from settingsKey, where it is saved, falling back to the
            // "DocumentPrinter" section and then to ".\printFormats".
            String documentPath = settingsStore.getStringOr(settingsKey, "DocumentFormatPath", settingsStore.getStringOr("DocumentPrinter", "DocumentFormatPath", ".\\printFormats"));
            directoryField.setText(documentPath);
        }
        if (printerType.compareToIgnoreCase("ElzabTalos") == 0) {
            elzabRadio.setSelected(true);
            setDeviceType(3);

            String elzabTalosPort = settingsStore.getStringOr(settingsKey, "ElzabTalos_Port", "");
            // Falls back to index 3 (the fourth port) when the stored port is absent or does not
            // match a platform port name.
            portCombo.setSelectedIndex(3);
            // The loop runs over portCombo's count but indexes activePorts, and both hold ten
            // entries. Example: a stored "COM2" on Windows matches i=1, and the combo then shows
            // "COM 2".
            for (int i=0; i<portCombo.getItemCount(); i++) {
                if (activePorts[i].compareToIgnoreCase(elzabTalosPort) == 0) {
                    portCombo.setSelectedIndex(i);
                    break;
                }
            }
            String elzabTalosSpeed = settingsStore.getStringOr(settingsKey, "ElzabTalos_Speed", "");
            // Index 1 is kept when the stored speed is empty or not listed in speeds; a stored
            // "19200" selects index 0.
            speedCombo.setSelectedIndex(1);
            for (int i=0; i<speedCombo.getItemCount(); i++) {
                if (speeds[i].compareToIgnoreCase(elzabTalosSpeed) == 0) {
                    speedCombo.setSelectedIndex(i);
                    break;
                }
            }
        }

        // Save the loaded state for cancel restore
        captureSelection();
    }

    /**
     * Returns 0 for spoofRadio, 1 for systemRadio and 2 for every other case, including the
     * non-fiscal radio, elzabRadio and no selection.
     */
    public int getDeviceIndex() {
        if (spoofRadio.isSelected()) {
            return 0;
        } else if (systemRadio.isSelected()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Returns "Brak" for spoofRadio, "ElzabTalos" for elzabRadio, the chosen printer's text for
     * systemRadio, and otherwise the paper combo's text; an empty string when that combo has no
     * selection. saveSettings stores this as DeviceType for elzabRadio and as System_PrinterName
     * for systemRadio.
     */
    public String getDeviceName() {
        if (spoofRadio.isSelected()) {
            return "Brak";
        }
        if (elzabRadio.isSelected()) {
            return "ElzabTalos";
        } else if (systemRadio.isSelected()) {
            if (printerCombo.getSelectedItem() == null) {
                return "";
            }
            return printerCombo.getSelectedItem().toString();
        } else {
            if (paperCombo.getSelectedItem() == null) {
                return "";
            }
            return paperCombo.getSelectedItem().toString();
        }
    }

    /**
     * Seeds a directory chooser with the current field text and writes the selected path back only
     * on approval.
     */
    final void chooseFormatsDir() {
        JFileChooser chooser = FileChoosers.createDirectoryChooser(directoryField.getText());
        chooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wksaz_katalog_z_formatami_wydrukow"));
        int returnVal = chooser.showOpenDialog(view.getContainer());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            directoryField.setText(chooser.getSelectedFile().getPath());
        }
    }

    /**
     * Writes only the keys for the selected type, so keys saved earlier for another type stay in
     * the section. A ConfigException2 becomes an IllegalStateException and writes already made
     * remain. Any selection other than systemRadio or elzabRadio, the non-fiscal radio included,
     * is saved as DeviceType "Spoof".
     */
    public void saveSettings() {
        if (systemRadio.isSelected()) {
            try {
                settingsStore.setString(settingsKey, "DeviceType", "System");
                settingsStore.setString(settingsKey, "System_PrinterName", getDeviceName());
                // Written under settingsKey, where loadSettings reads it back.
                settingsStore.setString(settingsKey, "DocumentFormatPath", directoryField.getText());
            } catch (ConfigException2 ex) {
                throw new IllegalStateException(ex);
            }
        } else if (elzabRadio.isSelected()) {
            try {
                settingsStore.setString(settingsKey, "DeviceType", getDeviceName());
                // Saves the platform name at the combo's index: index 3 stores "COM4" on Windows
                // or "/dev/ttyS3" elsewhere, which loadSettings later matches back to index 3.
                settingsStore.setString(settingsKey, "ElzabTalos_Port", activePorts[portCombo.getSelectedIndex()]);
                settingsStore.setString(settingsKey, "ElzabTalos_Speed", speeds[speedCombo.getSelectedIndex()]);
            } catch (ConfigException2 ex1) {
                throw new IllegalStateException(ex1);
            }
        } else {
            try {
                settingsStore.setString(settingsKey, "DeviceType", "Spoof");
            } catch (ConfigException2 ex1) { throw new IllegalStateException(ex1); }
        }
    }

    /**
     * The flag is ignored: the attached view is closed and dropped, then close runs, which has an
     * empty body here.
     */
    @Override
    public void setModal(boolean modal) {
        if (view != null) {
            view.close();
        }
        view = null;
        close();
    }

    @Override
    public void close() { }

    /**
     * Attaches the view and builds the visible layout into it: the spoof, system and elzab
     * sections stacked in one column with OK and Cancel below, then registers one listener per
     * radio.
     */
    @Override
    public void addListener(PanelView view) {
        this.view = view;
        this.view.getContainer().setLayout(new BorderLayout());

        mainPanel = new JPanel(new SpringLayout());
        systemPanel = new JPanel(new SpringLayout());
        noneSection = new JPanel(new SpringLayout());
        paperPanel = new JPanel(new SpringLayout());
        systemSubPanel = new JPanel(new SpringLayout());
        spoofPanel = new JPanel(new SpringLayout());
        elzabPanel = new JPanel(new SpringLayout());
        elzabPortPanel = new JPanel(new SpringLayout());

        // Paper panel
        paperPanel.add(paperTypeLabel);
        paperPanel.add(paperCombo);
        SpringLayoutGrid.makeCompactGrid(paperPanel, 1, 2, 10, 10, 10, 10);

        // System sub-panel
        systemSubPanel.add(typeLabel);
        systemSubPanel.add(printerCombo);
        systemSubPanel.add(formatsLabel);
        systemSubPanel.add(directoryPanel);
        SpringLayoutGrid.makeCompactGrid(systemSubPanel, 2, 2, 10, 10, 10, 10);

        // System panel
        systemPanel.add(systemRadio);
        systemPanel.add(systemSubPanel);
        SpringLayoutGrid.makeCompactGrid(systemPanel, 2, 1, 10, 10, 10, 10);

        // Spoof panel
        spoofPanel.add(spoofRadio);
        SpringLayoutGrid.makeCompactGrid(spoofPanel, 1, 1, 10, 10, 10, 10);

        // Elzab Talos Rs232 port panel
        elzabPortPanel.add(portLabel);
        elzabPortPanel.add(portCombo);
        elzabPortPanel.add(speedLabel);
        elzabPortPanel.add(speedCombo);
        SpringLayoutGrid.makeCompactGrid(elzabPortPanel, 2, 2, 10, 10, 10, 10);

        // Elzab Talos Rs232 panel
        elzabPanel.add(elzabRadio);
        elzabPanel.add(elzabPortPanel);
        SpringLayoutGrid.makeCompactGrid(elzabPanel, 2, 1, 10, 10, 10, 10);

        // Main panel
        mainPanel.add(spoofPanel);
        mainPanel.add(systemPanel);
        mainPanel.add(elzabPanel);
        // Three rows in one column: spoof, system, then the RS232 section.
        SpringLayoutGrid.makeCompactGrid(mainPanel, 3, 1, 15, 50, 15, 15);

        // OK / Cancel
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(mainPanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        view.getContainer().add(contentPanel);
        // The view's title comes from the dialog's title2 field.
        view.setTitle(context.title2);

        // The radios drive setDeviceType only from here on; before a view is attached,
        // loadSettings calls setDeviceType directly.
        spoofRadio.addActionListener(new SpoofRadioListener(this));
        systemRadio.addActionListener(new SystemRadioListener(this));
        noFiscalRadio.addActionListener(new NoFiscalRadioListener(this));
        elzabRadio.addActionListener(new ElzabRadioListener(this));
    }

    /**
     * These WindowHandle methods return fixed values: no content component, location or component,
     * never visible, active or enabled, and a size of 800 by 600.
     */
    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() { return null; }

    @Override
    public boolean isVisibleOnScreen() { return false; }

    @Override
    public boolean isActive() { return false; }

    @Override
    public Dimension getSize2() { return new Dimension(800, 600); }

    @Override
    public void setResizable2(boolean resizable) { }

    @Override
    public boolean isEnabled2() { return false; }

    @Override
    public Component getComponent2() { return null; }

    /**
     * Removes the OK and Cancel key bindings from the factory's keyboard when an actionBinder is
     * present.
     */
    @Override
    public void refresh() {
        if (actionBinder != null) {
            dialogFactory.getKeyboard().removeBinding(actionBinder);
        }
    }
}
