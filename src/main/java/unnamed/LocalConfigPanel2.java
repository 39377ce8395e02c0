/*
 * Builds the local configuration tab. The constructor creates labels, fields and combos, fills
 * them from the store through loadConfig, and lays them out in buildLayout. save writes every
 * field back through saveConfig. Each combo shows translated labels, while a parallel array holds
 * the codes that are stored, so the selected index picks the stored value and loading searches
 * those arrays for the stored text. Browse buttons open file choosers over the owner's active task
 * container and put the chosen path into their field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LocalConfigPanel2 implements ConfigPage, ConfigTab {

    private JLabel maxCursorsLabel;

    private JLabel refreshLabel;

    private JLabel eventLogFileLabel;

    private JLabel shortcutIconsLabel;

    private JLabel configSourceLabel;

    private JLabel writeDocsLabel;

    private JLabel loggingLevelLabel;

    private JLabel importDirLabel;

    private JLabel importActionLabel;

    private JLabel soundDeviceLabel;

    private JLabel excelTmpLabel;

    private JLabel ooDirLabel;

    private JLabel encryptLogLabel;

    private JTextField maxCursorsField;

    private JTextField eventLogFileField;

    private JTextField shortcutIconsField;

    private JTextField refreshField;

    private JTextField importPathField;

    private JTextField excelTmpField;

    private JTextField ooDirField;

    JComboBox readConfigCombo;

    private JComboBox writeDocsCombo;

    private JComboBox loggingLevelCombo;

    private JComboBox importDeleteCombo;

    private JComboBox soundDeviceCombo;

    private JComboBox encryptLogCombo;

    /**
     * These are the codes stored under SoundSource/DeviceType, aligned by index with
     * soundDeviceLabels and with the entries of soundDeviceCombo.
     */
    private String[] soundDeviceTypes;

    private String[] soundDeviceLabels;

    /**
     * Aligned by index with loggingLevels. The name at index i is what gets stored, and the Level
     * at index i is what loading matches against.
     */
    private String[] loggingLevelNames;

    private Level[] loggingLevels;

    private String[] ynValuesLogLevel;

    /**
     * readConfigCombo has two choices: index 0 stores N and index 1 stores Y, through
     * ynValuesReadConfig.
     */
    private String[] configSourceLabels;

    private String[] ynValuesReadConfig;

    private String[] yesNoLabelsWriteDocs;

    private String[] ynValuesWriteDocs;

    private String[] yesNoLabelsEncrypt;

    /**
     * Encryption codes for encryptLogCombo, again N at index 0 and Y at index 1.
     */
    private String[] ynValuesEncrypt;

    private JButton browseEventLogButton;

    private JButton browseShortcutIconsButton;

    private JButton browseImportPathButton;

    private JButton browseExcelTmpButton;

    private JButton browseOoDirButton;

    private KeyboardButton refreshButton;

    /**
     * Root panel returned by getPanel. It is null until buildLayout runs at the end of the
     * constructor.
     */
    private JPanel panel;

    private JDialog dialog;

    /**
     * The store that save writes to. It is the same store the constructor loaded from.
     */
    ConfigStore5 config;

    /**
     * A sub-panel that loads and saves its own keys in the same store. Its components are moved
     * into this tab's grid.
     */
    private EventLogSizePanel eventLogSizePanel;

    /**
     * The owner dialog. It supplies the host and session for the refresh button and the activeTask
     * used as the parent of the file choosers.
     */
    final LocalConfigDialog owner;

    LocalConfigPanel2(LocalConfigDialog aThis, JDialog parent, ConfigStore5 aConfig) {
        owner = aThis;

        // The order must match soundDeviceLabels below, because the selected combo index picks the
        // code.
        soundDeviceTypes = new String[]{"Spoof", "Common", "SystemBeep", "BarcodeReader"};
        soundDeviceLabels = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Brak_dzwiekow"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Karte_dzwiekowa"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wbudowany_glosniczek"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.CZytnik_kodow_kreskowych")};

        loggingLevelNames = new String[]{"OFF", "SEVERE", "WARNING", "INFO", "CONFIG", "FINE", "FINER", "FINEST"};
        loggingLevels = new Level[]{Level.OFF, Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG, Level.FINE, Level.FINER, Level.FINEST};
        ynValuesLogLevel = new String[]{"N", "Y"};

        configSourceLabels = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.tylko_z_pliku"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.z_pliku_i_z_bazy")};
        ynValuesReadConfig = new String[]{"N", "Y"};

        yesNoLabelsWriteDocs = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nie"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Tak")};
        ynValuesWriteDocs = new String[]{"N", "Y"};

        yesNoLabelsEncrypt = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nie"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Tak")};
        ynValuesEncrypt = new String[]{"N", "Y"};

        panel = null;

        // It must exist before loadConfig, which loads it first.
        eventLogSizePanel = new EventLogSizePanel(aThis, "LocalResources");
        dialog = parent;
        config = aConfig;
        maxCursorsLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Maxymalna_liczba_otwartych_kursorow_na_bazie"));
        refreshLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Co_ile_odswiezac_bufor_z_danymi"));
        eventLogFileLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sciezka_do_pliku_zdarzen"));
        shortcutIconsLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sciezka_do_pliku_zip_z_obrazkami"));
        configSourceLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Konfiguracja_dla_programu_czytaj"));
        writeDocsLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zapis_dokumentow_do_bazy_lokalnej"));
        loggingLevelLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Poziom_logowania_zdarzen"));
        importDirLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Katalog_gdzie_jest_szukany_plik_inw"));
        importActionLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Co_zrobic_z_plikiem_po_imporcie"));
        encryptLogLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Czy_szyfrowac_pliki_logu"));
        readConfigCombo = new JComboBox<>(configSourceLabels);
        writeDocsCombo = new JComboBox<>(yesNoLabelsWriteDocs);
        loggingLevelCombo = new JComboBox<>(loggingLevelNames);
        // The combo shows DocFileImporter.actionLabels, and save stores
        // DocFileImporter.actionCodes at the same index, so the two arrays must stay aligned.
        importDeleteCombo = new JComboBox<>(DocFileImporter.actionLabels);
        encryptLogCombo = new JComboBox<>(yesNoLabelsEncrypt);
        refreshField = new JTextField();
        maxCursorsField = new JTextField();
        eventLogFileField = new JTextField();
        eventLogFileField.setPreferredSize(new Dimension(350, 28));
        browseEventLogButton = new JButton("...");
        browseEventLogButton.addActionListener(new ExecuteListener3(this, aThis));
        shortcutIconsField = new JTextField();
        shortcutIconsField.setPreferredSize(new Dimension(350, 28));

        browseShortcutIconsButton = new JButton("...");
        browseShortcutIconsButton.addActionListener(new ReloadListener5(this, aThis));
        soundDeviceLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odtwarzaj_dzwieki_przez"));
        soundDeviceCombo = new JComboBox<>(soundDeviceLabels);

        // Unlike the plain '...' browse buttons, this one comes from the owner's host and binds
        // the refresh keys to the owner's session dispatcher.
        refreshButton = aThis.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        refreshButton.bindKeys(PosKeyDefinitions.refreshKey.getKeys(), aThis.session, PosKeyDefinitions.refreshKey.getLabel());
        refreshButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry"));
        refreshButton.addActionListener(new ApplyListener3(this, aThis));

        importPathField = new JTextField();
        importPathField.setPreferredSize(new Dimension(350, 28));
        browseImportPathButton = new JButton("...");
        browseImportPathButton.addActionListener(new ControllerIActionListener(this, aThis));

        excelTmpLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Katalog_tymczasowy_dla_eksportu_MS_EXCELL"));
        excelTmpField = new JTextField();
        excelTmpField.setPreferredSize(new Dimension(350, 28));
        browseExcelTmpButton = new JButton("...");
        browseExcelTmpButton.addActionListener(new ControllerGActionListener(this, aThis));

        ooDirLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Katalog_z_aplikacja_opeen_office"));
        ooDirField = new JTextField();
        ooDirField.setPreferredSize(new Dimension(350, 28));
        browseOoDirButton = new JButton("...");
        browseOoDirButton.addActionListener(new ControllerHActionListener(this, aThis));

        // Loading needs every widget to exist. Layout comes after it, so panel stays null until
        // the constructor ends.
        loadConfig(aConfig);

        buildLayout();

    }

    private void buildLayout() {
        // Each path row puts the field and its '...' button into one row of two columns.
        JPanel myEventLnFilePanel = new JPanel(new SpringLayout());
        myEventLnFilePanel.add(eventLogFileField);
        myEventLnFilePanel.add(browseEventLogButton);
        SpringLayoutGrid.makeCompactGrid(myEventLnFilePanel, 1, 2, 1, 1, 1, 1);

        JPanel myShortcutIconsFilePanel = new JPanel(new SpringLayout());
        myShortcutIconsFilePanel.add(shortcutIconsField);
        myShortcutIconsFilePanel.add(browseShortcutIconsButton);
        SpringLayoutGrid.makeCompactGrid(myShortcutIconsFilePanel, 1, 2, 1, 1, 1, 1);

        JPanel topPanel = new JPanel(new SpringLayout());
        topPanel.add(maxCursorsLabel);
        topPanel.add(maxCursorsField);
        topPanel.add(refreshLabel);
        topPanel.add(refreshField);
        topPanel.add(loggingLevelLabel);
        topPanel.add(loggingLevelCombo);
        topPanel.add(encryptLogLabel);
        topPanel.add(encryptLogCombo);
        topPanel.add(eventLogFileLabel);
        topPanel.add(myEventLnFilePanel);
        topPanel.add(shortcutIconsLabel);
        topPanel.add(myShortcutIconsFilePanel);
        topPanel.add(configSourceLabel);
        topPanel.add(readConfigCombo);
        topPanel.add(writeDocsLabel);
        topPanel.add(writeDocsCombo);
        topPanel.add(importDirLabel);
        JPanel importPathPanel = new JPanel(new SpringLayout());
        importPathPanel.add(importPathField);
        importPathPanel.add(browseImportPathButton);
        SpringLayoutGrid.makeCompactGrid(importPathPanel, 1, 2, 1, 1, 1, 1);
        topPanel.add(importPathPanel);
        topPanel.add(importActionLabel);
        topPanel.add(importDeleteCombo);
        topPanel.add(soundDeviceLabel);
        topPanel.add(soundDeviceCombo);
        // Adding a component to another container removes it from its old one, so the sub-panel's
        // components move into topPanel and take places in the same two-column grid. The 15-row
        // grid below leaves room for four of them, because the other 13 rows are the 26 components
        // added here.
        Component[] myField = eventLogSizePanel.getComponents();
        for (Component myCmp : myField) {
            topPanel.add(myCmp);
        }

        JPanel myExcelTmpFilePanel = new JPanel(new SpringLayout());
        myExcelTmpFilePanel.add(excelTmpField);
        myExcelTmpFilePanel.add(browseExcelTmpButton);
        SpringLayoutGrid.makeCompactGrid(myExcelTmpFilePanel, 1, 2, 1, 1, 1, 1);
        topPanel.add(excelTmpLabel);
        topPanel.add(myExcelTmpFilePanel);

        JPanel myOoDirFilePanel = new JPanel(new SpringLayout());
        myOoDirFilePanel.add(ooDirField);
        myOoDirFilePanel.add(browseOoDirButton);
        SpringLayoutGrid.makeCompactGrid(myOoDirFilePanel, 1, 2, 1, 1, 1, 1);
        topPanel.add(ooDirLabel);
        topPanel.add(myOoDirFilePanel);

        // 15 rows by 2 columns: 13 label/field rows added in this method plus two rows from the
        // sub-panel.
        SpringLayoutGrid.makeCompactGrid(topPanel, 15, 2, 10, 10, 10, 10);

        panel = new JPanel(new BorderLayout());
        // A left-aligned FlowLayout keeps the grid at its preferred size instead of stretching it
        // over the centre area.
        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        centerPanel.add(topPanel);
        panel.add(centerPanel, BorderLayout.CENTER);

        JPanel southPanel = new JPanel(new FlowLayout());
        southPanel.add(refreshButton);

        panel.add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * The message of the first failure in the current save. save clears it, and logSaveFailure
     * sets it only while it is null.
     */
    private String saveFailure;

    /**
     * Each key is written in its own try, so a failure on one key is logged and recorded while the
     * remaining keys are still written. Combo values come from the code arrays at the selected
     * index. Text fields, including MaxCursors and Refresh, are stored exactly as typed, with no
     * numeric check here.
     */
    private void saveConfig(ConfigStore5 aConfig) {
        try {
            aConfig.setValue("LocalResources", "EventLoggingLevel", loggingLevelNames[loggingLevelCombo.getSelectedIndex()]);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        // Holds the Y/N code of the encryption combo.
        String myWriteDocs = ynValuesEncrypt[encryptLogCombo.getSelectedIndex()];
        try {
            aConfig.setValue(
                    "LocalResources",
                    "EventLoggingEncryption",
                    myWriteDocs);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        String myLogFilePath = eventLogFileField.getText();
        try {
            aConfig.setValue(
                    "LocalResources",
                    "EventLogFile",
                    myLogFilePath);
        } catch (Exception ex) {
            logSaveFailure(ex);
        }

        // ExcelTmpPath and OODir share one try block: if the first write throws, OODir is not
        // written in this save.
        try {
            aConfig.setValue(
                    "LocalResources",
                    "ExcelTmpPath",
                    excelTmpField.getText());
            aConfig.setValue(
                    "LocalResources",
                    "OODir",
                    ooDirField.getText());
        } catch (Exception ex) {
            logSaveFailure(ex);
        }

        String myShortcutIconsFilePath = shortcutIconsField.getText();
        try {
            aConfig.setValue(
                    "LocalResources",
                    "ShortcutIconsZipFile",
                    myShortcutIconsFilePath);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        String myCursorNum = maxCursorsField.getText();
        try {            
            aConfig.setValue("Database", "MaxCursors", myCursorNum);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        String myRefreshVal = this.refreshField.getText();
        try {            
            aConfig.setValue("Database", "Refresh", myRefreshVal);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        String myVal = ynValuesReadConfig[readConfigCombo.getSelectedIndex()];
        try {
            aConfig.setValue("LocalResources", "ReadConfigFromDb", myVal);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        myVal = ynValuesWriteDocs[writeDocsCombo.getSelectedIndex()];
        try {
            aConfig.setValue("LocalResources", "WriteDocumentsToLocalDb", myVal);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        myVal = importPathField.getText();
        try {
            aConfig.setValue("ReceiptImporter", "ImportPath", myVal);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        myVal = DocFileImporter.actionCodes[importDeleteCombo.getSelectedIndex()];
        try {
            aConfig.setValue("ReceiptImporter", "DeleteFileAfterImport", myVal);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        String myDeviceType = soundDeviceTypes[soundDeviceCombo.getSelectedIndex()];
        try {
            aConfig.setValue("SoundSource", "DeviceType", myDeviceType);
        } catch (ConfigException2 ex) {
            logSaveFailure(ex);
        }

        // Runs last, after all of this panel's keys. Nothing is passed to saveFailure from here.
        eventLogSizePanel.save(aConfig);
    }

    /**
     * Every failure is logged at WARNING, but only the first message is kept. String.valueOf turns
     * a null message into the text "null", so the failure is still recorded and save still throws.
     */
    private void logSaveFailure(Throwable aError) {
        Logger.getLogger(LocalConfigPanel2.class.getName()).log(Level.WARNING, "Could not save local configuration value", aError);
        if (saveFailure == null) saveFailure = String.valueOf(aError.getMessage());
    }

    /**
     * Reads each key with its own fallback, then sets the widgets. Keys that are missing or that
     * throw keep these defaults: empty paths, MaxCursors "1", Refresh "15" (only when reading it
     * throws), N for the yes/no keys, INFO for the level and SystemBeep for the sound device.
     */
    final void loadConfig(ConfigStore5 aConfig) {
        eventLogSizePanel.load(aConfig);

        String myExcelTmpPath = "";
        try {
            myExcelTmpPath = aConfig.getValue("LocalResources", "ExcelTmpPath");
        } catch (Exception ex) {
        }
        String myOoDir = "";
        try {
            myOoDir = aConfig.getValue("LocalResources", "OODir");
        } catch (ConfigException2 ex) {
        }

        String myLogPath = "";
        try {
            myLogPath = aConfig.getValue("LocalResources", "EventLogFile");
        } catch (ConfigException2 ex) {
        } catch (Exception ex) {
        }

        String myShortcutIconPath = "";
        try {
            myShortcutIconPath = aConfig.getValue("LocalResources", "ShortcutIconsZipFile");
        } catch (ConfigException2 ex) {
        }

        String myCursorNum = "1";
        try {
            myCursorNum = aConfig.getValue("Database", "MaxCursors");
        } catch (ConfigException2 ex) {
        }

        String myRefreshVal = "";
        try {
            myRefreshVal = aConfig.getValue("Database", "Refresh");
        } catch (ConfigException2 ex) {
            myRefreshVal = "15";
        }

        String myUseGroupVal = "N";
        try {
            myUseGroupVal = aConfig.getValue("Database", "FiscalPrinterProductGroup");
        } catch (ConfigException2 ex) {
        }

        String myReadConfigVal = "N";
        try {
            myReadConfigVal = aConfig.getValue("LocalResources", "ReadConfigFromDb");
        } catch (ConfigException2 ex) {

        }

        String myWriteDocVal = "N";
        try {
            myWriteDocVal = aConfig.getValue("LocalResources", "WriteDocumentsToLocalDb");
        } catch (ConfigException2 ex) {
        }

        String myImportPath = "";
        try {
            myImportPath = aConfig.getValue("ReceiptImporter", "ImportPath");
        } catch (ConfigException2 ex) {
        }

        String myDeleteAfterImport = "N";
        try {
            myDeleteAfterImport = aConfig.getValue("ReceiptImporter", "DeleteFileAfterImport");
        } catch (ConfigException2 ex) {
        }

        // Level.parse accepts a level name or an integer value; for example, "900" gives WARNING.
        // Text it cannot parse falls back to INFO.
        String myLoggingLevel = aConfig.getValueOrDefault("LocalResources", "EventLoggingLevel", "INFO");
        Level myLevel;
        try {
            myLevel = Level.parse(myLoggingLevel);
        } catch (IllegalArgumentException ex) {
            myLevel = Level.INFO;
        }

        String myWriteDocVal2 = "N";
        try {
            myWriteDocVal2 = aConfig.getValue("LocalResources", "EventLoggingEncryption");
        } catch (ConfigException2 ex) {
        }

        String myDeviceType = aConfig.getValueOrDefault("SoundSource", "DeviceType", "SystemBeep");

        loggingLevelCombo.setSelectedIndex(0);
        for (int i = 0; i < loggingLevels.length; i++) {
            // The identity test works because parse returns the standard constants for known
            // names. A level it builds for a number outside the list matches none of them, so OFF
            // at index 0 stays selected.
            if (loggingLevels[i] == myLevel) {
                loggingLevelCombo.setSelectedIndex(i);
                break;
            }
        }

        // Each combo is first reset to index 0, so a stored value that matches no code leaves the
        // first choice selected. Matching ignores case, so a stored 'y' selects Y.
        readConfigCombo.setSelectedIndex(0);
        for (int i = 0; i < ynValuesReadConfig.length; i++) {
            if (ynValuesReadConfig[i].compareToIgnoreCase(myReadConfigVal) == 0) {
                readConfigCombo.setSelectedIndex(i);
                break;
            }
        }

        writeDocsCombo.setSelectedIndex(0);
        for (int i = 0; i < ynValuesWriteDocs.length; i++) {
            if (ynValuesWriteDocs[i].compareToIgnoreCase(myWriteDocVal) == 0) {
                writeDocsCombo.setSelectedIndex(i);
                break;
            }
        }

        importDeleteCombo.setSelectedIndex(0);
        // Searches the same code array that saveConfig indexes, so loading and saving map the
        // codes the same way.
        for (int i = 0; i < DocFileImporter.actionCodes.length; i++) {
            if (DocFileImporter.actionCodes[i].compareToIgnoreCase(myDeleteAfterImport) == 0) {
                importDeleteCombo.setSelectedIndex(i);
                break;
            }
        }

        encryptLogCombo.setSelectedIndex(0);
        for (int i = 0; i < ynValuesEncrypt.length; i++) {
            if (ynValuesEncrypt[i].compareToIgnoreCase(myWriteDocVal2) == 0) {
                encryptLogCombo.setSelectedIndex(i);
                break;
            }
        }

        // Text fields are filled only after all reads are done, from the values or defaults above.
        refreshField.setText(myRefreshVal);

        eventLogFileField.setText(myLogPath);

        shortcutIconsField.setText(myShortcutIconPath);

        importPathField.setText(myImportPath);
        excelTmpField.setText(myExcelTmpPath);
        ooDirField.setText(myOoDir);

        maxCursorsField.setText(myCursorNum);
        // An unknown device type leaves index 0, the "Spoof" code, selected. The default
        // SystemBeep, by contrast, is at index 2.
        soundDeviceCombo.setSelectedIndex(0);
        for (int i = 0; i < soundDeviceTypes.length; i++) {
            if (soundDeviceTypes[i].compareToIgnoreCase(myDeviceType) == 0) {
                soundDeviceCombo.setSelectedIndex(i);
                break;
            }
        }

    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void save() throws ConfigurationException {
        // The keys are all tried; the first failure is then reported, so the save is not taken as done.
        saveFailure = null;
        saveConfig(config);
        if (saveFailure != null) throw new ConfigurationException(saveFailure);
    }

    /**
     * The chooser starts at the field's current text and is parented to the owner's active task
     * container. On approval the chosen path replaces the field; on cancel the field is left
     * unchanged. The other browse methods follow the same pattern.
     */
    final void browseEventLogFile() {
        JFileChooser myChooser = FileChoosers.createDirectoryChooser(eventLogFileField.getText());
        myChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wskaz_kaatalog_gdzie_beda_zapisywane_pliki_logu"));
        if (myChooser.showOpenDialog(owner.activeTask.getContainer()) == JFileChooser.APPROVE_OPTION) {
            eventLogFileField.setText(myChooser.getSelectedFile().getPath());
        }
    }

    final void browseShortcutIcons() {
        JFileChooser myChooser = FileChoosers.createOpenChooser(shortcutIconsField.getText(), "receipticons.zip");
        myChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wskaz_plik_zip_z_obrazkami"));
        if (myChooser.showOpenDialog(owner.activeTask.getContainer()) == JFileChooser.APPROVE_OPTION) {
            shortcutIconsField.setText(myChooser.getSelectedFile().getPath());
        }
    }

    final void browseExcelTmp() {
        JFileChooser myChooser = FileChoosers.createDirectoryChooser(excelTmpField.getText());
        myChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wskaz_katalog_na_tymczasowe_pliki_eksportu_danych_do_MS_EXCELL"));
        if (myChooser.showOpenDialog(owner.activeTask.getContainer()) == JFileChooser.APPROVE_OPTION) {
            excelTmpField.setText(myChooser.getSelectedFile().getPath());
        }
    }

    final void browseOoDir() {
        JFileChooser myChooser = FileChoosers.createDirectoryChooser(ooDirField.getText());
        myChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wskaz_plik_z_soficee.ece"));
        if (myChooser.showOpenDialog(owner.activeTask.getContainer()) == JFileChooser.APPROVE_OPTION) {
            String myVal = myChooser.getSelectedFile().getPath();
            ooDirField.setText(myVal);
        }
    }

    final void browseImportPath() {
        JFileChooser myChooser = FileChoosers.createDirectoryChooser(importPathField.getText());
        myChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wskaz_katalog_gdzie_ma_byc_zapisywany_plik_inwent"));
        if (myChooser.showOpenDialog(owner.activeTask.getContainer()) == JFileChooser.APPROVE_OPTION) {
            importPathField.setText(myChooser.getSelectedFile().getPath());
        }
    }

    /**
     * This tab has nothing to update here.
     */
    @Override
    public void refreshEnabled() {
    }

    /**
     * This only locks the choice. saveConfig still stores whatever is selected, whether the combo
     * is enabled or not.
     */
    @Override
    public void setReadConfigEnabled(boolean aEnabled) {
        readConfigCombo.setEnabled(aEnabled);
    }

}
