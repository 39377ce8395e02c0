/*
 * Shows a customer's loyalty transaction items in a read-only three-column table with a close
 * button. addListener lays out the table and button in the supplied container, then calls
 * loadTransactions, which runs a TransactionLoader on a daemon thread behind a progress panel with
 * an abort button and waits on it. On success the loader's sorted list replaces the transactions
 * field, which the table model and row colours read directly by row index. On failure the old list
 * stays and the error is logged. refresh installs the close button's key bindings as keypad
 * dispatcher, and close resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class TransactionHistoryPanel
    implements WindowHandle {
    
    /**
     * Rows shown by the table; it starts empty and is only replaced as a whole after a successful
     * load.
     */
    ArrayList transactions;
    private ReceiptKeyBindings actionHandler;
    private Key2 keyboard;
    private PosWindow panelHost;
    private PanelView container;
    private KeyboardButton closeButton;
    private JTable table;
    /**
     * Source of the transaction records the loader reads.
     */
    TransactionContext customerData;
    
    public TransactionHistoryPanel(final PosWindow panelHost, TransactionContext customerData,
        final Key2 keyboard) {
        
        transactions = new ArrayList();
        this.keyboard = null;
        this.panelHost = null;
        closeButton = null;
        table = null;
        this.customerData = null;
        
        this.keyboard = keyboard;
        this.panelHost = panelHost;
        this.customerData = customerData;
    }
    
    @Override
    public void refresh() {
        if (actionHandler != null) { MainApplication.getKeypad().setDispatcher(actionHandler); }
    }
    
    @Override
    public void close() { MainApplication.getKeypad().reset(); }
    
    /**
     * Ignores the flag and hides the view; this is the path the close button takes.
     */
    @Override
    public void setModal(final boolean modal) { hideView(); }
    
    /**
     * Closes the container once and drops it, so further calls do nothing.
     */
    private void hideView() {
        if (container != null) {
            container.close();
            container = null;
        }
    }
    
    /**
     * Blocks the caller in ap.await until the progress panel finishes. Returns false when the
     * loader recorded an error, after logging it and showing its message, or when await throws
     * RequestException; in both cases transactions keeps its earlier contents. Returns true after
     * adopting the loader's list.
     */
    boolean loadTransactions() {
        TransactionLoader loader = null;
        Thread thread = null;
        AwaitableProgress ap = null;
        
        KeyboardButton abort = panelHost.createButtonForSize(
            IconRegistry.buttonIcon, IconPosition.ICON_ON_LEFT, 100);
        abort.setVerticalTextPosition(SwingConstants.CENTER);
        abort.setHorizontalTextPosition(SwingConstants.RIGHT);
        abort.setText(NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Przerwij"));
        
        ap = panelHost.createPanelWithHandler(
            NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Odczyt_transakcji"),
            0, true, false, true, true, abort);
        
        // The progress panel doubles as the loader's progress logger, so its count advances per
        // record read.
        loader = new TransactionLoader(this, ap);
        
        thread = new Thread(loader);
        // Daemon, so a loader still reading does not keep the application running on exit.
        thread.setDaemon(true);
        thread.start();
        
        try {
            ap.await();
            if (loader.error != null) {
                panelHost.getLogger().log(Level.SEVERE,
                    NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Blad_podczas_odczytu_transakcji_klienta"),
                    loader.error);
                
                panelHost.showInfo(
                    NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Blad_podczas_odczytu_transakcji_klienta"),
                    loader.error.getMessage());
                
                return false;
            }
            transactions = loader.transactions;
            
            return true;
        }
        catch (RequestException re) {
            panelHost.getLogger().log(Level.SEVERE,
                NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Operacja_odczytu_transakcji_klienta_zostala_przerwana"),
                re);
            
            return false;
        }
    }
    
    /**
     * Creates actionHandler, so refresh has nothing to install before this runs. The table is
     * built over the current list, empty on first open, and the load runs last, once layout is
     * done.
     */
    public void addListener(final PanelView container) {
        this.container = container;
        this.container.setTitle(NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Historia_transakcji"));
        
        ApplicationContext.getSettings().getTableFont();
        final Font tableFont = ApplicationContext.getSettings().getTableFont();
        final int scrollBarWidth = ApplicationContext.getSettings().getScrollBarSize();
        
        actionHandler =
            new ReceiptKeyBindings();
        closeButton = panelHost.createButton(
            IconRegistry.buttonIcon, IconPosition.ICON_ON_LEFT);
        closeButton.setText(NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Zamknij"));
        closeButton.bindKeys(keyboard.getPrimaryKeys(), actionHandler, keyboard.getSecondaryKeys());
        closeButton.addActionListener(new HistoryCloseListener(this));
        
        table = new JTable(new TransactionTableModel2(this));
        table.setPreferredScrollableViewportSize(new Dimension(450, 350));
        table.setFont(tableFont);
        // Row height is the font size plus three pixels, so a 14-point table font gives 17-pixel
        // rows.
        table.setRowHeight(2 + tableFont.getSize() + 1);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(false);
        table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        
        // One colour provider is shared by all three column renderers, so striping and red type-1
        // text stay consistent across a row.
        final TransactionRowColors rowColors = new TransactionRowColors(this);
        
        final TableColumnModel tcm = table.getColumnModel();
        // Preferred widths of 120, 280 and 50 give the product name the most room.
        tcm.getColumn(0).setPreferredWidth(120);
        
        QueueTableCellRenderer tcr = new QueueTableCellRenderer(2);
        tcr.setColorProvider(rowColors);
        tcm.getColumn(0).setCellRenderer(tcr);
        
        tcm.getColumn(1).setPreferredWidth(280);
        tcr = new QueueTableCellRenderer(2);
        tcr.setColorProvider(rowColors);
        tcm.getColumn(1).setCellRenderer(tcr);
        
        tcm.getColumn(2).setPreferredWidth(50);
        tcr = new QueueTableCellRenderer(4);
        tcr.setColorProvider(rowColors);
        tcm.getColumn(2).setCellRenderer(tcr);
        
        final JScrollPane scrMap = new JScrollPane(table);
        scrMap.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        Dimension dim = scrMap.getVerticalScrollBar().getPreferredSize();
        // Both scroll bars grow by the configured size in width and height: a 17 by 48 preferred
        // size with a setting of 10 becomes 27 by 58.
        scrMap.getVerticalScrollBar()
            .setPreferredSize(new Dimension(dim.width + scrollBarWidth, dim.height + scrollBarWidth));
        dim = scrMap.getHorizontalScrollBar().getPreferredSize();
        scrMap.getHorizontalScrollBar()
            .setPreferredSize(new Dimension(dim.width + scrollBarWidth, dim.height + scrollBarWidth));
        
        final JPanel panButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panButtons.add(closeButton);
        
        this.container.getContainer().setLayout( new BorderLayout() );
        this.container.getContainer().add(panButtons, BorderLayout.SOUTH);
        this.container.getContainer().add(scrMap, BorderLayout.CENTER);
        
        // On failure the table keeps showing the previous list.
        loadTransactions();
    }
    
    /**
     * Window-handle queries return fixed values: this panel exposes no component, size or location
     * and reports itself visible but neither enabled nor active.
     */
    public Component getComponent2() { return null; }
    
    public Dimension getSize2() { return null; }
    
    public void setResizable2(final boolean resizable) {}
    
    public boolean isEnabled2() { return false; }
    
    public boolean isVisibleOnScreen() { return true; }
    
    public boolean isActive() { return false; }
    
    public Point getLocation() { return null; }
    
    public Component getContentComponent() { return null; }
}
