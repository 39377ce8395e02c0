/*
 * Builds and runs a settings dialog for a GastroSettings object with three checkboxes, two font
 * fields and a row-height spinner. The host calls addListener with a PanelView, which builds the
 * form and then fills it from the settings. Save (SaveListener8) copies the checkboxes and spinner
 * back through saveSettings and closes. Cancel (CancelListener24) closes through setModal without
 * copying. Font fields work differently: a click opens a font chooser and writes the choice
 * straight into settings, so a font change is kept even when the dialog is cancelled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

public class GastroSettingsPanel implements WindowHandle {

    /**
     * Set by addListener and cleared by setModal or save; while null, a close skips
     * dialog.close().
     */
    private PanelView dialog = null;

    private PosWindow app = null;

    /**
     * Shared with the two font mouse listeners, which write font choices into it immediately
     * rather than on Save.
     */
    GastroSettings settings = null;

    /**
     * True only after save(); setModal resets it to false, so it reflects how the dialog was last
     * closed.
     */
    private boolean saved = false;

    private JLabel defaultCollapsedLabel = null;

    private JCheckBox defaultCollapsedBox = null;

    private JLabel autoCollapseLabel = null;

    private JCheckBox autoCollapseBox = null;

    private JLabel headerLabel = null;

    private JCheckBox headerBox = null;

    JLabel fontItemLabel = null;

    /**
     * Not editable; it shows the font description drawn in that font and serves as the click
     * target that opens chooseFont.
     */
    JTextField fontItemField = null;

    JLabel fontProductLabel = null;

    JTextField fontProductField = null;

    private JLabel extraHeightLabel = null;

    /**
     * Loaded from and saved to the settings' font-size property, not a separate height property.
     */
    private JSpinner extraHeightSpinner = null;

    public GastroSettingsPanel(PosWindow app, GastroSettings settings) {
        this.app = app;
        this.settings = settings;
    }

    /**
     * These window-handle queries return fixed null or false values; the panel reports no size,
     * location or component of its own.
     */
    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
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

    @Override
    public boolean isActive() {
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

    @Override
    public void refresh() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setResizable2(boolean value) {
    }

    /**
     * Closes without calling saveSettings, so checkbox and spinner changes are not stored; the
     * confirmed argument is not read.
     */
    @Override
    public void setModal(boolean confirmed) throws ProcessingException {
        saved = false;
        if (dialog != null)
            dialog.close();
        dialog = null;
    }

    /**
     * Writes the form into settings first, marks the close as saved, then closes the dialog if one
     * is open.
     */
    final void save() {
        saveSettings();
        saved = true;
        if (dialog != null)
            dialog.close();
        dialog = null;
    }

    /**
     * Receives the dialog to fill: it sets the title and a BorderLayout, with the form in the
     * centre and the Save/Cancel row at the bottom.
     */
    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;
        this.dialog.setTitle(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Parametry_zwiazane_z_zestawem"));
        this.dialog.getContainer().setLayout(new BorderLayout());

        this.dialog.getContainer().add(createSettingsPanel(), BorderLayout.CENTER);
        this.dialog.getContainer().add(createButtonPanel(), BorderLayout.SOUTH);

        // Must run after createSettingsPanel, because it writes into the checkbox, field and
        // spinner objects that method creates; before that they are still null.
        loadSettings();
    }

    /**
     * Builds eleven stacked rows in panel1: three section headers, three checkbox rows, two
     * vertical gaps, two font rows and the spinner row. Each row is its own small SpringLayout
     * panel, so the control, a 3-pixel strut and the label sit on one line.
     */
    private JPanel createSettingsPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 7, 7));
        {
            JPanel panel1 = new JPanel();
            panel1.setLayout(new SpringLayout());
            {
                JLabel label = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Lista_palety_zestawu"));
                JPanel header = new JPanel();
                header.setLayout(new SpringLayout());
                {
                    header.add(label);
                }

                SpringLayoutGrid.makeCompactGrid(header, 1, 1, 10, 0, 10, 10);

                panel1.add(header);
            }

            {
                defaultCollapsedLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Lista_domyslna_zwini\u0119ta"));
                // In the checkbox rows the box comes before its label, the reverse of the font and
                // spinner rows below.
                defaultCollapsedBox = new JCheckBox();
                JPanel printerPanel = new JPanel();
                printerPanel.setLayout(new SpringLayout());
                {
                    printerPanel.add(defaultCollapsedBox);
                    printerPanel.add(Box.createHorizontalStrut(3));
                    printerPanel.add(defaultCollapsedLabel);
                }

                SpringLayoutGrid.makeCompactGrid(printerPanel, 1, 3, 10, 0, 0, 0);

                panel1.add(printerPanel);
            }

            {
                autoCollapseLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Automatycznie_zwijana_lista_skladnikow"));
                autoCollapseBox = new JCheckBox();
                JPanel printerPanel = new JPanel();
                printerPanel.setLayout(new SpringLayout());
                {
                    printerPanel.add(autoCollapseBox);
                    printerPanel.add(Box.createHorizontalStrut(3));
                    printerPanel.add(autoCollapseLabel);
                }

                SpringLayoutGrid.makeCompactGrid(printerPanel, 1, 3, 10, 0, 0, 0);

                panel1.add(printerPanel);
            }

            {
                panel1.add(Box.createVerticalStrut(10));
            }

            {
                JLabel label = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Lista_tworzonego_zestawu"));
                JPanel header = new JPanel();
                header.setLayout(new SpringLayout());
                {
                    header.add(label);
                }

                SpringLayoutGrid.makeCompactGrid(header, 1, 1, 10, 0, 10, 10);

                panel1.add(header);
            }

            {
                headerLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Pokazywac_naglowek_z_nazwa_skladnika"));
                headerBox = new JCheckBox();
                JPanel printerPanel = new JPanel();
                printerPanel.setLayout(new SpringLayout());
                {
                    printerPanel.add(headerBox);
                    printerPanel.add(Box.createHorizontalStrut(3));
                    printerPanel.add(headerLabel);
                }

                SpringLayoutGrid.makeCompactGrid(printerPanel, 1, 3, 10, 0, 0, 0);

                panel1.add(printerPanel);
            }

            {
                panel1.add(Box.createVerticalStrut(10));
            }

            {
                JLabel label = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Ogolne"));
                JPanel header = new JPanel();
                header.setLayout(new SpringLayout());
                {
                    header.add(label);
                }

                SpringLayoutGrid.makeCompactGrid(header, 1, 1, 10, 0, 10, 10);

                panel1.add(header);
            }

            {
                fontItemLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Czcionka_dla_skladnika"));
                fontItemField = new JTextField();
                fontItemField.setEditable(false);
                fontItemField.setHorizontalAlignment(JTextField.CENTER);
                JPanel printerPanel = new JPanel();
                printerPanel.setLayout(new SpringLayout());
                {
                    printerPanel.add(fontItemLabel);
                    printerPanel.add(Box.createHorizontalStrut(3));
                    printerPanel.add(fontItemField);
                }

                SpringLayoutGrid.makeCompactGrid(printerPanel, 1, 3, 10, 0, 0, 0);

                panel1.add(printerPanel);
                // At click time the listener reads settings.getPrimaryFont(), so the chooser opens
                // on the latest choice. It stores the result in settings at once and updates the
                // field's text and font. chooseFont hands back the current font when nothing is
                // picked, so a cancelled choice leaves everything as it was.
                fontItemField.addMouseListener(
                        new MouseAdapter() {
                            @Override
                            public void mouseReleased(MouseEvent e) {
                                Font font = chooseFont(e.getComponent(), settings.getPrimaryFont(), MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Czcionka_dla_skladnika"));
                                settings.setPrimaryFont(font);
                                fontItemField.setText(describeFont(font));
                                fontItemField.setFont(font);
                            }
                        }
                );
            }

            {
                fontProductLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Czcionka_dla_produktu"));
                fontProductField = new JTextField();
                fontProductField.setEditable(false);
                fontProductField.setHorizontalAlignment(JTextField.CENTER);
                JPanel printerPanel = new JPanel();
                printerPanel.setLayout(new SpringLayout());
                {
                    printerPanel.add(fontProductLabel);
                    printerPanel.add(Box.createHorizontalStrut(3));
                    printerPanel.add(fontProductField);
                }

                SpringLayoutGrid.makeCompactGrid(printerPanel, 1, 3, 10, 0, 0, 0);

                panel1.add(printerPanel);
                fontProductField.addMouseListener(
                        new MouseAdapter() {
                            @Override
                            public void mouseReleased(MouseEvent e) {
                                // Same flow as the item font, but against the secondary font.
                                Font font = chooseFont(e.getComponent(), settings.getSecondaryFont(), MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Czcionka_dla_produktu"));
                                settings.setSecondaryFont(font);
                                fontProductField.setText(describeFont(font));
                                fontProductField.setFont(font);
                            }
                        }
                );
            }

            {
                extraHeightLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Dodatkowa_wysokosc_wiersza"));
                // Starts at 0, with bounds 0 to 30 and step 1 for user edits; loadSettings then
                // replaces the starting value with the stored one.
                SpinnerNumberModel model = new SpinnerNumberModel(0, 0, 30, 1);
                extraHeightSpinner = new JSpinner(model);
                JPanel printerPanel = new JPanel();
                printerPanel.setLayout(new SpringLayout());
                {
                    printerPanel.add(extraHeightLabel);
                    printerPanel.add(Box.createHorizontalStrut(3));
                    printerPanel.add(extraHeightSpinner);
                }

                SpringLayoutGrid.makeCompactGrid(printerPanel, 1, 3, 10, 0, 0, 0);

                panel1.add(printerPanel);
            }

            {
                // The 11 here matches the eleven children added to panel1 above (headers, rows and
                // struts), so adding or removing a row means changing this number too.
                SpringLayoutGrid.makeCompactGrid(panel1, 11, 1, 0, 0, 3, 3);
            }

            panel.add(panel1);
        }

        return panel;
    }

    /**
     * Copies the three flags, both fonts and the font size from settings into the widgets. Each
     * font also becomes its field's own font, so the text previews the choice.
     */
    private void loadSettings() {
        if (settings.getFirstFlag())
            defaultCollapsedBox.setSelected(true);
        else
            defaultCollapsedBox.setSelected(false);

        if (settings.getSecondFlag())
            autoCollapseBox.setSelected(true);
        else
            autoCollapseBox.setSelected(false);

        if (settings.getThirdFlag())
            headerBox.setSelected(true);
        else
            headerBox.setSelected(false);

        fontItemField.setText(describeFont(settings.getPrimaryFont()));
        fontItemField.setFont(settings.getPrimaryFont());

        fontProductField.setText(describeFont(settings.getSecondaryFont()));
        fontProductField.setFont(settings.getSecondaryFont());

        // The extra row height lives in the settings' font-size property, and saveSettings writes
        // it back the same way.
        extraHeightSpinner.setValue(new Integer(settings.getFontSize()));

    }

    /**
     * Writes back only the checkboxes and the spinner; fonts are left alone here because the font
     * listeners already stored them.
     */
    private void saveSettings() {
        settings.setFirstFlag(defaultCollapsedBox.isSelected());
        settings.setSecondFlag(autoCollapseBox.isSelected());
        settings.setThirdFlag(headerBox.isSelected());
        // A SpinnerNumberModel built from int arguments holds Integer values, which is what this
        // cast expects.
        settings.setFontSize(((Integer) extraHeightSpinner.getValue()).intValue());
    }

    /**
     * Builds "name/size" followed directly by a localized style word, with no separator. Example:
     * a bold 12-point Dialog font gives "Dialog/12" plus the bundle's bold text, and a plain one
     * gives just "Dialog/12".
     */
    private String describeFont(Font font) {
        String style = "";

        // getStyle is a bit mask of Font.BOLD (1) and Font.ITALIC (2), so bold plus italic is the
        // case with value 3.
        switch (font.getStyle()) {
            case Font.PLAIN:
                style = "";
                break;

            case Font.BOLD:
                style = MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Pogrubiona");
                break;

            case Font.ITALIC:
                style = MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Kursywa");
                break;

            case Font.BOLD + Font.ITALIC:
                style = MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Pogrubiona,kursywa");
                break;
        }

        return font.getName() + "/" + font.getSize() + style;
    }

    /**
     * Save and Cancel buttons are centred with 10-pixel gaps; each listener keeps this panel so it
     * can call save() or setModal.
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        {
            KeyboardButton button = app.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
            button.setText(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Zapisz"));
            button.addActionListener(
                    new SaveListener8(this)
            );
            panel.add(button);
        }


        {
            KeyboardButton button = app.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
            button.setText(MessagesBundle2.getInstance().getString("TVEGastroSetSettings.Anuluj"));
            button.addActionListener(
                    new CancelListener24(this)
            );
            panel.add(button);
        }

        return panel;
    }

    /**
     * Finds the window that holds the clicked component and opens the font chooser owned by it,
     * choosing the Dialog or Frame overload by the window's type. If the window is neither type,
     * no chooser opens. A null result from any path falls back to selectedFont, so callers get the
     * previous font back when nothing is picked.
     */
    final Font chooseFont(Object component, Font selectedFont, String title) {

        Font font = null;
        Object window = StringUtils.findWindow(component);
        if (window != null) {
            if (window instanceof Dialog)
                font = FontChooserDialog2.showDialog((Dialog) window, title, selectedFont);
            else if (window instanceof Frame)
                font = FontChooserDialog2.showDialog((Frame) window, title, selectedFont);
        } else {
            // This fallback starts from the font passed in.
            FontChooserDialog dialog = new ComponentFactory2().newFontLabel(app, selectedFont, title);
            // The choice is read from the dialog right after showTabDialog returns.
            app.showTabDialog(dialog, true);
            font = dialog.getSelectedFont();
        }
        return font == null ? selectedFont : font;
    }
}
