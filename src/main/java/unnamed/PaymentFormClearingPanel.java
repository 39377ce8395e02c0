/*
 * Builds and runs a dialog for editing the payment-form rows of a clearing document in a
 * nine-column table with save and cancel buttons. addListener must run first, because it creates
 * the table and paymentModel that saving and the row navigation actions read. saveAndClose commits
 * the document and closes the host, while setModal closes it without committing. refresh hands the
 * POS keyboard to the key filter, and close resets it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

public class PaymentFormClearingPanel implements WindowHandle {

	/**
	 * Document edited through the table model; saveAndClose commits it, and setModal clears it
	 * when isTaxable is true.
	 */
	private SalesItem clearingDoc;

	private boolean readOnly;

	/**
	 * addListener calls methods on both keys, so they must be non-null by the time it runs.
	 */
	private Key2 saveKey = null;
	private Key2 cancelKey = null;
	private PanelView dialogHost = null;
	private Font rowFont;
	JTable table = null;
	private KeyboardButton saveButton = null;
	private KeyboardButton cancelButton = null;
	/**
	 * Used both as the keyboard dispatcher that refresh installs and as the handler for the
	 * buttons' key bindings.
	 */
	private KeyFilter keyHandler = new KeyFilter(this);
	private PosWindow screenManager = null;

	DayStatusTableModel paymentModel = null;

	PaymentFormClearingPanel(boolean readOnly2, PosWindow appContext2, SalesItem clearingDoc2, Font rowFont2,
			Key2 keyboardSave, Key2 keyboardCancel) {
		readOnly = readOnly2;
		rowFont = rowFont2;
		clearingDoc = clearingDoc2;
		saveKey = keyboardSave;
		cancelKey = keyboardCancel;
		screenManager = appContext2;
	}

	/**
	 * Confirmation is asked only for taxable documents; any answer but YES returns without saving
	 * or closing.
	 */
	final void saveAndClose() {

		String question = Messages2.getInstance()
				.getString("TVECashierClearingDocPaymentFormEditor.Czy_napewno_chcesz_zapisac_liste_form_platnosci");

		if (clearingDoc.isTaxable()) {
			YesNoOption option = screenManager.askQuestion(Messages2.getInstance().getString(
					"TVECashierClearingDocPaymentFormEditor.Pytanie"), question);
			if (option != YesNoOption.YES)
				return;
		}

		// Ends any edit still open in a cell so its value reaches the model before commit; without
		// this, the typed value would not be in the saved document.
		if (table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();

		clearingDoc.commit();

		if (dialogHost != null)
			dialogHost.close();

		dialogHost = null;
		close();
	}

	/**
	 * Leaves without committing; okPresed is not read, and a taxable document is cleared before
	 * the host closes.
	 */
	@Override
	public void setModal(boolean okPresed) throws ProcessingException {

		if (clearingDoc.isTaxable()) {
			clearingDoc.clear();
		}

		if (dialogHost != null)
			dialogHost.close();

		dialogHost = null;
		close();
	}

	@Override
	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException("");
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

	@Override
	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	/**
	 * Builds the dialog inside the given host: the buttons go at SOUTH, the scrolling table at
	 * CENTER, and then the title is set.
	 */
	@Override
	public void addListener(PanelView dialogWindow) {
		this.dialogHost = dialogWindow;
		dialogHost.getContainer().setLayout(new BorderLayout());

		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER));

		saveButton = screenManager.createButton(IconRegistry.save, IconPosition.ICON_ON_LEFT);
		saveButton.setText(Messages2.getInstance().getString("TVECashierClearingDocPaymentFormEditor.Zapisz"));
		saveButton.bindKeys(saveKey.getKeyCode(), keyHandler, saveKey.getModifiers());
		saveButton.addActionListener(new SaveActionListener5(this));

		pnl.add(saveButton);

		cancelButton = screenManager.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(Messages2.getInstance().getString("TVECashierClearingDocPaymentFormEditor.Anuluj"));
		cancelButton.bindKeys(cancelKey.getKeyCode(), keyHandler, cancelKey.getModifiers());
		cancelButton.addActionListener(new CancelListener13(this));

		pnl.add(cancelButton);

		dialogHost.getContainer().add(pnl, BorderLayout.SOUTH);

		JPanel tablePanel = new JPanel(new SpringLayout());

		// The model gets the document, the read-only flag and nine localized headings, one for
		// each column the loop below configures.
		paymentModel = new DayStatusTableModel(clearingDoc, readOnly, Messages2.getInstance().getString(
				"TVECashierClearingDocPaymentFormEditor.Forma_platnosci"), Messages2.getInstance().getString(
				"TVECashierClearingDocPaymentFormEditor.Otwarcie"), Messages2.getInstance().getString(
				"TVECashierClearingDocPaymentFormEditor.Zamkniecie"), Messages2.getInstance().getString(
				"TVECashierClearingDocPaymentFormEditor.Wg_zapisow"),
				Messages2.getInstance().getString("TVECashierClearingDocPaymentFormEditor.Bilans"), Messages2
						.getInstance().getString("TVECashierClearingDocPaymentFormEditor.Wplaty"), Messages2
						.getInstance().getString("TVECashierClearingDocPaymentFormEditor.Wyplaty"), Messages2
						.getInstance().getString("TVECashierClearingDocPaymentFormEditor.Operacji"), Messages2
						.getInstance().getString("TVECashierClearingDocPaymentFormEditor.Odbiory"));

		table = new JTable(paymentModel);

		// Numeric editors go on columns 2, 3, 5 and 6; the model decides which cells can actually
		// be edited.
		table.getColumnModel().getColumn(2).setCellEditor(NumberCellEditor2.create(rowFont));

		table.getColumnModel().getColumn(3).setCellEditor(NumberCellEditor2.create(rowFont));

		table.getColumnModel().getColumn(5).setCellEditor(NumberCellEditor2.create(rowFont));

		table.getColumnModel().getColumn(6).setCellEditor(NumberCellEditor2.create(rowFont));

		table.setPreferredScrollableViewportSize(new Dimension(750, 250));

		TableColumn column = null;

		// getColumn throws if the model has fewer than nine columns. Columns 1 to 4 each get their
		// own renderer type, and columns 5 to 8 share right alignment.
		for (int i = 0; i < 9; i++) {
			column = table.getColumnModel().getColumn(i);

			if (i == 0)
				column.setPreferredWidth(120);

			if (i == 1) {
				column.setPreferredWidth(40);
				column.setCellRenderer(new NumberCellRenderer2(this));
			}

			if (i == 2 || i == 3) {
				column.setPreferredWidth(40);
				column.setCellRenderer(new HighlightedNumberRenderer(this));
			}

			if (i == 4) {
				column.setPreferredWidth(40);
				column.setCellRenderer(new AlertNumberRenderer(this));
			}

			if (i > 4) {
				column.setPreferredWidth(30);
				column.setCellRenderer(new RightAlignedCellRenderer(this));
			}

		}

		table.setFont(rowFont);
		// Six pixels are added to the font size, so a 14-point font gives 20-pixel rows.
		table.setRowHeight(rowFont.getSize() + 6);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setFont(rowFont);
		table.getTableHeader().setReorderingAllowed(false);

		// Enter on release runs ToggleEditAction2. Enter on press is mapped to NoOpAction4 in the
		// same input map, which replaces the table's own Enter binding.
		table.getActionMap().put("AkcjaNaEnter", new ToggleEditAction2(this));
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "AkcjaNaEnter");

		table.getActionMap().put("PustaAkcja", new NoOpAction4(this));
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "PustaAkcja");

		table.addKeyListener(new KeyHandler2(this));

		// Overriding these standard JTable action names sends Tab, Right and Down to column 2 of
		// the next row, and Left and Up to column 2 of the previous row, wrapping at both ends.
		if (!readOnly) {
			table.getActionMap().put("selectNextColumnCell", new NextColumnCellAction(this));

			table.getActionMap().put("selectNextColumn", new NextColumnAction(this));

			table.getActionMap().put("selectPreviousColumn", new PreviousColumnAction(this));

			table.getActionMap().put("selectPreviousRow", new PreviousColumnAction(this));

			table.getActionMap().put("selectNextRow", new NextColumnAction(this));
		}

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		tablePanel.add(scrollPane);

		SpringLayoutGrid.makeCompactGrid(tablePanel, 1, 1,
				10, 10,
				10, 10);
		dialogHost.getContainer().add(tablePanel, BorderLayout.CENTER);

		dialogHost.setTitle(Messages2.getInstance().getString(
				"TVECashierClearingDocPaymentFormEditor.Zamkniecie_zmiany_kasjera"));

		scrollToRow(0);
	}

	/**
	 * Returns {column, row}; the column is always 2 and col is not read. With 5 rows, going
	 * backward from row 0 gives {2, 4}.
	 */
	final int[] targetCell(int col, int row, boolean forward) {
		int[] index = new int[] { 2, 0 };

		if (forward)
			index[1] = nextRow(row);
		else
			index[1] = previousRow(row);

		return index;
	}

	/**
	 * Wraps only when the result equals the row count; with no selection, row -1 gives 0.
	 */
	private int nextRow(int row) {
		int nextRow = 0;
		nextRow = row + 1;

		if (nextRow == paymentModel.getRowCount())
			nextRow = 0;

		return nextRow;
	}

	/**
	 * With no selection, row -1 gives -2, which wraps to the last row; an empty model yields -1.
	 */
	private int previousRow(int row) {
		int previousRow = 0;
		previousRow = row - 1;
		if (previousRow < 0)
			previousRow = paymentModel.getRowCount() - 1;

		return previousRow;
	}

	final void scrollToRow(int row) {
		table.scrollRectToVisible(table.getCellRect(row, 2, true));
		table.getSelectionModel().setAnchorSelectionIndex(row);
		table.getSelectionModel().setLeadSelectionIndex(row);
	}

	/**
	 * Routes POS keyboard input to keyHandler while this dialog is in use; close undoes this with
	 * reset.
	 */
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
