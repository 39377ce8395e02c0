/*
 * Builds and drives a keyboard-operated panel that lists fuel prices from PriceTableModel and asks
 * the user to program them or cancel. The host calls addListener with its PanelView to build the
 * message, table and buttons. refresh routes keypad input to this panel's key bindings and close
 * resets the keypad. Program sets the confirmed flag and closes the panel, while Cancel or
 * setModal clears it and closes. The caller reads the result with isConfirmed, which starts false.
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

class PriceUpdatePanel implements WindowHandle {

    /**
     * Host panel, null until addListener runs; the update methods close it only once it is set.
     */
    private PanelView dialog = null;
    /**
     * Holds the OK and Cancel key bindings; refresh makes it the keypad's dispatcher.
     */
    private ReceiptKeyBindings keyboardContext = new ReceiptKeyBindings();

    private JTable table = null;
    private boolean showBorders;
    // data
    private final PriceTableModel priceModel;
    // selection
    private boolean confirmed = false;
    // keys
    private final Key2 cancelKeys;
    private final Key2 okKeys;
    private final PosWindow dialogFactory;

    PriceUpdatePanel(DispenserItem[] prices, PosWindow dialogFactory, Key2 cancelKeys, Key2 okKeys) {
        // Read once; when true, addListener draws titled borders around the panels.
        showBorders = ApplicationContext.getSettings().isShowLayoutBorders();

        this.dialogFactory = dialogFactory;
        this.cancelKeys = cancelKeys;
        this.okKeys = okKeys;
        this.priceModel = new PriceTableModel(this, prices);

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
        // Ignores its argument: any call rejects the update and closes the attached panel.
        cancelUpdate();
    }

    /**
     * Marks the update as rejected and closes the panel if it is attached.
     */
    final void cancelUpdate() {
        // brak
        this.confirmed = false;

        if (dialog != null) {
            dialog.close();
        }
    }

    /**
     * Sets the flag before close so the caller sees it once the panel returns.
     */
    final void confirmUpdate() {
        this.confirmed = true;
        if (dialog != null) {
            dialog.close();
        }
    }

    /**
     * Starts false, so a panel dismissed without pressing Program reads as not confirmed.
     */
    boolean isConfirmed() {
        return this.confirmed;
    }

    @Override
    public void addListener(PanelView _dialog) {
        // Stores the host panel first, because cancelUpdate and confirmUpdate use it to close.
        this.dialog = _dialog;
        // ust. tytul
        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEPetrolPrices.Aktualizacja_cen_na_dystrybutorach"));

        // ust. layout
        this.dialog.getContainer().setLayout(new BorderLayout(5, 5));

        // 2. Informacja
        JTextArea txtArea = new JTextArea(NonFoodMessages.getInstance().getString("TVEPetrolPrices.W_tabelce_ponizej_na_czerwono_zaznaczono_ceny"));
        Font f = ApplicationContext.getSettings().getMessageFont();
        // Italic variant of the configured message font, keeping its name, size and other style
        // bits.
        txtArea.setFont(new Font(f.getName(), f.getStyle() | Font.ITALIC, f.getSize()));
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        txtArea.setForeground(Color.BLUE);
        txtArea.setMargin(new Insets(5, 5, 5, 5));
        // Fixed 100-pixel preferred height; BorderLayout's north region decides the width.
        txtArea.setPreferredSize(new Dimension(0, 100));
        txtArea.setEditable(false);
        txtArea.setFocusable(false);
        txtArea.setBackground(dialog.getContainer().getBackground());

        // 3. Buttons
        KeyboardButton btnCancel = dialogFactory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        btnCancel.setText(NonFoodMessages.getInstance().getString("TVEPetrolPrices.Anuluj"));
        btnCancel.bindKeys(cancelKeys.getKeys(), keyboardContext, cancelKeys.getDescription());

        btnCancel.addActionListener(new PriceCancelListener(this));

        KeyboardButton btnOk = dialogFactory.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
        // The OK-bound button carries the program label and triggers confirmUpdate.
        btnOk.setText(NonFoodMessages.getInstance().getString("TVEPetrolPrices.Programuj"));
        btnOk.bindKeys(okKeys.getKeys(), keyboardContext, okKeys.getDescription());
        btnOk.addActionListener(new PriceProgramListener(this));

        // 4. Table
        table = new JTable(priceModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setFont(ApplicationContext.getSettings().getTableFont());
        table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize());
        // Viewport height is row height times row count with no cap, e.g. 8 prices at 20 pixels
        // ask for 160; an empty array gives 0.
        table.setPreferredScrollableViewportSize(new Dimension(400, table.getRowHeight() * priceModel.getRowCount())); // pref. height
        table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
        // Preselects row 0 only when at least one row exists.
        if (priceModel.getRowCount() != 0) {
            table.addRowSelectionInterval(0, 0);
        }

        // koloroswanie. liczby - prawoslawnie
        for (int i = 0; i < priceModel.getColumnCount(); i++) {
            // Each column gets a renderer with its decimals (2 for names, 4 for the rest) and its
            // preferred width.
            table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(priceModel.getColumnDecimals(i)));
            table.getColumnModel().getColumn(i).setResizable(true);
            table.getColumnModel().getColumn(i).setPreferredWidth(priceModel.getColumnWidth(i));
        }

        // 6. Scroller

        int scrollerExtramarger = ApplicationContext.getSettings().getScrollBarExtraSize();
        JScrollPane scrollVerticalPane = new JScrollPane(table);
        scrollVerticalPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        Dimension vd = scrollVerticalPane.getVerticalScrollBar().getPreferredSize();
        // Both scroll bars grow by the configured extra size in width and height.
        scrollVerticalPane.getVerticalScrollBar().setPreferredSize(new Dimension(vd.width + scrollerExtramarger, vd.height + scrollerExtramarger));
        Dimension hd = scrollVerticalPane.getHorizontalScrollBar().getPreferredSize();
        scrollVerticalPane.getHorizontalScrollBar().setPreferredSize(new Dimension(hd.width + scrollerExtramarger, hd.height + scrollerExtramarger));

        JPanel panBtns1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel panTbl = new JPanel(new FlowLayout());

        panBtns1.add(btnOk);
        panBtns1.add(btnCancel);
        // Unlike the hose dialog, no navigator is added; the table sits alone in its panel.
        panTbl.add(scrollVerticalPane);

        // 11. add to dialog
        this.dialog.getContainer().add(panBtns1, BorderLayout.SOUTH);
        // With the buttons already at the bottom, the table goes in the center and the message on
        // top.
        this.dialog.getContainer().add(panTbl, BorderLayout.CENTER);
        this.dialog.getContainer().add(txtArea, BorderLayout.NORTH);

        // Unlike the hose dialog, the scroll pane gets no titled border here.
        if (showBorders) {
            panBtns1.setBorder(BorderFactory.createTitledBorder("panBtns1"));
            panTbl.setBorder(BorderFactory.createTitledBorder("panTbl"));
            txtArea.setBorder(BorderFactory.createTitledBorder("txtArea"));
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
