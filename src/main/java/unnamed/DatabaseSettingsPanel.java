/*
 * Builds the database controller tab: a mode combo, a working-directory row with a browse button
 * for the Pos72 modes, and a tabbed pane holding the remote and local DbConnectionPanel. The
 * constructor loads the stored controller class and directory, selects the combo entry for the
 * owner's mode, then lays out the panel. refresh shows the connection tabs for owner.mode and
 * notifies the owner's listeners; saveSettings writes a mode marker, the controller class, the
 * directory and each active panel's settings. Mode, context, the outer tabs and exchangePanel are
 * read from and changed on the shared DatabaseTabs owner.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DatabaseSettingsPanel implements DbTabPanel {

    private JDialog dialog;
    private JLabel modeLabel;
    private JLabel pathLabel;
    private JComboBox modeCombo;
    private JTextField pathField;
    private JTabbedPane tabs;
    /**
     * Positions 0 to 3 in the combo correspond to OnePcm72, TwoPcm72, OnePos72 and TwoPos72,
     * matching the constructor's switch.
     */
    private String[] modeNames;
    private JButton refreshButton;
    private JButton browseButton;
    /**
     * Written under Database/DbClassFile; saveDbSettings picks an entry by combo index for the
     * Pcm72 modes, and entries 2 and 3 for OnePos72 and TwoPos72.
     */
    private String[] controllerClasses;
    private JPanel panel;
    ConfigStore5 configFile;
    DbConnectionPanel remoteDbPanel;
    DbConnectionPanel localDbPanel;
    final DatabaseTabs owner;

    DatabaseSettingsPanel(DatabaseTabs owner, JDialog dialog, ConfigStore5 settings, ToggleListener3 agent) {
        this.owner = owner;
        modeNames = new String[]{
            MessagesBundle2.getInstance().getString("TDatabaseTabs.PCM72_tylko_zdalna"),
            MessagesBundle2.getInstance().getString("TDatabaseTabs.PCM72_tylko_zdalna_i_lokalna"),
            MessagesBundle2.getInstance().getString("TDatabaseTabs.Baza_POS_72"),
            MessagesBundle2.getInstance().getString("TDatabaseTabs.Baza_PCPosPremium_z_synchronizacja")
        };
        controllerClasses = new String[]{
            "pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.TPcmDbController",
            "pl.com.galnolix.pcpos7.application.dbcontrollers.main.TMainDbController",
            "pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.TPosPremiumDbController",
            "pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.TPosPremiumDbControllerSynch"
        };
        tabs = new JTabbedPane();
        this.dialog = dialog;
        this.configFile = settings;
        // These fixed labels replace the array assigned above and are the ones the combo shows.
        modeNames = new String[4];
        modeNames[0] = "Pcm72 tylko zdalna";
        modeNames[1] = "Pcm72 zdalna i lokalna";
        modeNames[2] = "Baza Pos 7.2";
        modeNames[3] = "Baza Pos 7.2 z synchronizacją";
        modeLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Obsluga_bazy"));
        pathLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Sciezka_do_katalogu_z_kluczem_serial_ENC"));
        modeCombo = new JComboBox(modeNames);
        // The listener is attached before loadDbSettings and the switch select entries, so those
        // selections also reach DbModeComboListener.
        modeCombo.addActionListener(new DbModeComboListener(this, this.owner));
        pathField = new JTextField();
        pathField.setPreferredSize(new Dimension(460, 28));
        pathField.setText("");
        browseButton = new JButton("...");
        browseButton.addActionListener(new BrowseButtonListener(this, this.owner));
        // Both connection panels exist in every mode; applyMode only decides which of them appear
        // as tabs.
        remoteDbPanel = new DbConnectionPanel(this.owner, this.dialog, this.configFile, agent, 0, DatabaseLocation.Remote, this);
        localDbPanel = new DbConnectionPanel(this.owner, this.dialog, this.configFile, agent, 1, DatabaseLocation.Local, this);
        // Without a PosWindow context a plain JButton is used; with one, the window creates the
        // button and binds it to the K03 shortcut in the owner's key bindings.
        if (this.owner.context == null) {
            refreshButton = new JButton(MessagesBundle2.getInstance().getString("TDatabaseTabs.Odswiez_parametry"));
            refreshButton.addActionListener(new RemoteRefreshListener(this, this.owner));
        } else {
            final KeyboardButton button = this.owner.context.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
            button.bindKeys(PosKeyDefinitions.shortcutK03.getKeys(), this.owner.settings, PosKeyDefinitions.shortcutK03.getLabel());
            button.setText(MessagesBundle2.getInstance().getString("TDatabaseTabs.Odswiez_parametry"));
            button.addActionListener(new LocalRefreshListener(this, this.owner));
            refreshButton = button;
        }
        // Runs only after the combo, path field and class list exist, because it fills them.
        loadDbSettings(this.configFile);
        switch (getDbType()) {
            case OnePcm72:
                modeCombo.setSelectedIndex(0);
                break;
            case TwoPcm72:
                modeCombo.setSelectedIndex(1);
                break;
            case OnePos72:
                modeCombo.setSelectedIndex(2);
                break;
            case TwoPos72:
                modeCombo.setSelectedIndex(3);
                break;
        }
        // buildLayout reads owner.mode to decide whether the path row appears, so that choice is
        // fixed when the panel is built.
        buildLayout();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void refreshEnabled() {
        refresh();
    }

    public void refresh() {
        applyMode(owner.mode);
    }

    /**
     * OnePcm72 shows remote only, TwoPcm72 remote then local, OnePos72 local only, TwoPos72 local
     * then remote. Each case enables reading configuration on the station handler when one is set
     * and notifies the owner's listeners; the outer data-exchange tab is added for OnePos72 and
     * removed for the others.
     */
    private void applyMode(DbType mode) {
        // Cleared first so that repeated refreshes do not stack duplicate tabs.
        tabs.removeAll();
        switch (mode) {
            case OnePcm72:
                remoteDbPanel.onLocationChanged(DatabaseLocation.Remote);
                tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Baza_zdalna"), remoteDbPanel.getPanel());
                if (owner.stationHandler != null) {
                    owner.stationHandler.setReadConfigEnabled(true);
                }
                owner.notifyModeChanged(mode);
                if (owner.exchangePanel != null) {
                    owner.tabs.remove(owner.exchangePanel.getPanel());
                }
                break;
            case TwoPcm72:
                remoteDbPanel.onLocationChanged(DatabaseLocation.Remote);
                localDbPanel.onLocationChanged(DatabaseLocation.Local);
                tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Baza_zdalna"), remoteDbPanel.getPanel());
                tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Baza_lokalna"), localDbPanel.getPanel());
                if (owner.stationHandler != null) {
                    owner.stationHandler.setReadConfigEnabled(true);
                }
                owner.notifyModeChanged(mode);
                if (owner.exchangePanel != null) {
                    owner.tabs.remove(owner.exchangePanel.getPanel());
                }
                break;
            case OnePos72:
                remoteDbPanel.onLocationChanged(DatabaseLocation.Local);
                tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Baza_lokalna"), localDbPanel.getPanel());
                if (owner.stationHandler != null) {
                    owner.stationHandler.setReadConfigEnabled(true);
                }
                owner.notifyModeChanged(mode);
                if (owner.exchangePanel != null) {
                    // JTabbedPane removes a component that is already present before adding it
                    // again, so repeated OnePos72 refreshes keep one exchange tab.
                    owner.tabs.add(MessagesBundle2.getInstance().getString("TDatabaseTabs.Wymiana_danych"), owner.exchangePanel.getPanel());
                }
                break;
            case TwoPos72:
                remoteDbPanel.onLocationChanged(DatabaseLocation.Local);
                localDbPanel.onLocationChanged(DatabaseLocation.Remote);
                tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Baza_lokalna"), localDbPanel.getPanel());
                tabs.addTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Baza_zdalna"), remoteDbPanel.getPanel());
                if (owner.stationHandler != null) {
                    owner.stationHandler.setReadConfigEnabled(true);
                }
                owner.notifyModeChanged(mode);
                if (owner.exchangePanel != null) {
                    owner.tabs.remove(owner.exchangePanel.getPanel());
                }
                break;
        }
    }

    @Override
    public void save() {
        saveSettings();
    }

    /**
     * Single-database modes mark WithOutSynchronizatoin and two-database modes mark
     * WithSynchronizatoin, under document ___PosMode and key Mode.
     */
    public void saveSettings() {
        String posMode = "";
        if (owner.mode == DbType.OnePcm72 || owner.mode == DbType.OnePos72) {
            posMode = "WithOutSynchronizatoin";
        }
        if (owner.mode == DbType.TwoPcm72 || owner.mode == DbType.TwoPos72) {
            posMode = "WithSynchronizatoin";
        }
        // the synchronization mode is written to the remote database, otherwise to the local one
        if (!posMode.equals(new String(""))) {
            // Failures while writing the marker are only printed, so the configuration writes
            // below still run.
            try {
                if (posMode.equals(new String("WithSynchronizatoin"))) {
                    remoteDbPanel.createConnection().saveDocumentText("", "___PosMode", "Mode", posMode);
                } else {
                    localDbPanel.createConnection().saveDocumentText("", "___PosMode", "Mode", posMode);
                }
            } catch (DetailedException ex) {
                ex.printStackTrace();
            } catch (CauseWrappedException ex) {
                ex.printStackTrace();
            } catch (ShiftException ex) {
                ex.printStackTrace();
            } catch (MessageException ex) {
                ex.printStackTrace();
            }
        }
        saveDbSettings(configFile);
        // A connection panel is saved only in the modes whose applyMode shows it as a tab, except
        // that OnePos72 saves the local panel.
        if (owner.mode == DbType.OnePcm72 || owner.mode == DbType.TwoPos72 || owner.mode == DbType.TwoPcm72) {
            remoteDbPanel.saveSettings();
        }
        if (owner.mode == DbType.OnePos72 || owner.mode == DbType.TwoPcm72 || owner.mode == DbType.TwoPos72) {
            localDbPanel.saveSettings();
        }
        // Only without a PosWindow context and in OnePos72 is ReadConfigFromDb set to N; a failed
        // write is ignored.
        if (owner.context == null && owner.mode == DbType.OnePos72) {
            try {
                configFile.setString("LocalResources", "ReadConfigFromDb", "N");
            } catch (ConfigException2 ex) {
            }
        }
    }

    /**
     * Reports the owner's mode, not the current combo selection.
     */
    @Override
    public DbType getDbType() {
        return owner.mode;
    }

    @Override
    public DbConnectionPanel getRemoteTab() {
        return remoteDbPanel;
    }

    @Override
    public DbConnectionPanel getLocalTab() {
        return localDbPanel;
    }

    /**
     * Example: in TwoPcm72 with combo index 1, controllerClasses[1] is stored. The working
     * directory is stored only for the Pos72 modes and only when the field is non-empty, so
     * clearing the field keeps the old value.
     */
    private void saveDbSettings(ConfigStore5 settings) {
        String controllerClass;
        if (owner.mode == DbType.OnePcm72 || owner.mode == DbType.TwoPcm72) {
            controllerClass = controllerClasses[modeCombo.getSelectedIndex()];
        } else if (owner.mode == DbType.OnePos72) {
            controllerClass = controllerClasses[2];
        } else {
            controllerClass = controllerClasses[3];
        }
        try {
            settings.setString("Database", "DbClassFile", controllerClass);
        } catch (ConfigException2 ex) {
            showMessage(ex.getMessage(), true);
        }
        if (owner.mode == DbType.OnePos72 || owner.mode == DbType.TwoPos72) {
            String workingDir = pathField.getText();
            if (workingDir.length() > 0) {
                try {
                    settings.setString("LocalResources", "WorkingDir", workingDir);
                } catch (ConfigException2 ex) {
                }
            }
        }
    }

    /**
     * A failed read leaves the class empty. In the Pcm72 modes the entry whose class matches,
     * ignoring case, is selected. In the Pos72 modes the stored WorkingDir fills the path field,
     * or the field is left empty if the read fails.
     */
    final void loadDbSettings(ConfigStore5 settings) {
        String controllerClass = "";
        try {
            controllerClass = settings.getString2("Database", "DbClassFile");
        } catch (ConfigException2 ex) {
        }
        // Index 0 remains when nothing matches or when the mode is a Pos72 one.
        modeCombo.setSelectedIndex(0);
        if (owner.mode == DbType.OnePcm72 || owner.mode == DbType.TwoPcm72) {
            for (int i = 0; i < controllerClasses.length; i++) {
                if (controllerClasses[i].compareToIgnoreCase(controllerClass) == 0) {
                    modeCombo.setSelectedIndex(i);
                    break;
                }
            }
        }
        if (owner.mode == DbType.OnePos72 || owner.mode == DbType.TwoPos72) {
            String workingDir = "";
            try {
                workingDir = settings.getString2("LocalResources", "WorkingDir");
            } catch (ConfigException2 ex) {
            }
            pathField.setText(workingDir);
        }
    }

    /**
     * The chooser opens on the current path, parented to the dialog without a context and to the
     * host container with one. Cancelling leaves the text as it was, so nothing is re-initialized.
     */
    final void browseDirectory() {
        String previousPath = pathField.getText();
        JFileChooser fileChooser = FileChoosers.createDirectoryChooser(pathField.getText());
        fileChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TDatabaseTabs.Wskaz_katalog_z_plikiem_serial_enc"));
        if (owner.context == null) {
            if (fileChooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION) {
                pathField.setText(fileChooser.getSelectedFile().getPath());
            }
        } else if (fileChooser.showOpenDialog(owner.host.getContainer()) == JFileChooser.APPROVE_OPTION) {
            pathField.setText(fileChooser.getSelectedFile().getPath());
        }
        String newPath = pathField.getText();
        try {
            // Because case is ignored, a path that differs only in letter case does not
            // re-initialize serialization.
            if (!newPath.equalsIgnoreCase(previousPath)) {
                MainApplication.initSerialization(newPath, MainApplication.getLogger());
            }
        } catch (Throwable ex) {
            showMessage(ex.getMessage(), true);
        }
    }

    /**
     * Without a context a plain dialog is shown and flag is ignored; with one, flag true shows an
     * error and false a warning.
     */
    private void showMessage(String message, boolean flag) {
        if (owner.context == null) {
            JOptionPane.showMessageDialog(dialog, message);
        } else {
            if (flag) {
                owner.context.showError("", message);
            } else {
                owner.context.showWarning("", message);
            }
        }
    }

    /**
     * rows counts the label-and-component pairs in the mode grid, one or two with the path row, so
     * makeCompactGrid is given the right shape; the refresh button sits below the content.
     */
    private void buildLayout() {
        JPanel pathPanel = new JPanel(new SpringLayout());
        pathPanel.add(pathField);
        pathPanel.add(browseButton);
        SpringLayoutGrid.makeCompactGrid(pathPanel, 1, 2, 1, 1, 1, 1);
        JPanel modePanel = new JPanel(new SpringLayout());
        modePanel.add(modeLabel);
        modePanel.add(modeCombo);
        int rows = 1;
        if (owner.mode == DbType.OnePos72 || owner.mode == DbType.TwoPos72) {
            modePanel.add(pathLabel);
            modePanel.add(pathPanel);
            ++rows;
        }
        SpringLayoutGrid.makeCompactGrid(modePanel, rows, 2, 1, 1, 1, 1);
        JPanel contentPanel = new JPanel(new SpringLayout());
        contentPanel.add(modePanel);
        contentPanel.add(tabs);
        SpringLayoutGrid.makeCompactGrid(contentPanel, 2, 1, 1, 1, 1, 1);
        panel = new JPanel(new BorderLayout());
        JPanel alignPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        alignPanel.add(contentPanel);
        panel.add(alignPanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(refreshButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * OnePos72 gives the listener to the local panel; every other mode gives it to the remote
     * panel.
     */
    @Override
    public void setListener(TitleProvider listener) {
        if (owner.mode == DbType.OnePos72) {
            localDbPanel.setListener(listener);
        } else {
            remoteDbPanel.setListener(listener);
        }
    }
}
