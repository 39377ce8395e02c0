/*
 * Builds a panel that shows an ordered list of button entries in a single-selection table. A
 * column of two buttons sits on the left and two more buttons sit on the right. The table reads
 * and writes through an OrderedItemsTableModel over the given ButtonListProvider, so the
 * provider's list is the data the buttons change. Two buttons reorder the selected row inside this
 * list through moveSelectedRow. The other two hand off to the owning SafeButtonsEditor's
 * moveSelectedRows, together with that editor's available list.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ItemOrderPanel {

    /**
     * The context adapters read this field to find the selected row and the table to scroll.
     */
    JTable table;
    private JScrollPane scrollPane;
    private JPanel mainPanel;
    KeyboardButton moveDownButton;
    KeyboardButton moveUpButton;
    KeyboardButton addButton;
    KeyboardButton removeButton;
    /**
     * Backs the table, and moveSelectedRow edits its list in place; the table model reads rows
     * straight from this list.
     */
    ButtonListProvider model;
    /**
     * Supplies the button factory, the dialog handle used for key bindings, and the cross-list
     * moveSelectedRows.
     */
    final SafeButtonsEditor owner;

    ItemOrderPanel(SafeButtonsEditor aOwner, ButtonListProvider aModel, String aTitle) {
        owner = aOwner;

        model = aModel;

        // Utwórz tabelę typów przycisków
        String[] columnNames = new String[]{
            MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Nazwa_typu"),
            MessagesBundle2.getInstance().getString("TVESafeButtonEditor.Nazwa_wyswietlana")};
        // The two header names give the model two columns: type name in column 0, display name in
        // column 1.
        table = new AvailableButtonsTable(owner, new OrderedItemsTableModel(owner, columnNames, model));
        // Single selection fits moveSelectedRow, which reads only getSelectedRow and moves one
        // entry.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.getTableHeader().setReorderingAllowed(false);

        table.setRowHeight(30);

        scrollPane = new JScrollPane(table);

        // Dodaj guziki
        addButton = owner.context.createButton(IconRegistry.addIcon, IconPosition.ICON_ON_TOP);
        addButton.bindKeys(PosKeyDefinitions.addKey.getKey(), owner.dialogHandle, PosKeyDefinitions.addKey.getModifiers());
        // addButton is wired to MoveUpListener4, which moves the selected row one place up within
        // this list.
        addButton.addActionListener(new MoveUpListener4(this, owner));
        removeButton = owner.context.createButton(IconRegistry.removeIcon, IconPosition.ICON_ON_TOP);
        removeButton.bindKeys(PosKeyDefinitions.removeKey.getKey(), owner.dialogHandle, PosKeyDefinitions.removeKey.getModifiers());
        // removeButton is wired to MoveDownListener4, which moves the selected row one place down
        // within this list.
        removeButton.addActionListener(new MoveDownListener4(this, owner));
        moveDownButton = owner.context.createButton(IconRegistry.moveDownIcon, IconPosition.ICON_ON_TOP);
        moveDownButton.bindKeys(PosKeyDefinitions.moveDownKey.getKey(), owner.dialogHandle, PosKeyDefinitions.moveDownKey.getModifiers());
        // moveDownButton calls the editor's moveSelectedRows with this panel's pane first, the
        // available pane second, and true.
        moveDownButton.addActionListener(new AddItemListener2(this, owner));
        moveUpButton = owner.context.createButton(IconRegistry.moveUpIcon, IconPosition.ICON_ON_TOP);
        moveUpButton.bindKeys(PosKeyDefinitions.moveUpKey.getKey(), owner.dialogHandle, PosKeyDefinitions.moveUpKey.getModifiers());
        // moveUpButton makes the same call with the two panes swapped and false.
        moveUpButton.addActionListener(new RemoveItemListener2(this, owner));

        // Utwórz panel strzałek
        JPanel arrowPanel = new JPanel(new SpringLayout());
        arrowPanel.add(moveDownButton);
        arrowPanel.add(moveUpButton);

        // Two rows by one column, with 1-pixel initial offsets and 1-pixel padding.
        SpringLayoutGrid.makeCompactGrid(arrowPanel,
                2, 1,
                1, 1,
                1, 1);

        // Utwórz panel guzików
        JPanel buttonsPanel = new JPanel(new SpringLayout());
        buttonsPanel.add(addButton);
        buttonsPanel.add(removeButton);

        SpringLayoutGrid.makeCompactGrid(buttonsPanel,
                2, 1,
                1, 1,
                1, 1);  //init-x, init-y, xpad, ypad

        // Utwórz główny panel ekranu
        JPanel mainScreenPanel = new JPanel(new SpringLayout());
        mainScreenPanel.add(arrowPanel);
        mainScreenPanel.add(scrollPane);
        mainScreenPanel.add(buttonsPanel);

        // One row of three cells: arrow panel on the left, table in the middle, the other two
        // buttons on the right.
        SpringLayoutGrid.makeCompactGrid(mainScreenPanel,
                1, 3,
                1, 1,
                1, 1);  //init-x, init-y, xpad, ypad

        mainPanel = mainScreenPanel;

        mainPanel.setPreferredSize(new Dimension(310, 480));

    }

    JPanel getPanel() {
        return mainPanel;
    }

    /**
     * Moves the selected entry of context's provider list one place up (anUp true) or down. It
     * then scrolls to the new index and points the selection anchor and lead at it. Nothing
     * happens when no row is selected or when the entry is already at that end of the list.
     */
    final void moveSelectedRow(ButtonPane context, Boolean anUp) {
        if (context.getTable().getSelectedRow() >= 0) {
            int index = context.getTable().getSelectedRow();
            // Guards against a selection index at or beyond the table's current row count.
            if (index < context.getTable().getRowCount()) {
                Object tmp;
                if (anUp) {
                    // Example: index 3 removes entry 3 and reinserts it at 2, so entries 2 and 3
                    // swap. Index 0 is the top row and stays put.
                    if (index > 0) {
                        tmp = context.getProvider().getList().remove(index);
                        // Remove followed by add keeps the list length unchanged; the cast keeps
                        // only HierarchyNodeA entries going back in.
                        context.getProvider().getList().add(index - 1, (HierarchyNodeA) tmp);
                        context.getTable().scrollRectToVisible(context.getTable().getCellRect(index - 1, 0, false));
                        context.getTable().getSelectionModel().setAnchorSelectionIndex(index - 1);
                        context.getTable().getSelectionModel().setLeadSelectionIndex(index - 1);
                        // The list was changed directly, with no model change event fired here, so
                        // repaint and revalidate are what redraw the new order.
                        context.getTable().repaint();
                        context.getTable().revalidate();
                    }
                } else {
                    // The last row, at rowCount - 1, cannot move down. Example: with 5 rows, index
                    // 3 moves to 4 and index 4 stays.
                    if (index < context.getTable().getRowCount() - 1) {
                        tmp = context.getProvider().getList().remove(index);
                        context.getProvider().getList().add(index + 1, (HierarchyNodeA) tmp);
                        context.getTable().scrollRectToVisible(context.getTable().getCellRect(index + 1, 0, true));
                        context.getTable().getSelectionModel().setAnchorSelectionIndex(index + 1);
                        context.getTable().getSelectionModel().setLeadSelectionIndex(index + 1);
                        context.getTable().repaint();
                        context.getTable().revalidate();
                    }
                }
            }
        }
    }
}
