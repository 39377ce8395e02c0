/*
 * Builds and runs a modal options dialog in which the user picks product groups from a checkbox
 * table, an analysis date range, the weekdays to include and a day count. The constructor only
 * stores collaborators and builds the group table model. initialize, reached directly or through
 * addListener, creates every Swing component and the key dispatcher, so the select, validation and
 * listener code needs it to have run first. Small listener classes keep a reference to this panel
 * and read its package-visible fields. The OK listener copies the choices into settings and
 * dayCount, and close empties the group list and resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumnModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Panel wyboru okresu analizowanych danych oraz parametrów dnia planowanego.
 * 
 */
public class GeneratorOptionsPanel implements NumericValueItem {
	/**
	 * Pixels added to the table font size to get the row height; a font size of 12 gives rows 16
	 * high.
	 */
	private int rowPadding = 4;
	private Font tableFont = null;
	Key2 okKey = null;
	Key2 cancelKey = null;
	Key2 actionKey = null;
	Key2 selectAllKey = null;
	Key2 deselectAllKey = null;

	/**
	 * Set by initialize and cleared by close, which calls its close only while it is non-null.
	 */
	private PanelView dialog = null;

	/**
	 * close empties this list and drops the reference, so the panel holds it only until close.
	 */
	private ProductCodeList productGroups = null;
	private JTable groupTable = null;
	DateSpinnerField startDate;
	DateSpinnerField endDate;
	/**
	 * Created in initialize; hasSelectedDay and OkActionListener4 read them, so both need
	 * initialize to have run.
	 */
	JCheckBox monday;
	JCheckBox tuesday;
	JCheckBox wednesday;
	JCheckBox thursday;
	JCheckBox friday;
	JCheckBox saturday;
	JCheckBox sunday;
	private KeyboardButton cancelButton = null;
	private KeyboardButton okButton = null;
	private KeyboardButton daysButton = null;
	PosWindow parent = null;
	private Font labelFont;
	/**
	 * Read by DayCountListener, isDayCountValid, getValue and OkActionListener4, and written back
	 * by DayCountListener.
	 */
	JTextField dayCountField = null;
	private Font fieldFont = null;
	/**
	 * Receives the date range and the seven weekday flags from OkActionListener4.
	 */
	ConfigurableView settings = null;
	/**
	 * Created in initialize; each key-bound button registers into it, and activate installs it on
	 * the keypad.
	 */
	private ReceiptKeyBindings keyDispatcher;
	/**
	 * Set by OkActionListener4 only after both checks pass; stays null if the dialog is cancelled.
	 */
	INumber dayCount = null;
	private boolean multiSelect;
	ProductGroupTableModel groupTableModel;

	/**
	 * Stores references and builds the table model only; no component exists until initialize.
	 */
	GeneratorOptionsPanel(PosWindow _parent, ProductCodeList _productGroups,
			boolean _multiSelect, Font _labelFont, Font _fieldFont,
			ConfigurableView _settings) {

		
		parent = _parent;
		
		// service initialization
		okKey = PosKeyDefinitions.OK_KEY;
		cancelKey = PosKeyDefinitions.CANCEL_KEY;
		actionKey = PosKeyDefinitions.ACTION_KEY;
		selectAllKey = PosKeyDefinitions.SELECT_ALL_KEY;
		deselectAllKey = PosKeyDefinitions.DESELECT_ALL_KEY;
		// Must be non-null by the time initialize runs, which sets it on the table and uses its
		// size for the row height.
		tableFont = AppSettings.getSummaryTableFont();

		productGroups = _productGroups;
		multiSelect = _multiSelect;

		// structure initialization
		groupTableModel = new ProductGroupTableModel(this, productGroups);
		labelFont = _labelFont;
		fieldFont = _fieldFont;
		settings = _settings;
		
	}
	
	/**
	 * Writes true into column 0 of every row through the table, which passes it to the model. The
	 * model fires no change event, so revalidate and repaint are what make the new state visible.
	 * Needs groupTable from initialize.
	 */
	final void selectAllGroups() {
		for (int i = 0; i < groupTableModel.getRowCount(); i++)
			groupTable.setValueAt(new Boolean(true), i, 0);
		groupTable.revalidate();
		groupTable.repaint();
	}

	/**
	 * Called at the end of initialize, so the dialog opens with every weekday checked.
	 */
	private void selectAllDays() {
		
		monday.setSelected(true);
		tuesday.setSelected(true);
		wednesday.setSelected(true);
		thursday.setSelected(true);
		friday.setSelected(true);
		saturday.setSelected(true);
		sunday.setSelected(true);
		
	}
	
	/**
	 * Follows the same path as selectAllGroups but writes false; the cancel listener calls it
	 * before closing.
	 */
	final void deselectAllGroups() {
		for (int i = 0; i < groupTableModel.getRowCount(); i++)
			groupTable.setValueAt(new Boolean(false), i, 0);
		groupTable.revalidate();
		groupTable.repaint();
	}

	/**
	 * The dialog is closed first, then the group list is detached and emptied, the references are
	 * dropped, and deactivate resets the keypad last.
	 */
	public void close(boolean save) throws ProcessingException {
		if (dialog != null)
			dialog.close();
		productGroups.setListener(null);
		productGroups.clear();
		productGroups = null;
		dialog = null;
		deactivate();
	}

	public Dimension getPreferredDimension() throws ProcessingException {
		throw new ProcessingException("");
	}

	public boolean isModal() {
		return true;
	}

	public boolean isResizable() {
		return false;
	}

	public Point getLocation() {
		return null;
	}

	/**
	 * Lays out OK and cancel at the bottom, the group table in the centre and a single column of
	 * option controls on the right. Ends by checking every group and weekday.
	 */
	public void initialize(PanelView _dialog) {

		dialog = _dialog;
		// Created before any bindKeys call, because each bound button registers its keys here.
		keyDispatcher = new ReceiptKeyBindings();
		this.dialog.getContainer().setLayout(new BorderLayout());
		dialog.setTitle(ElementMessages.getBundle().getString(
				"TVEMinimarketProductGroupList.Lista_asortymentow"));

		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okButton = parent.createButton(
				IconRegistry.OK_ICON,
				IconPosition.ICON_ON_LEFT);
		okButton.bindKeys(okKey.getKeys(), keyDispatcher, okKey.getText());
		okButton.setText(ElementMessages.getBundle().getString(
				"TVEMinimarketProductGroupList.OK"));
		okButton.addActionListener(new OkActionListener4(this));
		topPanel.add(okButton);
		
		daysButton = parent.createButton(
				IconRegistry.NUMBER_INPUT_ICON,
				IconPosition.ICON_ON_LEFT);
		// This button gets no key binding; it is placed beside the day-count field further down.
		daysButton.addActionListener(new DayCountListener(this));
		
		cancelButton = parent.createButton(
				IconRegistry.CANCEL_ICON,
				IconPosition.ICON_ON_LEFT);
		cancelButton.bindKeys(cancelKey.getKeys(), keyDispatcher, cancelKey
				.getText());
		cancelButton.setText(ElementMessages.getBundle().getString(
				"TVEMinimarketProductGroupList.Anuluj"));
		cancelButton.addActionListener(new CancelActionListener5(this));
		topPanel.add(okButton);
		topPanel.add(cancelButton);

		this.dialog.getContainer().add(topPanel, BorderLayout.SOUTH);

		JPanel groupPane = new JPanel(new SpringLayout());
		// Column 0 holds the checkboxes at 90 px and column 1 the names at 200 px, 290 px in all,
		// inside the 293 px wide viewport.
		groupTable = new JTable(groupTableModel);
		groupTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		groupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		groupTable.setPreferredScrollableViewportSize(new Dimension(293, 170));

		groupTable.setFont(tableFont);
		groupTable
				.setRowHeight(tableFont.getSize() + rowPadding);
		TableColumnModel tableColumnModel = groupTable.getColumnModel();
		tableColumnModel
				.getColumn(0)
				.setPreferredWidth(90);
		tableColumnModel.getColumn(1).setPreferredWidth(200);
		JScrollPane scrollPane = new JScrollPane(groupTable);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		groupPane.add(scrollPane);

		SpringLayoutGrid.makeCompactGrid(groupPane, 1, 1, 10, 10, 10, 10);
		
		this.dialog.getContainer().add(groupPane, BorderLayout.CENTER);

		JPanel panelRight = new JPanel(new SpringLayout());

		KeyboardButton selectAllButton = parent.createButton(
				IconRegistry.SELECT_ALL_ICON,
				IconPosition.ICON_ON_LEFT);
		selectAllButton
				.bindKeys(selectAllKey.getKeys(), keyDispatcher,
						selectAllKey.getText());
		selectAllButton.setText(ElementMessages.getBundle().getString(
				"TVEMinimarketProductGroupList.Zaznacz_wszystkie"));
		selectAllButton.addActionListener(new SelectAllListener4(this));
		KeyboardButton deselectAllButton = parent.createButton(
				IconRegistry.DESELECT_ALL_ICON,
				IconPosition.ICON_ON_LEFT);
		deselectAllButton.bindKeys(deselectAllKey.getKeys(), keyDispatcher,
				deselectAllKey.getText());
		deselectAllButton.setText(ElementMessages.getBundle().getString(
				"TVEMinimarketProductGroupList.Odznacz_wszystkie"));
		deselectAllButton.addActionListener(new DeselectAllListener4(this));

		panelRight.add(selectAllButton);
		panelRight.add(deselectAllButton);

		// Daty, dni dzialdanego asortymentu
		startDate = new DateSpinnerField(DateFieldKind.Date, parent);
		endDate = new DateSpinnerField(DateFieldKind.Date, parent);
		JLabel labelStartDate = new JLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Poczatek_okresu_analizy"));
		JLabel labelEndDate = new JLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Koniec_okresu_analizy"));
		JLabel labelDays = new JLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Dni_tygodnia"));
		JLabel labelCounts = new JLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Ilosc_dni"));
		labelStartDate.setFont(labelFont);
		labelEndDate.setFont(labelFont);
		labelCounts.setFont(labelFont);
		panelRight.add(labelStartDate);
		panelRight.add(startDate);
		panelRight.add(labelEndDate);
		panelRight.add(endDate);
		// Each weekday is a checkbox followed by its label, with two pairs per row.
		JPanel pane = new JPanel(new SpringLayout());
		monday = new JCheckBox();
		pane.add(monday);
		pane.add(createLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Poniedzialek")));
		tuesday = new JCheckBox();
		pane.add(tuesday);
		pane.add(new JLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Wtorek")));
		wednesday = new JCheckBox();
		pane.add(wednesday);
		pane.add(createLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Sroda")));
		thursday = new JCheckBox();
		pane.add(thursday);
		pane.add(new JLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Czwartek")));
		friday = new JCheckBox();
		pane.add(friday);
		pane.add(createLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Piatek")));
		saturday = new JCheckBox();
		pane.add(saturday);
		pane.add(new JLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Sobota")));
		sunday = new JCheckBox();
		pane.add(sunday);
		pane.add(createLabel(ElementMessages.getBundle().getString(
				"TVEChooseGeneratorOptions.Niedziela")));
		// The two empty labels pad the fourteen weekday components to sixteen, filling the
		// four-by-four grid.
		pane.add(new JLabel());
		pane.add(new JLabel());

		SpringLayoutGrid.makeCompactGrid(pane, 4, 4, 0, 0, 0, 2);

		panelRight.add(labelDays);
		panelRight.add(pane);
		
		JPanel dayCounts = new JPanel(new SpringLayout());
		dayCountField = new JTextField();
		dayCountField.setFont(fieldFont);
		dayCountField.addKeyListener(new DayCountKeyListener(this));
		dayCounts.add(dayCountField);
		dayCounts.add(daysButton);
		// The field and the button sit side by side in one row of two cells.
		SpringLayoutGrid.makeCompactGrid(dayCounts, 1, 2, 0, 0, 0, 0);
		panelRight.add(labelCounts);
		panelRight.add(dayCounts);
	
		// One column with a row for each component added so far: the two select buttons, the two
		// date labels and fields, the weekday label and grid, and the count label and row, which
		// makes ten rows.
		SpringLayoutGrid.makeCompactGrid(panelRight, panelRight
				.getComponentCount(), 1, 10, 10, 10, 10);
		this.dialog.getContainer().add(panelRight, BorderLayout.EAST);
		selectAllGroups();
		selectAllDays();
	}

	/**
	 * The 10 px right border goes on the labels in the second grid column (Monday, Wednesday,
	 * Friday, Sunday), separating each pair from the one to its right; labels at the end of a row
	 * are plain JLabels.
	 */
	private JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		return label;
	}

	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	/**
	 * Does nothing before initialize, when no dispatcher exists yet.
	 */
	public void activate() {
		if (keyDispatcher != null)
			MainApplication.getKeypad().setDispatcher(keyDispatcher);
	}

	/**
	 * Resets the keypad unconditionally, so the bindings installed by activate stop applying.
	 */
	public void deactivate() {
		MainApplication.getKeypad().reset();
	}

	public void setViewMode(boolean view) {
	}

	public boolean isEditable() {
		return false;
	}

	public Component getInitialFocusComponent() {
		return null;
	}

	/**
	 * Returns the codes of the groups whose rows are checked, in list order.
	 */
	public Value2[] getValues() {
		return groupTableModel.getSelectedGroups();
	}
	
	// The window handle's calls, answered by this panel's own methods of the same meaning.

	@Override
	public Dimension getSize2() throws ProcessingException {
		return getPreferredDimension();
	}

	@Override
	public Component getComponent2() {
		return getInitialFocusComponent();
	}

	@Override
	public boolean isVisibleOnScreen() {
		return isModal();
	}

	@Override
	public boolean isActive() {
		return isResizable();
	}

	@Override
	public boolean isEnabled2() {
		return isEditable();
	}

	@Override
	public void refresh() {
		activate();
	}

	@Override
	public void close() {
		deactivate();
	}

	@Override
	public void setResizable2(boolean view) {
		setViewMode(view);
	}

	@Override
	public void setModal(boolean save) throws ProcessingException {
		close(save);
	}

	@Override
	public void addListener(PanelView panelView) {
		initialize(panelView);
	}

    public INumber getValue(){
    	return TNumbersFactory.createNumber(dayCountField.getText());
    }
    
	/**
	 * Shows an error dialog when no weekday is checked, and returns false so the OK listener
	 * stops.
	 */
	final boolean hasSelectedDay() {
		boolean chosen = (monday.isSelected() || tuesday.isSelected()
				|| wednesday.isSelected() || thursday.isSelected()
				|| friday.isSelected() || saturday.isSelected() || sunday
				.isSelected());
		if (!chosen)
			parent.showError(ElementMessages.getBundle()
					.getString("TVEChooseGeneratorOptions.Blad"),
					ElementMessages.getBundle().getString(
							"TVEChooseGeneratorOptions.Zaznacz_przynajmniej_jeden_dzien_tygodnia"));
		return chosen;
	}

	/**
	 * Rejects only a zero value or an exception thrown while parsing or testing the text, each
	 * with its own error message; "0" gets the message asking for a day count, while "5" passes.
	 */
	final boolean isDayCountValid() {
		try {
			INumber number = TNumbersFactory.createNumber(dayCountField
							.getText().trim());
			if (!number.isZero()) {
				return true;
			} else {
				parent.showError(ElementMessages.getBundle().getString(
						"TVEChooseGeneratorOptions.Blad"),
						ElementMessages.getBundle().getString(
								"TVEChooseGeneratorOptions.Wprowadz_ilosc_dni"));
				return false;
			}
		} catch (Exception e) {
			parent
					.showError(
							ElementMessages
									.getBundle()
									.getString(
											"TVEChooseGeneratorOptions.Blad"),
							ElementMessages
									.getBundle()
									.getString(
											"TVEChooseGeneratorOptions.NiePrawidlowa_ilosc_dni"));
			return false;
		}
	}
}
