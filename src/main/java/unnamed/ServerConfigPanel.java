/*
 * Builds a Swing settings panel for a background service, covering its server host, timeouts,
 * transmission and diagnostic intervals, log file and level, and the identifiers and default cash
 * numbers of the stores it serves. The constructor reads the connection state and, in multi-store
 * mode, the store list from the MPlatformManager. It then builds the widgets, fills them from the
 * shared ServiceSettings and locks them when editing is not allowed. save compares the fields with
 * the snapshot from loadSettings and with the platform's current store data, validates them, stops
 * a running service, writes the changes and restarts it. testConnection and register build
 * per-store entries with buildStoreEntries, probe the server through an ApiClient, and on full
 * success send a diagnostics packet through sendDiagnostics.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.mplatform.CashRecord;
import pl.com.galnolix.mplatform.DocumentRecord;
import pl.com.galnolix.mplatform.MPlatformManager;
import pl.com.galnolix.mplatform.PlatformService;
import pl.com.galnolix.mplatform.SerialInfo;
import pl.com.galnolix.mplatform.ServiceSettings;

/**
 * Every widget is created by a field initializer, so it exists before the constructor body runs.
 * buildUi only arranges the widgets, and loadSettings and updateEditable only fill them and set
 * their state.
 */
public class ServerConfigPanel extends JPanel {

    /**
     * createLabel and createTextField run here, during field initialization and before the
     * constructor assigns platform or editable. That is why those helpers depend only on the
     * shared fonts.
     */
    private JLabel serverAddressLabel = createLabel("Adres serwera");
    private JTextField serverAddressField = createTextField(30);
    private JLabel connectTimeoutLabel = createLabel("Timeout przy nawiązywaniu połączenia [s]");
    private JTextField connectTimeoutField = createTextField(30);
    private JLabel readTimeoutLabel = createLabel("Timeout przy odczytywaniu danych [s]");
    private JTextField readTimeoutField = createTextField(30);
    private JLabel intervalLabel = createLabel("Czas pomiędzy kolejnymi trans. [s]");
    private JTextField intervalField = createTextField(30);
    private JLabel diagnosticPacketLabel = createLabel("Co którą transmisję wysyłać pakiet diagnostyczny");
    private JTextField diagnosticPacketField = createTextField(30);
    private JLabel logLevelLabel = createLabel("Poziom logowania");
    /**
     * This is a raw combo box filled in buildUi with the strings from logLevelNames. Its selected
     * item is therefore always one of those strings and is compared to originalLogLevel with
     * String.equals.
     */
    private JComboBox logLevelCombo = new JComboBox();
    private JLabel logPathLabel = createLabel("Ścieżka do pliku zdarzeń");
    private JTextField logPathField = createTextField(35);
    /**
     * These match java.util.logging level names. A configured level outside this list, such as
     * CONFIG, cannot be selected in the non-editable combo, so the combo keeps its first item,
     * SEVERE. hasChanges then reports a change on the first save.
     */
    private String logLevelNames[] = {
        "SEVERE", "WARNING", "INFO", "FINE", "FINER", "FINEST"
    };
    /**
     * This is true when platform.isCentralSerialized() reports several stores. It switches every
     * store-related method between the single pair of text fields and the per-record table.
     */
    private boolean multiStore = false;
    private JTextField storeIdField = createTextField(20);
    private JTextField defaultCashRegisterField = createTextField(20);
    /**
     * Despite the name, loadSettings stores config.getComHost() here. hasChanges and applySettings
     * compare serverAddressField against it.
     */
    private String originalStoreId = null;
    private String originalLogLevel = null;
    /**
     * This is a raw list of DocumentRecord, cast where it is iterated. It stays empty unless the
     * panel is both connected and in multi-store mode, so every loop over it does nothing in the
     * other cases.
     */
    private ArrayList stores = new ArrayList();
    /**
     * These snapshot values are set once in loadSettings and used by hasChanges and applySettings
     * to decide what differs and what to write.
     */
    private int originalInterval;
    private int originalDiagnosticInterval;
    private int originalConnectTimeout = 0;
    private int originalReadTimeout = 0;
    private String originalLogPath;
    /**
     * This is overwritten by the constructor argument. updateEditable uses it to lock every field,
     * and buildUi uses it to decide whether the read-only notice is shown.
     */
    boolean editable = true;
    private JButton saveButton = new JButton("Zapisz");
    private JButton restoreDefaultsButton = new JButton("Przywróc domyślne ust.");
    /**
     * This is overwritten in the constructor from platform.isConnected(). When false, no store
     * data is loaded, the store section shows only a warning, and the action buttons are disabled.
     */
    boolean serviceActive = true;
    /**
     * This is only created in the multi-store branch of createStoreSection, so it stays null in
     * single-store mode and when there is no connection. restoreDefaults touches it only under
     * both conditions.
     */
    private GroupedTable storeTable;
    private MPlatformManager platform;

    /**
     * multiStore, serviceActive and stores must be set before buildUi, because createStoreSection
     * reads them to pick the store layout. loadSettings then fills the built widgets, and
     * updateEditable runs last to lock them according to editable and serviceActive.
     */
    public ServerConfigPanel(MPlatformManager platform, boolean editable, ActionListener listener) {
        this.platform = platform;
        this.editable = editable;
        multiStore = platform.isCentralSerialized();
        serviceActive = platform.isConnected();
        if (serviceActive) {
            if (multiStore) {
                // The store list is fetched only with a live connection in multi-store mode. The
                // flag from the current config decides whether the central warehouse is included.
                stores = platform.loadShops(PlatformService.getInstance().getConfig().isShowCentralWarehouse());
            }
        }
        buildUi(listener);
        loadSettings();
        updateEditable();
    }

    private void buildUi(ActionListener listener) {
        // The items are added in the array order, and the first one added becomes the initial
        // selection.
        for (String level : logLevelNames) {
            logLevelCombo.addItem(level);
        }
        logLevelCombo.setFont(Fonts.plainFont);

        intervalField.setHorizontalAlignment(SwingConstants.RIGHT);

        JPanel serverInnerPanel = new JPanel(new SpringLayout());
        serverInnerPanel.add(serverAddressLabel);
        serverInnerPanel.add(serverAddressField);
        serverInnerPanel.add(connectTimeoutLabel);
        connectTimeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
        serverInnerPanel.add(connectTimeoutField);
        serverInnerPanel.add(readTimeoutLabel);
        readTimeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
        serverInnerPanel.add(readTimeoutField);
        serverInnerPanel.add(intervalLabel);
        serverInnerPanel.add(intervalField);
        // The row count is the component count divided by two, so 8 components give a 4-row by
        // 2-column grid. Labels and fields must be added in pairs to keep the columns aligned.
        SpringLayoutGrid.makeCompactGrid(serverInnerPanel,
            serverInnerPanel.getComponentCount() / 2, 2, //rows, cols
            0, 0, //initialX, initialY
            5, 8); //xPad, yPad

        final JPanel serverPanel = new JPanel(new SpringLayout());
        serverPanel.add(diagnosticPacketLabel);
        diagnosticPacketField.setHorizontalAlignment(SwingConstants.RIGHT);
        serverPanel.add(diagnosticPacketField);
        // This is a single row with one column per component, here 2. The vertical pad is 0 so the
        // row sits directly under the grid above.
        SpringLayoutGrid.makeCompactGrid(serverPanel,
            1, serverPanel.getComponentCount(), //rows, cols
            0, 0, //initialX, initialY
            5, 0); //xPad, yPad

        JPanel logPanel = new JPanel(new SpringLayout());
        logPanel.add(logPathLabel);
        logPanel.add(logPathField);
        logPanel.add(logLevelLabel);
        logPanel.add(logLevelCombo);
        // The 4 components give 2 rows of label and field.
        SpringLayoutGrid.makeCompactGrid(logPanel,
            logPanel.getComponentCount() / 2, 2, //rows, cols
            0, 0, //initialX, initialY
            5, 8); //xPad, yPad

        saveButton.setFont(Fonts.plainFont);
        // The save listener receives both this panel and the caller's listener. The close button
        // below gets the same pair.
        saveButton.addActionListener(new GuardedActionListener2(this, listener));

        JButton closeButton = new JButton("Zamknij");
        closeButton.setFont(Fonts.plainFont);
        closeButton.addActionListener(new ControlledActionListener(this, listener));

        JButton testConnectionButton = new JButton("Test połączenia");
        testConnectionButton.setFont(Fonts.plainFont);
        testConnectionButton.addActionListener(new ImportRulesListener(this));
        // The test and register buttons are local variables that updateEditable cannot reach.
        // Their enablement is therefore set here, and it depends only on serviceActive, not on
        // editable.
        testConnectionButton.setEnabled(serviceActive);

        JButton registerButton = new JButton("Rejestracja");
        registerButton.setFont(Fonts.plainFont);
        registerButton.addActionListener(new ServiceOperationListener(this));
        registerButton.setEnabled(serviceActive);

        restoreDefaultsButton.setFont(Fonts.plainFont);
        // restoreDefaultsButton is a field so that updateEditable can disable it together with
        // saveButton.
        restoreDefaultsButton.addActionListener(new DelegateActionListener(this));
        JPanel buttonOneLine = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel buttonSecondLine = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonSecondLine.add(saveButton);
        buttonSecondLine.add(closeButton);
        buttonOneLine.add(restoreDefaultsButton);
        buttonOneLine.add(testConnectionButton);
        buttonOneLine.add(registerButton);

        // This must run after the constructor has set serviceActive, multiStore and stores,
        // because it chooses between the warning label, the single-store fields and the store
        // table.
        JPanel storesPanel = createStoreSection();

        JPanel centralPanel = new JPanel(new SpringLayout());
        // The outer empty border gives a 10-pixel margin on all sides. The inner border adds
        // nothing.
        centralPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(10, 10, 10, 10),
            BorderFactory.createEmptyBorder()));
        centralPanel.add(createSectionHeader("Konfiguracja serwisu"));
        centralPanel.add(serverInnerPanel);
        centralPanel.add(serverPanel);
        JPanel logConfigHeader = createSectionHeader("Konfiguracja logowania usług serwisu");
        // This replaces the header's default 5-pixel bottom padding with 5 pixels on top,
        // separating it from the server section.
        logConfigHeader.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        centralPanel.add(logConfigHeader);
        centralPanel.add(logPanel);
        centralPanel.add(storesPanel);
        // The notice explains why the fields are read-only. It adds one extra row to the grid
        // below.
        if (!editable) {
            JPanel noEditBox = createSectionHeader("Edycja parametrów jest możliwa przy wyłączonej usłudze");
            noEditBox.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
            centralPanel.add(noEditBox);
        }
        centralPanel.add(buttonOneLine);
        centralPanel.add(buttonSecondLine);
        // This is a single column with one row per component, so there are 7 rows, or 8 when the
        // read-only notice was added.
        SpringLayoutGrid.makeCompactGrid(centralPanel,
            centralPanel.getComponentCount(), 1, //rows, cols
            0, 0, //initialX, initialY
            0, 0); //xPad, yPad

        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(centralPanel);
    }

    private JPanel createStoreSection() {
        JPanel storesPanel = new JPanel();
        // Without a connection no store data was loaded, so the section contains only a red
        // warning label and no store fields.
        if (!serviceActive) {
            JLabel notActiveLabel = new JLabel("Brak połączenia z bazą PC-Market");
            notActiveLabel.setForeground(Color.RED);
            notActiveLabel.setFont(Fonts.largeFont);
            storesPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
            storesPanel.add(notActiveLabel);
        } else {
            storesPanel.setLayout(new SpringLayout());
            storesPanel.add(createSectionHeader("Konfiguracja sklepów"));
            if (!multiStore) {
                // The single-store fields show the platform's current values. hasConnectionChanges
                // later compares the fields against the same two platform calls.
                storeIdField.setText(platform.getShopId());
                String cashNumber = platform.getDefaultCashNumber();
                // An empty stored default cash number falls back to findFirstCashNumber(-1). For
                // example, "" becomes the number of the first cash register, shown as text.
                if (cashNumber.length() == 0) {
                    cashNumber = String.valueOf(platform.findFirstCashNumber(-1));
                }
                defaultCashRegisterField.setText(cashNumber);
                JPanel innerPanel = new JPanel(new SpringLayout());
                innerPanel.add(createLabel("Id sklepu:"));
                innerPanel.add(storeIdField);
                innerPanel.add(createLabel("Domyślny numer kasy:"));
                innerPanel.add(defaultCashRegisterField);
                SpringLayoutGrid.makeCompactGrid(innerPanel,
                    2, 2, //rows, cols
                    0, 0, //initialX, initialY
                    3, 3); //xPad, yPad
                storesPanel.add(innerPanel);
            } else {
                // The table model wraps the shared stores list, so edits in the table change the
                // same DocumentRecord objects that validateInput, hasConnectionChanges and
                // applyConnectionChanges read.
                StoreTableModel model = new StoreTableModel(this,
                    new StoreColumn[]{StoreColumn.NAZWA, StoreColumn.NR, StoreColumn.DOMYSLNY_NUMER_KASY,
                        StoreColumn.MCUID}, stores);
                storeTable = new GroupedTable();
                storeTable.setModel(model);
                storeTable.setFont(Fonts.plainFont);
                storeTable.setRowHeight(Fonts.plainFont.getSize() + 12);
                storeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                storeTable.getTableHeader().setFont(Fonts.plainFont);
                // The viewport width is the sum of the model's column widths, so all four columns
                // fit without a horizontal scroll bar.
                int tableWidth = 0;
                for (int i = 0; i < model.getColumnCount(); i++) {
                    tableWidth += model.getColumnWidth(i);
                }
                // The visible height is ten rows at the current row height, which is the font size
                // plus 12 pixels.
                storeTable.setPreferredScrollableViewportSize(new Dimension(tableWidth, 10 * storeTable.getRowHeight()));
                storeTable.getTableHeader().setReorderingAllowed(false);

                for (int i = 0; i < model.getColumnCount(); i++) {
                    // Each column gets a renderer aligned as the model specifies and the same
                    // preferred width that was summed above.
                    storeTable.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(model.getColumnAlignment(i)));
                    storeTable.getColumnModel().getColumn(i).setResizable(true);
                    storeTable.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
                }
                JScrollPane tableScrollPane = new JScrollPane(storeTable);
                tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                // The scroll pane's size comes from the model's totals plus 28 pixels of height
                // beyond the model's preferred height.
                tableScrollPane.setPreferredSize(new Dimension(model.getTotalWidth(), 28 + model.getPreferredHeight()));
                storesPanel.add(tableScrollPane);
                storesPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 7, 0));
            }
            // This is one column with a header plus either the field grid or the table scroll
            // pane, which makes 2 rows.
            SpringLayoutGrid.makeCompactGrid(storesPanel,
                storesPanel.getComponentCount(), 1, //rows, cols
                0, 0, //initialX, initialY
                0, 0); //xPad, yPad
        }
        return storesPanel;
    }

    /**
     * This builds a bold blue label centered in its own panel with 5 pixels of bottom padding.
     * Callers that need other spacing replace the border afterwards.
     */
    private JPanel createSectionHeader(String text) {
        JLabel label = createLabel(text);
        label.setFont(Fonts.boldFont);
        label.setForeground(Color.BLUE);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.add(label);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        return panel;
    }

    /**
     * This copies the current config into the fields and into the original* snapshot. The log path
     * is read inside try/catch, so a failure there leaves logPathField empty and originalLogPath
     * equal to it, and the log path is then written only if the user edits it.
     */
    private void loadSettings() {
        ServiceSettings config = PlatformService.getInstance().getConfig();
        // This is the host value that originalStoreId keeps as its snapshot.
        originalStoreId = config.getComHost();
        serverAddressField.setText(originalStoreId);
        // The level is stored by its name, so it compares directly with the combo's string items.
        originalLogLevel = config.getServiceLoggingLevel().getName();
        logLevelCombo.setSelectedItem(originalLogLevel);
        originalInterval = config.getTransmissionDelaySec();
        intervalField.setText(String.valueOf(originalInterval));
        originalDiagnosticInterval = config.getDiagnosticInterval();
        diagnosticPacketField.setText(String.valueOf(originalDiagnosticInterval));
        originalConnectTimeout = config.getComConnectTimeoutSec();
        connectTimeoutField.setText(String.valueOf(originalConnectTimeout));
        originalReadTimeout = config.getComReadTimeoutSec();
        readTimeoutField.setText(String.valueOf(originalReadTimeout));
        try {
            originalLogPath = config.getServiceLogFile();
            logPathField.setText(originalLogPath);
        } catch (Exception es) {
            es.printStackTrace();
            originalLogPath = logPathField.getText();
        }
    }

    /**
     * This only refills the widgets, and nothing is persisted until save runs. Declining the
     * confirmation leaves every field untouched. Any exception while reading the defaults is
     * logged, and the fields set before the failure keep their new values.
     */
    final void restoreDefaults() {
        if (PlatformService.getInstance().getGui().askConfirmation("Czy przywrócić ustawienia domyślne? ", "Czy przywrócić ustawienia domyślne? ") != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            ServiceSettings config = PlatformService.getInstance().getConfig();
            serverAddressField.setText(config.getDefaultComHost());
            // Level.FINEST.toString() yields "FINEST", which is one of the combo's items, so the
            // selection succeeds.
            logLevelCombo.setSelectedItem(Level.FINEST.toString());
            intervalField.setText(String.valueOf(config.getDefaultTransmissionDelaySec()));
            diagnosticPacketField.setText(String.valueOf(config.getDefaultDiagnosticInterval()));
            connectTimeoutField.setText(String.valueOf(config.getDefaultComConnectTimeoutSec()));
            readTimeoutField.setText(String.valueOf(config.getDefaultComReadTimeoutSec()));
            logPathField.setText(config.getDefaultServiceLogFile());
            // The store values are reset only when store data was loaded.
            if (serviceActive) {
                if (!multiStore) {
                    // Clearing the store id means a later save fails validation.
                    // validateStoreId("") cannot parse an empty string and shows the "not a
                    // number" message.
                    storeIdField.setText("");
                    defaultCashRegisterField.setText(String.valueOf(platform.findFirstCashNumber(-1)));
                } else {
                    // Each record's code is cleared and its version is set to the first cash
                    // number of that record's index. Records with an empty code are skipped by
                    // buildStoreEntries and sendDiagnostics and count as unregistered in
                    // validateInput.
                    for (DocumentRecord store : (ArrayList<DocumentRecord>) stores) {
                        store.setCurrentCode("");
                        store.setCurrentVersion(String.valueOf(platform.findFirstCashNumber(store.getIndex())));
                    }
                    // storeTable is non-null here, because createStoreSection builds it whenever
                    // the panel is connected and in multi-store mode.
                    storeTable.refreshLayout();
                }
            }
        } catch (Exception e) {
            PlatformService.getInstance().getLog().log(Level.WARNING,
                "Bład przy ustawieniu domyslnych parametrow konfiguracji M/platform ", e);
        }
    }

    /**
     * This returns true when there is nothing to save or when saving succeeded. If the service is
     * running, it is stopped before the settings are written and restarted afterwards. Any
     * exception, including a NumberFormatException from a non-numeric field in hasChanges, is
     * logged and returns false. A service stopped for saving is restarted even when writing fails.
     */
    final boolean save() {
        try {
            // Both change checks run before the early return. A non-numeric field makes hasChanges
            // throw into the outer catch before anything is stopped or written.
            boolean hasChanges = hasChanges();
            boolean hasConnectionChanges = hasConnectionChanges();
            if (!hasChanges && !hasConnectionChanges) {
                return true;
            }
            // Store fields are validated only with a connection, because only then do they hold
            // loaded values.
            if (serviceActive) {
                if (!validateInput(false, false)) {
                    return false;
                }
            }
            // The running state is captured before stopping the service, so the finally block
            // restarts it only if it was running at the start.
            boolean needsRestart = PlatformService.getInstance().isRunning();
            if (needsRestart) {
                PlatformService.getInstance().stopService(true);
            }
            try {
                if (hasChanges) {
                    applySettings();
                }
                // Store data is written only with a connection, even when hasConnectionChanges
                // found differences.
                if (serviceActive) {
                    if (hasConnectionChanges) {
                        applyConnectionChanges();
                    }
                }
            } finally {
                if (needsRestart) {
                    PlatformService.getInstance().restart(true);
                }
            }
            return true;
        } catch (Exception es) {
            es.printStackTrace();
            PlatformService.getInstance().getLog().log(Level.WARNING,
                "Bład przy zapisywaniu parametrow konfiguracji M/platform", es);
            return false;
        }
    }

    /**
     * The fields are checked in a fixed order, and the first difference returns true. For example,
     * a connect timeout field of "10" against an original of 10 passes on to the read timeout. A
     * field such as "1 0" makes Integer.valueOf throw NumberFormatException to the caller. The log
     * path is compared ignoring letter case.
     */
    private boolean hasChanges() {
        if (!((String) logLevelCombo.getSelectedItem()).equals(originalLogLevel)) {
            return true;
        }
        if (!serverAddressField.getText().equals(originalStoreId)) {
            return true;
        }
        if (Integer.valueOf(connectTimeoutField.getText()).intValue() != originalConnectTimeout) {
            return true;
        }
        if (Integer.valueOf(readTimeoutField.getText()).intValue() != originalReadTimeout) {
            return true;
        }
        if (Integer.valueOf(intervalField.getText()).intValue() != originalInterval) {
            return true;
        }
        if (Integer.valueOf(diagnosticPacketField.getText()).intValue() != originalDiagnosticInterval) {
            return true;
        }
        if (!logPathField.getText().equalsIgnoreCase(originalLogPath)) {
            return true;
        }
        return false;
    }

    /**
     * Each setting is written to ServiceSettings only when it differs from its snapshot, so
     * unchanged values are never rewritten. The numeric fields are parsed again here, so this
     * relies on hasChanges having already parsed them without error.
     */
    private void applySettings() throws ConfigException, ConfigException2, DataException {
        ServiceSettings config = PlatformService.getInstance().getConfig();
        
        String logLevel = (String) logLevelCombo.getSelectedItem();
        if (!logLevel.equals(originalLogLevel)) {
            config.setServiceLoggingLevel(logLevel);
        }

        String host = serverAddressField.getText();
        if (!host.equals(originalStoreId)) {
            config.setComHost(host);
        }

        String connectTimeout = connectTimeoutField.getText();
        if (Integer.valueOf(connectTimeout).intValue() != originalConnectTimeout) {
            config.setComConnectTimeoutSec(Integer.valueOf(connectTimeout).intValue());
        }

        String readTimeout = readTimeoutField.getText();
        if (Integer.valueOf(readTimeout).intValue() != originalReadTimeout) {
            config.setComReadTimeoutSec(Integer.valueOf(readTimeout).intValue());
        }

        String txTimeout = intervalField.getText();
        if (Integer.valueOf(txTimeout).intValue() != originalInterval) {
            config.setTransmissionDelaySec(Integer.valueOf(txTimeout).intValue());
            // The transmission delay is the only setting that is also passed to the platform, not
            // just to the config.
            platform.saveTransmissionDelay(Integer.valueOf(txTimeout).intValue());
        }

        String diagnosticInterval = diagnosticPacketField.getText();
        if (Integer.valueOf(diagnosticInterval).intValue() != originalDiagnosticInterval) {
            config.setDiagnosticInterval(Integer.valueOf(diagnosticInterval).intValue());
        }

        String logPath = logPathField.getText();
        // This comparison is case-sensitive, unlike the one in hasChanges. When another change
        // triggers saving, a path that differs only in letter case is therefore written too.
        if (!logPath.equals(originalLogPath)) {
            config.setServiceLogFile(logPath);
        }
    }

    /**
     * skipWarnings is set by testConnection and checkForRegistration by register, while save
     * passes false for both. The single-store path checks only the two text fields. The
     * multi-store path checks records and may ask one confirmation question about records without
     * a store id. The first invalid id or cash number returns false after its validator has shown
     * a message.
     */
    private boolean validateInput(boolean skipWarnings, boolean checkForRegistration) {
        boolean isValid = true;
        if (!multiStore) {
            if (!validateStoreId(storeIdField.getText())) {
                return false;
            }
            if (!validateCashRegister(defaultCashRegisterField.getText(), -1)) {
                return false;
            }
        } else {
            ArrayList<DocumentRecord> storesToCheck = new ArrayList<DocumentRecord>();
            for (DocumentRecord documentRecord : (ArrayList<DocumentRecord>) stores) {
                // When called from save, only records whose code or version changed, or which are
                // enabled, are checked. Test and registration check every record.
                if (skipWarnings || checkForRegistration || documentRecord.isCodeChanged()
                    || documentRecord.isVersionChanged()
                    || documentRecord.isEnabled()) {
                    storesToCheck.add(documentRecord);
                }
            }

            if (storesToCheck.size() > 0) {
                ArrayList<DocumentRecord> unregisteredDocumentRecords = new ArrayList<DocumentRecord>();
                for (DocumentRecord documentRecord : storesToCheck) {
                    // A record with an empty code is not validated but collected as unregistered.
                    // buildStoreEntries leaves such records out.
                    if (documentRecord.getCurrentCode().equals("")) {
                        unregisteredDocumentRecords.add(documentRecord);
                    } else {
                        if (!validateStoreId(documentRecord.getCurrentCode())) {
                            return false;
                        }
                        if (!validateCashRegister(documentRecord.getCurrentVersion(), documentRecord.getIndex())) {
                            return false;
                        }
                    }
                }
                // For save, unregistered records pass silently. For test or registration, the user
                // is asked once whether to continue with the stores that have an id, and declining
                // returns false.
                if (unregisteredDocumentRecords.size() > 0) {
                    if (skipWarnings) {
                        String message = "Czy kontynuować wykonanie testu połączenia \n(tylko dla sklepów z uzupełnionym \"Id sklepu\"?)";
                        if (PlatformService.getInstance().getGui().askConfirmation("Czy kontynuować? ", message) != JOptionPane.OK_OPTION) {
                            isValid = false;
                        }
                    } else if (checkForRegistration) {
                        String message = "Czy kontynuować operacje rejestracji \\ odnowienia \n(tylko dla sklepów z uzupełnionym \"Id sklepu)\"?";
                        if (PlatformService.getInstance().getGui().askConfirmation("Czy kontynuować? ", message) != JOptionPane.OK_OPTION) {
                            isValid = false;
                        }
                    }
                }
            }
        }
        return isValid;
    }


    /**
     * This validates with skipWarnings set. In single-store mode that guarantees a numeric cash
     * field, and in multi-store mode every record with a code has a numeric version, so the
     * parsing in buildStoreEntries succeeds here.
     */
    final void testConnection() {
        if (!validateInput(true, false)) {
            return;
        }
        ArrayList<SerialInfo> storeArray = buildStoreEntries();
        // Only multi-store mode can produce an empty list, when every record has an empty code and
        // the user chose to continue.
        if (storeArray.size() == 0) {
            PlatformService.getInstance().getGui().showInfo("Brak sklepów...",
                "Brak sklepów dla których można wykonać test połączenia.");
            return;
        }
        Logger2 log = PlatformService.getInstance().getLog();
        ApiClient client = null;
        try {
            // The fields are in seconds and the client takes milliseconds, so 30 becomes 30000.
            int connectTimeout = Integer.valueOf(connectTimeoutField.getText()).intValue() * 1000;
            int readTimeout = Integer.valueOf(readTimeoutField.getText()).intValue() * 1000;
            client = new ApiClient(serverAddressField.getText(), connectTimeout, readTimeout, PlatformService.getInstance().getServiceLog(), new DefaultXmlHandlerFactory());
        } catch (HttpException ex) {
            log.log(Level.WARNING, "[Test polaczenia] - blad przy tworzeniu klienta M/platform ", ex);
            return;
        }
        boolean success = true;
        // Each store is probed with its current key and token. A pass or an ApiException moves on
        // to the next store, and so does a token-state HttpException. Any other HttpException, or
        // any other exception, stops the loop. Every outcome except a pass clears success and
        // shows its own message.
        for (SerialInfo serialEntry : storeArray) {
            try {
                client.getDeviceEvents(serialEntry.formatSequence(), serialEntry.getHolder());
                continue;
            } catch (HttpException ex) {
                // A token-state error still proves the server was reached. The store needs
                // registration, and the loop goes on to the other stores.
                if (RegistrationErrorCode.isTokenStateError(ex.getStatusCode())) {
                    success = false;
                    String message = "Dla numeru sklepu: " + serialEntry.getCode() + " należy przeprowadzić proces rejestracji.";
                    log.log(Level.WARNING, "[Test polaczenia] - " + message, ex);
                    PlatformService.getInstance().getGui().showInfo("Uzyskano połączenia z serwerem",
                        "Uzyskano połączenie z serwerem.\n" + message);
                    continue;
                } else {
                    // After showing a known server error code, or the no-connection message for an
                    // unknown one, control falls through to the break below and the remaining
                    // stores are not probed.
                    if (RegistrationErrorCode.fromCode(ex.getStatusCode()) != null) {
                        success = false;
                        String message = RegistrationErrorCode.fromCode(ex.getStatusCode()).getMessage();
                        log.log(Level.WARNING, "[Test polaczenia] - Dla numeru sklepu: " + serialEntry.getCode() + " serwer zwrócił kod błędu: [" + ex.getStatusCode() + "]" + message, ex);
                        PlatformService.getInstance().getGui().showInfo("Uzyskano połączenia z serwerem",
                            "Uzyskano połączenie z serwerem.\nDla numeru sklepu: " + serialEntry.getCode() + " serwer zwrócił kod błędu: " + ex.getStatusCode() + ".\n" + message);
                    } else {
                        success = false;
                        String message = "Brak połączenia z serwerem.\nSprawdź adres serwera oraz połączenie sieciowe.";
                        log.log(Level.WARNING, "[Test polaczenia] - Brak połaczenia ", ex);
                        PlatformService.getInstance().getGui().showInfo("Brak połączenia z serwerem", message);
                    }
                }
            } catch (ApiException ex) {
                success = false;
                log.log(Level.WARNING, "[Test polaczenia] - Brak polaczenia dla identyfikatora sklepu: " + serialEntry.getCode(), ex);
                String message = "";
                String title = "";
                // Code 303 gets the unknown store identifier message. All other ApiException codes
                // get the generic no-connection message.
                if (ex.getCode() == 303) {
                    title = "Nieznany identyfikator sklepu";
                    message = "Uzyskano połączenie z serwerem.\nNieznany identyfikator sklepu: " + serialEntry.getCode() + " lub powiązany numer kasy.";
                } else {
                    title = "Nie uzyskano połączenia z serwerem";
                    message = "Nie uzyskano połączenia z serwerem dla identyfikatora sklepu: " + serialEntry.getCode() + ".";
                }
                PlatformService.getInstance().getGui().showInfo(title, message);
                continue;
            } catch (Exception ex) {
                success = false;
                log.log(Level.WARNING, "[Test polaczenia] - bład przy probie polaczenia z serwerem", ex);
                PlatformService.getInstance().getGui().showInfo("Błąd przy próbie połączenia z serwerem",
                    "Błąd przy próbie połączenia z serwerem");
            }
            // This break is reached only after a non-token HttpException or an unexpected
            // exception. The other paths use continue.
            break;
        }
        // storeArray is never empty here, so sendDiagnostics can use the key/token of
        // storeArray.get(0).
        if (success) {
            try {
                sendDiagnostics(client);
                PlatformService.getInstance().getGui().showWarning("Test połączenia zakończony sukcesem",
                    "Test połączenia zakończony sukcesem. Wysłano dane diagnostyczne. ");
            } catch (Exception ex) {
                log.log(Level.SEVERE, "Test połączenia - błąd przy wysyłaniu danych diagnostycznych: " + ex.getMessage(), ex);
                PlatformService.getInstance().getGui().showInfo("Nie wysłano poprawnie danych diagnostycznych",
                    "Połączenie jest prawidłowe. Nie wysłano poprawnie danych diagnostycznych. ");
            }
        }
    }

    /**
     * This validates with checkForRegistration set, so the confirmation about stores without an id
     * is asked as a registration question. Then it sorts the stores into ones already working and
     * ones needing registration. It asks once for the whole batch, registers each in turn, and
     * sends diagnostics only if every step succeeded.
     */
    final void register() {
        if (!validateInput(false, true)) {
            return;
        }
        ArrayList<SerialInfo> storeArray = buildStoreEntries();
        Logger2 log = PlatformService.getInstance().getLog();
        ApiClient client = null;
        try {
            int connectTimeout = Integer.valueOf(connectTimeoutField.getText()).intValue() * 1000;
            int readTimeout = Integer.valueOf(readTimeoutField.getText()).intValue() * 1000;
            client = new ApiClient(serverAddressField.getText(), connectTimeout, readTimeout, PlatformService.getInstance().getServiceLog(), new DefaultXmlHandlerFactory());
        } catch (HttpException ex) {
            log.log(Level.WARNING, "[Rejestracja] - blad przy tworzeniu klienta M/platform ", ex);
            return;
        }
        boolean success = true;
        ArrayList<SerialInfo> storesToRegister = new ArrayList<SerialInfo>();
        // This uses the same probe and error handling as testConnection, except that stores
        // without a key and token pair, or with a token-state error, are queued for registration
        // instead of being reported as failures.
        for (SerialInfo serialEntry : storeArray) {
            try {
                // A store with no stored key and token pair cannot be probed, so it is queued
                // directly.
                if (serialEntry.getHolder() == null) {
                    storesToRegister.add(serialEntry);
                } else {
                    client.getDeviceEvents(serialEntry.formatSequence(), serialEntry.getHolder());
                }
                continue;
            } catch (HttpException ex) {
                if (RegistrationErrorCode.isTokenStateError(ex.getStatusCode())) {
                    storesToRegister.add(serialEntry);
                    continue;
                } else {
                    if (RegistrationErrorCode.fromCode(ex.getStatusCode()) != null) {
                        success = false;
                        String message = RegistrationErrorCode.fromCode(ex.getStatusCode()).getMessage();
                        log.log(Level.WARNING, "[Rejestracja] - Dla numeru sklepu: " + serialEntry.getCode() + " serwer zwrócił kod błędu: [" + ex.getStatusCode() + "]" + message, ex);
                        PlatformService.getInstance().getGui().showInfo("Uzyskano połączenia z serwerem",
                            "Uzyskano połączenie z serwerem.\nDla numeru sklepu: " + serialEntry.getCode() + " serwer zwrócił kod błędu: " + ex.getStatusCode() + ".\n" + message);
                    } else {
                        success = false;
                        String message = "Brak połączenia z serwerem.\nSprawdź adres serwera oraz połączenie sieciowe.";
                        log.log(Level.WARNING, "[Rejestracja] - Brak połaczenia ", ex);
                        PlatformService.getInstance().getGui().showInfo("Brak połączenia z serwerem", message);
                    }
                }
            } catch (ApiException ex) {
                success = false;
                log.log(Level.WARNING, "[Rejestracja] - Brak polaczenia dla identyfikatora sklepu: " + serialEntry.getCode(), ex);
                String message = "";
                String title = "";
                if (ex.getCode() == 303) {
                    title = "Nieznany identyfikator sklepu";
                    message = "Uzyskano połączenie z serwerem.\nNieznany identyfikator sklepu: " + serialEntry.getCode() + " lub powiązany numer kasy.";
                } else {
                    title = "Nie uzyskano połączenia z serwerem";
                    message = "Nie uzyskano połączenia z serwerem dla identyfikatora sklepu: " + serialEntry.getCode() + ".";
                }
                PlatformService.getInstance().getGui().showInfo(title, message);
                continue;
            } catch (Exception ex) {
                success = false;
                log.log(Level.WARNING, "[Rejestracja] - bład przy probie polaczenia z serwerem", ex);
                PlatformService.getInstance().getGui().showInfo("Błąd przy próbie połączenia z serwerem",
                    "Błąd przy próbie połączenia z serwerem");
            }
            break;
        }
        // Any probe failure ends registration before the user is asked anything, so nothing is
        // registered while another store reports an error.
        if (!success) {
            return;
        }
        if (storesToRegister.size() == 0) {
            PlatformService.getInstance().getGui().showInfo("Brak sklepów...",
                "Brak sklepów dla których można wykonać operacje rejestracji / odnowienia.");
            return;
        }
        // The codes are joined with commas, and the trailing comma is removed below. For example,
        // stores 12 and 34 give "12,34," and then "12,34". The list is never empty here, so the
        // substring is valid.
        String storeList = "";
        for (SerialInfo serial : storesToRegister) {
            storeList += serial.getCode() + ",";
        }
        storeList = storeList.substring(0, storeList.length() - 1);
        String message = "";
        // Only the wording changes between singular and plural. Both versions list the same
        // stores.
        if (storesToRegister.size() == 1) {
            message = "Sklep: " + storeList + " wymaga procesu rejestracji.\n"
                + "Czy chcesz kontynuować?";
        } else {
            message = "Sklepy: " + storeList + " wymagają procesu rejestracji.\n"
                + "Czy chcesz kontynuować?";
        }
        if (PlatformService.getInstance().getGui().askConfirmation("Czy kontynuować...", message) != JOptionPane.OK_OPTION) {
            return;
        }
        // Each store is registered with the machine serial and its store id, using its current
        // holder, which may be null. The key and token parsed from the response are saved and set
        // on the entry before the confirm call, which needs them. The first failure stops the
        // loop, and stores registered before it keep their saved pairs.
        for (SerialInfo entry : storesToRegister) {
            try {
                // The extra log detail is added only in central mode, where the store has both a
                // platform code and a count.
                String customMessage = (platform.isCentralSerialized())
                    ? (" [nr sklepu M/platform: " + entry.getCode() + ", PC-Market: " + entry.getCount() + "]") : "";
                String storeId = entry.getCode();
                String fingerPrint = platform.getSerial();
                log.log(Level.FINE, "[Rejestracja] Wysylanie pakietu: Registration" + customMessage);
                ShopRegistration register = new ShopRegistration(fingerPrint, storeId);
                ApiResponse responseWrapper = client.register(register, entry.getHolder());
                log.log(Level.FINE, "[Rejestracja] Odebranie pakietu: Registration" + customMessage);
                // Credentials are parsed from the response's json field, and the new crypto key
                // and token form the pair used from here on.
                Credentials credentials = new Credentials(responseWrapper.json);
                KeyTokenPair utp = new KeyTokenPair(credentials.getCryptoKey(), credentials.getToken());
                // If the key and token cannot be saved, registration of this store fails and the
                // loop stops with an error.
                if (!platform.saveKeyAndToken(entry.getModel(), utp)) {
                    throw new IllegalStateException("Nie zapisano klucza i tokenu dla sklepu " + entry.getCode());
                }
                entry.setHolder(utp);
                log.log(Level.FINE, "[Rejestracja] Wysyłanie pakietu: Confirm" + customMessage);
                client.confirmRegistration(register, entry.getHolder());
                log.log(Level.FINE, "[Rejestracja] Odebranie pakietu: Confirm" + customMessage);
                PlatformService.getInstance().getGui().showWarning("Rejestracja dla sklepu zakończona sukcesem",
                    "Rejestracja dla numeru sklepu " + entry.getCode() + " zakończona sukcesem.");
                continue;
            } catch (Exception ex) {
                success = false;
                ex.printStackTrace();
                log.log(Level.WARNING, "[Rejestracja] - bład przy rejestracji sklepu " + entry.getCode(), ex);
                PlatformService.getInstance().getGui().showInfo("Błąd przy rejestracji", "Błąd przy rejestracji sklepu " + entry.getCode());
            }
            break;
        }
        
        // sendDiagnostics reloads each store's key and token from the platform, so it uses the
        // pairs saved during this registration.
        if (success) {
            try {
                sendDiagnostics(client);
                PlatformService.getInstance().getGui().showWarning("Rejestracja zakończona sukcesem",
                    "Rejestracja zakończona sukcesem. Wysłano dane diagnostyczne. ");
            } catch (Exception ex) {
                log.log(Level.SEVERE, "Rejestracja połączenia - błąd przy wysyłaniu danych diagnostycznych: " + ex.getMessage(), ex);
                PlatformService.getInstance().getGui().showInfo("Nie wysłano poprawnie danych diagnostycznych",
                    "Połączenie jest prawidłowe. Nie wysłano poprawnie danych diagnostycznych. ");
            }
        }
    }

    /**
     * This turns the panel state into one SerialInfo per store, with the key and token loaded from
     * the platform. Single-store mode always yields exactly one entry, built from the two text
     * fields with index 0, the null id and number 0. In multi-store mode, records with an empty
     * code are skipped. The cash field or record version must be numeric, or Integer.valueOf
     * throws.
     */
    public ArrayList buildStoreEntries() {
        ArrayList<SerialInfo> storeArray = new ArrayList<SerialInfo>();
        if (!multiStore) {
            // In single-store mode the key and token are stored under the factory's null id, and
            // the same id is passed to SerialInfo below.
            KeyTokenPair utp = platform.loadKeyAndToken(UdrIdFactoryProvider.create().nullId());
            storeArray.add(new SerialInfo(storeIdField.getText(), 0, UdrIdFactoryProvider.create().nullId(), 0,
                Integer.valueOf(defaultCashRegisterField.getText()).intValue(), utp));
        } else {
            for (DocumentRecord record : (ArrayList<DocumentRecord>) stores) {
                if (record.getCurrentCode().equals("")) {
                    continue;
                }
                KeyTokenPair utp = platform.loadKeyAndToken((record.getOwner()));
                storeArray.add(new SerialInfo(record.getCurrentCode(), record.getIndex(), record.getOwner(),
                    record.getNumber().intValue(), Integer.valueOf(record.getCurrentVersion()).intValue(),
                    utp));
            }
        }
        return storeArray;
    }

    /**
     * This builds one DiagnosticsGroup per store, each holding one section of per-register items.
     * An item is the formatted serial, the last sent document number and the program version. The
     * groups are sent in a single request authenticated with the first store's key and token.
     * Store selection matches buildStoreEntries, so the callers' non-empty entry lists ensure
     * there is a first entry.
     */
    private void sendDiagnostics(ApiClient client) throws ApiException, HttpException, SqlParseException {
        Logger2 log = PlatformService.getInstance().getLog();
        log.log(Level.INFO, "Przygotowanie danych diagnostycznych w funkcji test połączenia");
        List<SerialInfo> storeArray = new ArrayList<SerialInfo>();
        List<DiagnosticsGroup> sections = new ArrayList<DiagnosticsGroup>();
        if (!multiStore) {
            List<DiagnosticsItem> entries = new ArrayList<DiagnosticsItem>();
            SerialInfo entry = new SerialInfo(storeIdField.getText(), 0, UdrIdFactoryProvider.create().nullId(), 0,
                Integer.valueOf(defaultCashRegisterField.getText()).intValue(), platform.loadKeyAndToken(UdrIdFactoryProvider.create().nullId()));
            storeArray.add(entry);
            // Single-store mode loads cash registers with index -1, the same index
            // validateCashRegister uses for the single-store field.
            entry.setItems(platform.loadCashes(-1));
            for (CashRecord item : (ArrayList<CashRecord>) entry.getItems()) {
                String customSerial = entry.formatSerial(item.getCashNumber());
                int lastDocument = platform.getLastSentDocumentNumber(item.getCashId());
                String programVersion = platform.getProgramVersionByCash(item.getCashId());
                entries.add(new DiagnosticsItem(customSerial, String.valueOf(lastDocument), programVersion));
            }
            List<DiagnosticsSection> groups = new ArrayList<DiagnosticsSection>();
            groups.add(new DiagnosticsSection(storeIdField.getText(), entries));
            String nip = platform.getNip();
            sections.add(new DiagnosticsGroup(nip, groups));
        } else {
            for (DocumentRecord record : (ArrayList<DocumentRecord>) stores) {
                if (record.getCurrentCode().equals("")) {
                    continue;
                }
                SerialInfo entry = new SerialInfo(record.getCurrentCode(), record.getIndex(), record.getOwner(),
                    record.getNumber().intValue(), Integer.valueOf(record.getCurrentVersion()).intValue(),
                    platform.loadKeyAndToken(record.getOwner()));
                storeArray.add(entry);
                // Here the cash registers are loaded by the entry's revision, and the group's tax
                // number comes from platform.getNipForShop for the entry's model.
                entry.setItems(platform.loadCashes(entry.getRevision()));
                List<DiagnosticsItem> entries = new ArrayList<DiagnosticsItem>();
                for (CashRecord item : (ArrayList<CashRecord>) entry.getItems()) {
                    String customSerial = entry.formatSerial(item.getCashNumber());
                    int lastDocument = platform.getLastSentDocumentNumber(item.getCashId());
                    String programVersion = platform.getProgramVersionByCash(item.getCashId());
                    entries.add(new DiagnosticsItem(customSerial, String.valueOf(lastDocument), programVersion));
                }
                List<DiagnosticsSection> groups = new ArrayList<DiagnosticsSection>();
                groups.add(new DiagnosticsSection(entry.getCode(), entries));
                String nip = platform.getNipForShop(entry.getModel());
                sections.add(new DiagnosticsGroup(nip, groups));
            }
        }
        String thisMachineSerial = platform.getSerial();
        // The first three version parts form the version and the fourth forms the build, so parts
        // {3,1,4,27} give "3.1.4" and "27". The array needs at least four elements.
        int[] ver = PlatformService.getVersionInfo().getParts();
        String version = String.valueOf(ver[0]) + "." + String.valueOf(ver[1]) + "." + String.valueOf(ver[2]);
        String build = String.valueOf(ver[3]);
        String pcMarketVersion = platform.getPcMarketVersion();
        PcmpDiagnosticsRequest diagnosticsRequest = new PcmpDiagnosticsRequest(version, build, DateFactory.now(),
            thisMachineSerial, pcMarketVersion, sections);
        log.log(Level.INFO, "Wysyłanie danych diagnostycznych w funkcji test połączenia");
        // The whole request uses only the first store's key and token, even when several stores
        // are included.
        client.getPcmpDiagnostics(diagnosticsRequest, storeArray.get(0).getHolder());
        log.log(Level.INFO, "Wysłano dane diagnostyczne w funkcji test połączenia");
    }

    /**
     * The id must be at most 8 characters and parse as an integer. "12345678" passes, "123456789"
     * fails on length, and "" or "12a" fail the parse. Each failure shows a message before
     * returning false.
     */
    private boolean validateStoreId(String nr) {
        if (nr.length() > 8) {
            PlatformService.getInstance().getGui().showInfo("Zły identyfikator sklepu",
                "Id sklepu nie może być dłuższy niż 8 znaków.\n"
                + "Parametry programu nie zostały zapisane.");
            return false;
        } else {
            try {
                Integer.valueOf(nr);
            } catch (Exception ex) {
                PlatformService.getInstance().getGui().showInfo("Zły identyfikator sklepu",
                    "Id sklepu nie jest numerem.\n"
                    + "Parametry programu nie zostały zapisane.");
                return false;
            }
        }
        return true;
    }

    /**
     * A valid cash number has at most 4 characters, is positive, and belongs to the list from
     * loadCashes(centralIndex). A
     * non-numeric value shows a message and returns false.
     */
    private boolean validateCashRegister(String nrStr, int centralIndex) {
        final String errorTitle = "Zły domyślny numer kasy";
        // Length is checked before parsing, so "10000" is rejected here as above 9999. "-999" has
        // four characters, passes this check and is rejected below as negative.
        if (nrStr.length() > 4) {
            PlatformService.getInstance().getGui().showInfo(errorTitle,
                "Domyślny numer kasy nie może być większy niż 9999.\n"
                + "Parametry u nie zostały zapisane.");
            return false;
        }
        try {
            // The boxed result is unboxed to int. A non-numeric string throws here and reaches the
            // catch, which shows the "not a number" message and falls through to return false.
            int nr = Integer.valueOf(nrStr);
            if (nr == 0) {
                PlatformService.getInstance().getGui().showInfo(errorTitle,
                    "Domyślny numer kasy nie może być 0.\n"
                    + "Parametry programu nie zostały zapisane.");
                return false;
            } else if (nr < 0) {
                PlatformService.getInstance().getGui().showInfo(errorTitle,
                    "Domyślny numer kasy nie może być mniejszy od 0.\n"
                    + "Parametry programu nie zostały zapisane.");
                return false;
            }
            // The allowed numbers are read from the platform on every call. For example, with
            // registers 1 and 2, entering "3" shows "3" with the allowed list "1,2".
            ArrayList cashes = platform.loadCashes(centralIndex);
            ArrayList cashNumbers = new ArrayList();
            for (CashRecord item : (ArrayList<CashRecord>) cashes) {
                cashNumbers.add(Integer.valueOf(item.getCashNumber()));
            }
            // contains boxes nr to an Integer, which equals the Integer elements added above.
            if (cashNumbers.contains(nr)) {
                return true;
            }
            String nrList = "";
            for (int number : (ArrayList<Integer>) cashNumbers) {
                nrList += number + ",";
            }
            // If loadCashes returns nothing, nrList stays empty and no comma is removed.
            if (nrList.length() > 0) {
                nrList = nrList.substring(0, nrList.length() - 1);
            }
            PlatformService.getInstance().getGui().showInfo(errorTitle,
                "Wprowadzono błędny domyślny numer kasy: " + nrStr + ". Dozwolone numery kas: " + nrList + "\n"
                + "Parametry programu nie zostały zapisane.");
            return false;
        } catch (Exception ex) {
            PlatformService.getInstance().getGui().showInfo(errorTitle,
                "Domyślny numer kasy nie jest numerem.\n"
                + "Parametry programu nie zostały zapisane.");
        }
        return false;
    }

    /**
     * Single-store mode compares the fields with the platform's current values rather than a
     * snapshot, so the check reflects what the platform holds now. Multi-store mode reports a
     * change when any record has a changed code or version or is enabled, the same rule
     * applyConnectionChanges uses to pick records.
     */
    private boolean hasConnectionChanges() {
        if (!multiStore) {
            String storeId = platform.getShopId();
            if (!storeIdField.getText().equals(storeId)) {
                return true;
            }
            String defaultCash = platform.getDefaultCashNumber();
            if (!defaultCashRegisterField.getText().equals(defaultCash)) {
                return true;
            }
        } else {
            for (DocumentRecord originalRecord : (ArrayList<DocumentRecord>) stores) {
                if (originalRecord.isCodeChanged() || originalRecord.isVersionChanged() || originalRecord.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Single-store mode logs each differing value and, if either differs, writes both together in
     * one saveShopSettings call with parsed integers. Multi-store mode saves only the records
     * flagged as changed or enabled, in one call, and skips the call when there are none.
     */
    private void applyConnectionChanges() {
        if (!multiStore) {
            String originalShopId = platform.getShopId();
            String newShopId = storeIdField.getText();
            boolean changed = false;
            if (!newShopId.equals(originalShopId)) {
                PlatformService.getInstance().getLog().log(Level.INFO, "Zmiana numeru McuId z " + originalShopId + " na " + newShopId);
                changed = true;
            }
            String originalDefaultCashNumber = platform.getDefaultCashNumber();
            String newDefaultCashNumber = defaultCashRegisterField.getText();
            if (!newDefaultCashNumber.equals(originalDefaultCashNumber)) {
                PlatformService.getInstance().getLog().log(Level.INFO, "Zmiana domyślnego numeru kasy z " + originalDefaultCashNumber + " na " + newDefaultCashNumber);
                changed = true;
            }
            if (changed) {
                platform.saveShopSettings(Integer.valueOf(storeIdField.getText()).intValue(),
                    Integer.valueOf(defaultCashRegisterField.getText()).intValue());
            }
        } else {
            ArrayList<DocumentRecord> storesToSave = new ArrayList<DocumentRecord>();
            for (DocumentRecord record : (ArrayList<DocumentRecord>) stores) {
                if (record.isCodeChanged() || record.isVersionChanged() || record.isEnabled()) {
                    storesToSave.add(record);
                }
            }
            if (storesToSave.size() > 0) {
                platform.saveShops(storesToSave);
            }
        }
    }

    /**
     * This is called from field initializers before the constructor body, so it must not depend on
     * fields the constructor assigns.
     */
    JTextField createTextField(int columns) {
        JTextField textField = new JTextField(columns);
        textField.setFont(Fonts.plainFont);
        return textField;
    }

    JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(Fonts.plainFont);
        return label;
    }

    /**
     * storeIdField and defaultCashRegisterField are locked as well. The two
     * buttons also need an active connection.
     */
    private void updateEditable() {
        intervalField.setEditable(editable);
        diagnosticPacketField.setEditable(editable);
        serverAddressField.setEditable(editable);
        connectTimeoutField.setEditable(editable);
        readTimeoutField.setEditable(editable);
        logPathField.setEditable(editable);
        storeIdField.setEditable(editable);
        defaultCashRegisterField.setEditable(editable);
        // The combo is disabled instead of made non-editable, because JComboBox.setEditable would
        // allow typed text rather than block selection.
        logLevelCombo.setEnabled(editable);

        saveButton.setEnabled(editable && serviceActive);
        restoreDefaultsButton.setEnabled(editable && serviceActive);
    }
}
