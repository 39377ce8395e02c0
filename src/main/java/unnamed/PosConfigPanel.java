/*
 * Builds and drives the station tab of the configuration dialog: a form with the station name, POS
 * number and, in POS mode, a shop number plus two two-choice settings, placed above a table of
 * stations. The constructor creates the widgets, lays them out, fills them from the config store
 * and the database, and registers a title source with the control panel. loadStations fills the
 * shared stations list on a new thread, then switches between table view and number-entry view
 * depending on the database type. save validates the number, writes station, shop and settings
 * data through the database connections, and stores the POS name in the config.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class PosConfigPanel implements ConfigTab {

    private JScrollPane tableScroll;
    private JPanel mainPanel;
    /**
     * Parent for the progress dialog and for the option panes raised while loading and saving.
     */
    JDialog dialog;
    private ConfigStore5 config;
    private JLabel stationLabel;
    private JLabel tableLabel;
    private JLabel numberLabel;
    private JLabel uniqueHintLabel;
    JTextField nameField;
    JTextField numberField;
    JTable stationTable;
    /**
     * Name read from the Database section at load time; it keeps its previous value if that read
     * fails, and is passed to logEvent when saving.
     */
    private String posName;
    /**
     * Live list returned by StationTableModelSource.getItems, so whatever fills it shows in the
     * table after a repaint.
     */
    ArrayList stations;
    PosDocumentService connection;
    private StationTableModel tableModel;
    private JLabel shopNumberLabel;
    private JTextField shopNumberField;
    private JLabel notifyLabel;
    private JComboBox notifyCombo;
    private JLabel nipLabel;
    private JComboBox nipCombo;
    /**
     * Starts false; saveConfig reads it to decide whether to reload stations and whether to write
     * number, shop and settings data and the PosName entries.
     */
    boolean editMode;
    final DatabaseTabs context;

    PosConfigPanel(DatabaseTabs context, JDialog dialog, final ConfigStore5 configStore) {
        this.mainPanel = null;
        this.posName = null;
        this.stations = new ArrayList();
        this.connection = null;
        this.shopNumberLabel = null;
        this.shopNumberField = null;
        this.notifyLabel = null;
        this.notifyCombo = null;
        this.nipLabel = null;
        this.nipCombo = null;
        this.context = context;
        this.editMode = false;
        this.dialog = dialog;
        this.config = configStore;
        this.uniqueHintLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Numer_kasy_musi_byc_unikalny_w_ramach_sklepu"));
        this.stationLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Nazwa_stanowiska2"));
        this.nameField = new JTextField();
        this.nameField.setForeground(Color.BLUE);
        Font font = new Font(this.nameField.getFont().getName(), Font.BOLD, 16);
        this.nameField.setFont(font);
        this.nameField.setPreferredSize(new Dimension(150, 28));
        this.numberLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Numer_kasy"));
        this.numberField = new JTextField("");
        this.numberField.setPreferredSize(new Dimension(150, 28));
        this.tableLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Dostepne_stanowisko_dla_PCPOSA"));
        this.tableModel = new StationTableModel(this, new StationTableModelSource(this, context));
        this.stationTable = new JTable(this.tableModel);
        this.stationTable.addMouseListener(new StationTableMouseListener(this, context));
        this.nameField.setEditable(false);
        // Stays false when the config read fails, which keeps the two combos in POS mode.
        boolean readConfigFromDb = false;
        try {
            readConfigFromDb = this.config.getBoolean("LocalResources", "ReadConfigFromDb");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // In POS mode the shop number row always appears; the two combos are skipped only when the
        // local flag is set and configuration is read from the database.
        if (context.posMode) {
            this.shopNumberLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Numer_sklepu"));
            this.shopNumberField = new JTextField();
            this.shopNumberField.setPreferredSize(new Dimension(150, 28));
            if (!(context.localFlag && readConfigFromDb)) {
                this.notifyLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Powiadamiaj_o_nowych_dokumentach"));
                // Both combos share these two items; index 0 is read as true and index 1 as false
                // everywhere below.
                String[] items = {
                    MessagesBundle2.getInstance().getString("TDatabaseTabs.tak"),
                    MessagesBundle2.getInstance().getString("TDatabaseTabs.nie")
                };
                this.notifyCombo = new JComboBox(items);
                this.notifyCombo.setPreferredSize(new Dimension(150, 28));
                this.nipLabel = new JLabel(MessagesBundle2.getInstance().getString("TDatabaseTabs.Czy_pokazywac_nip_z_danych_sklepu"));
                this.nipCombo = new JComboBox(items);
                this.nipCombo.setPreferredSize(new Dimension(150, 28));
            }

        }
        // buildLayout checks which optional widgets are non-null, so they must be created above
        // first; it also hides the number row until setEditMode is called.
        this.buildLayout();
        this.loadFields(this.config);
        context.controlPanel.setListener(new PosNameTextSource(this, context));
    }

    /**
     * Shows a progress dialog, runs StationListLoader on a new thread with the given flag, then
     * awaits the progress; a RequestException from await only prints its trace. Afterwards it
     * enters edit mode for OnePos72 and OnePos72_Remote and table mode otherwise, then refreshes
     * the table and the tabs. Returns false in every case.
     */
    public boolean loadStations(boolean loadFromProperty) {
        ConnectProgressDialog dialog2 = new ConnectProgressDialog(this.context, this.dialog, 1);
        dialog2.setTitle(MessagesBundle2.getInstance().getString("TDatabaseTabs.Laczenie_z_baza_pobieranie_listy_stanowisk"));
        AwaitableProgress odliczanie = new EventQueueCallback(dialog2, 100L, true, 0);
        StationListLoader stationListLoader = new StationListLoader(this, loadFromProperty, odliczanie);
        Thread thread = new Thread(stationListLoader);
        thread.start();
        try {
            odliczanie.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }
        this.setEditMode(context.mode == DbType.OnePos72 || context.mode == DbType.OnePos72_Remote);
        this.stationTable.revalidate();
        this.stationTable.repaint();
        context.tabs.repaint();
        return false;
    }

    /**
     * Fills the form from the config and the database; every read is guarded, so a failure leaves
     * a field at its default and at most prints a trace.
     */
    private void loadFields(ConfigStore5 configStore) {
        String title = "Database";
        String posName = "";
        try {
            // On failure the name field gets the empty string, while the posName field keeps its
            // previous value.
            posName = configStore.getString2(title, "PosName");
            this.posName = posName;
        } catch (ConfigException2 ex2) {
        } catch (Exception ex) {
        }
        this.nameField.setText(posName);
        if (this.shopNumberField != null) {
            try {
                FieldAccessor record = null;
                // The shop number comes from the company record of the remote connection in
                // OnePos72_Remote mode and of the local connection otherwise.
                if (this.context.mode == DbType.OnePos72_Remote) {
                    record = context.controlPanel.getRemoteTab().createConnection().createReceipt(false);
                } else {
                    record = context.controlPanel.getLocalTab().createConnection().createReceipt(false);
                }
                Company company = SettingsFactory.newCompany(record);
                this.shopNumberField.setText(Integer.toString(company.getNumber()));
                if (this.notifyCombo != null && this.nipCombo != null) {
                    boolean notify = Settings2.readMinimarketDocumentNotification(configStore);
                    if (notify) {
                        this.notifyCombo.setSelectedIndex(0);
                    } else {
                        this.notifyCombo.setSelectedIndex(1);
                    }
                    boolean nip = Settings2.readShowNipFromShopInfo(configStore);
                    if (nip) {
                        this.nipCombo.setSelectedIndex(0);
                    } else {
                        this.nipCombo.setSelectedIndex(1);
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // The combos are set here independently of the shop-number read, so a database failure
        // above does not leave them unset.
        if (this.notifyCombo != null) {
            try {
                boolean notify = Settings2.readMinimarketDocumentNotification(configStore);
                if (notify) {
                    this.notifyCombo.setSelectedIndex(0);
                } else {
                    this.notifyCombo.setSelectedIndex(1);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        if (this.nipCombo != null) {
            try {
                boolean nip = Settings2.readShowNipFromShopInfo(configStore);
                if (nip) {
                    this.nipCombo.setSelectedIndex(0);
                } else {
                    this.nipCombo.setSelectedIndex(1);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Validates and persists the form; any failure, including the validation Exceptions built
     * here, leaves through sneakyThrow unwrapped to save's caller. The PosName entries are written
     * only when ok stays true and edit mode is on.
     */
    private void saveConfig(ConfigStore5 configStore) {
        try {
            boolean ok = true;
            String section = "Database";
            // && binds tighter than ||, so this branch runs for OnePos72 in any edition and for
            // OnePos72_Remote only in the PosAdmin edition.
            if (context.mode == DbType.OnePos72
                    || context.mode == DbType.OnePos72_Remote
                    && MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
                // An empty number field counts as 1: blank text gives number 1 and stationId "1",
                // while non-numeric text makes valueOf throw NumberFormatException.
                int number = 1;
                if (!this.numberField.getText().equals("")) {
                    number = Integer.valueOf(this.numberField.getText());
                }
                String stationId = new String("" + number);
                if (this.numberField.getText().equals("")) {
                    if (this.context.localFlag) {
                        if (!this.editMode) {
                            // With a blank number and the local flag set, loadStations(true) runs
                            // first when not in edit mode, and the field is then checked again
                            // before asking.
                            this.loadStations(true);
                        }
                        // Answering NO keeps the dialog open by throwing the correction message;
                        // YES or closing the pane lets the save go on with number 1.
                        if (this.numberField.getText().equals("")
                                && JOptionPane.showConfirmDialog(this.dialog, MessagesBundle2.getInstance().getString("TDatabaseTabs.Nie_ma_wpisanego_stanowiska_czy_na_pewno_chcesz_zamknac_okno_konfiguracji"), "", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                            throw new Exception(MessagesBundle2.getInstance().getString("TDatabaseTabs.Popraw_numer_stanowiska"));
                        }
                    }
                }
                // Example: number 5 with 4 licensed POS fails outside PosAdmin; the lower bound of
                // 1 below applies in every edition.
                if (number > MainApplication.getLicensedPosCount() && MainApplication.getAppMode() != ProgramEdition.PosAdmin) {
                    throw new Exception(MessagesBundle2.getInstance().getString("TDatabaseTabs.Numer_kasy_przekracza_dozowlona_maksymalna_ilosc_kas"));
                }
                if (number <= 0) {
                    throw new Exception(MessagesBundle2.getInstance().getString("TDatabaseTabs.Numer_kasy_musi_byc_wiekszy_od_lub_rowny_1"));
                }
                try {
                    // Database writes happen only in edit mode: the typed number goes to logEvent
                    // with the stored name and stationId, or 0 when the field is blank and the
                    // local flag is set.
                    if (this.editMode) {
                        if (!this.numberField.getText().equals("")) {
                            int newNumber = Integer.valueOf(this.numberField.getText());
                            if (context.mode == DbType.OnePos72_Remote) {
                                context.controlPanel.getRemoteTab().createConnection().logEvent(posName, stationId, newNumber);
                            } else {
                                context.controlPanel.getLocalTab().createConnection().logEvent(posName, stationId, newNumber);
                            }
                        } else if (this.context.localFlag) {
                            int newNumber = 0;
                            if (context.mode == DbType.OnePos72_Remote) {
                                context.controlPanel.getRemoteTab().createConnection().logEvent(posName, stationId, newNumber);
                            } else {
                                context.controlPanel.getLocalTab().createConnection().logEvent(posName, stationId, newNumber);
                            }
                        }
                        // A blank shop number is saved as 0; the company record is read,
                        // renumbered, marked as a shop and written back through the same remote or
                        // local connection chosen by mode.
                        if (this.shopNumberField != null) {
                            try {
                                int newNumber = 0;
                                if (!this.shopNumberField.getText().isEmpty()) {
                                    newNumber = Integer.parseInt(shopNumberField.getText());
                                }
                                FieldAccessor company = null;
                                if (this.context.mode == DbType.OnePos72_Remote) {
                                    company = context.controlPanel.getRemoteTab().createConnection().createReceipt(false);
                                } else {
                                    company = context.controlPanel.getLocalTab().createConnection().createReceipt(false);
                                }
                                Company newCompany = SettingsFactory.newCompany(company);
                                newCompany.setNumber(newNumber);
                                newCompany.setShop(true);
                                if (this.context.mode == DbType.OnePos72_Remote) {
                                    context.controlPanel.getRemoteTab().createConnection().writeRecord(newCompany.toDataMap());
                                } else {
                                    context.controlPanel.getLocalTab().createConnection().writeRecord(newCompany.toDataMap());
                                }
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                                // Shop failures are rethrown with the original as cause, so the
                                // whole save fails, unlike the two settings below, whose failures
                                // are only printed.
                                throw new Exception(ex.getMessage(), ex);
                            }
                        }
                        if (this.notifyCombo != null) {
                            try {
                                boolean notify = false;
                                if (this.notifyCombo.getSelectedIndex() == 0) {
                                    notify = true;
                                }
                                Settings2.setMinimarketDocumentNotification(configStore, notify);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (this.nipCombo != null) {
                            try {
                                boolean nip = false;
                                if (this.nipCombo.getSelectedIndex() == 0) {
                                    nip = true;
                                }
                                Settings2.setShowNipFromShopInfo(configStore, nip);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (DetailedException | ShiftException | MessageException e) {
                    e.printStackTrace();
                    throw e;
                }
            } else if (context.mode == DbType.OnePos72 || context.mode == DbType.TwoPos72) {
                String idControlValue = this.nameField.getText();
                // The station may be assigned to one POS only: both databases must hold the same control value
                try {
                    // Both databases are queried under the ___PosIdControl key with the name text;
                    // a DetailedException leaves ok true, while ShiftException or MessageException
                    // reports the failure and sets ok false.
                    String valueRemote = context.controlPanel.getRemoteTab().createConnection().readStringValue("", "___PosIdControl", idControlValue);
                    String valueLocal = context.controlPanel.getLocalTab().createConnection().readStringValue("", "___PosIdControl", idControlValue);
                    ok = valueRemote.equals(valueLocal);
                    if (!ok) {
                        JOptionPane.showMessageDialog(this.dialog, MessagesBundle2.getInstance().getString("TDatabaseTabs.To_stanowisko_jest_juz_przypisane_innej_kasie"));
                        // On a mismatch the user sees the conflict and may still confirm with OK,
                        // which sets ok back to true.
                        if (JOptionPane.showConfirmDialog(this.dialog, MessagesBundle2.getInstance().getString("TDatabaseTabs.Czy_potwierdzasz_chec_przypisania_kasy_do_tego_stanowiska"), "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                            ok = true;
                        }
                    }
                } catch (DetailedException ex1) {
                } catch (ShiftException | MessageException ex1) {
                    JOptionPane.showMessageDialog(this.dialog, MessagesBundle2.getInstance().getString("TDatabaseTabs.Blad_podczas_komunikacji_z_baza_nie_mozna_przypisac_kasy_do_stanowiska"));
                    ok = false;
                }
                if (ok) {
                    try {
                        // Both databases get the same control value and the same millisecond
                        // timestamp text, e.g. a time of 1000 ms is stored as "1000"; any failure
                        // here only prints a trace and ok stays true.
                        context.controlPanel.getRemoteTab().createConnection().setSetting("", "___PosIdControl", idControlValue);
                        context.controlPanel.getLocalTab().createConnection().setSetting("", "___PosIdControl", idControlValue);
                        long id = new Date().getTime();
                        String idStr = new Long(id).toString();
                        context.controlPanel.getRemoteTab().createConnection().saveDocumentText("", "___PosIdControl", idControlValue, idStr);
                        context.controlPanel.getLocalTab().createConnection().saveDocumentText("", "___PosIdControl", idControlValue, idStr);
                    } catch (DetailedException e) {
                        e.printStackTrace();
                    } catch (CauseWrappedException e) {
                        e.printStackTrace();
                    } catch (ShiftException e) {
                        e.printStackTrace();
                    } catch (MessageException e) {
                        e.printStackTrace();
                    }
                }
            }
            // ok is false only after a refused or failed control-value check, which skips the
            // PosName write.
            if (ok) {
                if (this.editMode) {
                    String saveVal = this.nameField.getText();
                    try {
                        // In the OnePos72 modes the saved PosName is the number field text;
                        // otherwise it is the station name.
                        if (context.mode == DbType.OnePos72 || context.mode == DbType.OnePos72_Remote) {
                            saveVal = new String(this.numberField.getText());
                        }
                        configStore.setString(section, "PosName", saveVal);
                    } catch (ConfigException2 ex2) {
                    } catch (Exception ex) {
                    }
                    // The same value is mirrored to the LocalDatabase section; failures in either
                    // write are ignored.
                    String section2 = "LocalDatabase";
                    try {
                        configStore.setString(section2, "PosName", saveVal);
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws the caught throwable as it is, checked or not, so this
            // throw statement only makes the method type-check.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each form row adds exactly three components (a label, a control, and a filler or hint), so
     * the grid call can use count/3 rows; six base components give 2 rows, and with all optional
     * rows 15 components give 5 rows.
     */
    private void buildLayout() {
        nameField.setEditable(false);
        JPanel form = new JPanel(new SpringLayout());
        form.add(stationLabel);
        form.add(nameField);
        form.add(new JLabel(""));
        form.add(numberLabel);
        this.numberField.setEditable(true);
        form.add(this.numberField);
        form.add(uniqueHintLabel);
        if (this.shopNumberLabel != null) {
            form.add(this.shopNumberLabel);
            form.add(this.shopNumberField);
            form.add(new JLabel(""));
        }
        if (this.notifyLabel != null) {
            form.add(this.notifyLabel);
            form.add(this.notifyCombo);
            form.add(new JLabel(""));
        }
        if (this.nipLabel != null) {
            form.add(this.nipLabel);
            form.add(this.nipCombo);
            form.add(new JLabel(""));
        }
        SpringLayoutGrid.makeCompactGrid(form, form.getComponentCount() / 3, 3, 4, 4, 4, 4);
        JPanel aligned = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aligned.add(form);
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(aligned, BorderLayout.NORTH);
        this.tableScroll = new JScrollPane(this.stationTable);
        this.tableScroll.setPreferredSize(new Dimension(600, 200));
        JPanel tableContainer = new JPanel(new SpringLayout());
        tableContainer.add(tableLabel);
        tableContainer.add(this.tableScroll);
        SpringLayoutGrid.makeCompactGrid(tableContainer, 2, 1, 10, 10, 10, 10);
        this.mainPanel.add(tableContainer, BorderLayout.CENTER);
        // The number row starts hidden, and the hint label stays visible until setEditMode runs.
        this.numberLabel.setVisible(false);
        this.numberField.setVisible(false);
    }

    /**
     * Edit mode swaps the station table and name row for the number row and its hint; the name
     * field is also made editable, though hidden. The other mode reverses every one of these
     * settings.
     */
    void setEditMode(boolean editMode) {
        if (editMode) {
            this.numberLabel.setVisible(true);
            this.numberField.setVisible(true);
            this.uniqueHintLabel.setVisible(true);
            this.nameField.setEditable(true);
            this.tableScroll.setVisible(false);
            this.tableLabel.setVisible(false);
            this.stationLabel.setVisible(false);
            this.nameField.setVisible(false);
        } else {
            this.numberLabel.setVisible(false);
            this.numberField.setVisible(false);
            this.uniqueHintLabel.setVisible(false);
            this.nameField.setEditable(false);
            this.tableLabel.setVisible(true);
            this.stationLabel.setVisible(true);
            this.nameField.setVisible(true);
            this.tableScroll.setVisible(true);
        }
    }

    final void refreshTable() {
        this.stationTable.repaint();
        this.stationTable.revalidate();
    }

    @Override
    public void refreshEnabled() {
    }

    @Override
    public void save() {
        // Exceptions from saveConfig, including checked ones, reach the caller undeclared.
        this.saveConfig(this.config);
    }

    @Override
    public JPanel getPanel() {
        return this.mainPanel;
    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged; the RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
