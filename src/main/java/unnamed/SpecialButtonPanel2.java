/*
 * Builds a panel for a PanelEditor parent, with a two-column button table between add and remove
 * buttons on the left and move up and down buttons on the right. Rows come from the given
 * RowListProvider. Each button is bound to a key through the parent's handle and wired to a
 * listener that holds this panel. moveRow reorders the list behind a table directly and then moves
 * that table's anchor and lead to the row's new position.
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

class SpecialButtonPanel2 {

  final PanelEditor parent;

  JTable table;
  
  private JScrollPane scrollPane;
  
  private JPanel mainPanel;
  
  KeyboardButton addButton;
  
  KeyboardButton removeButton;
  
  KeyboardButton moveUpButton;
  
  KeyboardButton moveDownButton;
  
  RowListProvider rowModel;

  SpecialButtonPanel2(PanelEditor parent, RowListProvider rows, String string) {
    this.parent = parent;
    this.rowModel = rows;
    String[] header = new String[] { MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Nazwa_typu"), MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Nazwa_wyswietlana") };

    this.table = new ButtonAwareTable(this.parent, new ButtonTableModel2(
        this.parent, header, this.rowModel));
    // Single selection keeps moveRow, which reads getSelectedRow, working on exactly one row.
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.table.getTableHeader().setReorderingAllowed(false);
    this.table.setRowHeight(30);

    scrollPane = new JScrollPane(this.table);

    this.moveUpButton = parent.host.createButton(
        IconRegistry.MOVE_UP,
        IconPosition.ICON_ON_TOP);
    moveUpButton.bindKeys(PosKeyDefinitions.MOVE_UP.getKeyCode(),
    	 parent.handle, PosKeyDefinitions.MOVE_UP.getModifiers());
    moveUpButton.addActionListener(new MoveUpListener8(this,parent));
    
    this.moveDownButton = parent.host.createButton(IconRegistry.MOVE_DOWN,
        IconPosition.ICON_ON_TOP);
	moveDownButton.bindKeys(PosKeyDefinitions.MOVE_DOWN.getKeyCode(),
		 parent.handle, PosKeyDefinitions.MOVE_DOWN.getModifiers());
	moveDownButton.addActionListener(new MoveDownListener8(this,parent));

    this.addButton = parent.host.createButton(IconRegistry.ADD,
        IconPosition.ICON_ON_TOP);
	addButton.bindKeys(PosKeyDefinitions.ADD.getKeyCode(),
		 parent.handle, PosKeyDefinitions.ADD.getModifiers());
	addButton.addActionListener(new AddButtonListener2(this,parent));

    this.removeButton = parent.host.createButton(IconRegistry.REMOVE,
        IconPosition.ICON_ON_TOP);
	removeButton.bindKeys(PosKeyDefinitions.REMOVE.getKeyCode(),
		 parent.handle, PosKeyDefinitions.REMOVE.getModifiers());
	removeButton.addActionListener(new RemoveButtonListener(this,parent));

    JPanel aux = new JPanel(new SpringLayout());
    aux.add(addButton);
    aux.add(removeButton);
    SpringLayoutGrid.makeCompactGrid(aux, 2, 1, 1, 1, 1, 1);

    JPanel aux0 = new JPanel(new SpringLayout());
    aux0.add(moveUpButton);
    aux0.add(moveDownButton);
    SpringLayoutGrid.makeCompactGrid(aux0, 2, 1, 1, 1, 1, 1);

    JPanel p = new JPanel(new SpringLayout());
    p.add(aux);
    p.add(scrollPane);
    p.add(aux0);

    // One row of three cells, left to right: add and remove buttons, the table, and the move
    // buttons.
    SpringLayoutGrid.makeCompactGrid(p, 1, 3, 1, 1, 1, 1);
    mainPanel = p;
    mainPanel.setPreferredSize(new Dimension(310, 480));
  }

  JPanel getPanel() {
    return mainPanel;
  }

  /**
   * Swaps the selected row with its neighbour by removing it from the row list and inserting it
   * one place up or down: with rows A, B, C and B selected, moving up gives B, A, C and puts the
   * anchor and lead on row 0. The first row cannot move up and the last row cannot move down, and
   * with no selection nothing happens.
   */
  final void moveRow(TableSource2 tableSource, Boolean up) {
    if (tableSource.getTable().getSelectedRow() >= 0) {
      int i = tableSource.getTable().getSelectedRow();
      // Skips a selection index that lies past the table's last row.
      if (i < tableSource.getTable().getRowCount()) {
	if (up) {
	  if (i > 0) {
	    // Removing first and then inserting at i minus 1 keeps the list the same size; the element
	    // is cast back to HierarchyNodeC when it is inserted.
	    Object q = tableSource.getRowSource().getRows().remove(i);
	    tableSource.getRowSource().getRows().add(i - 1,
	        ((HierarchyNodeC) q));
	    tableSource.getTable().scrollRectToVisible(
	        tableSource.getTable().getCellRect(i - 1, 0, false));
	    tableSource.getTable().getSelectionModel()
	        .setAnchorSelectionIndex(i - 1);
	    tableSource.getTable().getSelectionModel()
	        .setLeadSelectionIndex(i - 1);
	    tableSource.getTable().repaint();
	    tableSource.getTable().revalidate();
	  }
	} else {
	  if (i < tableSource.getTable().getRowCount() - 1) {
	    Object q = tableSource.getRowSource().getRows().remove(i);
	    tableSource.getRowSource().getRows().add(i + 1,
	        ((HierarchyNodeC) q));
	    tableSource.getTable().scrollRectToVisible(
	        tableSource.getTable().getCellRect(i + 1, 0, true));
	    tableSource.getTable().getSelectionModel()
	        .setAnchorSelectionIndex(i + 1);
	    tableSource.getTable().getSelectionModel()
	        .setLeadSelectionIndex(i + 1);
	    tableSource.getTable().repaint();
	    tableSource.getTable().revalidate();
	  }
	}
      }
    }
  }

}
