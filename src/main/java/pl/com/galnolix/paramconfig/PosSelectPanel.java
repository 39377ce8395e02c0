/*
 * Builds and runs a dialog in which the user ticks cash registers in a table, and can optionally
 * pick one ticked register as the source of a configuration. The constructor creates a
 * PrinterLoader, which reads the register list at once, and wraps it in a PosTableModel. The host
 * then passes its view to addListener, which lays out the title, table and OK/Cancel buttons. OK
 * goes through OkListener to confirm(), which demands at least one ticked row; Cancel goes through
 * CancelListener to cancel(). Both end in setModal, which closes the view and resets the keyboard.
 * The caller reads getSelectedIds and getSelectedSourceId afterwards.
 */
package pl.com.galnolix.paramconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import unnamed.KeyboardButton;
import unnamed.IconPosition;
import unnamed.KeyIcons;
import unnamed.PanelView;
import unnamed.PosWindow;
import unnamed.QueueTableCellRenderer;
import unnamed.ReceiptKeyBindings;
import unnamed.ValueStore;
import unnamed.Value2;
import unnamed.VirtualKeyRegistry;
import unnamed.WindowHandle;
import unnamed.ProcessingException;

/**
 * Panel wyboru kas.
 */
public class PosSelectPanel implements WindowHandle {
    // Menadżer stylu przycisków.
    private ReceiptKeyBindings buttonStyle = new ReceiptKeyBindings();

    /**
     * The view given to addListener, whose container receives the whole layout; setModal sets it
     * back to null.
     */
    private PanelView dialog = null;
    /**
     * Package-visible because the listeners and the loader log and report errors through the host.
     */
    PosWindow host = null;
    private JPanel buttonPanel = null;
    private KeyboardButton okButton = null;
    private KeyboardButton cancelButton = null;

    /**
     * Special table model with modified header names.
     */
    PosTableModel tableModel = null;  // in swing tableModel can be obtained using getModel() method

    // Czy kliknięto przycisk Ok czy Anuluj?
    private boolean confirmed = false;

    /**
     * Czy okno ma pokazywać combo-box wyboru stanowiska konfiguracji
     */
    private boolean showSourceCombo = false;

    /**
     * Lista stanowisk do wyboru przy wczytywaniu konfiguracji
     */
    JComboBox sourceCombo = null;

    /**
     * Tworzy panel.
     */
    public PosSelectPanel(PosWindow host, ValueStore store, boolean useOnlyActivePrinters, boolean showSourceCombo) {
        this.host = host;

        // The loader reads the register list in its own constructor. The model then sizes its tick
        // array to that count, which never changes afterwards.
        tableModel = new PosTableModel(this, new PrinterLoader(this, store, useOnlyActivePrinters));

        // Only stored here. It takes effect when addListener builds the table panel, so it must be
        // set before that call.
        this.showSourceCombo = showSourceCombo;
    }

    // --------------------------------------------------------------------
    // Implementacja obsługi okna.
    // --------------------------------------------------------------------
    @Override
    public void addListener(PanelView dialog) {
        // BorderLayout lets the title, table and buttons take NORTH, CENTER and SOUTH below.
        this.dialog = dialog;
        this.dialog.getContainer().setLayout(new BorderLayout());

        /* Title */
        this.dialog.setTitle(DocumentSelection.getBundle().getString("TVESelectPos.Wybor_kas"));

        // Etykieta nad przyciskami.
        JLabel title_label = new JLabel(DocumentSelection.getBundle().getString("TVESelectPos.Wybierz_kasy_dla_ktorych_chcesz_skonfigurowac_panele"));
        title_label.getFont();
        // Bold 16-point Arial, with a 10-pixel empty margin on every side.
        title_label.setFont(new Font("Arial", Font.BOLD, 16));
        title_label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Panele.
        JPanel table_panel = createTablePanel();
        // Kept in a field because getContentComponent returns it.
        buttonPanel = createButtonPanel();

        this.dialog.getContainer().add(title_label, BorderLayout.NORTH);
        this.dialog.getContainer().add(table_panel, BorderLayout.CENTER);
        this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
    }

    // tworzy tabele
    private JPanel createTablePanel() {
        JPanel table_panel = new JPanel(new BorderLayout());

        JTable table = new JTable(tableModel);
        // Starts at 1. Column 0 reports Boolean as its class, so it keeps JTable's default
        // checkbox renderer, and only the ID, number and name columns get the aligned renderer.
        for (int i = 1; i < tableModel.getColumnCount(); i++) {
            // wyrównanie kolumn ID, numer, nazwa
            table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(tableModel.getColumnAlignment(i)));
        }

        // ustawienie szerokości kolumn
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setResizable(true);
            // Preferred widths come from the model: 20 for the tick, 50 for ID, 50 for number and
            // 300 for name.
            table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
        }

        JScrollPane scrollpane = new JScrollPane(table);
        scrollpane.getVerticalScrollBar().getPreferredSize();

        Dimension dim = scrollpane.getVerticalScrollBar().getPreferredSize();
        // Doubles both dimensions of the vertical scroll bar; a bar that prefers 15 by 15 pixels
        // becomes 30 by 30. The horizontal bar gets the same treatment below.
        scrollpane.getVerticalScrollBar().setPreferredSize(new Dimension(2 * dim.width, 2 * dim.height));

        dim = scrollpane.getHorizontalScrollBar().getPreferredSize();
        scrollpane.getHorizontalScrollBar().setPreferredSize(new Dimension(2 * dim.width, 2 * dim.height));
   
        // Dragging headers changes only the view order; the model still sees its own column
        // indices.
        table.getTableHeader().setReorderingAllowed(true);

        // This limits row highlighting only. Ticking is done through the column-0 checkboxes, so
        // several registers can still be chosen.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // wysokość wierszy        
        table.setRowHeight(20);
        // Asks for a 370 by 300 pixel visible area; the scroll pane covers the rest.
        table.setPreferredScrollableViewportSize(new Dimension(370, 300));

        table_panel.add(scrollpane, BorderLayout.NORTH);

        // The combo exists only when requested. It starts empty because no row is ticked yet, and
        // PosTableModel.setValueAt rebuilds its model on each tick.
        if (showSourceCombo) {
            DefaultComboBoxModel model = new DefaultComboBoxModel(tableModel.getSelectedItems().toArray());
            sourceCombo = new JComboBox(model);

            JPanel selectSrc = new JPanel(new BorderLayout());
            selectSrc.setBorder(BorderFactory.createEmptyBorder(5, 15, 15, 15));

            JLabel sourceCaption = new JLabel(DocumentSelection.getBundle().getString("TVESelectPos.Wybierz_stanowisko_z_ktorego_odczytac_konfiguracje"));
            sourceCaption.getFont();
            sourceCaption.setFont(new Font("Arial", Font.BOLD, 14));

            selectSrc.add(sourceCaption, BorderLayout.NORTH);
            selectSrc.add(sourceCombo, BorderLayout.SOUTH);
            table_panel.add(selectSrc, BorderLayout.SOUTH);
        }

        return table_panel;
    }

    // Tworzy panel z przyciskami Ok i Anuluj.
    private JPanel createButtonPanel() {
        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        // Created through the host so the button gets the host's look, with the icon on the left.
        okButton = host.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        // Binds the standard OK keys through buttonStyle, the same object refresh installs as the
        // keyboard dispatcher.
        okButton.bindKeys(VirtualKeyRegistry.STD_OK.getPrimaryKey(), buttonStyle, VirtualKeyRegistry.STD_OK.getSecondaryKey());
        okButton.setText(DocumentSelection.getBundle().getString("TVESelectPos.OK"));
        okButton.addActionListener(new OkListener(this));

        cancelButton = host.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        // Binds the standard Cancel keys through buttonStyle, as for OK.
        cancelButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getPrimaryKey(), buttonStyle, VirtualKeyRegistry.STD_CANCEL.getSecondaryKey());
        cancelButton.setText(DocumentSelection.getBundle().getString("TVESelectPos.Anuluj"));
        cancelButton.addActionListener(new CancelListener(this));

        p.add(okButton);
        p.add(cancelButton);

        return p;
    }
    
    final void confirm() throws ProcessingException {
        // With nothing ticked, confirm only shows a warning and returns, so the dialog stays open
        // and confirmed stays unchanged.
        if (tableModel.getSelectedNames().size() == 0) {
            host.showWarning(DocumentSelection.getBundle().getString("TVESelectPos.Brak_wybranych_kas"),
                    DocumentSelection.getBundle().getString("TVESelectPos.Nie_wybrano_zadnej_kasy"));
            return;
        }

        // Set before closing, so getSelectedIds returns the ticked IDs once the dialog is gone.
        confirmed = true;
        // Both OK and Cancel end here; setModal ignores its argument and always closes the view
        // once, drops it and unbinds keys.
        setModal(true);        
    }
    
    final void cancel() throws ProcessingException {
        // Makes getSelectedIds return null after a cancel, even if rows were ticked.
        confirmed = false;
        setModal(true);        
    }

    @Override
    public void setModal(boolean b) {
        if (dialog != null) {
            dialog.close();
        }
        // Cleared so a second call does not close the view again; close still runs each time.
        dialog = null;
        // Resets the host keyboard, undoing the dispatcher that refresh installed.
        close();
    }

    @Override
    public Component getContentComponent() {
        // Null until addListener has built the buttons.
        return buttonPanel;
    }

    @Override
    public Point getLocation() {
        // No own location is reported; the remaining window queries below also return fixed
        // values.
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean b) {
    }

    @Override
    public void refresh() {
        // Installs buttonStyle as the host keyboard's dispatcher, so the OK and Cancel bindings
        // react to keys.
        this.host.getKeyboard().setDispatcher(buttonStyle);
    }

    @Override
    public void close() {
        // Resets the host keyboard, dropping the dispatcher that refresh set.
        this.host.getKeyboard().reset();
    }
    // --------------------------------------------------------------------
    // Metody pobierające wartości wprowadzone w panelu.
    // --------------------------------------------------------------------

    /**
     * Zwraca identyfikatory zaznaczonych kas.
     */
    public String[] getSelectedIds() {
        // Returns null unless confirm succeeded; an empty array is not possible then, because
        // confirm requires at least one tick.
        if (confirmed) {
            ArrayList list = tableModel.getSelectedIds();

            String[] tab = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Each ID is a Value2 from the loader, passed on as its toString text.
                tab[i] = ((Value2) list.get(i)).toString();
            }
            return tab;
        } else {
            return null;
        }
    }

    /**
     * Zwraca ID kasy, z ktorej ma pobrac konfiguracja
     */
    public String getSelectedSourceId() {
        // Requires a panel built with showSourceCombo after addListener has run, since sourceCombo
        // is created only there. It returns null when the combo has no selection.
        if (this.sourceCombo.getSelectedItem() == null) {
            return null;
        } else {
            return ((PrinterEntry) sourceCombo.getSelectedItem()).printerId.toString();
        }
    }
}
