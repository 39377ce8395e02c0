/*
 * Keeps a table of cashier shifts and opens a clearing report for the selected closed shift. Shift
 * arrays arrive through the ItemsListener callbacks; each one replaces the whole list on the event
 * thread through setShifts and is then forwarded to next. addListener builds the table and the
 * button, so until it runs table is null, and each method that uses table checks for that.
 * Pressing the button runs clearSelectedShift, which checks the selection and the status before it
 * opens the report. The report gets viewOptions, which only repaints the table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.Item;
import pl.com.galnolix.pcpos7.application.main.ItemsListener;

/**
 * Zakladka rozliczania kasjerow: lista zmian kasjerow (z listy zmian panelu administracji) i
 * przycisk rozliczenia zaznaczonej zmiany. Zamknieta zmiane rozlicza nowy dokument rozliczenia
 * (ReportViewFactory.createShiftReportView), tak jak akcja rozliczenia z dziennika zmian.
 */
class ShiftClearingPanel implements WindowHandle, ItemsListener {

	private final PosWindow window;
	private final DocumentService5 service;
	private final Value2 operatorId;
	private final Key2 acceptAllKey;
	private final Key2 okKey;
	private final Key2 closeKey;
	private final Key2 printKey;
	private final Font headerFont;
	private final Font rowFont;
	/**
	 * The field is never null and its contents are never changed in place; setShifts replaces the
	 * whole array. The table model reads it on every call.
	 */
	private Item[] shifts = new Item[0];
	private PanelView host = null;
	JTable table = null;
	/** Zakladka stanu zmian, ktorej miejsce sluchacza zmian kasjerow zajmuje ta zakladka; dostaje te same zmiany. */
	ItemsListener next = null;

	/** Po zapisaniu dokumentu rozliczenia odswieza liste zmian. */
	private final RuleSetListener viewOptions = new RuleSetListener() {
		@Override
		public void onRuleAdded(Value2 rule) {
			// A repaint draws the cells again from the current shifts but loads nothing new; fresh
			// data comes only through addItems or removeItems.
			refreshTable();
		}

		@Override
		public void onRulesAdded(Value2[] rules) {
			refreshTable();
		}
	};

	ShiftClearingPanel(PosWindow window, DocumentService5 service, Value2 operatorId, Key2 acceptAllKey, Key2 okKey,
			Key2 closeKey, Key2 printKey, Font headerFont, Font rowFont) {
		this.window = window;
		this.service = service;
		this.operatorId = operatorId;
		this.acceptAllKey = acceptAllKey;
		this.okKey = okKey;
		this.closeKey = closeKey;
		this.printKey = printKey;
		this.headerFont = headerFont;
		this.rowFont = rowFont;
	}

	/** Wywolanie zwrotne dokumentow rozliczenia otwieranych dla zmian z tej zakladki. */
	RuleSetListener getViewOptions() {
		return viewOptions;
	}

	/**
	 * Rozlicza zaznaczona zmiane; bez zaznaczenia lub dla zmiany, ktora nie jest zamknieta,
	 * pokazuje komunikat.
	 */
	void clearSelectedShift() {
		// With no table, sel is -1 and the no-selection message is shown; the upper bound keeps
		// shifts[sel] within the array.
		int sel = table == null ? -1 : table.getSelectedRow();
		if (sel < 0 || sel >= shifts.length) {
			window.showMessage("", NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Wybierz_zmiane_do_rozliczenia"));
			return;
		}
		Item shift = shifts[sel];
		// Only a closed shift passes; an open, locked, cleared or day-closed shift gets the status
		// message.
		if (shift.getUnit() != ShiftStatus.SHIFT_STATUS_CLOSED) {
			window.showMessage("", NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Nieodpowiedni_status_zmiany"));
			return;
		}
		try {
			// The shift is read again with getCashierChange, using the shift's
			// getVat().getUpdated() and a null date. A ServiceException6 from it shows the same
			// status message as a shift that is not closed.
			WindowHandle viewer = ReportViewFactory.createShiftReportView(window, service, operatorId,
					service.getCashierChange(shift.getVat().getUpdated(), (CalendarDate) null), viewOptions);
			window.showTab(viewer, true);
		} catch (ServiceException6 ex) {
			window.showMessage("", NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Nieodpowiedni_status_zmiany"));
		} catch (ShiftException ex) {
			ex.printStackTrace();
			window.showMessage("", NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Blad_odczytu_informacji_o_zmianie_z_bazy"));
		}
	}

	@Override
	public void addItems(Item[] items, SaleDocument2 document) {
		// Both addItems and removeItems replace the list with the given array; nothing is appended
		// or removed here. The document is only passed on to next.
		setShifts(items);
		if (next != null) next.addItems(items, document);
	}

	@Override
	public void removeItems(Item[] items) {
		setShifts(items);
		if (next != null) next.removeItems(items);
	}

	@Override
	public void setHeader(SaleDocument2 header) {
		// The header does not change this tab; it is only forwarded.
		if (next != null) next.setHeader(header);
	}

	/** Komponenty Swing zmieniane sa tylko w watku zdarzen. */
	private void setShifts(final Item[] items) {
		// A null array keeps the previous list.
		if (items == null) {
			return;
		}
		// Called from another thread, the method posts itself to the event queue, and that second
		// call takes this branch. The array is therefore always swapped and announced on the event
		// thread, where the table reads it.
		if (EventQueue.isDispatchThread()) {
			shifts = items;
			if (table != null) {
				((ShiftTableModel) table.getModel()).fireTableDataChanged();
			}
		} else {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					setShifts(items);
				}
			});
		}
	}

	/**
	 * repaint, not fireTableDataChanged, because the rows are unchanged and only their drawing may
	 * differ.
	 */
	private void refreshTable() {
		if (table != null) {
			table.repaint();
		}
	}

	/**
	 * Przesuwa zaznaczenie na nastepna zmiane; za ostatnia wraca na pierwsza, bez zaznaczenia
	 * wybiera pierwsza (jak DocumentsPanel.slotAction).
	 */
	void slotAction() {
		if (table == null) {
			return;
		}
		int max = table.getRowCount();
		int sel = table.getSelectedRow();
		// The selection wraps around. With max 5: sel 2 gives row 3, sel 4 gives row 0, and no
		// selection (-1) gives row 0.
		int row = sel > -1 ? (sel + 1 < max ? sel + 1 : 0) : 0;
		// With an empty table no row is selected and nothing is scrolled.
		if (max > 0) {
			table.setRowSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	@Override
	public void addListener(PanelView view) {
		host = view;
		host.getContainer().setLayout(new BorderLayout());

		// This button is the only control the tab adds; it runs clearSelectedShift.
		KeyboardButton okButton = window.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
		okButton.setText(okKey.getLabel());
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clearSelectedShift();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(okButton);
		host.getContainer().add(buttons, BorderLayout.SOUTH);

		// Each call to addListener builds a new table and model and replaces the old table
		// reference.
		table = new JTable(new ShiftTableModel());
		table.setFont(rowFont);
		// Row height is the font size plus 6, so a 14-point font gives 20-pixel rows.
		table.setRowHeight(rowFont.getSize() + 6);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setFont(headerFont);
		table.getTableHeader().setReorderingAllowed(false);
		host.getContainer().add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * The flag is ignored: the host is closed and dropped, and close() itself does nothing.
	 */
	@Override
	public void setModal(boolean enabled) {
		if (host != null) {
			host.close();
		}
		host = null;
		close();
	}

	@Override
	public Dimension getSize2() {
		return new Dimension(300, 200);
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public Component getComponent2() {
		return null;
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
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getContentComponent() {
		// This is the table built in addListener, or null before that call.
		return table;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void close() {
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/** Wszystkie zmiany listy (otwarte, przerwy, zamkniete do rozliczenia), wiersz na zmiane w kolejnosci listy. */
	private class ShiftTableModel extends AbstractTableModel {

		/**
		 * There are five message keys, one per column in display order. getColumnName resolves
		 * them through Messages2, and the column count follows the array length.
		 */
		private final String[] keys = { "TCashierListToClearingTableModel.Kasjer", "TCashierListTableModel.Kasa",
				"TCashierListToClearingTableModel.Status_zmiany", "TCashierListToClearingTableModel.Czas_otwarcia",
				"TCashierListToClearingTableModel.Czas_zamkniecia" };

		@Override
		public int getRowCount() {
			return shifts.length;
		}

		@Override
		public int getColumnCount() {
			return keys.length;
		}

		@Override
		public String getColumnName(int column) {
			return Messages2.getInstance().getString(keys[column]);
		}

		@Override
		public Object getValueAt(int row, int column) {
			Item shift = shifts[row];
			switch (column) {
			case 0:
				return shift.getCode();
			case 1:
				return shift.getItemName();
			case 2:
				// Cleared and day-closed shifts share one label, and any other status gets the
				// Nierozpoznany label.
				switch (shift.getUnit()) {
				case SHIFT_STATUS_OPEN:
					return Messages2.getInstance().getString("TCashierListTableModel.Otwarta");
				case SHIFT_STATUS_LOCK:
					return Messages2.getInstance().getString("TCashierListTableModel.Przerwa");
				case SHIFT_STATUS_CLOSED:
					return Messages2.getInstance().getString("TCashierListTableModel.Zamknieta");
				case SHIFT_STATUS_CLEARED:
				case SHIFT_STATUS_DAY_CLOSED:
					return Messages2.getInstance().getString("TCashierListTableModel.Rozliczona");
				default:
					return Messages2.getInstance().getString("TCashierListTableModel.Nierozpoznany");
				}
			case 3:
				// A null getApprover gives an empty cell; otherwise the cell holds its toString.
				return shift.getVat().getApprover() == null ? "" : shift.getVat().getApprover().toString();
			default:
				// zmiana otwarta lub w przerwie nie ma jeszcze czasu zamkniecia
				boolean running = shift.getUnit() == ShiftStatus.SHIFT_STATUS_OPEN || shift.getUnit() == ShiftStatus.SHIFT_STATUS_LOCK;
				// The default case also serves any column index above 3, and a null getClerk also
				// gives an empty cell.
				return running || shift.getVat().getClerk() == null ? "" : shift.getVat().getClerk().toString();
			}
		}
	}
}
