/*
 * Lets the user search the customer table, pick or create a customer for a delivery, and enter a
 * description. addListener creates key bindings, then builds the table, info fields, navigation
 * and edit buttons and the save/cancel row, preselects the transaction's customer and filters by
 * phone. The current search column index lives in selectedRowHolder[0], is shared with the header
 * renderers and is moved by selectPrevious and selectNext. Saving passes the chosen customer's id
 * to source.transfer; cancel goes through setModal, and both close the session and view.
 * setPhoneNumber must run before addListener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.table.TableCellRenderer;

/**
 * Panel służący do wyszukiwania i wyboru kontrahenta.
 */
public class DeliveryInfoPanel implements WindowHandle {
	private final PosWindow host;
	private final CustomerPanelSettings settings;
	private final MonitoringBuilder deliveryFactory;
	private final TerminalOperations source;
	final ItemList5 columnModel;
	private final DocumentSender cellFactory;
	/**
	 * Set to null by confirmSelection and setModal, so adding, editing or picking customers works
	 * only until one of them has run.
	 */
	private CustomerRepository session;
	private ReceiptKeyBindings editSession;
	/**
	 * Non-null only when settings.isCardRequired() was true in addListener; it also decides
	 * whether the table gets its own keyboard listener.
	 */
	KeyNavigable embeddedPanel = null;
	private PanelView dialog = null;
	// komponenty GUI
	private JLabel descriptionLabel;
	private JLabel phoneLabel;
	private JLabel customerLabel;
	private JTextField descriptionField;
	private JTextField phoneField;
	JTextField searchField;
	private String description = "";
	/**
	 * Null or empty selects the two-row info layout without a phone field; otherwise the number is
	 * shown read-only, used as a table filter, and written into new or edited customers.
	 */
	private String phoneNumber = "";
	private Dimension labelSize;
	JTable customerTable;
	private KeyboardButton addButton;
	private KeyboardButton editButton;
	private KeyboardButton previousButton;
	private KeyboardButton nextButton;
	private KeyboardButton saveButton;
	private KeyboardButton cancelButton;
	private KeyboardButton addCustomerButton;
	private KeyboardButton editCustomerButton;
	private JScrollPane tableScroll;
	CustomerTableModel tableModel = null;
	private JPopupMenu popupMenu = null;
	private TableCellRenderer headerRenderer;
	String[] headerLabels = null;
	/**
	 * Set true only by confirmSelection after a row was selected; setModal resets it.
	 */
	private boolean confirmed = false;
	boolean selectOnMove = true;
	/**
	 * One-element array holding the current search column index, so the SuffixedCellRenderer
	 * instances see every change made here without being rebuilt.
	 */
	Integer[] selectedRowHolder = new Integer[1];

	/**
	 * Konstruuje panel.
	 */
	public DeliveryInfoPanel(PosWindow host, CustomerPanelSettings settings,
			ItemList5 columnModel, TerminalOperations source,
			CustomerRepository session, MonitoringBuilder deliveryFactory, DocumentSender cellFactory) throws DataException {
		this.host = host;
		this.columnModel = columnModel;
		this.settings = settings;
		this.source = source;
		this.session = session;
		this.deliveryFactory = deliveryFactory;
		this.cellFactory = cellFactory;
		// The model is built here from the session's view so buildPhonePrompt and
		// buildCustomerTable can use it; a DataException from this call stops construction.
		tableModel = DocumentFactory4.createFormView(session.getView());
	}

	/**
	 * @return Czy wybrano kontrahenta.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}
	
	/**
	 * @return Wpisana informacja dodatkowa w polu <code>description</code>.
	 */
	public String getDescription() {
		return description;
	}

	/*
	 * Ustawia numer telefonu dla którego powinien zostać uruchomiony edytor klienta.
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Zamyka okno bez wyboru kontrahenta.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		// The view's stored search state is cleared before the session is closed, so the shared
		// view does not keep it.
		session.getView().setSortSpec((SortSpec) null);
		session.close();
		confirmed = false;
		if (dialog != null)
			dialog.close();
		session = null;
		dialog = null;
		// close() resets the keyboard dispatcher that refresh installed.
		this.close();
	}

	/**
	 * Obsługuje wybór kontrahenta.
	 */
	final void confirmSelection() {
		// The customer is assigned before the form text is read and the view's stored search state
		// is cleared.
		int selectedRow = customerTable.getSelectedRow();
		selectRow(selectedRow);
		// JTable reports -1 when no row is selected; selectRow has already shown the no-customer
		// message, and the form stays open with nothing stored.
		if (selectedRow == -1)
			return;
		description = descriptionField.getText();
		// phoneField exists only in the phone layout; otherwise phoneNumber keeps the value given
		// to setPhoneNumber.
		if (phoneField != null)
			phoneNumber = phoneField.getText();
		confirmed = true;
		session.getView().clearListener();
		session.close();
		if (dialog != null)
			dialog.close();
		session = null;
		dialog = null;
		this.close();
	}

	// buduje panel informacyjny panelu
	private JPanel buildInfoPanel() {
		JPanel infoPanel = new JPanel(new SpringLayout());
		Font labelFont = settings.getTitleFont();
		Font fieldFont = settings.getHeaderFont();
		// Labels and fields use their fonts enlarged by a quarter, e.g. a 16-point title font
		// becomes 20 points.
		Font largeLabelFont = labelFont.deriveFont((float) (1.25 * labelFont.getSize()));
		Font largeFieldFont = fieldFont.deriveFont((float) (1.25 * fieldFont.getSize()));
		// pole opisu
		descriptionLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Opis") + ":");
		descriptionLabel.setFont(largeLabelFont);
		descriptionField = new JTextField(35);
		descriptionField.setFont(largeFieldFont);
		descriptionField.setText(description);
		descriptionField.addFocusListener(new FocusHandler3(this, descriptionField));
		// pole wyszukiwania
		customerLabel = new JLabel(buildPhonePrompt());
		customerLabel.setFont(largeLabelFont);
		labelSize = new Dimension(customerLabel.getSize());
		// All labels share the 130-pixel width so the grid's label column lines up.
		labelSize.width = 130;
		customerLabel.setPreferredSize(labelSize);
		descriptionLabel.setPreferredSize(labelSize);
		searchField = new JTextField(35);
		searchField.setFont(largeFieldFont);
		// Each edit of the search text reaches SearchFieldListener through the document.
		searchField.getDocument().addDocumentListener(new SearchFieldListener(this));
		searchField.addFocusListener(new FocusHandler3(this, searchField));
		// Without a phone number the grid is 2 by 2 (description, search); with one it is 3 by 2,
		// with the phone row between them.
		if (phoneNumber == null || phoneNumber.compareTo("") == 0) {
			infoPanel.add(descriptionLabel);
			infoPanel.add(descriptionField);
			infoPanel.add(customerLabel);
			infoPanel.add(searchField);
			SpringLayoutGrid.makeCompactGrid(infoPanel, 2, 2, 4, 4, 4, 4);
		} else {
			phoneLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Numer_telefonu") + ":");
			phoneLabel.setFont(largeLabelFont);
			phoneLabel.setPreferredSize(labelSize);
			phoneField = new JTextField(35);
			phoneField.setFont(largeFieldFont);
			phoneField.setText(phoneNumber);
			// Disabled so the number is only shown; filterByPhone reads this field and may rewrite
			// its text.
			phoneField.setEnabled(false);
			infoPanel.add(descriptionLabel);
			infoPanel.add(descriptionField);
			infoPanel.add(phoneLabel);
			infoPanel.add(phoneField);
			infoPanel.add(customerLabel);
			infoPanel.add(searchField);
			SpringLayoutGrid.makeCompactGrid(infoPanel, 3, 2, 4, 4, 4, 4);
		}
		return infoPanel;
	}

	// buduje panel z przyciskami dodawania i edycji kontrahenta
	private JPanel buildEditButtons() {
		JPanel editPanel = new JPanel(new SpringLayout());
		// The add button is always enabled; the edit button follows settings.isVisibleLabel(), the
		// same flag editCustomer checks before doing anything.
		addCustomerButton = host.createButtonForSize(settings.getHintStyle(), IconPosition.ICON_ON_LEFT, 140);
		// The key bindings use editSession, so this must run after addListener has created it.
		addCustomerButton.bindKeys(settings.getPrintKeyMap().getKeyCode(), editSession, settings.getPrintKeyMap().getLabel());
		addCustomerButton.setText(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Dodaj"));
		addCustomerButton.setEnabled(true);
		addCustomerButton.addActionListener(new SaveListener4(this));
		editCustomerButton = host.createButtonForSize(settings.getErrorStyle(), IconPosition.ICON_ON_LEFT, 140);
		editCustomerButton.bindKeys(settings.getSaveKeyMap().getKeyCode(), editSession, settings.getSaveKeyMap().getLabel());
		editCustomerButton.setText(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Edytuj"));
		editCustomerButton.setEnabled(settings.isVisibleLabel());
		editCustomerButton.addActionListener(new EditCustomerListener(this));
		editPanel.add(addCustomerButton);
		editPanel.add(editCustomerButton);
		// Rows equal the component count with one column, so the two buttons stack vertically.
		SpringLayoutGrid.makeCompactGrid(editPanel, editPanel.getComponentCount(), 1, 10, 10, 10,
				10);
		return editPanel;
	}

	// buduje tabelę z kontrahentami
	private JScrollPane buildCustomerTable() {
		// ustawia listę wybranych kolumn przeglądarki
		columnModel.setItemNames(tableModel.getColumnKeys());
		tableModel.setColumns(columnModel.allItems());
		// ustawia nasłuchiwanie nagłówka
		tableModel.setSortListener(new TableHeaderListener(this, tableModel.getColumnCount()));
		// itemCount returns the index of the stored search column (0 when unset).
		selectedRowHolder[0] = columnModel.itemCount();
		customerTable = new JTable(tableModel);
		customerTable.setPreferredScrollableViewportSize(new Dimension(680, 150));
		customerTable.setFont(settings.getTableFont());
		// Row height is the table font size plus settings.getRowCount() pixels, e.g. 14 + 6 = 20.
		customerTable.setRowHeight(settings.getTableFont().getSize() + settings.getRowCount());
		customerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		customerTable.getTableHeader().setFont(settings.getHeaderFont());
		// konfiguracja kolumn
		configureColumns();
		tableModel.setSearchOptions(false, true, false, false, false, false, true, true, true,
				2, 2, 2);
		// obsługa menu podręcznego tabeli
		PopupTriggerAdapter popupTrigger = new PopupTriggerAdapter(this, popupMenu);
		// obsługa zdarzeń myszy tabeli
		customerTable.addMouseListener(new TableMouseListener7(this));
		// The table gets its own key listener below only when no embedded panel was created, that
		// is when settings.isCardRequired() was false.
		customerTable.addMouseListener(popupTrigger);
		// obsługa klawiatury tabeli
		if (embeddedPanel == null)
			customerTable.addKeyListener(new SearchKeyListener(this));
		// obsługa zdarzeń myszy w legendzie tabeli
		customerTable.getTableHeader().addMouseListener(popupTrigger);
		customerTable.getTableHeader().addMouseListener(new HeaderRefreshListener(this));
		// The first row is selected only when the table has rows.
		if (tableModel.getRowCount() != 0)
			customerTable.addRowSelectionInterval(0, 0);
		tableScroll = new JScrollPane(customerTable);
		tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension scrollSize = tableScroll.getVerticalScrollBar().getPreferredSize();
		// Both scroll bars are enlarged by settings.getMaxCards() in width and height, e.g. a
		// 17-pixel bar with a value of 10 becomes 27.
		tableScroll.getVerticalScrollBar().setPreferredSize(
				new Dimension(settings.getMaxCards() + scrollSize.width, settings.getMaxCards()
						+ scrollSize.height));
		scrollSize = tableScroll.getHorizontalScrollBar().getPreferredSize();
		tableScroll.getHorizontalScrollBar().setPreferredSize(
				new Dimension(settings.getMaxCards() + scrollSize.width, settings.getMaxCards()
						+ scrollSize.height));
		return tableScroll;
	}

	// przechodzi do poprzedniej kolumny wyszukiwania i odświeża widok
	final void selectPrevious() {
		// Does nothing when there are no columns.
		if (columnModel.allItems().length == 0)
			return;
		// Stops at column 0 and, unlike selectNext, does not check whether the previous column is
		// visible; e.g. index 2 becomes 1, index 0 stays 0.
		if (selectedRowHolder[0] > 0)
			selectedRowHolder[0]--;
		tableModel.setColumnFlag(selectedRowHolder[0], selectOnMove);
		// Re-applies scrolling and the anchor and lead to the selected row after the column
		// change.
		scrollToRow(customerTable.getSelectedRow());
		columnModel.removeItemAt(selectedRowHolder[0]);
		// The prompt is rebuilt for the new column; clearing the search text fires the document
		// listener when text was present.
		customerLabel.setText(buildPhonePrompt());
		searchField.setText("");
	}

	// przechodzi do następnej kolumny wyszukiwania i odświeża widok
	final void selectNext() {
		if (columnModel.allItems().length == 0)
			return;
		// Moves only if a next column exists and is selected for display; e.g. with four columns,
		// index 1 and column 2 hidden, the index stays 1.
		if (selectedRowHolder[0] < columnModel.allItems().length - 1
				&& columnModel.isItemSelected(selectedRowHolder[0] + 1))
			selectedRowHolder[0]++;
		tableModel.setColumnFlag(selectedRowHolder[0], selectOnMove);
		scrollToRow(customerTable.getSelectedRow());
		columnModel.removeItemAt(selectedRowHolder[0]);
		customerLabel.setText(buildPhonePrompt());
		searchField.setText("");
	}

	// konfiguruje kolumny tabeli w oparciu o przekazane ustawienia
	private void configureColumns() {
		// Auto-resize is off so the preferred widths set below are kept.
		customerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Reordering is disabled so view column i stays model column i, which both loops in this
		// method rely on.
		customerTable.getTableHeader().setReorderingAllowed(false);
		for (int i = 0; i < columnModel.allItems().length; i++) {
			if (columnModel.isItemSelected(i)) {
				// Selected columns get a renderer built from the item text and a width from
				// itemIdAt; the others are squeezed to zero width, so they stay in the model but
				// are not seen.
				customerTable.getColumnModel().getColumn(i).setCellRenderer(
						new QueueTableCellRenderer(columnModel.itemTextAt(i)));
				customerTable.getColumnModel().getColumn(i).setResizable(true);
				customerTable.getColumnModel().getColumn(i).setPreferredWidth(
						columnModel.itemIdAt(i));
			} else {
				customerTable.getColumnModel().getColumn(i).setMinWidth(0);
				customerTable.getColumnModel().getColumn(i).setMaxWidth(0);
				customerTable.getColumnModel().getColumn(i).setPreferredWidth(0);
			}
		}
		// renderery nagłówków
		headerRenderer = customerTable.getTableHeader().getDefaultRenderer();
		for (int i = 0; i < customerTable.getColumnCount(); i++) {
			if (columnModel.isItemSelected(i))
				customerTable.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(
						new SuffixedCellRenderer(headerRenderer, selectedRowHolder, headerLabels));
		}
	}

	// przewija widok do danego wiersza
	private void scrollToRow(int row) {
		customerTable.scrollRectToVisible(customerTable.getCellRect(row, 0, true));
		// Anchor and lead move with the view so keyboard selection continues from this row.
		customerTable.getSelectionModel().setAnchorSelectionIndex(row);
		customerTable.getSelectionModel().setLeadSelectionIndex(row);
	}

	// buduje panel z przyciskami nawigacyjnymi
	private JPanel buildNavButtons() {
		JPanel navPanel = new JPanel(new SpringLayout());
		JPanel pagePanel = new JPanel(new SpringLayout());
		// The first- and last-listener buttons are bound to their configured keys with an empty
		// label.
		addButton = host.createButton(settings.getLabelStyle(), IconPosition.ICON_ON_LEFT);
		addButton.bindKeys(settings.getPrevKeyMap().getKeyCode(), editSession, "");
		addButton.addActionListener(new FirstListener(this));
		editButton = host.createButton(settings.getFieldStyle(), IconPosition.ICON_ON_LEFT);
		editButton.bindKeys(settings.getSearchKeyMap().getKeyCode(), editSession, "");
		editButton.addActionListener(new LastListener(this));
		previousButton = host.createButtonForSize(settings.getTableStyle(), IconPosition.ICON_ON_LEFT, 75);
		previousButton.bindKeys(settings.getCloseKeyMap().getKeyCode(), editSession,
				GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Poprz"));
		previousButton.addActionListener(new PreviousListener(this));
		nextButton = host.createButtonForSize(settings.getHeaderStyle(), IconPosition.ICON_ON_LEFT, 75);
		nextButton.bindKeys(settings.getNextKeyMap().getKeyCode(), editSession,
				GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Nast"));
		nextButton.addActionListener(new NextListener(this));
		navPanel.add(addButton);
		navPanel.add(editButton);
		SpringLayoutGrid.makeCompactGrid(navPanel, navPanel.getComponentCount(), 1, 5, 0, 5, 5);
		pagePanel.add(nextButton);
		pagePanel.add(previousButton);
		SpringLayoutGrid.makeCompactGrid(pagePanel, 1, pagePanel.getComponentCount(), 5, 0, 5, 5);
		return navPanel;
	}

	// buduje panel z przyciskami potwierdzenia
	private JPanel buildBottomButtons() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// Save reaches confirmSelection through ConfirmListener; cancel goes through
		// ClosePopupListener.
		saveButton = host.createButton(settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
		saveButton.bindKeys(settings.getOkKeyMap().getKeyCode(), editSession, settings.getOkKeyMap().getLabel());
		saveButton.setText(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Zapisz"));
		saveButton.addActionListener(new ConfirmListener(this));
		cancelButton = host.createButton(settings.getTitleStyle(), IconPosition.ICON_ON_LEFT);
		cancelButton.bindKeys(settings.getCancelKeyMap().getKeyCode(), editSession,
				settings.getCancelKeyMap().getLabel());
		cancelButton.setText(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Anuluj"));
		cancelButton.addActionListener(new ClosePopupListener(this));
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	/**
	 * Buduje komponenty GUI.
	 */
	@Override
	public void addListener(PanelView pop) throws ProcessingException {
		this.dialog = pop;
		dialog.getContainer().setLayout(new BorderLayout());
		try {
			// editSession must exist before the build methods below, since every button they bind
			// uses it; when a card is required it wraps the embedded document view.
			if (settings.isCardRequired()) {
				embeddedPanel = host.createDocumentView(null, getContentComponent(), false, false, false);
				editSession = new ReceiptKeyBindings(embeddedPanel);
			} else
				editSession = new ReceiptKeyBindings();
		} catch (Exception ex) {
			// Any failure here is rethrown as ProcessingException before any component is built.
			throw new ProcessingException(ex.getMessage(), ex);
		}
		// buduje panel dolny formatujący zawartość okna
		JPanel bottomPanel = new JPanel(new BorderLayout());
		// buduje panel wierzchni formatujący zawartość okna
		JPanel topPanel = new JPanel(new BorderLayout());
		// buduje centralny panel formatujący zawartość okna
		JPanel centerPanel = new JPanel(new BorderLayout());
		// buildCustomerTable runs before buildInfoPanel because it sets selectedRowHolder[0],
		// which buildPhonePrompt reads for the search label.
		centerPanel.add(buildEditButtons(), BorderLayout.EAST);
		centerPanel.add(buildCustomerTable(), BorderLayout.CENTER);
		topPanel.add(buildInfoPanel(), BorderLayout.CENTER);
		topPanel.add(buildNavButtons(), BorderLayout.EAST);
		bottomPanel.add(buildBottomButtons(), BorderLayout.SOUTH);
		// The embedded view sits above the save/cancel row, which stays at the bottom.
		if (settings.isCardRequired())
			bottomPanel.add(embeddedPanel.getComponent(), BorderLayout.CENTER);
		// ustawia komponenty w oknie
		dialog.getContainer().add(topPanel, BorderLayout.NORTH);
		dialog.getContainer().add(bottomPanel, BorderLayout.SOUTH);
		dialog.getContainer().add(centerPanel, BorderLayout.CENTER);
		// searchField exists only after buildInfoPanel, so it is handed to the embedded view here.
		if (embeddedPanel != null)
			embeddedPanel.setComponent(searchField);
		// With no explicit id the transaction's customer is preselected; the phone filter is
		// applied after that.
		selectCustomer((Value2) null);
		filterByPhone();
	}

	// zaznacza kontrahenta w tabeli
	private void selectCustomer(Value2 customerId) {
		// An explicit id wins; otherwise the id comes from source, and only when source is a
		// TransactionContext that has a customer.
		Value2 id = null;
		if (customerId != null)
			id = customerId;
		else if (source != null && source instanceof TransactionContext) {
			TransactionContext buf = (TransactionContext) source;
			if (buf != null && buf.getCustomer() != null)
				id = buf.getCustomer().getId();
		}
		if (id != null) {
			int row = tableModel.indexOfId(id);
			// If the id is not in the table, indexOf is expected to return -1, and nothing is
			// selected.
			if (row != -1) {
				customerTable.setRowSelectionInterval(row, row);
				customerTable.scrollRectToVisible(customerTable.getCellRect(row, 0, true));
			}
		}
	}

	// filtruje listę kontrahentów na podstawie numeru telefonu wprowadzonego do okna
	private void filterByPhone() {
		// Only the phone layout filters.
		if (phoneField == null)
			return;
		String phone = phoneField.getText();
		// A blank number shows all customers again.
		if (phone.trim().length() == 0)
			tableModel.reload();
		else {
			// Keeps rows whose PhoneNumber contains the text; if none match, the full list is
			// reloaded and the field shows the stored number with a not-found note, e.g. 555
			// becomes "555 - Nie znaleziono klienta z takim numerem telefonu."
			tableModel.applyFilter("PhoneNumber", ComparisonOperator.CONTAINS, phone);
			if (tableModel.getRowCount() == 0) {
				tableModel.reload();
				phoneField.setText(phoneNumber + " - Nie znaleziono klienta z takim numerem telefonu.");
			}
		}
	}

	/**
	 * @return Pole wyszukiwania kontrahenta.
	 */
	@Override
	public Component getContentComponent() {
		return searchField;
	}

	@Override
	public Point getLocation() {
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
	public Dimension getSize2() {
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
	public void setResizable2(boolean b) {
	}

	@Override
	public void refresh() {
		// Installs this panel's key bindings as the keyboard dispatcher once addListener has built
		// them; close resets the keyboard again.
		if (editSession != null)
			host.getKeyboard().setDispatcher(editSession);
	}

	@Override
	public void close() {
		host.getKeyboard().reset();
	}

	// wywołuje okno dodawania kontrahenta
	final void saveCustomer() {
		try {
			// The new customer is named "Klient " plus the view's next number, e.g. "Klient 15",
			// and gets the stored phone number when one is set.
			CustomerInfo destination = session.createCustomer();
			destination.setName("Klient " + session.getView().getNextNumber());
			CustomerEditorPanel window = new CustomerEditorPanel(host, destination, settings, null, cellFactory);
			if (phoneNumber != null && phoneNumber.compareTo("") != 0)
				destination.setPhoneNumber(phoneNumber);
			host.showTabDialog(window, true);
			// Only a modified customer is logged as an added customer.
			if (deliveryFactory != null && destination.isModified())
				deliveryFactory.addSimpleRecord(ModuleRegistry.undefinedModule, OperationTypes.addCustomer, destination.getName());
			// When settings.isValid() is true only a saved message is shown; otherwise the new
			// customer, if it got an id and appears in the table, is selected and passed to source
			// through selectRow.
			if (settings.isValid()) {
				if (destination.isModified())
					host.showInfo(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Info"), GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Kontrahent_zostal_zapisany"));
			} else {
				int row = -1;
				if (destination.getIdValue() != null) {
					row = tableModel.indexOfId(destination.getIdValue());
					selectCustomer(destination.getIdValue());
				}
				if (row > -1)
					selectRow(row);
			}
		} catch (CustomerEditingException ex) {
			host.showError(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Blad"), ex.getMessage(), ex);
		}
	}

	// wywołuje okno edycji danych kontrahenta
	void editCustomer(int row) {
		// Editing is gated by the same flag that enables the edit button.
		if (!settings.isVisibleLabel())
			return;
		try {
			CustomerInfo editor = session.getCustomer(row, false);
			Value2 destination = editor.getIdValue();
			// fields is handed to the editor and then to the change record, so the record lists
			// what the editor put there.
			FieldList fields = new FieldList();
			CustomerEditorPanel window = new CustomerEditorPanel(host, editor, settings, fields,
					cellFactory);
			// A stored phone number overwrites the edited customer's number before the editor
			// opens.
			if (phoneNumber != null && phoneNumber.compareTo("") != 0)
				editor.setPhoneNumber(phoneNumber);
			host.showTabDialog(window, true);
			if (deliveryFactory != null && editor.isModified())
				deliveryFactory.addChangeRecord(ModuleRegistry.undefinedModule, editor.getIdValue(),
						TableNames.customerTable, OperationTypes.editCustomer, "", fields);
			// When settings.isValid() is true, a modified customer gets the saved message and an
			// unchanged one is reselected by id.
			if (settings.isValid()) {
				if (editor.isModified())
					host.showInfo(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Info"), GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Kontrahent_zostal_zapisany"));
				else
					selectCustomer(destination);
			}
			// Focus returns to the table after the editor closes normally.
			customerTable.requestFocus(true);
		} catch (CustomerEditingException ex) {
			host.showError(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Blad"), ex.getMessage(), ex);
		}
	}

	// przypisuje wybranego kontrahenta
	final void selectRow(int row) {
		// -1 means no row: the user gets the no-customer message and nothing is assigned.
		if (row == -1) {
			host.showInfo(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Info"), GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Nie_wybrano_klienta"));
			return;
		}
		try {
			CustomerInfo retriever = session.getCustomer(row, false);
			Value2 customerId = retriever.getIdValue();
			// The row's customer id goes to source.transfer; any failure is shown as an error
			// dialog without the exception object and is not reported to the caller.
			source.transfer(customerId, null, false);
		} catch (Exception ex) {
			host.showError(GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Blad"), ex.getMessage(), null);
		}
	}

	private String buildPhonePrompt() {
		// Builds the search label from the bundle's prompt text, a space, the model's name for
		// column selectedRowHolder[0], and a colon.
		return GastroMessages.getGastroBundle().getString("TVEDeliveryInfo.Wpisz") + " "
				+ tableModel.getColumnName(selectedRowHolder[0]) + ":";
	}
}
