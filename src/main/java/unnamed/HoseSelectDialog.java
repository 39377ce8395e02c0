/*
 * Builds and drives a keyboard-operated panel for picking one fuel hose from a table that
 * HoseTableModel fills, optionally filtered to one fuel barcode. The host calls addListener with
 * its PanelView to lay out the message, table, navigator and OK/Cancel buttons. refresh routes the
 * keypad to this panel's key bindings and close resets the keypad. OK stores the selected row as a
 * HoseSelection and closes the panel, while Cancel or setModal stores an empty selection and
 * closes it. getSelection returns whichever selection was stored last, starting out empty.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.ITank;

class HoseSelectDialog implements WindowHandle {

    /**
     * Host panel, null until addListener runs; the selection methods close it only once it is set.
     */
    private PanelView dialog = null;
    /**
     * Holds the OK and Cancel key bindings; refresh makes it the keypad's dispatcher.
     */
    private ReceiptKeyBindings keyboardContext = new ReceiptKeyBindings();

    /**
     * Package-visible so HoseRowNavigator can move the selection; it stays null until addListener,
     * so confirmSelection and the navigator depend on addListener having run.
     */
    JTable table = null;
    private boolean showBorders;
    // data
    private final HoseTableModel hoseModel;
    // selection
    private HoseSelection selection = new HoseSelection(this, false, "", "", "");
    // keys
    private final Key2 cancelKeys;
    private final Key2 okKeys;
    private final PosWindow dialogFactory;

    HoseSelectDialog(IDispenser[] dispensers, ITank[] tanks, String fuelBarcode, PosWindow dialogFactory, Key2 cancelKeys, Key2 okKeys) {
        // Read once per dialog; when true, addListener draws titled borders around each panel.
        showBorders = ApplicationContext.getSettings().isShowLayoutBorders();

        this.dialogFactory = dialogFactory;
        this.cancelKeys = cancelKeys;
        this.okKeys = okKeys;
        // The model filters rows by fuelBarcode at construction, so the row list stays fixed for
        // the dialog's life.
        this.hoseModel = new HoseTableModel(this, dispensers, tanks, fuelBarcode);

    }

    @Override
    public void refresh() {
        MainApplication.getKeypad().setDispatcher(keyboardContext);
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean resizable) {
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
    public Point getLocation() {
        return null;
    }

    @Override
    public Component getContentComponent() {
        return table;
    }

    @Override
    public void setModal(boolean modal) {
        // Ignores its argument and clears the selection, which also closes the attached panel.
        clearSelection();
    }

    /**
     * Resets to the "nothing chosen" state with fromRow false and empty codes, then closes the
     * panel if it is attached.
     */
    final void clearSelection() {
        // brak
        this.selection = new HoseSelection(this, false, "", "", "");

        if (dialog != null) {
            dialog.close();
        }
    }

    final void confirmSelection() {
        // Checks the index before reading it. getSelectedRow returns -1 when nothing is selected,
        // and for that case or an empty table the else branch shows a message and leaves the panel
        // open.
        int row = table.getSelectedRow();

        if ((row >= 0) && (row < hoseModel.getRowCount())) {
            this.selection = new HoseSelection(this, hoseModel.getRow(row));

            if (dialog != null) {
                dialog.close();
            }
        } else {
            dialogFactory.showMessage(NonFoodMessages.getInstance().getString("TVEPetrolHoses.Nie_wybrano_weza"), NonFoodMessages.getInstance().getString("TVEPetrolHoses.Wybierz_waz_z_listy_i_nacisnij_OK"));
        }
    }

    HoseSelection getSelection() {
        return this.selection;
    }

    @Override
    public void addListener(PanelView _dialog) {
        this.dialog = _dialog;
        // ust. tytul
        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEPetrolHoses.Sprzedaz_poza_dystrybutorem"));

        // ust. layout
        this.dialog.getContainer().setLayout(new BorderLayout(5, 5));

        // 2. Informacja
        JTextArea txtArea = new JTextArea(NonFoodMessages.getInstance().getString("TVEPetrolHoses.Wybierz_waz_z_ktorego_zostanie_zarejestrowany_nalew") + NonFoodMessages.getInstance().getString("TVEPetrolHoses.Sprzedaz_ta_nie_zostanie_odnotowana_w_licznikach_dystrybutora"));
        // Derives an italic variant of the configured message font, keeping its name, size and
        // other style bits.
        Font f = ApplicationContext.getSettings().getMessageFont();
        txtArea.setFont(new Font(f.getName(), f.getStyle() | Font.ITALIC, f.getSize()));
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        txtArea.setForeground(Color.BLUE);
        txtArea.setMargin(new Insets(5, 5, 5, 5));
        // Fixed 100-pixel preferred height; width 0 leaves the width to the stretch of
        // BorderLayout's north region.
        txtArea.setPreferredSize(new Dimension(0, 100));
        txtArea.setEditable(false);
        txtArea.setFocusable(false);
        // Matches the container background so the read-only text looks like part of the panel.
        txtArea.setBackground(dialog.getContainer().getBackground());

        // 3. Buttons
        KeyboardButton btnCancel = dialogFactory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        btnCancel.setText(NonFoodMessages.getInstance().getString("TVEPetrolHoses.Anuluj"));
        // Registers the configured cancel keys and their description with keyboardContext, which
        // refresh hands to the keypad.
        btnCancel.bindKeys(cancelKeys.getKeys(), keyboardContext, cancelKeys.getDescription());

        btnCancel.addActionListener(new CancelListener20(this));

        KeyboardButton btnOk = dialogFactory.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
        btnOk.setText(NonFoodMessages.getInstance().getString("TVEPetrolHoses.OK"));
        btnOk.bindKeys(okKeys.getKeys(), keyboardContext, okKeys.getDescription());
        btnOk.addActionListener(new ConfirmListener10(this));

        // 4. Table
        table = new JTable(hoseModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setFont(ApplicationContext.getSettings().getTableFont());
        // Row height is set to the table font's point size.
        table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize());
        // Viewport height is row count times row height, capped at 200, e.g. 12 rows of 20 pixels
        // give 240, which is cut to 200; width is fixed at 400.
        int prefHeight = table.getRowHeight() * hoseModel.getRowCount();
        table.setPreferredScrollableViewportSize(new Dimension(400, (prefHeight > 200 ? 200 : prefHeight))); // pref. height
        table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
        // Preselects the first row so OK works at once; this is skipped for an empty table, where
        // row 0 does not exist.
        if (hoseModel.getRowCount() != 0) {
            table.addRowSelectionInterval(0, 0);
        }

        // koloroswanie. liczby - prawoslawnie
        for (int i = 0; i < hoseModel.getColumnCount(); i++) {
            // Each column gets a renderer built with the model's decimals and the model's
            // preferred width.
            table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(hoseModel.getColumnDecimals(i)));
            table.getColumnModel().getColumn(i).setResizable(true);
            table.getColumnModel().getColumn(i).setPreferredWidth(hoseModel.getColumnWidth(i));
        }

        // 6. Scroller

        int scrollerExtramarger = ApplicationContext.getSettings().getScrollBarExtraSize();
        JScrollPane scrollVerticalPane = new JScrollPane(table);
        scrollVerticalPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        Dimension vd = scrollVerticalPane.getVerticalScrollBar().getPreferredSize();
        // Widens both scroll bars by the configured extra size, e.g. a 16-pixel bar with extra
        // size 10 becomes 26.
        scrollVerticalPane.getVerticalScrollBar().setPreferredSize(new Dimension(vd.width + scrollerExtramarger, vd.height + scrollerExtramarger));
        Dimension hd = scrollVerticalPane.getHorizontalScrollBar().getPreferredSize();
        scrollVerticalPane.getHorizontalScrollBar().setPreferredSize(new Dimension(hd.width + scrollerExtramarger, hd.height + scrollerExtramarger));

        // 8. scrollbar navigator
        KeyNavigable navigatorUpDown = null;
        try {
            // Builds an up/down navigation component around a HoseRowNavigator, whose moves change
            // the table's selected row.
            navigatorUpDown = dialogFactory.createDocumentViewFor(NavigationMode.UP_DOWN, new HoseRowNavigator(this));
        } catch (PanelException e) {

        }

        JPanel panBtns1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel panTbl = new JPanel(new FlowLayout());

        panBtns1.add(btnOk);
        panBtns1.add(btnCancel);
        panTbl.add(scrollVerticalPane);
        // The navigator sits beside the scroll pane in the same flow panel.
        panTbl.add(navigatorUpDown.getComponent());

        // 11. add to dialog
        this.dialog.getContainer().add(panBtns1, BorderLayout.SOUTH);
        // With the buttons already at the bottom, the table area goes in the center and the
        // message text on top.
        this.dialog.getContainer().add(panTbl, BorderLayout.CENTER);
        this.dialog.getContainer().add(txtArea, BorderLayout.NORTH);

        if (showBorders) {
            panBtns1.setBorder(BorderFactory.createTitledBorder("panBtns1"));
            panTbl.setBorder(BorderFactory.createTitledBorder("panTbl"));
            txtArea.setBorder(BorderFactory.createTitledBorder("txtArea"));
            scrollVerticalPane.setBorder(BorderFactory.createTitledBorder("scrollPane"));
        }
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
