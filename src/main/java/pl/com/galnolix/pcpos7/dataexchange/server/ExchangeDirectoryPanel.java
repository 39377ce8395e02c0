/*
 * Settings page for the exchange directory: one text field holds the path kept under
 * ExchangeEngine/ExchangeDirectory in the shared ExchangeSettingsCache. The constructor builds the
 * field and a choose button and then loads the stored value; reload reads it again, and save
 * writes the field back. The button is not placed inside this panel but is handed out by
 * getButtons, and a click on it runs chooseDirectory through DirectoryButtonListener.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import unnamed.ConfigException2;
import unnamed.FileChoosers;
import unnamed.SpringLayoutGrid;

class ExchangeDirectoryPanel extends ConfigurablePanel {
    private JButton chooseButton;
    private ExchangeSettingsCache settings;
    private JTextField directoryField;
    final ExchangeWindow owner;

    ExchangeDirectoryPanel(ExchangeWindow owner, ExchangeSettingsCache settings) {
        super();
        this.owner = owner;
        this.setLayout(new BorderLayout());
        Font f = new Font("Tahoma", Font.PLAIN, 14);
        this.settings = settings;

        // Stays empty until loadSettings fills it at the end of the constructor.
        directoryField = new JTextField("", 40);
        directoryField.setFont(f);

        chooseButton = new JButton(MessageBundle.getInstance().getString("TWindowDataExchange.Wskaz_katalog"));
        chooseButton.addActionListener(new DirectoryButtonListener(this, owner));

        // A one-cell grid that keeps a 10-pixel margin around the field.
        JPanel p = new JPanel(new SpringLayout());
        p.add(directoryField);
        SpringLayoutGrid.makeCompactGrid(p,
                1, 1, //rows, cols
                10, 10, //initX, initY
                10, 10);//xPad, yPad

        add(p, BorderLayout.CENTER);
        loadSettings(this.settings);
    }

    @Override
    public List getButtons() {
        return Arrays.asList(new JButton[]{chooseButton});
    }

    @Override
    public void reload() {
        loadSettings(settings);
    }

    @Override
    public void save() {
        saveSettings(settings);
    }

    private void loadSettings(ExchangeSettingsCache settings) {
        String sectionName = "ExchangeEngine";
        // A missing key shows as an empty field.
        String textfieldValue = settings.getStringOrDefault(sectionName, "ExchangeDirectory", "");
        directoryField.setText(textfieldValue);
    }

    private void saveSettings(ExchangeSettingsCache settings) {
        String sectionName = "ExchangeEngine";
        try {
            // A ConfigException2 here is shown to the user in an error dialog.
            settings.setValue(sectionName, "ExchangeDirectory", directoryField.getText());
        } catch (ConfigException2 cx) {
            JOptionPane.showMessageDialog(this, cx.getMessage(), null, JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public void dispose() {
    }

    final void chooseDirectory() {
        // The chooser opens at the path now in the field; cancelling leaves the field unchanged,
        // and a chosen path is stored only when save runs.
        JFileChooser chooseDirectory = FileChoosers.createDirectoryChooser(directoryField.getText());
        chooseDirectory.setDialogTitle(MessageBundle.getInstance().getString("TWindowDataExchange.Wskaz_katalog_wymiany"));
        if (JFileChooser.APPROVE_OPTION == chooseDirectory.showOpenDialog(this)) {
            directoryField.setText(chooseDirectory.getSelectedFile().getPath());
        }
    }

}
