/*
 * Shows a table of keyed parameters taken from a map in a dialog, with one combo box per row. The
 * table model and its combos are built in the constructor. addListener builds the table, the
 * header and the Close button when a PanelView is handed in. The Close button runs
 * HzcSaveListener, which writes each row's choice back into its parameter and then closes through
 * setModal. close resets the keyboard, and refresh reinstalls this panel's key bindings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class HzcParamsPanel implements WindowHandle {

    private KeyboardButton closeButton;

    private HzcParamsTable table;

    HzcParamsTableModel tableModel;

    /**
     * Sets the table's row order; each key must have an entry in the map given to the constructor,
     * because the model reads that entry for every key.
     */
    String[] keys = new String[]{
            "ImportHZC",
            "DistinguishProductPromotion"
    };

    private ReceiptKeyBindings panelKey;

    private PanelView dialog = null;

    PosWindow app = null;

    HzcParamsPanel(PosWindow app, HashMap params) {

        // Built once here and kept in a field, so the combos and their selections are reused each
        // time addListener builds a table.
        this.tableModel = new HzcParamsTableModel(this, params, keys);
        this.app = app;
    }

    @Override
    public void refresh() {
        if (panelKey != null) {
            app.getKeyboard().setDispatcher(panelKey);
        }
    }

    @Override
    public void close() {
        app.getKeyboard().reset();
    }

    @Override
    public void setModal(boolean confirmed) throws ProcessingException {
        if (this.dialog != null) {
            this.dialog.close();
        }
        this.dialog = null;
        close();
    }


    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;

        panelKey = new ReceiptKeyBindings();

        table = new HzcParamsTable(this, tableModel);

        table.getTableHeader().setVisible(true);
        table.setRowHeight(26);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(0).setPreferredWidth(450);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);


        // Despite the cancel icon, this button saves: its listener copies every combo's choice
        // into the parameters before closing. bindKeys ties the hzcKeys definition to panelKey,
        // which refresh installs as the dispatcher.
        closeButton = app.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        closeButton.bindKeys(PosKeyDefinitions.hzcKeys.getKeys(), panelKey, PosKeyDefinitions.hzcKeys.getLabel()
        );
        closeButton.setText(MessagesBundle2.getInstance().getString("TVEHZCParams.Zamknij"));
        closeButton.addActionListener(
                new HzcSaveListener(this)
        );

        JPanel headerPanel = new JPanel(new SpringLayout());
        JLabel titleLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEHZCParams.Obsluga_promocji_HZC"));
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), Font.BOLD, 25));
        headerPanel.add(titleLabel);

        SpringLayoutGrid.makeCompactGrid(headerPanel, 1, 1, 150, 10, 10, 10);

        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.setPreferredSize(new Dimension(550, 350));

        JScrollPane listScroll = new JScrollPane(table);

        listPanel.add(headerPanel, BorderLayout.NORTH);
        JPanel palettePanel = new JPanel(new SpringLayout());
        palettePanel.add(listScroll);
        SpringLayoutGrid.makeCompactGrid(palettePanel, 1, 1, 10, 10, 10, 10);
        palettePanel.setMaximumSize(new Dimension(550, 100));
        listPanel.add(palettePanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(closeButton);

        listPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Added under whatever layout the container already has; no layout is set here.
        this.dialog.getContainer().add(listPanel);
        this.dialog.setTitle(MessagesBundle2.getInstance().getString("TVEHZCParams.Obsługa_promocji_i_harmonogramowania_zmian_cen"));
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
        // Reports a fixed 650x350 size to the host, wider than the 550x350 preferred size of
        // listPanel.
        return new Dimension(650, 350);
    }

    @Override
    public void setResizable2(boolean value) {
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
