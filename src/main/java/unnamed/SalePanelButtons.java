/*
 * Builds a panel with a single-selection item table in the middle, move-up and move-down buttons
 * on the right and other-move buttons on the left. The right-hand buttons call moveRow, which
 * reorders this panel's own list; the left-hand buttons go through the owner editor's
 * moveSelectedRows with holders for both tables. The table and items fields are package-visible
 * because the holder classes read them on each call, and owner supplies the button factory, the
 * key bindings and the second table.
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

class SalePanelButtons {

    JTable table;
    private JScrollPane tableScroll;
    private JPanel mainPanel;
    KeyboardButton otherMoveUpButton;
    KeyboardButton otherMoveDownButton;
    KeyboardButton moveUpButton;
    KeyboardButton moveDownButton;
    ItemSource5 items;
    final SaleButtonsEditor owner;

    SalePanelButtons(final SaleButtonsEditor owner, ItemSource5 items, String tytul) {
        this.owner = owner;
        this.items = items;

        String[] columnNames = {
            MessagesBundle2.getInstance().getString("TVESalePanelButtonEditor.Nazwa_typu"),
            MessagesBundle2.getInstance().getString("TVESalePanelButtonEditor.Nazwa_wyswietlana")
        };

        table = new JTable(new ItemTableModel5(owner, columnNames, items));
        // Single selection keeps getSelectedRow, which moveRow relies on, to one row; header
        // dragging is off so the two columns keep their order.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(30);

        tableScroll = new JScrollPane(table);

        // Each button comes from the owner's host with its icon on top, is bound through
        // owner.bindings to the keys and label of its PosKeyDefinitions entry, and gets a listener
        // holding this panel.
        moveUpButton = owner.host.createButton(IconRegistry.moveUpIcon, IconPosition.ICON_ON_TOP);
        moveUpButton.bindKeys(PosKeyDefinitions.moveUpKey.getKeys(), owner.bindings, PosKeyDefinitions.moveUpKey.getLabel());
        moveUpButton.addActionListener(new MoveUpListener6(this, owner));

        moveDownButton = owner.host.createButton(IconRegistry.moveDownIcon, IconPosition.ICON_ON_TOP);
        moveDownButton.bindKeys(PosKeyDefinitions.moveDownKey.getKeys(), owner.bindings, PosKeyDefinitions.moveDownKey.getLabel());
        moveDownButton.addActionListener(new MoveDownListener6(this, owner));

        otherMoveUpButton = owner.host.createButton(IconRegistry.otherMoveUpIcon, IconPosition.ICON_ON_TOP);
        otherMoveUpButton.bindKeys(PosKeyDefinitions.otherMoveUpKey.getKeys(), owner.bindings, PosKeyDefinitions.otherMoveUpKey.getLabel());
        otherMoveUpButton.addActionListener(new OtherMoveUpListener(this, owner));

        otherMoveDownButton = owner.host.createButton(IconRegistry.otherMoveDownIcon, IconPosition.ICON_ON_TOP);
        otherMoveDownButton.bindKeys(PosKeyDefinitions.otherMoveDownKey.getKeys(), owner.bindings, PosKeyDefinitions.otherMoveDownKey.getLabel());
        otherMoveDownButton.addActionListener(new OtherMoveDownListener(this, owner));

        // Each button pair sits in a compact grid of 2 rows and 1 column with 1-pixel offsets and
        // padding.
        JPanel otherButtons = new JPanel(new SpringLayout());
        otherButtons.add(otherMoveUpButton);
        otherButtons.add(otherMoveDownButton);
        SpringLayoutGrid.makeCompactGrid(otherButtons,
                2, 1, //rows, cols
                1, 1, //initX, initY
                1, 1);//xPad, yPad

        JPanel mainButtons = new JPanel(new SpringLayout());
        mainButtons.add(moveUpButton);
        mainButtons.add(moveDownButton);
        SpringLayoutGrid.makeCompactGrid(mainButtons,
                2, 1, //rows, cols
                1, 1, //initX, initY
                1, 1);//xPad, yPad

        // One row of three cells: other-move buttons left, scrolled table centre, own move buttons
        // right.
        JPanel root = new JPanel(new SpringLayout());
        root.add(otherButtons);
        root.add(tableScroll);
        root.add(mainButtons);
        SpringLayoutGrid.makeCompactGrid(root,
                1, 3, //rows, cols
                1, 1, //initX, initY
                1, 1);//xPad, yPad

        mainPanel = root;
        mainPanel.setPreferredSize(new Dimension(310, 480));
    }

    JPanel getPanel() {
        return mainPanel;
    }

    /**
     * Does nothing when no row is selected (index -1), the index is not below the row count, or
     * the row is already first (up) or last (down); moveUp is unboxed, so null throws
     * NullPointerException. Example: items [A, B, C], row 2 selected, moveUp true gives [A, C, B],
     * then the table scrolls to row 1.
     */
    final void moveRow(TableHolder2 holder, Boolean moveUp) {
        if (holder.getTable().getSelectedRow() >= 0) {

            int selectedRow = holder.getTable().getSelectedRow();

            if (selectedRow < holder.getTable().getRowCount()) {

                if (moveUp) {
                    if (selectedRow > 0) {
                        // Removing, then inserting at selectedRow - 1 swaps the row with the one
                        // above it; the element is cast to HierarchyNodeB on insert.
                        Object moved = holder.getSource().getItems().remove(selectedRow);
                        holder.getSource().getItems().add(selectedRow - 1, (HierarchyNodeB) moved);

                        holder.getTable().scrollRectToVisible(holder.getTable().getCellRect(selectedRow - 1, 0, false));
                        holder.getTable().getSelectionModel().setAnchorSelectionIndex(selectedRow - 1);
                        holder.getTable().getSelectionModel().setLeadSelectionIndex(selectedRow - 1);
                        // No model event is fired; repaint and revalidate redraw from getItems,
                        // which the model reads on every call.
                        holder.getTable().repaint();
                        holder.getTable().revalidate();
                    }
                } else if (selectedRow < holder.getTable().getRowCount() -1) {
                    Object moved = holder.getSource().getItems().remove(selectedRow);
                    holder.getSource().getItems().add(selectedRow + 1, (HierarchyNodeB) moved);

                    holder.getTable().scrollRectToVisible(holder.getTable().getCellRect(selectedRow + 1, 0, true));
                    holder.getTable().getSelectionModel().setAnchorSelectionIndex(selectedRow + 1);
                    holder.getTable().getSelectionModel().setLeadSelectionIndex(selectedRow + 1);
                    holder.getTable().repaint();
                    holder.getTable().revalidate();
                }
            }
        }
    }
}
