/*
 * Drives the dialog for one cashier shift clearing document: a constructor builds the document
 * through CashReportFactory, addListener fills the host's PanelView with the people and date
 * fields, the amount table and the buttons, and the small action classes call back into save,
 * print, setModal, openItem and toggleDetails. The document, window, table and model are shared by
 * all of these; save and setModal clear the document and window and pop the keyboard bindings,
 * after which the editor is finished. addListener must run before print, openItem or
 * toggleDetails, since cashier, settler, table and tableModel are only set there.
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
import javax.swing.SpringLayout;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ClearingDocEditor implements WindowHandle {

	/**
	 * Detail mode, off at start; toggleDetails flips it and hands it to the column renderers, to
	 * the model's editability and to each line view that openItem opens.
	 */
	private boolean detailed = false;

	/**
	 * Key sets and labels for the five buttons, bound in addListener with stateListener as the
	 * handler.
	 */
	private Key2 saveShortcut   = null;
	private Key2 cancelShortcut = null;
	private Key2 paymentShortcut = null;
	private Key2 documentShortcut = null;
	private Key2 printShortcut = null;
	
	private Font font;
	
	private PanelView window = null;
	
	/**
	 * Read from the document's header and footer in addListener; print and the name fields join
	 * each as first name, a space, last name.
	 */
	private Operator2 cashier = null;
	private Operator2 settler = null;
	
	/**
	 * Set by the constructors and nulled by save and setModal; most methods use it without a null
	 * check.
	 */
	private DocumentState4 clearingDocument = null;
	
	/**
	 * Package-visible so ToggleEditAction can reach the editing state; null until addListener
	 * builds the controls.
	 */
	JTable table = null;
	
	private CashierTableModel tableModel = null; 
	
	private KeyboardButton saveButton   = null;
	private KeyboardButton cancelButton = null;
	private KeyboardButton printButton = null;

	/**
	 * Installed as the keyboard dispatcher by refresh and passed to every bindKeys call.
	 */
	private IgnoreKeyHandler2 stateListener = new IgnoreKeyHandler2(this);
	
	/**
	 * Package-visible so the action classes can show errors through the same host that asks
	 * questions and creates buttons.
	 */
	PosWindow dialogHost = null;
	
	/**
	 * May be null; when set, save calls it with the finished document's timestamp.
	 */
	private RuleSetListener saveCallback = null;

	private String title = null;
	
	/**
	 * Builds the document from the current end value and the shift totals, under the editing
	 * title; a ServiceException6 from the factory is rethrown wrapped in a new ServiceException6.
	 */
	ClearingDocEditor(PosWindow dialogHost,
					  DocumentService5 docsService,
					  Value2    currentEndValue, 
					  ShiftTotals2      shift,
					  Font              font,
					  Key2              saveShortcut,
					  Key2              cancelShortcut,
					  Key2              documentShortcut,
					  Key2              paymentShortcut,
					  Key2              printShortcut,
					  RuleSetListener   saveCallback) throws ServiceException6 {
		
		this.font = font;
		this.saveShortcut   = saveShortcut;
		this.cancelShortcut = cancelShortcut;
		this.documentShortcut = documentShortcut;
		this.paymentShortcut = paymentShortcut;
		this.printShortcut = printShortcut;
		this.dialogHost = dialogHost;
		
		this.saveCallback = saveCallback;

		title = Messages2.getInstance().getString("TVECashierClearingDocEditor.Edycja_dokumentu_rozliczenia_zmiany_kasjera");
		try {
			clearingDocument = CashReportFactory.createRow(docsService, currentEndValue, shift);
				
		} catch (ServiceException6 ex) {
			throw new ServiceException6(ex);
		}
	}
	
	
	/**
	 * Builds the document from the current end value and the last report instead of shift totals,
	 * under the new-document title; service failures are wrapped the same way.
	 */
	ClearingDocEditor(PosWindow dialogHost,
					  DocumentService5   docsService,
					  Value2     currentEndValue,
					  SaleDocument2      lastReport,
					  Font               font,
					  Key2               saveShortcut,
					  Key2               cancelShortcut,
					  Key2               documentShortcut,
					  Key2               paymentShortcut,
					  Key2               printShortcut,
					  RuleSetListener    saveCallback) throws ServiceException6, ShiftException {
		
		this.font = font;
		this.saveShortcut   = saveShortcut;
		this.cancelShortcut = cancelShortcut;
		this.documentShortcut = documentShortcut;
		this.paymentShortcut = paymentShortcut;
		this.printShortcut = printShortcut;
		this.dialogHost = dialogHost;
		
		this.saveCallback = saveCallback;
	
		title = Messages2.getInstance().getString("TVECashierClearingDocEditor.Nowy_dokument_rozliczenie_zmiany_kasjera");
		
		try {
			clearingDocument = CashReportFactory.createRowWithReport(docsService, currentEndValue, lastReport);
				
		} catch (ServiceException6 ex) {
			throw new ServiceException6(ex);
		}
	}
	
	/**
	 * Any answer other than YES returns with nothing changed. On YES the document is finished
	 * first, then the callback hears of it, and only then are the window closed, the references
	 * dropped and the bindings popped; a PhoneException anywhere in that block is rethrown as
	 * ServiceException6 and leaves the later steps undone, so the editor stays open.
	 */
	final void save() throws ServiceException6 {
		
		String saveQuestionText = Messages2.getInstance().getString("TVECashierClearingDocEditor.Czy_napewno_chcesz_zapisac_dokument_rozliczenia");
		String saveQuestionCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Pytanie");

		if (dialogHost.askQuestion(saveQuestionCaption, saveQuestionText)!=YesNoOption.YES)
			return;

		try {
			clearingDocument.finish();
			
			if (saveCallback != null)
				saveCallback.onRuleAdded(clearingDocument.getTimestamp());
			
			if (window != null)
				window.close();
			
			clearingDocument = null;
			window = null;
			
			close();
			
		} catch (PhoneException ex) {
			throw new ServiceException6(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Prints only on YES, passing the document with the cashier and settler names; it relies on
	 * addListener having set both operators, and a PrintException is rethrown as FormatException.
	 */
	final void print() throws FormatException {
		
		String printQuestionText = Messages2.getInstance().getString("TVECashierClearingDocEditor.Czy_napewno_chcesz_wydrukowac_dokument_rozliczenia");
		String printQuestionCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Pytanie");
		
		if (dialogHost.askQuestion(printQuestionCaption, printQuestionText)!=YesNoOption.YES)
			return;
		
		try {
			ReceiptRefundFactory.printCashierClearing(clearingDocument, cashier.getFirstName() + " " + cashier.getLastName(), settler.getFirstName() + " " + settler.getLastName());
		} catch (PrintException ex) {
			throw new FormatException(ex.getMessage(), ex);
		}
	}
	
	@Override
	public void setModal(boolean enabled) throws ProcessingException {
		if (window != null)
			window.close();
			
		clearingDocument = null;
		window = null;
		
		close();
	}


	/**
	 * No size is supplied; every call throws.
	 */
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


	/**
	 * If the document has no header, or reading it fails, the passed window is only closed and no
	 * controls are built, so the table, buttons and other fields stay null.
	 */
	@Override
	public void addListener(PanelView window) throws ProcessingException {
		try {
			if (clearingDocument.getHeader() == null) {
				window.close();
				return;
			}
		} catch (ServiceException6 e) {
			window.close();
			return;
		}
		
		// The window is stored only once the header check has passed, so an early return leaves
		// this field unchanged.
		this.window = window;
	
		// The container is split into the south action buttons, the north fields, the center table
		// and the east edit buttons.
		this.window.getContainer().setLayout(new BorderLayout());
		
		JPanel actionsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		saveButton = dialogHost.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
		String saveButtonCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Zapisz");
		saveButton.setText(saveButtonCaption);
		// The binding goes through stateListener, the same handler that refresh installs as the
		// dispatcher.
		saveButton.bindKeys(saveShortcut.getKeys(), stateListener, saveShortcut.getLabel());
		saveButton.addActionListener(new SaveAction4(this));
		actionsPanel.add(saveButton);
		
		cancelButton = dialogHost.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(Messages2.getInstance().getString("TVECashierClearingDocEditor.Anuluj"));
		cancelButton.bindKeys(cancelShortcut.getKeys(), stateListener, cancelShortcut.getLabel());
		cancelButton.addActionListener(new CancelAction3(this));
		actionsPanel.add(cancelButton);
		
		printButton = dialogHost.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
		printButton.setText(Messages2.getInstance().getString("TVECashierClearingDocEditor.Drukuj"));
		printButton.bindKeys(printShortcut.getKeys(), stateListener, printShortcut.getLabel());
		printButton.addActionListener(new PrintAction2(this));
		actionsPanel.add(printButton);
		
		this.window.getContainer().add(actionsPanel, BorderLayout.SOUTH);
		
		// Read again after the header check above; a failure this time is rethrown as
		// ProcessingException after the action buttons are already added.
		try {
			cashier = clearingDocument.getHeader();
			settler = clearingDocument.getFooter();
		} catch (ServiceException6 e3) {
			throw new ProcessingException(e3.getMessage(), e3);
		}
		
		JPanel topPanel = new JPanel(new BorderLayout());
		
		JPanel peoplePanel = new JPanel(new SpringLayout());
		String cashierNameCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Kasjer");
		peoplePanel.add(SwingComponents.createLabel(cashierNameCaption));
		peoplePanel.add(SwingComponents.createTextField(cashier.getFirstName() + " " + cashier.getLastName(), false));

		String settlerNameCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Osoba_rozliczajaca");
		peoplePanel.add(SwingComponents.createLabel(settlerNameCaption));
		peoplePanel.add(SwingComponents.createTextField(settler.getFirstName() + " " + settler.getLastName(), false));

		String identifierCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Zewnetrzny_identyfikator");
		peoplePanel.add(SwingComponents.createLabel(identifierCaption));
		peoplePanel.add(SwingComponents.createTextField(clearingDocument.getComment(), false));
		
		// Three label and field pairs were added, matching the 3 by 2 grid; adding or removing a
		// pair means changing these counts.
		SpringLayoutGrid.makeCompactGrid(peoplePanel, // grid panel
				3, 2,         // rows, cols
				5, 5,         // initialX, initialY (padding)
				5, 5);        // xPad, yPad (spacing)
		
		topPanel.add(peoplePanel, BorderLayout.NORTH);
	
		JPanel datesPanel = new JPanel(new SpringLayout());
		
		try {
			String shiftStartWorksCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Rozpoczecie_zmiany");
			datesPanel.add(SwingComponents.createLabel(shiftStartWorksCaption));
			// The shift start and end fields show getCustomer and getCashier in day.month.year
			// hour:minute form.
			datesPanel.add(SwingComponents.createTextField(clearingDocument.getCustomer().format("dd.MM.yyyy HH:mm"), false));
			
			String shiftEndWorksCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Zakonczenie_zmiany");
			datesPanel.add(SwingComponents.createLabel(shiftEndWorksCaption));
			datesPanel.add(SwingComponents.createTextField(clearingDocument.getCashier().format("dd.MM.yyyy HH:mm"), false));
			
			String endDateCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Data_rozliczenia");
			datesPanel.add(SwingComponents.createLabel(endDateCaption));
			// A document whose getOperator is null shows the new-document message in place of a
			// date.
			final String date = clearingDocument.getOperator() != null ? clearingDocument.getOperator().format("dd.MM.yyyy HH:mm") : Messages2.getInstance().getString("TVECashierClearingDocEditor.Nowy_dokument");
			datesPanel.add(SwingComponents.createTextField(date, false));
		
			// One row of six cells: the three label and field pairs side by side.
			SpringLayoutGrid.makeCompactGrid(datesPanel,
					1, 6,
					5,5,
					5,5);
		} catch (ServiceException6 e2) {
			throw new ProcessingException(e2.getMessage(), e2);
		}
		
		topPanel.add(datesPanel, BorderLayout.SOUTH);
		this.window.getContainer().add(topPanel, BorderLayout.NORTH);
		
		JPanel centerPanel = new JPanel(new SpringLayout());
		
		String increaseCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Wielkosc");
		String openingCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Otwarcie");
		String closingCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Zamkniecie");
		String zReportCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Wg_zapisow");
		String balanceCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Bilans");
		// The false flag matches detailed starting off; toggleDetails later calls setEditable with
		// the current flag.
		tableModel = new CashierTableModel(
				clearingDocument, false, 
				increaseCaption, 
				openingCaption,
				closingCaption,
				zReportCaption,
				balanceCaption);
		
		table = new JTable(tableModel);
		
		table.setPreferredScrollableViewportSize(new Dimension(600, 350));
		
		// Column setup with no highlight, again matching detailed being off.
		configureColumns(table, false);
		
		table.setFont(font);
		// Rows are six pixels taller than the font size, so a 14-point font gives 20-pixel rows.
		table.setRowHeight(font.getSize() + 6);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JTableHeader header = table.getTableHeader();
		header.setFont(font);
		header.setReorderingAllowed(false);
		
		table.addMouseListener(new ClearingTableMouseListener(this));
		
		// Only column 3 gets this editor; ColumnEditPolicy answers 0 for count rows and 2 for the
		// rest, matching the renderer's "0" and "0.00" formats.
		table.getColumnModel()
				.getColumn(3)
					.setCellEditor(NumberCellEditor2.create(font, new ColumnEditPolicy(this))); 
		
		// Enter on key release toggles editing through ToggleEditAction, while Enter on key press
		// is bound to a no-op below.
		table.getActionMap().put("AkcjaNaEnter", new ToggleEditAction(this));
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "AkcjaNaEnter");
		
		table.getActionMap().put("PustaAkcja", new NoOpAction3(this));
		// This binding in the table's own map takes precedence over the look and feel's Enter
		// press binding, so pressing Enter no longer moves the selection.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "PustaAkcja");
		
		JScrollPane tableScrollPane = new JScrollPane(table);
		tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		centerPanel.add(tableScrollPane);
		
		// A single-cell grid, used here for its 10-pixel margin around the scroll pane.
		SpringLayoutGrid.makeCompactGrid(centerPanel,
				1, 1,         // rows, cols
        		10, 10,        // initialX, initialY
        		10, 10);        // xPad, yPad
		
		this.window.getContainer().add(centerPanel, BorderLayout.CENTER);
		
		JPanel buttonsPanel = new JPanel(new SpringLayout());
		
		KeyboardButton editDocumentButton = dialogHost.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
		String editCaption = Messages2.getInstance().getString("TVECashierClearingDocEditor.Edytuj_dokument");
		editDocumentButton.setText(editCaption);
		editDocumentButton.bindKeys(documentShortcut.getKeys(), stateListener, documentShortcut.getLabel());
		editDocumentButton.addActionListener(new ConfirmActionListener4(this));

		buttonsPanel.add(editDocumentButton);
		String editPaymentTitle = Messages2.getInstance().getString("TVECashierClearingDocEditor.Edytuj_platnosc");
		KeyboardButton editPaymentButton = dialogHost.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
		editPaymentButton.setText(editPaymentTitle);
		editPaymentButton.bindKeys(paymentShortcut.getKeys(), stateListener, paymentShortcut.getLabel());
		editPaymentButton.addActionListener(new EditPaymentActionListener(this));
		buttonsPanel.add(editPaymentButton);
		
		// Two rows and one column: the document and payment edit buttons stacked.
		SpringLayoutGrid.makeCompactGrid(buttonsPanel,
    			2, 1,         // rows, cols
        		10, 10,       // initialX, initialY
        		10, 10);      // xPad, yPad
		
		this.window.getContainer().add(buttonsPanel, BorderLayout.EAST);
		
		// The title set by the constructor is followed by the document number in brackets.
		this.window.setTitle(title + " [ " + clearingDocument.getNumber() + " ]");
		
	}
	
	/**
	 * Sets up the first five columns, so the model must have at least that many. Column 0 gets a
	 * preferred width of 150 and keeps the default renderer, columns 1, 2 and 4 get 40 and a
	 * centered renderer, and column 3 gets 40 and a fresh amount renderer carrying the highlight
	 * flag e; a second call replaces the earlier renderers.
	 */
	private void configureColumns(JTable table, boolean e) {

		for (int col = 0; col < 5; ++col) {
			
			TableColumn column = table.getColumnModel().getColumn(col);
			
			if (col == 0)
				column.setPreferredWidth(150);
			else
				column.setPreferredWidth(40);
			
			if (col != 0  && col != 3) {
				column.setCellRenderer(new CenteredCellRenderer(this));
			}
		
			if ( col == 3)
				column.setCellRenderer(new AmountCellRenderer2(this, e));
		}
	}

	@Override
	public Component getContentComponent() {
		return table;
	}

	/**
	 * Makes stateListener the keyboard dispatcher, the handler that all the shortcut bindings go
	 * through.
	 */
	@Override
	public void refresh() {
		dialogHost.getKeyboard().setDispatcher(stateListener);
	}

	/**
	 * Pops the keyboard bindings; save and setModal both end here.
	 */
	@Override
	public void close() {
		dialogHost.getKeyboard().popBindings();
	}

	@Override
	public void setResizable2(boolean b) {
	}

	void openItem(int row, boolean oneEntry) {
		int effectiveRow = 0;
		
		if (!oneEntry || clearingDocument.getSource().getCount()!=1) {
			if (row < CashierTableModel.fixedRowCount+1)
				return;

			// rows below the fixed ones list the parts in reverse order
			int lastIndex = clearingDocument.getSource().getCount();
			effectiveRow = CashierTableModel.fixedRowCount + lastIndex - row;
		}
		
		try {
			// The current detail flag decides how the line view is built.
			final WindowHandle window = ReportViewFactory.createSimpleView(dialogHost, clearingDocument.getSource().getLine(effectiveRow), detailed);

			// shown over the editor as the editor itself is
			dialogHost.showTab(window, true);
			// Once showTab returns, focus goes back to the table and every row is redrawn from the
			// model.
			table.requestFocus(true);
			tableModel.fireTableDataChanged();
		} catch (ReceiptEditingException e1) {
			// The failure is printed and shown as an information message instead of being thrown
			// on.
			e1.printStackTrace();
			dialogHost.showInfo("[TVECashierClearingDocEditor]",  e1.getMessage()); //$NON-NLS-1$ 
		}
	}
	
	/**
	 * Flips detail mode and applies it to the column 3 highlight and to the model's editability;
	 * it needs the table and model that addListener builds.
	 */
	void toggleDetails() {
		detailed = !detailed;
		configureColumns(table, detailed);
		tableModel.setEditable(detailed);
	}


	@Override
	public boolean isEnabled2() {
		return false;
	}


	@Override
	public Component getComponent2() {
		return null;
	}
};
