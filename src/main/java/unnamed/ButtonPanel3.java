/*
 * Builds the right-hand table of a ButtonEditor between two button columns, with swap buttons on
 * the left and move buttons on the right. The table is stored in the editor's rightTable field. On
 * every click, each button's listener builds small RowTableView objects that read that field and
 * this panel's items. Move up and move down reorder one entry inside items through moveRow. Swap
 * up and swap down pass a left-table view and a right-table view to the editor's moveSelectedRows.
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

class ButtonPanel3
{
	private JScrollPane tablePane;
	private JPanel mainPanel;
	KeyboardButton swapUpButton, swapDownButton;
	KeyboardButton moveUpButton, moveDownButton;
	/**
	 * Row list behind the right-hand table; the move and swap views read it through this field
	 * when they are called.
	 */
	RowSource items;
	
	final ButtonEditor owner;
	
	ButtonPanel3(ButtonEditor owner, RowSource items, String title)
	{
		this.owner = owner;
		
		this.items = items;
		
		// The table goes into the editor's rightTable field, not a field of this panel, because
		// every row view built on a click looks it up there.
		owner.rightTable = new JTable(new ButtonTableModel(owner, 3, this.items));
		// Single selection matches moveRow, which acts only on getSelectedRow.
		owner.rightTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		owner.rightTable.getTableHeader().setReorderingAllowed(false);
		owner.rightTable.setRowHeight(30);
		tablePane = new JScrollPane(owner.rightTable);
		
		// Each button's keys are bound on owner.keyBindings, not on this panel, so the shortcuts
		// work wherever that panel has focus.
		moveUpButton = this.owner.owner.createButton(IconRegistry.moveUp24, IconPosition.ICON_ON_TOP);
		moveUpButton.bindKeys(PosKeyDefinitions.moveUpKey.getKeys(), this.owner.keyBindings, PosKeyDefinitions.moveUpKey.getHint());
		moveUpButton.addActionListener(new MoveUpListener2(this, owner));
	
		moveDownButton = this.owner.owner.createButton(IconRegistry.moveDown24, IconPosition.ICON_ON_TOP);
		moveDownButton.bindKeys(PosKeyDefinitions.moveDownKey.getKeys(), this.owner.keyBindings, PosKeyDefinitions.moveDownKey.getHint());
		moveDownButton.addActionListener(new MoveDownListener2(this, owner));
		
		swapUpButton = this.owner.owner.createButton(IconRegistry.swapUp24, IconPosition.ICON_ON_TOP);
		swapUpButton.bindKeys(PosKeyDefinitions.swapUpKey.getKeys(), this.owner.keyBindings, PosKeyDefinitions.swapUpKey.getHint());
		swapUpButton.addActionListener(new SwapUpListener(this, owner));
	
		swapDownButton = this.owner.owner.createButton(IconRegistry.swapDown24, IconPosition.ICON_ON_TOP);
		swapDownButton.bindKeys(PosKeyDefinitions.swapDownKey.getKeys(), this.owner.keyBindings, PosKeyDefinitions.swapDownKey.getHint());
		swapDownButton.addActionListener(new SwapDownListener(this, owner));
		
		JPanel leftButtons = new JPanel(new SpringLayout());
		leftButtons.add(swapUpButton);
		leftButtons.add(swapDownButton);
		// Two rows by one column, matching the two swap buttons added above; the grid counts must
		// equal the components added.
		SpringLayoutGrid.makeCompactGrid(leftButtons, 2, 1, 1, 1, 1, 1);
		
		JPanel rightButtons = new JPanel(new SpringLayout());
		rightButtons.add(moveUpButton);
		rightButtons.add(moveDownButton);
		SpringLayoutGrid.makeCompactGrid(rightButtons, 2, 1, 1, 1, 1, 1);
		
		JPanel hpanel = new JPanel(new SpringLayout());
		hpanel.add(leftButtons);
		hpanel.add(tablePane);
		hpanel.add(rightButtons);
		// One row of three cells: swap buttons, table, move buttons.
		SpringLayoutGrid.makeCompactGrid(hpanel, 1, 3, 1, 1, 1, 1);
		
		mainPanel = hpanel;
		mainPanel.setPreferredSize(new Dimension(310,480));	
	}
	
	JPanel getPanel()
	{
		return mainPanel;
	}
	
    /**
     * Moves the selected entry one place in the view's row source and points the selection anchor
     * and lead at its new row. Nothing changes if there is no selection, if up is true and the row
     * is at the top, or if up is false and the row is at the bottom. Example: entries [A, B, C],
     * row 1 selected, up true: B is removed, leaving [A, C], then inserted at 0, giving [B, A, C],
     * and row 0 becomes anchor and lead.
     */
    final void moveRow(RowTableView view, Boolean up)
    {
    	// A negative index means nothing is selected.
    	if (view.getTable().getSelectedRow() >= 0)
		{
			int selectedRow = view.getTable().getSelectedRow();
			
			// Guards against a selection that lies beyond the current row count.
			if (selectedRow < view.getTable().getRowCount())
			{
				if (up == true)
				{
					if (selectedRow > 0)
					{
						// The cast expects TextEntry objects, and the table rows are expected to
						// match getEntries() index for index.
						TextEntry entry = (TextEntry) view.getRowSource().getEntries().remove(selectedRow);
						
						view.getRowSource().getEntries().add(selectedRow - 1, entry);
						
						view.getTable().scrollRectToVisible(view.getTable().getCellRect(selectedRow - 1, 0, false));
						// Anchor and lead follow the entry to its new index, so a repeated click
						// keeps moving the same entry.
						view.getTable().getSelectionModel().setAnchorSelectionIndex(selectedRow - 1);
						view.getTable().getSelectionModel().setLeadSelectionIndex(selectedRow - 1);
										
						// The list was edited directly rather than through the table model, so the
						// table is redrawn and laid out again here.
						view.getTable().repaint();
						view.getTable().revalidate();
					}
				}
				else
				{
					// The last row cannot move lower.
					if (selectedRow < view.getTable().getRowCount() - 1)
					{
						TextEntry entry = (TextEntry) view.getRowSource().getEntries().remove(selectedRow);
						
						view.getRowSource().getEntries().add(selectedRow + 1, entry);
						
						view.getTable().scrollRectToVisible(view.getTable().getCellRect(selectedRow + 1, 0, true));
						view.getTable().getSelectionModel().setAnchorSelectionIndex(selectedRow + 1);
						view.getTable().getSelectionModel().setLeadSelectionIndex(selectedRow + 1);
										
						view.getTable().repaint();
						view.getTable().revalidate();
					}
				}
			}
		}
    }

}
