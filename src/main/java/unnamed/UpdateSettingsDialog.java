/*
 * Edits the automatic update settings in the SoftwareUpdate section of a configuration store and
 * points launcher.conf replace tasks at the chosen local directory. Values are read once into
 * fields by loadSettings, shown by buildLayout, and written back by saveValues through
 * saveSettings. The form is built at once into the dialog's content pane, or later into a
 * PanelView given to addListener. A non-null PosWindow switches buttons and messages to the host's
 * keyboard buttons and info or error boxes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class UpdateSettingsDialog extends StackedDialog2 implements WindowHandle {

    /**
     * Null selects plain Swing buttons and JOptionPane messages; when set, buttons come from this
     * window and messages go through its showInfo and showError.
     */
    private PosWindow toolbarHost = null;
    /**
     * Key bindings created in addListener; the keyboard buttons bind to them and refresh hands
     * them to the keyboard.
     */
    private ReceiptKeyBindings viewState = null;
    private PanelView dialogHost = null;
    private ConfigStore5 config;

    
    private Dimension size = new Dimension(700, 350);
    
    private JButton saveButton;
    private JButton cancelButton;

    private JTextField localDirField = null;

    /**
     * Labels for onlyUpgradeBox, parallel to onlyUpgradeValues: the selected index i is saved as
     * onlyUpgradeValues[i], so index 0 stores N and index 1 stores Y.
     */
    private String[] onlyUpgradeOptions = {MessagesBundle2.getInstance().getString("TVELocalConfDialog.nie"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.tak")};
    private String[] onlyUpgradeValues = {"N", "Y"};

    private JComboBox onlyUpgradeBox;

    /**
     * Labels for installBox, parallel to installValues in the same way; the chosen value is stored
     * as CloseAppAfterDownload.
     */
    private String[] installOptions = {MessagesBundle2.getInstance().getString("TVEUpdateDialog.Po_ponownym_uruchomieniu_programu"), MessagesBundle2.getInstance().getString("TVEUpdateDialog.Po_ponownym_zalogowaniu")};
    private String[] installValues = {"N", "Y"};

    private JComboBox installBox;

    JTextField remoteUrlField;

    private String title3 = MessagesBundle2.getInstance().getString("TVEUpdateDialog.Konfiguracja_automatycznych_aktualizacji");

    /**
     * Last values loaded from or written to the store; saveSettings compares against them to skip
     * unchanged keys.
     */
    private String onlyUpgrade;
    private String closeAppAfterDownload;
    private String remoteUrl;
    private String localDir;

    private int checkInterval = -1;

    private JSpinner intervalSpinner;

    private final String launcherConfName = "launcher.conf";

    /**
     * Builds the form at once into this dialog's content pane with toolbarHost left null;
     * loadSettings runs first because buildLayout fills the widgets from those fields.
     */
    public UpdateSettingsDialog(ConfigStore5 config) {
        super(new JFrame());
        
        this.config = config;
        
        loadSettings();
        
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            // isActive2 always returns false, so the dialog is made non-resizable.
            this.setResizable(isActive2());
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }

        MainApplication.getCurrentOperation();

        buildUi(this.getContentPane());
    }

    /**
     * Only loads the settings; addListener must build the form before saveValues or
     * browseLocalDir, which use its widgets.
     */
    public UpdateSettingsDialog(PosWindow toolbarHost, ConfigStore5 config) {
        super(new JFrame());
        
        this.toolbarHost = toolbarHost;
        
        this.config = config;

        loadSettings();

    }

    /**
     * This hook only closes the dialog; the form is built by buildUi or addListener instead.
     */
    @Override
    protected void buildContent() {
        closeWindow();
    }

    @Override
    public Dimension getSize2() {
        return size;
    }

    /**
     * This and the following accessors return fixed null or false values rather than querying the
     * Swing window state.
     */
    public Point getLocation2() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    public boolean isActive2() {
        return false;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    /**
     * Hands this dialog's key bindings to the keyboard; before addListener has created them the
     * call does nothing.
     */
    @Override
    public void refresh() {
        if (viewState != null) {
            toolbarHost.getKeyboard().setDispatcher(viewState);
        }
    }

    /**
     * Resets the host window's keyboard; it relies on toolbarHost, which only the two-argument
     * constructor sets.
     */
    @Override
    public void close() {
        toolbarHost.getKeyboard().reset();
    }

    /**
     * Each key is written only when its new value differs from the cached one, and the cache
     * changes only after a successful write, so a failed write is retried on the next save. With
     * CheckInterval cached as 60 and 30 passed in, setInt stores 30 and the cache becomes 30;
     * saving 30 again writes nothing.
     */
    private void saveSettings(String onlyUpgradeValue, String closeAppValue, String remoteUrlValue, String localDirValue, int checkIntervalValue) {
        if (!onlyUpgrade.equals(onlyUpgradeValue)) {
            try {
                config.setString("SoftwareUpdate", "OnlyUpgradeAllowed", onlyUpgradeValue);
                onlyUpgrade = onlyUpgradeValue;

            } catch (ConfigException2 ex) {
                ex.printStackTrace();
            }
        }

        if (!closeAppAfterDownload.equals(closeAppValue)) {
            try {
                config.setString("SoftwareUpdate", "CloseAppAfterDownload", closeAppValue);
                closeAppAfterDownload = closeAppValue;

            } catch (ConfigException2 ex) {
                ex.printStackTrace();
            }
        }

        if (!remoteUrl.equals(remoteUrlValue)) {
            try {
                config.setString("SoftwareUpdate", "RemoteUrl", remoteUrlValue);
                remoteUrl = remoteUrlValue;

            } catch (ConfigException2 ex) {
                ex.printStackTrace();
            }
        }

        if (!localDir.equals(localDirValue)) {
            try {
                config.setString("SoftwareUpdate", "LocalDir", localDirValue);
                localDir = localDirValue;

            } catch (ConfigException2 ex) {
                ex.printStackTrace();
            }
        }

        if (checkInterval != checkIntervalValue) {
            try {
                config.setInt("SoftwareUpdate", "CheckInterval", checkIntervalValue);
                checkInterval = checkIntervalValue;

            } catch (ConfigException2 ex) {
                ex.printStackTrace();
            }
        }

        // The launcher file is patched on every save, whether or not the local directory changed.
        patchLauncherConfig(localDirValue);

    }

    /**
     * Sets Arg1 of every launcher.conf task whose class is eu.galnolix.verupdate.utils.JReplace and
     * method is replace to "java.lang.String, " plus the directory. For example, "/opt/upd"
     * becomes "java.lang.String, /opt/upd". A task with missing keys is skipped and the loop
     * continues with the next one.
     */
    private void patchLauncherConfig(String localDir) {
        //jesli sie zmienil katalog lokalny w konfiguracji konieczne jest 
        //zmodyfikowanie pliku launcher.conf

        try {
            // The path is the application directory string followed directly by launcher.conf,
            // with no separator inserted; failing here or on TaskNum aborts the whole patch.
            ConfigStore5 launcherConfig = ConfigFactory.createFileConfigAt(MainApplication.getConfiguration().getAppDirectory() + launcherConfName);

            int taskNum = launcherConfig.getInt("Tasks", "TaskNum");

            // Sections are named Task0 to Task(TaskNum-1), so a TaskNum of 0 touches nothing;
            // class and method names are compared ignoring case.
            for (int i = 0; i < taskNum; i++) {
                try {
                    String className = launcherConfig.getString2("Task" + String.valueOf(i), "Class");
                    String methodName = launcherConfig.getString2("Task" + String.valueOf(i), "Method");
                    launcherConfig.getString2("Task" + String.valueOf(i), "Arg1");

                    if (className.equalsIgnoreCase("eu.galnolix.verupdate.utils.JReplace") && methodName.equalsIgnoreCase("replace")) {
                        //patch Arg1

                        launcherConfig.setString("Task" + String.valueOf(i), "Arg1", "java.lang.String, " + localDir);
                    }

                } catch (ConfigException2 ex) {
                    ex.printStackTrace();
                }
            }

        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Defaults are N for both flags, empty strings for the URL and directory, and 60 for the
     * interval.
     */
    private void loadSettings() {
        this.onlyUpgrade = config.getStringOr("SoftwareUpdate", "OnlyUpgradeAllowed", "N");
        this.closeAppAfterDownload = config.getStringOr("SoftwareUpdate", "CloseAppAfterDownload", "N");
        this.remoteUrl = config.getStringOr("SoftwareUpdate", "RemoteUrl", "");
        this.localDir = config.getStringOr("SoftwareUpdate", "LocalDir", "");
        this.checkInterval = config.getIntOr("SoftwareUpdate", "CheckInterval", 60);
    }

    @Override
    public void setResizable2(boolean r) {

    }

    /**
     * Whatever the argument, closes the hosting panel view when one exists and then this dialog.
     */
    @Override
    public void setModal(boolean value) {
        if (dialogHost != null) {
            dialogHost.close();
        }

        closeWindow();
    }

    /**
     * viewState and dialogHost are set before buildLayout because the keyboard buttons bind to
     * viewState and browseLocalDir parents on dialogHost.
     */
    @Override
    public void addListener(PanelView view) {
        viewState = new ReceiptKeyBindings();
        dialogHost = view;
        view.setTitle(title3);
   
       
        buildLayout(view.getContainer(), null, null, null);
      
    }

    private void buildUi(Container container) {
        
        // główny panel okna dialogowego
        buildLayout(container, null, null, null);

       
    }

    /**
     * Sizes and centers the dialog, then stacks three rows, the address and directory fields, the
     * two combo boxes and the interval spinner, above the save and cancel buttons.
     */
    private void buildLayout(Container container, ConfigStore5 conf, Logger2 log, CalendarDate date) {

        this.setSize(this.size);
        this.centerOnScreen();
        
        JPanel gridbuttons;
        final JPanel gridpanel;

         gridbuttons = new JPanel(new FlowLayout());
        
        gridpanel = new JPanel(new SpringLayout());
        this.setTitle(this.title3);
        JLabel label = new JLabel(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Adres_strony"));

        JButton testButton = new JButton(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Sprawdz"));
        testButton.addActionListener(new CheckUrlListener(this));

        remoteUrlField = new JTextField();
        remoteUrlField.setText(remoteUrl);

        JPanel labels = new JPanel(new SpringLayout());
        JLabel localDirLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Katalog_z_pobrana_wersja"));
        
        JButton browseButton = new JButton(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Wybierz"));
        browseButton.addActionListener(new BrowseListener(this));

        localDirField = new JTextField(20);
        localDirField.setText(localDir);

        labels.add(label);
        labels.add(remoteUrlField);
        labels.add(testButton);
        labels.add(localDirLabel);
        labels.add(localDirField);
        labels.add(browseButton);

        // The six children fill this 2 by 3 grid, a label, field and button per row; adding a
        // component needs these counts changed to match.
        SpringLayoutGrid.makeCompactGrid(labels, 2, 3, //rows, cols
                10, 10, //initX, initY
                10, 10);//xPad, yPad


        
        JLabel olabel = new JLabel(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Zezwalaj_tylko_na_upgrade"));
        
        onlyUpgradeBox = new JComboBox<>(onlyUpgradeOptions);

        // Any stored value other than N, ignoring case, selects the second option; a stored x
        // shows as index 1 and is written back as Y if the form is saved.
        if (onlyUpgrade.equalsIgnoreCase("N")) {
            onlyUpgradeBox.setSelectedIndex(0);
        } else {
            onlyUpgradeBox.setSelectedIndex(1);
        }
       
        JLabel checkLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Co_ile_sprawdzac_czy_jest_dostepna_nowa_wersja_min"));
        checkLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 40));
        intervalSpinner = new JSpinner();
        // A JSpinner built with no model holds Integer values, which saveValues relies on when it
        // casts the value.
        intervalSpinner.setValue(checkInterval);
        intervalSpinner.setPreferredSize(new Dimension(100, 25));

        JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JLabel clabel = new JLabel(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Wymuszaj_instalacje_"));

       
        
        installBox = new JComboBox<>(installOptions);

        if (closeAppAfterDownload.equalsIgnoreCase("N")) {
            installBox.setSelectedIndex(0);
        } else {
            installBox.setSelectedIndex(1);
        }

        JPanel radios = new JPanel(new SpringLayout());
        checkPanel.add(checkLabel);
        checkPanel.add(intervalSpinner);

        radios.add(olabel);
        radios.add(onlyUpgradeBox);
        radios.add(clabel);
        radios.add(installBox);

        // Four children fill this 2 by 2 grid, one label and combo box per row.
        SpringLayoutGrid.makeCompactGrid(radios, 2, 2, //rows, cols
                10, 10, //initX, initY
                10, 10);//xPad, yPad


      
        gridpanel.add(labels);
        gridpanel.add(radios);
        gridpanel.add(checkPanel);
        
        SpringLayoutGrid.makeCompactGrid(gridpanel, 3, 1,
                5, 5, //initX, initY
                5, 5); //xPad, yPad

        //Panel with simple buttons
        if (this.toolbarHost == null) {

            // Without a host window, plain buttons close directly through CancelListener29 or save
            // then close through SaveListener11.
            saveButton = new JButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zapisz_zmiany"));
            cancelButton = new JButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Anuluj"));

            cancelButton.addActionListener(new CancelListener29(this));
            saveButton.addActionListener(new SaveListener11(this));

        } //Panel with keyboard buttons
        else {

            // Keyboard buttons bind the save and cancel keys to viewState, so addListener must
            // have created it before this branch runs.
            KeyboardButton save = toolbarHost.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
            save.bindKeys(PosKeyDefinitions.saveKey.getKeys(), this.viewState, PosKeyDefinitions.saveKey.getText());
            save.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zapisz"));
            save.addActionListener(new RefreshStartListener(this));

            KeyboardButton cancel = toolbarHost.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
            cancel.bindKeys(PosKeyDefinitions.cancelKey.getKeys(), this.viewState, PosKeyDefinitions.cancelKey.getText());
            cancel.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Anuluj"));
            cancel.addActionListener(new StartListener(this));

            this.saveButton = save;
            this.cancelButton = cancel;
        }

        gridbuttons.add(saveButton);
        gridbuttons.add(cancelButton);

        JPanel p = new JPanel(new BorderLayout());
        p.add(gridpanel, BorderLayout.CENTER);
        p.add(gridbuttons, BorderLayout.SOUTH);
        container.add(p);


       
    }

    /**
     * Starts the chooser at the directory currently typed; only an approved choice changes the
     * field, and nothing is stored until the user saves.
     */
    final void browseLocalDir() {

        JFileChooser fileChooser = FileChoosers.createDirectoryChooser(localDirField.getText());
        fileChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Wskaz_katalog_z_pobrana_wersja"));

        int returnVal = -1;

        if (dialogHost != null) {
            returnVal = fileChooser.showOpenDialog(dialogHost.getContainer());
        } else {
            returnVal = fileChooser.showOpenDialog(this.getContentPane());
        }

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String path = fileChooser.getSelectedFile().getPath();

            localDirField.setText(path);
        }
    }

    /**
     * Maps each combo box index through its parallel values array and passes the text fields as
     * typed, without trimming.
     */
    protected void saveValues() {

        saveSettings(onlyUpgradeValues[onlyUpgradeBox.getSelectedIndex()],
                installValues[installBox.getSelectedIndex()],
                remoteUrlField.getText(),
                localDirField.getText(),
                (Integer) intervalSpinner.getValue());

    }

    /**
     * Without a host window the message appears in a plain JOptionPane whatever err is; with one,
     * err picks showError over showInfo, both with an empty title.
     */
    final void showMessage(String msg, boolean err) {
        if (toolbarHost == null) {
            JOptionPane.showMessageDialog(this, msg);
        } else if (err) {
            toolbarHost.showError("", msg);
        } else {
            toolbarHost.showInfo("", msg);
        }
    }

    /**
     * Disposes both this dialog and the frame passed to the superclass.
     */
    protected void closeWindow() {
        this.setVisible(false);
        getOwner().dispose();
        this.dispose();
    }
}
