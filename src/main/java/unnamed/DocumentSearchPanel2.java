/*
 * Builds the search dialog: the user types a text and picks the columns to search, and the panel
 * turns both into a RowFilter2. The constructor copies the text and column codes from the given
 * filter into searchText and selectedCodes. addListener then takes the host panel and creates the
 * document view and the key dispatcher. It lays out the fields and buttons and fills them through
 * updateFields. The button listeners share the package-visible fields: confirm and clear set
 * confirmed and close the host through setModal, and the column chooser replaces selectedCodes.
 * After the dialog closes, the caller reads isConfirmed and, if true, buildFilter.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Panel wyboru kryterium wyszukiwania dokumentów
 * 
 */
class DocumentSearchPanel2 implements WindowHandle {
	
	/**
	 * Stays null until addListener runs, so setModal checks it before closing.
	 */
	PanelView host = null;

	/**
	 * Key dispatcher wrapping the document view; built in addListener and used by the key bindings
	 * on the OK and cancel buttons and by refresh.
	 */
	private ReceiptKeyBindings resultTableModel = null;
	
	PosWindow dataService = null;

	private JTextField searchField = new JTextField(20);

	private JTextField columnsField = new JTextField(20);

	private JButton chooseButton = new JButton("Wybierz");

	/**
	 * Set to true by the confirm and clear listeners before they close the dialog; stays false
	 * when the dialog is cancelled.
	 */
	boolean confirmed = false;

	private KeyNavigable searchResult;

	private ColumnSpec4 columnInfo;

	KeyboardSettings uiFactory;

	String searchText = "";

	/**
	 * Working copy of the filter's column codes; the column chooser replaces it, and updateFields
	 * and buildFilter read it.
	 */
	String[] selectedCodes = new String[0];

	private RowFilter2 filter = null;

	/**
	 * Tworzy panel z bieżącym filtrem.
	 * @param dataService 
	 * @param uiFactory 
	 * @param columnInfo 
	 * @param filter 
	 */
	public DocumentSearchPanel2(PosWindow dataService,
		KeyboardSettings uiFactory, ColumnSpec4 columnInfo, RowFilter2 filter) {

		this.dataService = dataService;
		this.uiFactory = uiFactory;
		this.columnInfo = columnInfo;
		this.filter = filter;
		// The filter must not be null, since its text and columns are read here.
		this.searchText = this.filter.getText();
		this.selectedCodes = this.filter.getColumns();
		
	}
	
	
	
	@Override
	public void addListener(PanelView panel) {
		
		this.host = panel;

		host.setTitle("Szukaj");

		try {
			// If creation throws, the panel cannot be built, so the error is passed on with its cause.
			searchResult = dataService.createDocumentView(null, getContentComponent(), false, false, false);
		} catch (PanelException e) {
			throw new IllegalStateException(e);
		}

		// Must be created before createButtonPanel runs below, because bindKeys passes this
		// dispatcher to the buttons.
		resultTableModel = new ReceiptKeyBindings(searchResult);

		JPanel fieldsPanel = new JPanel(new SpringLayout());

		JPanel wordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		wordPanel.add(searchField);
		JPanel columnsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		columnsPanel.add(columnsField);
		columnsPanel.add(chooseButton);

		fieldsPanel.add(new JLabel("Szukaj tekstu:"));
		fieldsPanel.add(wordPanel);
		fieldsPanel.add(new JLabel("W kolumnach:"));
		fieldsPanel.add(columnsPanel);

		// Four components in a 2 by 2 grid give one label and one field per row, with 5 pixels
		// between the rows.
		SpringLayoutGrid.makeCompactGrid(fieldsPanel, // parent
			2, 2, // rows, cols
			0, 0, // initX, initY
			0, 5 // xPad, yPad
			);

		JPanel centeredFields = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		centeredFields.add(fieldsPanel);
		centeredFields.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		host.getContainer().setLayout(new BorderLayout());
		host.getContainer().add(centeredFields, BorderLayout.NORTH);
		host.getContainer().add(searchResult.getComponent(), BorderLayout.CENTER);
		host.getContainer().add(createButtonPanel(),
			BorderLayout.SOUTH);

		// Runs last so the fields show the copied filter values once all components are in place.
		updateFields();

	}

	/**
	 * Picks the column summary by how many codes are selected. For example, with keys {A, B, C}:
	 * {} gives "Nie wybrano", {B} gives B's name, {A, C} gives "Wybrano: 2", and any three codes
	 * give "Wszystkie". A single code that matches no key leaves the text empty.
	 */
	final void updateFields() {
		searchField.setText(searchText);
		String columnsText = "";
		if (selectedCodes.length == 0)
			columnsText = "Nie wybrano";
		else if (selectedCodes.length == 1) {
			for (int i = 0; i < columnInfo.getKeys().length; i++) {
				if (columnInfo.getKeys()[i].equals(selectedCodes[0]))
					columnsText = columnInfo.getNames()[i];
			}
		}
		else if (selectedCodes.length == columnInfo.getKeys().length)
			columnsText = "Wszystkie";
		else
			columnsText = "Wybrano: " + String.valueOf(selectedCodes.length);

		columnsField.setText(columnsText);
		// The column field only shows the summary; columns change only through chooseButton.
		columnsField.setEnabled(false);
	}

	public JPanel createButtonPanel() {

		// addListener calls this once per panel, after resultTableModel exists.
		chooseButton.addActionListener(new SelectColumnsListener(this));

		KeyboardButton okButton = dataService.createButton(uiFactory.getIconA(), IconPosition.ICON_ON_LEFT);
		okButton.setText(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Ok")); //$NON-NLS-1$
		// OK is bound to the E key setting and cancel to the F key setting, both routed through
		// resultTableModel; the clear button gets no key.
		okButton.bindKeys(uiFactory.getKeyE().getKeyCode(), resultTableModel, uiFactory.getKeyE().getModifiers());
		okButton.addActionListener(new SearchConfirmListener2(this));

		KeyboardButton clearButton = dataService.createButton(uiFactory.getIconN(), IconPosition.ICON_ON_LEFT);
		clearButton.setText("Wyczyść");
		clearButton.addActionListener(new SearchClearListener(this));

		KeyboardButton cancelButton = dataService.createButton(uiFactory.getIconB(), IconPosition.ICON_ON_LEFT);
		cancelButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Wyjscie")); //$NON-NLS-1$
		cancelButton.bindKeys(uiFactory.getKeyF().getKeyCode(), resultTableModel, uiFactory.getKeyF().getModifiers());
		cancelButton.addActionListener(new CancelActionListener19(this));

		JPanel centeredButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		centeredButtons.add(okButton);
		centeredButtons.add(cancelButton);
		centeredButtons.add(clearButton);

		return centeredButtons;

	}

	/**
	 * Pairs each column key with the name at the same index, e.g. keys {"DocNumber"} and names
	 * {"Numer"} give {{"DocNumber", "Numer"}}; the names array must be at least as long as the
	 * keys array.
	 */
	final String[][] getColumnPairs() {
		ArrayList<String[]> result = new ArrayList<String[]>();
		for (int i = 0; i < this.columnInfo.getKeys().length; i++) {
			String code = this.columnInfo.getKeys()[i];
			String name = this.columnInfo.getNames()[i];
			result.add(new String[] { code, name });
		}
		return result.toArray(new String[result.size()][]);
	}

	/**
	 * These WindowHandle queries return null or false, so the panel reports no size, location or
	 * state of its own.
	 */
	@Override
	public Dimension getSize2() {
		return null;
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
		return false;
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
		// Passed to createDocumentView in addListener as the view's content.
		return searchField;
	}

	@Override
	public void refresh() {
		// Routes keyboard input to the dispatcher so the OK and cancel key bindings work; before
		// addListener it does nothing.
		if (resultTableModel != null)
			dataService.getKeyboard().setDispatcher(resultTableModel);
	}

	@Override
	public void close() {
		// Undoes refresh by resetting the shared keyboard when the dialog closes.
		dataService.getKeyboard().reset();
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/**
	 * The flag is ignored: any call closes the host. The listeners call this with false to leave
	 * the dialog once confirmed is set.
	 */
	@Override
	public void setModal(boolean flag) throws ProcessingException {
		if (host != null)
			host.close();
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public RowFilter2 buildFilter() {
		// Uses the text in the search field at call time, not searchText, together with the
		// current selectedCodes.
		return new RowFilter2(searchField.getText(), selectedCodes);
	}

}
