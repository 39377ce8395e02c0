/*
 * Builds and backs the inventory settings tab: a yes/no choice for grouping repeated barcodes into
 * one record, the export file path, and a freeze-file directory shown only when
 * MainApplication.isMiniMarketOrNetProduct() is true. The constructor creates the widgets,
 * attaches small listeners that call back into this panel, loads current values and only then lays
 * everything out, so the panel returned by getPanel exists once construction ends. The export path
 * is read from the "Inventory" section of the ConfigStore5, while the grouping flag comes from the
 * application settings and the directory from the menu config. save writes all three to the
 * application settings and menu config, not to the store.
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class InventoryConfigPanel implements ConfigTab {

    private JDialog dialogRef;
    private JPanel panel;
    private JComboBox yesNoCombo;
    /**
     * Index 0 holds the "yes" label and index 1 the "no" label; loadSettings and saveSettings both
     * depend on this order.
     */
    private String[] yesNoOptions = {MessagesBundle2.getInstance().getString("TVELocalConfDialog.TAK"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.NIE")};
    private JTextField pathField, catalogField;
    private JLabel groupLabel, exportLabel, catalogLabel;
    private KeyboardButton refreshButton;
    private JButton browseButton, catalogBrowseButton;
    /**
     * Package-visible so InventoryRefreshListener can pass it back into loadSettings.
     */
    ConfigStore5 settingsStore;
    private Logger2 params;

    final LocalConfigDialog context;

    InventoryConfigPanel(LocalConfigDialog context,
            JDialog dialogRef,
            ConfigStore5 configStore, Logger2 params) {
        this.context = context;
        this.dialogRef = dialogRef;
        this.settingsStore = configStore;
        this.params = params;

        groupLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Czy_grupowac_powtarzajace_sie_kody_kreskowe_w_jeden_rekord"));
        exportLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Plik_eksportu_wirtualnego_inwentaryzatora"));
        yesNoCombo = new JComboBox(yesNoOptions);
        pathField = new JTextField();
        pathField.setPreferredSize(new Dimension(200, 28));
        browseButton = new JButton("..."); //$NON-NLS-1$
        browseButton.addActionListener(new InventoryBrowseListener(this, context));

        // The refresh button is created by the dialog's host and bound to the refresh key code and
        // modifiers with the dialog session, so the key triggers it as well as a click.
        refreshButton = context.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        refreshButton.bindKeys(PosKeyDefinitions.refreshKey.getKeyCode(), context.session,
                PosKeyDefinitions.refreshKey.getModifiers());
        refreshButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry")); //$NON-NLS-1$
        refreshButton.addActionListener(new InventoryRefreshListener(this, context));

        catalogLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Katalog_zamrozen_remanentu"));
        catalogField = new JTextField();
        catalogField.setPreferredSize(new Dimension(350, 28));
        catalogBrowseButton = new JButton("..."); //$NON-NLS-1$
        catalogBrowseButton.addActionListener(new ReloadActionListener6(this, context));

        // Loading before buildLayout means the combo and text fields already hold stored values
        // when they are placed in the panel.
        loadSettings(this.settingsStore);
        buildLayout();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void refreshEnabled() {
    }

    @Override
    public void save() {
        saveSettings(settingsStore);
    }

    final void loadSettings(ConfigStore5 settingsStore) {
        String suf = "";
        String exportPath = "";
        String exportFile = "";

        yesNoCombo.setSelectedIndex(1);
        // The final index is 0 when grouping is on and 1 when it is off, whatever was preselected
        // above.
        if (ApplicationContext.getSettings().isInventoryGroupBarcodes()) {
            yesNoCombo.setSelectedIndex(0);
        } else {
            yesNoCombo.setSelectedIndex(1);
        }

        // A ConfigException2 here is printed and leaves the path field as it was; the directory
        // below still loads.
        try {
            exportPath = settingsStore.getString2("Inventory", "ExportFile");
            pathField.setText(exportPath);
        } catch (ConfigException2 e) {
            e.printStackTrace();
        }

        // Filled under the same product check that buildLayout uses to add the directory row, so
        // the field is only populated when it is shown.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isMiniMarketOrNetProduct()) {
            String catalog = AppSettings.getMenuConfig().getInventoryPath();
            catalogField.setText(catalog);
        }
    }

    /**
     * Opens a directory chooser seeded with the current directory text and parented to the active
     * task's container; cancelling leaves the field unchanged.
     */
    final void chooseCatalogDir() {
        JFileChooser devDialog = FileChoosers.createDirectoryChooser(catalogField.getText());

        devDialog.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wskaz_katalog_dla_plikow_zamrozen"));

        int returnVal = devDialog.showOpenDialog(context.activeTask.getContainer());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String dir = devDialog.getSelectedFile().getPath();
            catalogField.setText(dir);
        }
    }

    /**
     * Each setting is written in its own try block, so a CommandException on the grouping flag is
     * printed and the export path is still written.
     */
    private void saveSettings(ConfigStore5 settingsStore) {
        try {
            // Index 0 ("yes") maps to true; index 1, or any other index, maps to false.
            ApplicationContext.getSettings().setInventoryGroupBarcodes(yesNoCombo.getSelectedIndex() == 0 ? true : false);
        } catch (CommandException e1) {
            e1.printStackTrace();
        }
        try {
            ApplicationContext.getSettings().setInventoryExportFile(pathField.getText());
        } catch (CommandException e1) {
            e1.printStackTrace();
        }
        // The directory is written only under the same product check used for loading and layout.
        if (MainApplication.isMiniMarketOrNetProduct()) {
            AppSettings.getMenuConfig().setInventoryPath(
                    catalogField.getText());
        }
    }

    /**
     * Seeds a file chooser with the current path text for both arguments; only an approved choice
     * replaces the field, and the title comes from the message bundle.
     */
    final void chooseExportFile() {
        String exportPath = "";

        String currFile = pathField.getText();
        JFileChooser devDialog = FileChoosers.createOpenChooser(
                pathField.getText(), currFile);
        devDialog.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wskaz_plik_eksportu_wirtualnego_inwentaryzatora"));

        int returnVal = devDialog.showOpenDialog(context.activeTask.getContainer());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            pathField.setText(devDialog.getSelectedFile().getPath());
        }
    }

    /**
     * Builds a two-column label/control grid inside a left-aligned flow panel, with the refresh
     * button centred in a row below it.
     */
    private void buildLayout() {
        JPanel jp1 = new JPanel(new SpringLayout());
        jp1.add(pathField);
        jp1.add(browseButton);
        // One row of two cells: the path field and its "..." button side by side.
        SpringLayoutGrid.makeCompactGrid(jp1, 1, 2, 1, 1, 1, 1);

        JPanel jp2 = new JPanel(new SpringLayout());
        jp2.add(groupLabel);
        jp2.add(yesNoCombo);
        jp2.add(exportLabel);
        jp2.add(jp1);

        // The directory row is added as one more label/control pair, keeping the component count
        // even.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isMiniMarketOrNetProduct()) {
            JPanel jpCatalog = new JPanel(new SpringLayout());
            jpCatalog.add(catalogField);
            jpCatalog.add(catalogBrowseButton);
            SpringLayoutGrid.makeCompactGrid(jpCatalog, 1, 2, 1, 1, 1, 1);
            jp2.add(catalogLabel);
            jp2.add(jpCatalog);
        }

        // Rows equal half the component count: 4 components give 2 rows, or 6 give 3 rows when the
        // directory row is present.
        SpringLayoutGrid.makeCompactGrid(jp2, jp2.getComponentCount() / 2, 2, 10, 10, 10, 10);

        panel = new JPanel(new BorderLayout());
        JPanel tmp2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tmp2.add(jp2);
        panel.add(tmp2, BorderLayout.CENTER);
        JPanel tmp = new JPanel(new FlowLayout());
        tmp.add(refreshButton);
        panel.add(tmp, BorderLayout.SOUTH);
    }
}
