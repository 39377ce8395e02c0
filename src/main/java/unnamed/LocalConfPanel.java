/*
 * Supplies the local resource settings tab: a repeat time field for barcode reads at the top, two
 * BarcodeReaderSettings sections for indexes 0 and 1 in a scrolled middle, and a refresh button at
 * the bottom. The constructor creates the readers and widgets, fills the field through
 * loadSettings, and only then lays them out. save writes the field first and then both readers,
 * while RefreshListener13 calls loadSettings and each reader's load to bring the stored values
 * back.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

class LocalConfPanel implements ConfigTab {

    private ConfigStore5 settings;
    BarcodeReaderSettings firstReader;
    BarcodeReaderSettings secondReader;
    private javax.swing.JLabel repeatLabel;
    private javax.swing.JLabel firstReaderLabel;
    private javax.swing.JLabel secondReaderLabel;
    private javax.swing.JTextField repeatMillisField;
    private JPanel contentPanel;
    private KeyboardButton refreshButton;
    final LocalConfigDialog controller;

    LocalConfPanel(LocalConfigDialog controller, ConfigStore5 settings) {
        this.controller = controller;
        this.settings = settings;
        // Both readers share this controller and settings store and differ only by index, 0 and 1.
        this.firstReader = new BarcodeReaderSettings(this.controller, this.settings, 0);
        this.secondReader = new BarcodeReaderSettings(this.controller, this.settings, 1);

        this.firstReaderLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ustawienie_pierwszego_czytnika_kodow_kreskowych"));
        this.secondReaderLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ustawienie_drugiego_czytnika_kodow_kreskowych"));
        this.repeatLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odczyt_Powtorzonego_kodu") + MessagesBundle2.getInstance().getString("TVELocalConfDialog.Powt_kod_zawsze_ignorowany") + MessagesBundle2.getInstance().getString("TVELocalConfDialog.Kod_akceptowany") + MessagesBundle2.getInstance().getString("TVELocalConfDialog.Podany_w_milsekundach_czas_martwy_powt_kod_bedzie_ignorowany"));
        this.repeatMillisField = new javax.swing.JTextField();
        this.repeatMillisField.setPreferredSize(new Dimension(50, 28));

        this.refreshButton = controller.host.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        // The refresh button's edit key is bound under controller.session.
        this.refreshButton.bindKeys(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.editKey.getKeys(), controller.session, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.editKey.getName());
        this.refreshButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry"));
        this.refreshButton.addActionListener(new RefreshListener13(this, controller));

        // Must follow creation of repeatMillisField, which loadSettings writes into.
        this.loadSettings();

        buildLayout();
    }

    final void loadSettings() {
        // Reads BarcodeReaderRepeatMillis from LocalResources, passing "0" as the default, and
        // shows it as text.
        String readerRepeat = settings.getStringOr("LocalResources", "BarcodeReaderRepeatMillis", "0");
        this.repeatMillisField.setText(readerRepeat);
    }

    /**
     * The text is stored unparsed, so a non-numeric value is saved as is. A ConfigException2 is
     * rethrown as a ConfigurationException carrying only its message, and then neither reader is
     * saved.
     */
    private void saveSettings() throws ConfigurationException {
        String readerRepeatMillis = this.repeatMillisField.getText();
        try {
            settings.setString("LocalResources", "BarcodeReaderRepeatMillis", readerRepeatMillis);
        } catch (ConfigException2 excp) {
            throw new ConfigurationException(excp.getMessage());
        }
        this.firstReader.save();
        this.secondReader.save();
    }

    private void buildLayout() {
        JPanel readersGrid = new JPanel(new SpringLayout());

        JPanel repeatedRow = new javax.swing.JPanel(new FlowLayout());
        repeatedRow.add(this.repeatLabel);
        repeatedRow.add(this.repeatMillisField);

        readersGrid.add(this.firstReaderLabel);
        readersGrid.add(this.firstReader.getPanel());

        readersGrid.add(this.secondReaderLabel);
        readersGrid.add(this.secondReader.getPanel());
        // Four cells: each reader's label followed by its panel.
        SpringLayoutGrid.makeCompactGrid(readersGrid, 4, 1,
                1, 1,
                1, 1);

        JScrollPane scrollWrapper = new JScrollPane(readersGrid);
        scrollWrapper.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        this.contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(scrollWrapper, BorderLayout.CENTER);
        // Repeat row at the top, readers in the middle, refresh button at the bottom.
        contentPanel.add(repeatedRow, BorderLayout.NORTH);
        JPanel buttonRow = new javax.swing.JPanel(new FlowLayout());
        buttonRow.add(refreshButton);
        contentPanel.add(buttonRow, BorderLayout.SOUTH);
    }

    @Override
    public JPanel getPanel() {
        return contentPanel;
    }

    @Override
    public void refreshEnabled() {

    }

    @Override
    public void save() throws ConfigurationException {
        saveSettings();
    }

}
