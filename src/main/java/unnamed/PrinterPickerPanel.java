/*
 * Lets the user pick cash registers from a PrinterPickerTableModel table and a date range, then
 * passes the selection to ClearingDataSource. addListener titles the window from the service label
 * and places the table in the center, select-all and deselect-all buttons plus date pickers on the
 * east, and execute and close buttons at the bottom. Every button key is bound to one
 * PrinterPickerKeyMap, which refresh installs as the keyboard dispatcher. assignReceipts checks
 * the dates, gathers items the service already holds for the selected registers, asks before
 * replacing them, calls clearSelected and refresh, and closes the window only if nothing failed.
 * selectPrevious and selectNext move a row cursor that wraps around.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PrinterPickerPanel implements WindowHandle {

	private PanelView window = null;

	/**
	 * One key map shared by all four buttons' key bindings and installed by refresh as the
	 * keyboard dispatcher.
	 */
	private PrinterPickerKeyMap updateListener = new PrinterPickerKeyMap(this);

	PosWindow context = null;

	ClearingDataSource service;

	JTable table = null;

	PrinterPickerTableModel tableModel;

	private Font font = SwingComponents.baseFont;

	private Key2 executeKey = PosKeyDefinitions.executeKey;

	private Key2 closeKey = PosKeyDefinitions.closeKey;
	private Key2 selectAllKey = PosKeyDefinitions.selectAll;
	private Key2 deselectAllKey = PosKeyDefinitions.deselectAll;


	/**
	 * Created by buildDatePanel and read by assignReceipts; both stay null until addListener has
	 * run.
	 */
	DateSpinnerField startDate;
	DateSpinnerField endDate;

	/**
	 * The table model is created at once with this panel and the service; the JTable that shows it
	 * is built later, in addListener.
	 */
	PrinterPickerPanel(PosWindow context, ClearingDataSource service) {

		this.service = service;

		this.context = context;

		tableModel = new PrinterPickerTableModel(this,this.service);
		
		
	}

	/**
	 * Ignores the modal flag; closes and forgets the recorded window, so a second call closes
	 * nothing.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		if (null != window)
			window.close();

		window = null;

		close();

	}

	@Override
	public void close() {

	}

	/**
	 * The window is stored before anything is built; the table panel is built first, and the later
	 * panels do not depend on it.
	 */
	@Override
	public void addListener(PanelView window) {
		this.window = window;

		this.window.setTitle(service.getLabel());

		this.window.getContainer().setLayout(new BorderLayout());
		this.window.getContainer().add(buildTablePanel(), BorderLayout.CENTER);
		this.window.getContainer().add(buildSidePanel(), BorderLayout.EAST);
		this.window.getContainer().add(buildButtonPanel(), BorderLayout.SOUTH);

	}

	private JPanel buildButtonPanel() {

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));

		KeyboardButton okButton = context.createButton(IconRegistry.ok24, IconPosition.ICON_ON_LEFT);
		okButton.setText(Messages2.getInstance().getString("TVEPrinterPicker.Wykonaj"));
		// The execute key goes to the shared key map, while a click starts
		// ExecuteActionListener3's background thread.
		okButton.bindKeys(executeKey.getKeyCode(), updateListener, executeKey.getKeyName());

		okButton.addActionListener(new ExecuteActionListener3(this));

		buttons.add(okButton);

		KeyboardButton cancelButton = context.createButton(IconRegistry.close24, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(Messages2.getInstance().getString("TVEPrinterPicker.Zamknij"));
		cancelButton.bindKeys(closeKey.getKeyCode(),updateListener,closeKey.getKeyName());
		
		// A click on the close button is handled by PrinterPickerConfirmListener, the close key by
		// the shared key map.
		cancelButton.addActionListener(new PrinterPickerConfirmListener(this));

		buttons.add(cancelButton);
		return buttons;
	}

	private JPanel buildSidePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(buildDatePanel(), BorderLayout.SOUTH);
		panel.add(buildSelectionButtons(), BorderLayout.NORTH);
		
		return panel;
	}

	private JPanel buildSelectionButtons() {
		JPanel panel = new JPanel(new SpringLayout());

		KeyboardButton select = context.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
		select.setText(Messages2.getInstance().getString("TVEPrinterPicker.Zaznacz_wszystko"));
		select.bindKeys(selectAllKey.getKeyCode(), updateListener,selectAllKey.getKeyName());
		select.addActionListener(new SelectAllListener9(this));
		panel.add(select);

		KeyboardButton deselect = context.createButton(IconRegistry.clear24, IconPosition.ICON_ON_LEFT);
		deselect.setText(Messages2.getInstance().getString("TVEPrinterPicker.Odznacz_wszystko"));
		deselect.bindKeys(deselectAllKey.getKeyCode(), updateListener,deselectAllKey.getKeyName());
		deselect.addActionListener(new DeselectAllListener7(this));
		panel.add(deselect);
		
		
		// Two rows in one column hold the select-all and deselect-all buttons.
		SpringLayoutGrid.makeCompactGrid(panel,
                2, 1,
                10, 10,
                10, 10);
		
		return panel;
	}

	/**
	 * Both date pickers are always created, since assignReceipts reads them; they are added to the
	 * panel only when the service is enabled, otherwise the panel stays empty and their default
	 * values are used.
	 */
	private JPanel buildDatePanel() {
		JPanel panel = new JPanel(new SpringLayout());

		startDate = new DateSpinnerField(DateFieldKind.Date,context);

		CalendarDate date = startDate.getDateValue();
		// setMonth(7) moves the picker's current date 7 days back, so the start date is never after
		// today and passes the check in assignReceipts.
		date.setMonth(7);
		startDate.setDateValue(date);

		// The end date keeps the picker's default value.
		endDate = new DateSpinnerField(DateFieldKind.Date,context);
		if (service.isEnabled())
		{
			panel.add(new JLabel(Messages2.getInstance().getString("TVEPrinterPicker.Poczatkowa")));
			panel.add(startDate);

			panel.add(new JLabel(Messages2.getInstance().getString("TVEPrinterPicker.Koncowa")));
			panel.add(endDate);


			SpringLayoutGrid.makeCompactGrid(panel,
					2, 2,
					0, 0,
					10, 10);
		}
		
		return panel;
	}

	private JPanel buildTablePanel() {

		table = new JTable(tableModel);

		// The viewport is 20 by 30 font sizes, so a 12-point font gives 240 by 360 pixels.
		table.setPreferredScrollableViewportSize(new Dimension(20 * font.getSize(), 30 * font.getSize()));
		table.setFont(font);
		table.setRowHeight(font.getSize() + 6);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.getTableHeader().setFont(font);

		table.getTableHeader().setReorderingAllowed(false);

		// Column 1 gets a QueueTableCellRenderer, so the model needs at least two columns.
		table.getColumnModel().getColumn(1).setCellRenderer(new QueueTableCellRenderer(4));

		// Enter is handled on key release; the key press is swallowed
		table.getActionMap().put("AkcjaNaEnter", new StopEditingAction(this));
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,true), "AkcjaNaEnter");

		table.getActionMap().put("PustaAkcja", new NoOpAction5(this));
		// Binding the Enter press to a no-op in this input map replaces JTable's default Enter
		// action, which would otherwise move the selection to the next row.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false), "PustaAkcja");


		JScrollPane scrollPane = new JScrollPane(table);
		// The vertical scroll bar is always shown, even when every row fits.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		JPanel tablePanel = new JPanel(new SpringLayout());
		tablePanel.add(scrollPane);

		SpringLayoutGrid.makeCompactGrid(tablePanel,
				1, 1,
				10, 10,
				10, 10);

		return tablePanel;
	}	

	/**
	 * With no selection and at least one row, row 0 is selected; from row 0 it wraps to the last
	 * row, so with 5 rows 0 goes to 4. An empty table with no selection is left unchanged.
	 */
	final void selectPrevious() {
		int rc = table.getRowCount();
		int selected = table.getSelectedRow();

		if (selected > -1) {
			if (selected - 1 > -1) {
				selected--;
				selectRow(selected);
			} else {
				selected = rc-1;
				selectRow(selected);
			}
		}
		else if (rc > 0){
			selectRow(0);
		}
	}

	/**
	 * Wraps from the last row to row 0, so with 5 rows 4 goes to 0; with no selection it starts at
	 * row 0 if any row exists.
	 */
	final void selectNext() {
		int rc = table.getRowCount();
		int selected = table.getSelectedRow();
	
		if (selected > -1 ) {
			if (selected + 1 < rc) {
				selected++;
				selectRow(selected);
			} else {
				selected = 0;
				selectRow(selected);
			}
		}
		else if (rc > 0)
			selectRow(0);
	}

	/**
	 * Scrolls the row's column-0 cell into view, then moves the selection through the anchor and
	 * lead indices.
	 */
	private void selectRow(int rowNr)
	{
		Rectangle rect = table.getCellRect(rowNr, 0, true);

		table.scrollRectToVisible(rect);
		table.getSelectionModel().setAnchorSelectionIndex(rowNr);
		table.getSelectionModel().setLeadSelectionIndex(rowNr);
	}	

	@Override
	public Component getContentComponent() {
		return table;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public Dimension getSize2() {
		// Returns null, so no preferred size comes from this panel.
		return null;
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

	@Override
	public void refresh() {
		// Sends keyboard input to the shared key map while this panel is shown.
		context.getKeyboard().setDispatcher(updateListener);

	}

	/**
	 * Every early return and every failure leaves the window open; only a run that reaches the end
	 * with allRight still true closes it.
	 */
	final void assignReceipts() {
		boolean allRight = true;

		CalendarDate startCalendar = startDate.getDateValue();
		CalendarDate endCalendar = endDate.getDateValue();


		YesNoOption yesNoOption = YesNoOption.YES;

		// A start date after the current moment shows a warning and returns before anything is
		// loaded.
		if ( startCalendar.compareDates(DateFactory.now()) > 0 )
		{
			context.showWarning(Messages2.getInstance().getString("TVEPrinterPicker.Zle_wybrany_czas_poczatkowy"), Messages2.getInstance().getString("TVEPrinterPicker.Czas_poczatkowy_nie_moze_byc_wiekszy_od_terazniejszczosci"));
			return;
		}


		// Compares year, then month, then day, ignoring the time; start day 15 and end day 10 in
		// the same month and year triggers the warning, while equal days pass.
		if ( startCalendar.getYear() > endCalendar.getYear()
				||
				(startCalendar.getYear() == endCalendar.getYear()
				&&
				(startCalendar.getMonth() > endCalendar.getMonth()
				||
				(startCalendar.getMonth() == endCalendar.getMonth()
				&&
				startCalendar.getDayOfMonth() > endCalendar.getDayOfMonth()))))
		{
			context.showWarning(Messages2.getInstance().getString("TVEPrinterPicker.Zle_wybrany_czas"), Messages2.getInstance().getString("TVEPrinterPicker.Czas_poczatkowy_nie_moze_byc_wiekszy_od_koncowego"));
			return;
		}

		ArrayList<PaymentForm5> selectedRegisters = tableModel.selectedRegisters();
		ArrayList<ReceiptLine4> receiptItems = new ArrayList<ReceiptLine4>();


		String currentDocuments = "";

		try{

			// With no register selected the service is not called at all, allRight stays true and
			// the window simply closes.
			if (selectedRegisters.size() > 0)
			{
				for ( PaymentForm5 pline : selectedRegisters ){
					ArrayList<ReceiptLine4> currentItems = new ArrayList<ReceiptLine4>();
					// Items are loaded per register and collected across all of them; a register
					// with no items adds nothing to the message.
					currentItems.addAll( service.loadItems(pline) );
					receiptItems.addAll( currentItems );

					if ( currentItems.size() > 0 )
					{
						// Each register with items adds its number to the message, then one
						// bulleted line per item.
						currentDocuments += Messages2.getInstance().getString("TVEPrinterPicker.Kasa_nr") + pline.getNumber() + " :";

						for ( ReceiptLine4 item : currentItems )
						{
							currentDocuments += "\n   * " + item.toString();
						}
					}
				}


				// The question is asked only when some item exists; otherwise yesNoOption stays
				// YES and the service is called without asking.
				if ( receiptItems.size() > 0 )
				{
					String message = Messages2.getInstance().getString("TVEPrinterPicker.Do_kas_sa_juz_przyporzadkowane_zadania");
					message += currentDocuments;
					message += Messages2.getInstance().getString("TVEPrinterPicker.Usunac_i_przypisac_nowe");

					String title = Messages2.getInstance().getString("TVEPrinterPicker.Uwaga");

					yesNoOption = context.askQuestion(title, message );
				}

				if ( yesNoOption == YesNoOption.YES )
				{
					try{
						// Gets all collected items, the selected registers and both dates; the
						// service is refreshed only if clearSelected returns normally.
						service.clearSelected(receiptItems, selectedRegisters, startCalendar, endCalendar);
						service.refresh();
					}
					catch (PCLoyaltyException e) {
						allRight = false;

						String title = Messages2.getInstance().getString("TVEPrinterPicker.Nie_mozna_rozdzielic_zadan_kasom");
						String  message = e.getMessage();
						context.showError(title, message, e);

					}
				}
				else
					allRight = false;
			}
		}
		catch(ShiftException e)
		{
			allRight = false;

			String title = Messages2.getInstance().getString("TVEPrinterPicker.Przydzielanie_zadania_dla_kasy");
			String  message = e.getMessage();
			context.showError(title, message, e);

		}

		try{
			// setModal closes the window only when every earlier step succeeded.
			if ( allRight )
				setModal(true);

		} catch (ProcessingException e) {
			String title = Messages2.getInstance().getString("TVEPrinterPicker.Blad");
			String  message = e.getMessage();
			context.showError(title, message);
		}
	}

}
