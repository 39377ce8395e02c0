/*
 * Shows a dialog that lists shifts for partial pickup in a table, with one button below it.
 * addListener must be called first: it builds the button, a PartClearingTableModel over operators,
 * the table and its renderers. openSelectedOperator opens a chosen row's shift in a
 * PartialClearingDialog. setOperators may be called from any thread; it runs the table update on
 * the event dispatch thread, where refreshTable swaps the model's data and moves the anchor and
 * lead back to the old row. refresh and close install and reset a keyboard dispatcher that
 * consumes no key.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.Item;

public class StockPanel implements WindowHandle {

	/**
	 * All three keys are passed on to every PartialClearingDialog; keyboardClose is also bound to
	 * the button.
	 */
	private Key2 keyboardNext = null;
	private Key2 keyboardClose = null;
	private Operator2 shiftContext = null;
	private DocumentService5 shiftDoc = null;
	private Key2 keyboardPrint = null;
	private PosWindow screenManager = null;
	/**
	 * Read only when addListener builds the model; later lists go to the model through
	 * setOperators and do not replace this field.
	 */
	Item[] operators = null;
	private PanelView dialogHost = null;
	JTable table = null;
	JPanel tablePanel = null;
	private Font headerFont = null;
	private Font rowFont = null;
	private NoOpKeyHandler2 keyHandler = new NoOpKeyHandler2(this);
	KeyboardButton okButton;
	/**
	 * When true, addListener gives the table a 300-pixel viewport height instead of 250.
	 */
	private boolean compactView = false;

	public StockPanel(PosWindow screenManager, DocumentService5 shiftDoc, Operator2 shiftContext, Item[] operators,
			Key2 keyboardNext, Key2 keyboardClose, Key2 keyboardPrint, Font rowFont, Font headerFont) {
		super();
		this.shiftContext = shiftContext;
		this.screenManager = screenManager;
		this.operators = operators;
		this.headerFont = headerFont;
		this.rowFont = rowFont;
		this.keyboardNext = keyboardNext;
		this.keyboardClose = keyboardClose;
		this.keyboardPrint = keyboardPrint;
		this.shiftDoc = shiftDoc;

	}

	/**
	 * -1 means no row is selected: an info message is shown and nothing opens. Otherwise sel picks
	 * the shift from the model by row index.
	 */
	final void openSelectedOperator(int sel) {
		if (sel == -1) {
			screenManager.showMessage(Messages2.getInstance().getString("TVECashierPartClearing.INFO"),
					Messages2.getInstance().getString("TVECashierPartClearing.Nie_wybrano_operatora"));
			return;
		}

		PartClearingTableModel partClearingTableModel = (PartClearingTableModel) table.getModel();

		PartialClearingDialog partClearingDialog = new PartialClearingDialog(screenManager, shiftDoc, shiftContext,
				rowFont, headerFont, keyboardNext, keyboardClose, keyboardPrint, partClearingTableModel.getShift(sel));

		screenManager.showTabDialog(partClearingDialog, true);
		// Asks for focus back on the table after the dialog is shown, so keyboard navigation
		// continues there.
		table.requestFocus(true);
	}

	/**
	 * Closes the host if there is one, drops the reference and resets the keyboard; okPresed is
	 * not read.
	 */
	@Override
	public void setModal(boolean okPresed) {
		if (dialogHost != null) {
			dialogHost.close();
		}

		dialogHost = null;

		close();

	}

	/**
	 * Scrolls column 0 of the row into view and moves the selection model's anchor and lead to
	 * that row.
	 */
	private void selectRow(int row) {
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
		table.getSelectionModel().setAnchorSelectionIndex(row);
		table.getSelectionModel().setLeadSelectionIndex(row);

	}

	@Override
	public Dimension getSize2() {
		return new Dimension(300, 200);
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
	public Point getLocation() {
		return null;
	}

	/**
	 * Fires the same listeners as pressing the button; okButton is null until addListener runs.
	 */
	public void clickOkButton() {
		okButton.doClick();
	}

	/**
	 * Steps up one row and wraps from row 0 to the last row, so with 4 rows, row 0 goes to row 3.
	 * With nothing selected it picks row 0, and an empty table is left alone.
	 */
	public void selectPreviousRow() {
		int max = table.getRowCount();
		int sel = table.getSelectedRow();
		if (sel > -1) {
			if ((sel - 1) > -1) {
				sel--;
				selectRow(sel);
			} else {
				max--;
				selectRow(max);
			}
		} else if (max > 0) {
			selectRow(0);
		}
	}

	/**
	 * Steps down one row and wraps from the last row to row 0. With nothing selected it picks row
	 * 0, and an empty table is left alone.
	 */
	public void selectNextRow() {

		int max = table.getRowCount();
		int sel = table.getSelectedRow();
		if (sel > -1) {
			if ((sel + 1) < max) {
				sel++;
				selectRow(sel);
			} else {
				selectRow(0);
			}
		} else if (max > 0) {
			selectRow(0);
		}

	}

	@Override
	public void addListener(PanelView dialogWindow) {
		this.dialogHost = dialogWindow;
		dialogHost.getContainer().setLayout(new BorderLayout());

		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER));

		okButton = screenManager.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
		okButton.setText(Messages2.getInstance().getString("TVECashierPartClearing.Odbior_czesciowy"));
		// The button is bound to the keyboardClose key, not a separate confirm key.
		okButton.bindKeys(keyboardClose.getKeyCode(), keyHandler, keyboardClose.getModifiers());
		okButton.addActionListener(new PartialReceiptsButtonListener(this));

		pnl.add(okButton);

		dialogHost.getContainer().add(pnl, BorderLayout.SOUTH);

		tablePanel = new JPanel(new SpringLayout());

		PartClearingTableModel partClearingTableModel = new PartClearingTableModel( operators);

		partClearingTableModel.addTableModelListener(new PartialPickupTableListener(this));

		table = new JTable(partClearingTableModel);
		if (compactView) {
			table.setPreferredScrollableViewportSize(new Dimension(270, 300));
		} else {
			table.setPreferredScrollableViewportSize(new Dimension(270, 250));
		}
		table.setFont(rowFont);
		table.setRowHeight(rowFont.getSize() + 6);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setFont(headerFont);
		table.addMouseListener(new TableMouseListener(this));

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		tablePanel.add(scrollPane);

		SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1,
				10, 10,
				10, 10);

		dialogHost.getContainer().add(tablePanel, BorderLayout.CENTER);

		table.getTableHeader().setReorderingAllowed(false);
		// As the table fits its columns to the viewport, these widths give the first column about
		// twice the share of the next two.
		table.getColumnModel().getColumn(0).setPreferredWidth(1600);
		table.getColumnModel().getColumn(1).setPreferredWidth(800);
		table.getColumnModel().getColumn(2).setPreferredWidth(800);

		// Every column gets its own renderer over the same model, so every cell gets row colouring
		// and model alignment.
		for (int i = 0; i < partClearingTableModel.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(new PickupRowRenderer(this, partClearingTableModel));
		}

		SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1,
				10, 10,
				10, 10);
		dialogHost.getContainer().add(tablePanel, BorderLayout.CENTER);

		dialogHost.setTitle(Messages2.getInstance().getString("TVECashierPartClearing.LIsta_zmian_do_odbioru_czesciowego"));
	}

	/**
	 * Swing components must be changed on the event dispatch thread; from any other thread the
	 * update is queued as an OperatorsUpdateTask with invokeLater.
	 */
	public void setOperators(Item[] operators2) {
		if (EventQueue.isDispatchThread()) {
			refreshTable(operators2);
		} else {
			EventQueue.invokeLater(new OperatorsUpdateTask(this, operators2));
		}
	}

	/**
	 * Does nothing before addListener has built the table or when the list is null. The selection
	 * is read before setShifts so it can be restored after the data changes; for example, with 5
	 * rows and row 3 selected, selectRow(3) follows.
	 */
	final void refreshTable(Item[] shifts) {
		if (table == null || shifts == null)
			return;
		int sel = table.getSelectedRow();
		PartClearingTableModel model = (PartClearingTableModel) table.getModel();
		model.setShifts(shifts);
		if (model.getRowCount() >= sel) {
			selectRow(sel);
		}
	}

	/**
	 * Returns null before addListener has created the table.
	 */
	@Override
	public Component getContentComponent() {
		return table;
	}

	@Override
	public void refresh() {
		screenManager.getKeyboard().setDispatcher(keyHandler);
	}

	@Override
	public void close() {
		screenManager.getKeyboard().reset();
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
	public void setResizable2(boolean resizable) {
	}

}
