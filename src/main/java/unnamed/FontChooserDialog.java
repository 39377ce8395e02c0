/*
 * Dialog for picking a font: a three-row table (family, size, style) whose value cells are live
 * Swing components kept by FontTableModel, plus a single button. The constructor loads the
 * installed font families, builds the model and preselects the given font's values in its
 * components. addListener later builds the table and layout inside the host. The button runs
 * FontApplyListener, which turns the components' values into selectedFont and closes;
 * getSelectedFont then returns that font, or the initial one if the button was never pressed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class FontChooserDialog implements WindowHandle {

    private KeyboardButton saveButton;
    private FontTable fontTable;
    FontTableModel tableModel;
    private ReceiptKeyBindings constraints;
    private PanelView dialogHost = null;
    private PosWindow dialogContext = null;
    /**
     * Must be filled before FontTableModel is built, since that constructor reads it for the
     * family combo box.
     */
    String[] fontFamilies;
    /**
     * The order must match the index mapping in selectFontInTable and FontApplyListener.
     */
    String[] fontStyles = new String[]{"normalna", "pogrubiona", "kursywa"}; //NON-NLS
    /**
     * Starts as the font passed in and is replaced only by FontApplyListener.
     */
    Font selectedFont;
    private String title;
    private ToolbarItem toolbarItem = null;	
        

    /**
     * Families load first and the model second because the model reads fontFamilies;
     * selectFontInTable then needs the model's components. A null font throws NullPointerException
     * in selectFontInTable.
     */
    FontChooserDialog(PosWindow _dialogContext, Font selectedFont, String _title) {
        fontFamilies = loadFontFamilies();
        tableModel = new FontTableModel(this);
        selectFontInTable(selectedFont);
        this.selectedFont = selectedFont;
        dialogContext = _dialogContext;
        title = _title;
    }

    @Override
    public void refresh() {
        if (constraints != null) {
            dialogContext.getKeyboard().setDispatcher(constraints);
        }
    }

    @Override
    public void close() {
        dialogContext.getKeyboard().reset();
    }

    @Override
    public void setModal(boolean b) {
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
        close();
    }

    @Override
    public void addListener(final PanelView dialogHost) {
        // Creates constraints, so refresh installs nothing before this has run.
        this.dialogHost = dialogHost;
        constraints = new ReceiptKeyBindings();
        fontTable = new FontTable(this, tableModel);
        fontTable.getTableHeader().setVisible(true);
        fontTable.setRowHeight(20);
        fontTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fontTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fontTable.getTableHeader().setReorderingAllowed(false);
        fontTable.getColumnModel().getColumn(0).setPreferredWidth(250);
        fontTable.getColumnModel().getColumn(1).setPreferredWidth(153);
        if (toolbarItem != null) {
            // Either way the button is labelled as a close button, but it applies the chosen font
            // through FontApplyListener.
            saveButton = dialogContext.createActionButton(constraints, toolbarItem);
        } else {
            saveButton = dialogContext.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
            saveButton.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(), constraints, PosKeyDefinitions.closeKey.getModifiers());
        }
        saveButton.setText("Zamknij"); //NON-NLS
        saveButton.addActionListener(new FontApplyListener(this));
        
        JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), Font.BOLD, 25));
        titlePanel.add(titleLabel);
        
        JPanel panelHostContainer = new JPanel(new BorderLayout());
        panelHostContainer.setPreferredSize(new Dimension(650, 350));
        JScrollPane scrollPane = new JScrollPane(fontTable);
        JPanel scrollPanel = new JPanel(new SpringLayout());
        scrollPanel.add(scrollPane);
        SpringLayoutGrid.makeCompactGrid(scrollPanel, 1, 1, 10, 10, 10, 10);
        scrollPanel.setMaximumSize(new Dimension(500, 50));
        panelHostContainer.add(scrollPanel, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(saveButton);      

        this.dialogHost.getContainer().setLayout(new BorderLayout());
        this.dialogHost.getContainer().add(scrollPanel, BorderLayout.CENTER);
        this.dialogHost.getContainer().add(titlePanel, BorderLayout.NORTH);
        this.dialogHost.getContainer().add(buttonPanel, BorderLayout.SOUTH);
        this.dialogHost.getContainer().setSize(new Dimension(700, 500));
        this.dialogHost.setTitle(title);
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Dimension getSize2() {
        
        // Fixed at 650 by 300, independent of the 700 by 500 set on the container in addListener.
        return new Dimension(650, 300);
        
    }

    @Override
    public void setResizable2(final boolean resizable) {
    }

    private String[] loadFontFamilies() {
        // Family names of the fonts installed on this machine, so the list differs between
        // systems.
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }

    /**
     * A combined BOLD|ITALIC style (3) matches no case and leaves the style combo on its first
     * entry. The family is matched against font.getName() ignoring case; with no match the combo
     * keeps its first entry.
     */
    private void selectFontInTable(Font font) {
        switch (font.getStyle()) {
            case Font.PLAIN:
                ((JComboBox) tableModel.getEditorComponent(2, 1)).setSelectedIndex(0);
                break;
            case Font.BOLD:
                ((JComboBox) tableModel.getEditorComponent(2, 1)).setSelectedIndex(1);
                break;
            case Font.ITALIC:
                ((JComboBox) tableModel.getEditorComponent(2, 1)).setSelectedIndex(2);
                break;
        }
        ((JSpinner) tableModel.getEditorComponent(1, 1)).setValue(font.getSize());
        for (int i = 0; i < ((JComboBox) tableModel.getEditorComponent(0, 1)).getItemCount(); i++) {
            if (font.getName().compareToIgnoreCase((String) ((JComboBox) tableModel.getEditorComponent(0, 1)).getItemAt(i)) == 0) {
                ((JComboBox) tableModel.getEditorComponent(0, 1)).setSelectedIndex(i);
                break;
            }
        }
    }

    public Font getSelectedFont() {
        return selectedFont;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }
}
