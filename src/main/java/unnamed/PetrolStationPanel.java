/*
 * Shows the station's tank and nozzle readings in a tabbed dialog with Save and Cancel buttons.
 * The constructor creates both table models, which read the shared stationState field for every
 * cell. addListener then builds the tables, scroll panes, tabs and buttons inside the supplied
 * dialog. refresh installs the hot keys on the keypad, and close resets it. The buttons, their
 * keys and setModal all end in save() or cancel().
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Modal dialog listing station state in two tables. Cancel and Save both only record the outcome
 * in isSaved() and call dialog.close(), so the caller reads the result after the dialog returns.
 */
class PetrolStationPanel implements WindowHandle
{
    /**
     * Read once in the constructor; when true, addListener puts titled borders on the main
     * containers.
     */
    private boolean debugBorders;

    /**
     * Null until addListener runs, so cancel() and save() check it before calling close().
     */
    private PanelView dialog = null;
    /**
     * One binding set is shared by the hot keys of both buttons and handed to the keypad in
     * refresh().
     */
    private ReceiptKeyBindings keyHandler = new ReceiptKeyBindings();

    /**
     * Fed by TankTableModel, one row per nozzle.
     */
    private JTable tankTable = null;
    private final TankTableModel tankModel;
    /**
     * Fed by DispenserTableModel, one row per tank; it sits on the first tab and is the table
     * focused in setResizable2.
     */
    private JTable dispenserTable = null;
    private final DispenserTableModel dispenserModel;

    private final Key2 cancelKey;
    private final Key2 saveKey;
    private final PosWindow buttonFactory;
    /**
     * Package-visible so that both table models can read it through their owner reference.
     */
    final StationStatusApi stationState;
    /**
     * Stays false until save() runs, and cancel() sets it back to false.
     */
    private boolean saved = false;

    PetrolStationPanel(PosWindow buttonFactory, StationStatusApi stationState, Key2 cancelKey, Key2 saveKey)
    {
        debugBorders = ApplicationContext.getSettings().isDebugBorders();
        this.buttonFactory = buttonFactory;
        this.stationState = stationState;
        this.cancelKey = cancelKey;
        this.saveKey = saveKey;
        // Both models get this panel and read stationState through it, so stationState must
        // already be assigned above.
        this.tankModel = new TankTableModel(this);
        this.dispenserModel = new DispenserTableModel(this);
    }

    @Override
    public void refresh()
    {
        // The shared bindings take effect on the keypad only from this call until close() resets
        // it.
        MainApplication.getKeypad().setDispatcher(this.keyHandler);
    }

    @Override
    public void close()
    {
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean visible)
    {
        // The table exists only after addListener; a visibility change before that does nothing.
        if (this.dispenserTable != null)
            this.dispenserTable.grabFocus();
    }

    @Override
    public boolean isVisibleOnScreen()
    {
        return true;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public Component getComponent2()
    {
        return null;
    }

    @Override
    public boolean isEnabled2()
    {
        return false;
    }

    @Override
    public Dimension getSize2()
    {
        return null;
    }

    @Override
    public Point getLocation()
    {
        return null;
    }

    @Override
    public Component getContentComponent()
    {
        // This is the table shown on the second tab, while setResizable2 grabs focus on the
        // other table.
        return this.tankTable;
    }

    @Override
    public void setModal(boolean doDispose)
    {
        // Any close request from outside, whatever doDispose says, counts as a cancel and leaves
        // isSaved() false.
        cancel();
    }

    final void cancel()
    {
        // Set before close() so that anything reacting to the dialog already sees the final
        // outcome.
        this.saved = false;

        if (this.dialog != null)
            this.dialog.close();
    }

    final void save()
    {
        // Set before close(), for the same ordering reason as in cancel().
        this.saved = true;

        if (this.dialog != null)
            this.dialog.close();
    }

    boolean isSaved()
    {
        return this.saved;
    }

    @Override
    public void addListener(PanelView dialog)
    {
        this.dialog = dialog;
        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Stan_Stacji"));
        // A 5-pixel gap separates the button row in the south from the tables in the center.
        this.dialog.getContainer().setLayout(new BorderLayout(5, 5));

        final KeyboardButton cancelButton = this.buttonFactory.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Anuluj"));
        // The key binding goes into keyHandler, which is only active while refresh() is in
        // effect.
        cancelButton.bindKeys(this.cancelKey.getKeyCode(), this.keyHandler, this.cancelKey.getModifiers());
        // A click reaches cancel() through this listener, the same method the cancel key leads to.
        cancelButton.addActionListener(new CancelButtonListener6(this));

        final KeyboardButton saveButton = this.buttonFactory.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.confirmIcon, IconPosition.ICON_ON_LEFT);
        saveButton.setText(NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Zapisz"));
        saveButton.bindKeys(this.saveKey.getKeyCode(), this.keyHandler, this.saveKey.getModifiers());
        saveButton.addActionListener(new SaveButtonListener3(this));

        this.tankTable = new JTable(this.tankModel);
        this.tankTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.tankTable.setFont(ApplicationContext.getSettings().getTableFont());
        // Row height equals the table font size, and the header is four times that; a 12-point
        // font gives 12-pixel rows and a 48-pixel header.
        this.tankTable.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize());
        // The visible area is 750 wide and tall enough for the rows present now. For example,
        // 12-pixel rows times 8 nozzles gives 96, and with no rows it is 0 tall.
        this.tankTable.setPreferredScrollableViewportSize(new Dimension(750, this.tankTable.getRowHeight() * this.tankModel.getRowCount()));
        this.tankTable.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
        this.tankTable.getTableHeader().setPreferredSize(new Dimension(0, ApplicationContext.getSettings().getTableFont().getSize() * 4));

        // JTable rejects a selection interval on an empty table, so row 0 is selected only when at
        // least one row exists.
        if (this.tankModel.getRowCount() != 0)
            this.tankTable.addRowSelectionInterval(0, 0);

        for (int col = 0; col < this.tankModel.getColumnCount(); col++)
        {
            // Each column gets its own renderer built from the model's decimal count, plus the
            // model's preferred width.
            this.tankTable.getColumnModel().getColumn(col).setCellRenderer(new QueueTableCellRenderer(this.tankModel.getColumnDecimals(col)));
            this.tankTable.getColumnModel().getColumn(col).setResizable(true);
            this.tankTable.getColumnModel().getColumn(col).setPreferredWidth(this.tankModel.getColumnWidth(col));
        }

        // The extra size from the settings is added to the width and height of both scroll bars of
        // each pane; for example, an extra 10 turns a 17-pixel bar into a 27-pixel one.
        final int size = ApplicationContext.getSettings().getScrollBarExtraSize();
        final JScrollPane scrollTank = new JScrollPane(this.tankTable);
        scrollTank.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        Dimension d = scrollTank.getVerticalScrollBar().getPreferredSize();
        scrollTank.getVerticalScrollBar().setPreferredSize(new Dimension(d.width + size, d.height + size));
        d = scrollTank.getHorizontalScrollBar().getPreferredSize();
        scrollTank.getHorizontalScrollBar().setPreferredSize(new Dimension(d.width + size, d.height + size));

        this.dispenserTable = new JTable(this.dispenserModel);
        // The same selection mode as for the other table.
        this.dispenserTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.dispenserTable.setFont(ApplicationContext.getSettings().getTableFont());
        this.dispenserTable.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize());
        // The same sizing as the other table, with the current tank count setting the height.
        this.dispenserTable.setPreferredScrollableViewportSize(new Dimension(750, this.dispenserTable.getRowHeight() * this.dispenserModel.getRowCount()));
        this.dispenserTable.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
        this.dispenserTable.getTableHeader().setPreferredSize(new Dimension(0, ApplicationContext.getSettings().getTableFont().getSize() * 4));

        if (this.dispenserModel.getRowCount() != 0)
            this.dispenserTable.addRowSelectionInterval(0, 0);

        for (int col = 0; col < this.dispenserModel.getColumnCount(); col++)
        {
            this.dispenserTable.getColumnModel().getColumn(col).setCellRenderer(new QueueTableCellRenderer(this.dispenserModel.getColumnDecimals(col)));
            this.dispenserTable.getColumnModel().getColumn(col).setResizable(true);
            this.dispenserTable.getColumnModel().getColumn(col).setPreferredWidth(this.dispenserModel.getColumnWidth(col));
        }

        final JScrollPane scrollDispenser = new JScrollPane(this.dispenserTable);
        scrollDispenser.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        d = scrollDispenser.getVerticalScrollBar().getPreferredSize();
        scrollDispenser.getVerticalScrollBar().setPreferredSize(new Dimension(d.width + size, d.height + size));
        d = scrollDispenser.getHorizontalScrollBar().getPreferredSize();
        scrollDispenser.getHorizontalScrollBar().setPreferredSize(new Dimension(d.width + size, d.height + size));

        final JTabbedPane pane = new JTabbedPane();
        // The first tab holds the dispenserTable pane, and the second holds the tankTable pane.
        pane.addTab(NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Zbiorniki"), scrollDispenser);
        pane.addTab(NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Dystrybutory"), scrollTank);
        // The buttons are centred.
        final JPanel panBtns1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // A FlowLayout keeps the tabbed pane at its preferred size instead of stretching it across
        // the center area.
        final JPanel panTbl = new JPanel(new FlowLayout());
        // Save comes before Cancel in the centred button row.
        panBtns1.add(saveButton);
        panBtns1.add(cancelButton);
        panTbl.add(pane);
        this.dialog.getContainer().add(panBtns1, "South");
        this.dialog.getContainer().add(panTbl, "Center");

        if (this.debugBorders)
        {
            panBtns1.setBorder(BorderFactory.createTitledBorder("panBtns1"));
            panTbl.setBorder(BorderFactory.createTitledBorder("panTbl"));
            scrollTank.setBorder(BorderFactory.createTitledBorder("scrollPane_disp"));
            pane.setBorder(BorderFactory.createTitledBorder("tabbedPane"));
        }
    }
}
