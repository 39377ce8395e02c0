package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Window content handler for the coupon code list; EditDialog reads its decoration, modality,
 * resizing and placement answers from the methods below.
 */
public class CouponCodesPanel
    implements WindowHandle, MatchPredicate {

    /** Current window. */
    private PanelView host = null;
    /** Current extended key bindings information for the dialog */
    private ReceiptKeyBindings bindings = new ReceiptKeyBindings();
    /** Coupon list table. */
    private JTable table = null;
    /** Table model */
    final CouponCodeTableModel tableModel;
    /** Buttons configuration. */
    private Key2 closeKey = null;
    /**
     * Each key configuration below is dereferenced in addListener, so none of them may be null
     * once the panel is shown.
     */
    private Key2 okKey = null;
    private Key2 addKey = null;
    private Key2 deleteKey = null;
    private Key2 extraAddKey = null;
    private Key2 previousKey = null;
    private Key2 nextKey = null;
    /** User interface support */
    private PosWindow uiFactory = null;
    /** Show titles on panels. */
    private boolean showTitles;
    /** tasks to complete in the GUI thread */
    RunnableList taskQueue = new RunnableList(this);

    /**
     * Construct this panel
     *
     * @param uiFactory
     * user interface support
     * @param codesModel
     * coupon codes table model
     * @param closeKey
     * close button appearance
     * @param okKey
     * ok button appearance
     * @param addKey
     * add coupon button appearance
     * @param deleteKey
     * delete coupon button appearance
     * @param extraAddKey
     * optional second add coupon button appearance
     * @param previousKey
     * move coupon selection up button appearance
     * @param nextKey
     * move coupon selection down appearance
     */
    CouponCodesPanel(
            PosWindow uiFactory,
            CouponCodeTableModel codesModel,
            Key2 closeKey,
            Key2 okKey,
            Key2 addKey,
            Key2 deleteKey,
            Key2 extraAddKey,
            Key2 previousKey,
            Key2 nextKey) {
        // The model is shared, not copied: codes added or removed here change the caller's model
        // directly.
        tableModel = codesModel;
        // show panel titles
        showTitles = ApplicationContext.getSettings().isShowTitles();
        // store button configuration
        this.extraAddKey = extraAddKey;
        this.closeKey = closeKey;
        this.okKey = okKey;
        this.addKey = addKey;
        this.deleteKey = deleteKey;
        this.previousKey = previousKey;
        this.nextKey = nextKey;
        this.uiFactory = uiFactory;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEnabled2() {
        // EditDialog asks this only in undecorated mode; false keeps the window decorations.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isVisibleOnScreen() {
        // EditDialog passes this to setModal, so the dialog is modal.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isActive() {
        // EditDialog passes this to setResizable, so the dialog keeps a fixed size.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void setResizable2(boolean resizable) {
    }

    /**
     * {@inheritDoc}
     */
    public void setModal(boolean modal) {
        // EditDialog's initContent calls this with false, so the modality flag is ignored and the
        // call resets the codes and closes the window.
        saveAndClose();
    }

    /**
     * Reset the codes in the model and close the window
     */
    final void saveAndClose() {
        // reset coupon codes in the model
        tableModel.resetCodes();
        // close the dialog
        if (host != null) {
            // The host is null until addListener runs; before that only the model is reset.
            host.close();
        }
    }

    /**
     * Close the window
     */
    final void closeWindow() {
        // close the dialog
        if (host != null) {
            // Unlike saveAndClose, the model's codes are left as they are.
            host.close();
        }
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getSize2() {
        // A null size leaves the dialog to pack to its content's preferred size.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Point getLocation() {
        // A null location makes EditDialog fall back to getComponent2 and then to centring on
        // screen.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Component getContentComponent() {
        // EditDialog requests focus for this table when the dialog is shown; it is null before
        // addListener.
        return table;
    }

    /**
     * {@inheritDoc}
     */
    public Component getComponent2() {
        // No context component, so the dialog is centred on screen.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void refresh() {
        // activate the dialog's key bindings
        MainApplication.getKeypad().setDispatcher(bindings);
    }

    /**
     * {@inheritDoc}
     */
    public void close() {
        // remove current bindings
        MainApplication.getKeypad().reset();
    }

    /**
     * Show dialog to select a number and add it as a coupon code
     */
    final void addCoupon() {
        // prepare the input for a new coupon code
        INumber input = TNumbersFactory.createNumber(0);
        // The callback adds the entered text (optionalName) to the model, not the numeric value.
        NumberAcceptCallback calc = new CouponCodeInputCallback(this);
        // show the number input dialog
        ApplicationContext.getInstance().getNumberInput(uiFactory, "", NonFoodMessages.getInstance().getString("TVECouponCodes.Kod_kuponu"), input, calc,
                0, 13, true, true, true, true, true);
        // select first coupon in the list
        if (tableModel.getRowCount() != 0) {
            table.addRowSelectionInterval(0, 0);
        }
        // redraw list
        table.revalidate();
        // The row 0 selection is added only when the model has rows; with an empty model JTable
        // rejects index 0.
        table.repaint();
    }

    /**
     * Remove currently selected coupon
     */
    final void removeCoupon() {
        // getSelectedRow returns -1 when nothing is selected, which leads to the warning branch.
        int row = table.getSelectedRow();
        String currentCode;
        // remove selection row
        if (row != -1) {
            // Column 1 holds the code text; the row is removed by its code value, not by its
            // index.
            currentCode = (String) tableModel.getValueAt(row, 1);
            tableModel.removeCode(currentCode);
            table.revalidate();
            table.repaint();
        } else {
            uiFactory.showWarning("", NonFoodMessages.getInstance().getString("TVECouponCodes.Najpierw_zaznacz_pozycje_ktora_chcesz_usunac"));
        }
    }

    /**
     * Move current list selection up
     */
    final void selectPreviousRow() {
        // At row 0, or with no selection (-1), the decrement makes the test fail, so nothing
        // changes.
        int row = table.getSelectedRow();
        // move currently selected row
        if (--row >= 0) {
            // In SINGLE_SELECTION mode, adding an interval replaces the previous selection.
            table.addRowSelectionInterval(row, row);
        }
    }

    /**
     * Move current list selection down
     */
    final void selectNextRow() {
        // With no selection, -1 becomes 0, so the first row is selected when the model has any
        // rows.
        int row = table.getSelectedRow();
        // move currently selected row
        if (++row <= tableModel.getRowCount() - 1) {
            table.addRowSelectionInterval(row, row);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addListener(PanelView host) {
        // This must run before the table exists; removeCoupon and the row moves use the table and
        // fail if called earlier.
        this.host = host;
        // set title 
        this.host.setTitle(NonFoodMessages.getInstance().getString("TVECouponCodes.Kupony_lojalnosciowe"));
        // set layout
        this.host.getContainer().setLayout(new BorderLayout());
        // prepare close button
        KeyboardButton close = uiFactory.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
        // set texts of the button
        close.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Zamknij"));
        // associate action with the button
        close.bindKeys(closeKey.getKeys(), bindings, closeKey.getDescription());
        // Close resets the codes through saveAndClose, while OK below keeps them.
        close.addActionListener(new CouponCodesCloseListener(this));
        // prepare OK button
        KeyboardButton ok = uiFactory.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
        // set texts of the button
        ok.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Ok"));
        // associate action with the button
        ok.bindKeys(okKey.getKeys(), bindings, okKey.getDescription());
        ok.addActionListener(new CouponCodesOkListener(this));
        // prepare add button
        KeyboardButton add = uiFactory.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
        // set texts of the button
        add.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Dodaj"));
        // associate action with the button
        add.bindKeys(this.extraAddKey.getKeys(), bindings, this.extraAddKey.getDescription());
        // The first add button uses extraAddKey and the second uses addKey, against their variable
        // names.
        add.addActionListener(new AddCouponListener(this));
        // prepare second add button
        KeyboardButton addAlt = uiFactory.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
        // set texts of the button
        addAlt.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Dodaj"));
        // associate action with the button
        addAlt.bindKeys(this.addKey.getKeys(), bindings, this.addKey.getDescription());
        addAlt.addActionListener(new AddCouponAltListener(this));
        // prepare delete button
        KeyboardButton delete = uiFactory.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
        // set texts on the button
        delete.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Usun"));
        // associate actions with the button
        delete.bindKeys(this.deleteKey.getKeys(), bindings, this.deleteKey.getDescription());
        delete.addActionListener(new RemoveCouponListener2(this));
        // prepare previous/next buttons
        KeyboardButton previous = uiFactory.createButton(IconRegistry.previousIcon, IconPosition.ICON_ON_LEFT);
        // associate actions
        previous.bindKeys(this.previousKey.getKeys(), bindings, "");
        previous.addActionListener(new SelectPreviousRowListener(this));
        // prepare next button
        KeyboardButton next = uiFactory.createButton(IconRegistry.nextIcon, IconPosition.ICON_ON_LEFT);
        // associate actions
        next.bindKeys(this.nextKey.getKeys(), bindings, "");
        // The next button's listener is an ActionDelegate, unlike the previous button's dedicated
        // listener.
        next.addActionListener(new ActionDelegate(this));
        // create table
        table = new JTable(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The preferred viewport is 260 by 170 pixels.
        table.setPreferredScrollableViewportSize(new Dimension(260, 170));
        table.setFont(ApplicationContext.getSettings().getTableFont());
        // Row height equals the font size in points, for example 14 for a 14 pt font, with no
        // extra padding.
        table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize());
        table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
        // select first row
        if (tableModel.getRowCount() != 0) {
            table.addRowSelectionInterval(0, 0);
        }
        // tabela w scroll pane
        // give scroll bars room to operate
        int extendScrollBarsBy = ApplicationContext.getSettings().getScrollBarGap();
        // allocate scroll pane
        JScrollPane scrollPane = new JScrollPane(table);
        // always show vertical scroll bar
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // extend vertical scroll bar a little
        Dimension sizer = scrollPane.getVerticalScrollBar().getPreferredSize();
        // For example, a 15 px wide bar with a gap of 5 grows to 20 px, which makes it easier to
        // hit on a touch screen.
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(sizer.width + extendScrollBarsBy, sizer.height + extendScrollBarsBy));
        // extend horizontal scroll bar a little
        sizer = scrollPane.getHorizontalScrollBar().getPreferredSize();
        scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(sizer.width + extendScrollBarsBy, sizer.height + extendScrollBarsBy));
        // prepare panel to arrange up and down buttons
        JPanel upDownPanel = new JPanel(new SpringLayout());
        // prepare panel to layout the form buttons
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // prepare panel to layout the table buttons
        JPanel eastPanel = new JPanel(new SpringLayout());
        // prepare panel to layout the table
        JPanel centerPanel = new JPanel(new FlowLayout());
        // arrange up, down buttons
        upDownPanel.add(previous);
        upDownPanel.add(next);
        // arrange formular buttons
        southPanel.add(ok);
        southPanel.add(close);
        // arrange table buttons
        if (this.extraAddKey.getKeys() != null) {
            // Without keys for the extra add button, the button is built and bound but not placed
            // on the panel.
            eastPanel.add(add);
        }
        eastPanel.add(addAlt);
        eastPanel.add(delete);
        // arrange table
        centerPanel.add(scrollPane);
        // layout panels
        host.getContainer().add(southPanel, BorderLayout.SOUTH);
        host.getContainer().add(eastPanel, BorderLayout.EAST);
        host.getContainer().add(centerPanel, BorderLayout.CENTER);
        host.getContainer().add(upDownPanel, BorderLayout.WEST);
        // arrange buttons in a nice grid
        SpringLayoutGrid.makeCompactGrid(eastPanel, eastPanel.getComponentCount(), 1, 10, 10, 10, 10);
        // Grids are built from the actual component count, so a missing extra add button still
        // gives a correct one-column grid.
        SpringLayoutGrid.makeCompactGrid(upDownPanel, upDownPanel.getComponentCount(), 1, 10, 10, 10, 10);
        // add titles to panels
        if (showTitles) {
            // These titles are fixed layout labels, not localized, and appear only with the titles
            // setting.
            southPanel.setBorder(BorderFactory.createTitledBorder("panBtns1"));
            eastPanel.setBorder(BorderFactory.createTitledBorder("panBtns2"));
            centerPanel.setBorder(BorderFactory.createTitledBorder("panTbl"));
            upDownPanel.setBorder(BorderFactory.createTitledBorder("panUpDown"));
        }
    }

    /**
     * Queue processing of an entered coupon number in the GUI thread
     *
     * @param couponNumber
     * coupon number entered by user
     */
    public boolean matches(String couponNumber) {
        // This always returns true; the coupon itself is handled later by the queued task.
        boolean more = true;

        // run the processing in the GUI thread
        MainApplication.getPrinterHost().setEnabled(true);
        // The printer host is set busy before queueing; clearing it is left to the task.
        CompletionTask task = new CompletionTask(this, couponNumber);
        taskQueue.add(task);
        // The same task is both added to the queue and posted to the event thread.
        EventQueue.invokeLater(task);
        
        return more;
    }
}
