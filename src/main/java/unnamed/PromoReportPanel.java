/*
 * Builds the promotion usage report window: a filter block for date mode, date range, products,
 * rule types and documents, a split table where one table lists the data rows and the other the
 * totals, and a row of action buttons. Separate listener and action classes hold this panel, read
 * or change its package-visible fields, and call refreshSummary or reloadData. addListener must
 * run first, since it creates the date fields, table models and table pane every other method
 * uses. reloadData runs the loader on a background thread while a progress panel waits, and skips
 * loading when the filter equals the last one loaded.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumn;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pos72db.RecordTypeCodes;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PromoReportPanel implements DialogContent {

	//okno
	PanelView window = null;
	// obsluga klawiatury
	private PromoReportKeyHandler keyBindings = null;

	PosWindow host = null;
	/**
	 * The header table shows dataModel rows and the body table shows totalsModel; both are built
	 * from one column list, so their column indexes match.
	 */
	SplitTablePanel tablePane = null;
	ExportTableModel dataModel;
	SummaryTableModel3 totalsModel;

	/**
	 * Read-only summary fields for the rule type, product and document filters; only
	 * refreshSummary writes their text.
	 */
	private JTextField ruleTypeField = createField(20);
	private JTextField productsField = createField(20);
	private JTextField documentsField = createField(15);

	/**
	 * Created in createFilterPanel; reloadData reads both and sets their time of day according to
	 * the date mode.
	 */
	DateSpinnerField startDate = null;
	DateSpinnerField endDate = null;

	TveProductListPanel productSelection = null;
	/**
	 * Built with this panel while the panel is constructed; its selectedRange drives both
	 * DateModeListener and reloadData.
	 */
	DateRangeComboBox dateModeCombo = new DateRangeComboBox(this);

	// Filtr rekordow
	ReceiptFilter promoFilter = null;

	//typ raportu
	boolean pcLoyalty = false;

	private boolean allowOverlap = false;

	/**
	 * Ends up holding the bordered wrapper that createFilterPanel returns, which is the block
	 * ToggleParamsAction removes and restores.
	 */
	JPanel filterPanel = null;

	// Standardowy rozmiar okna, ze wszystkimi opcjami.
	Dimension normalSize = new Dimension(900, 500);

	// Tryb zminiaturyzowany.
	Dimension collapsedSize = new Dimension(900, 618);

	//cache
	private ReceiptFilter cachedResult = null;

	//kolory paskow co drugiego paragonu
	List rowColors = new ArrayList();

	/**
	 * Gives each data row a stripe colour, switching between light grey and white whenever a row's
	 * id differs from the row before, so rows of one receipt share a colour. Ids 7, 7, 9, 4 give
	 * grey, grey, white, grey. The first colour is added before the loop, so an empty model still
	 * leaves one entry.
	 */
	final void fillRowColors() {
		rowColors.clear();
		Color color1 = new Color(0xDDDDDD);
		Color color2 = Color.white;
		Color color = color1;
		rowColors.add(color);
		for (int i = 1; i < dataModel.getRowCount(); i++) {

			if (dataModel.getRowId(i) != dataModel.getRowId(i - 1)) {
				if (color == color1)
					color = color2;
				else
					color = color1;
			}
			rowColors.add(color);
		}
	}

	/**
	 * The filter is built from the same two flags the panel keeps; no components are created until
	 * addListener.
	 */
	public PromoReportPanel(PosWindow host, TveProductListPanel productSelection, boolean pcLoyalty, boolean allowOverlap) {
		this.host = host;
		this.productSelection = productSelection;
		promoFilter = new ReceiptFilter(pcLoyalty, allowOverlap);
		this.pcLoyalty = pcLoyalty;
		this.allowOverlap = allowOverlap;
	}

// -------------------------------------------------------------------------------------------------------
//	Zarzadzanie oknem raportu
// -------------------------------------------------------------------------------------------------------


	@Override
	public void addListener(PanelView window) {
		this.window = window;
		this.window.setTitle("Raport użyć promocji " + (pcLoyalty ? "PC-Loyalty" : "M/platform") + " - towary");

		// Must exist before createButtonPanel runs, because every bottom button binds its key to
		// this handler.
		keyBindings = new PromoReportKeyHandler(this);

		this.window.getContainer().setLayout(new BorderLayout());
		this.window.getContainer().add(BorderLayout.NORTH, createFilterPanel());
		this.window.getContainer().add(BorderLayout.CENTER, createTablePanel());
		this.window.getContainer().add(BorderLayout.SOUTH, createButtonPanel());

		// Runs only after all three panels exist, since both calls read the summary fields, date
		// spinners and tables they create.
		refreshSummary();
		reloadData();

	} // public void addListener


	/**
	 * These interface methods return constants and take no part in building the report; the window
	 * content is made in addListener.
	 */
	@Override
	public Dimension getSize2() {
		return null;
	} // public Dimension getSize2

	@Override
	public Point getLocation() {
		return null;
	} // public Point getLocation


	@Override
	public Component getComponent2() {
		return null;
	}


	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getContentComponent() {
		return null;
	}


	/**
	 * Reinstalls the report's key handler on the keypad; does nothing before addListener has
	 * created it.
	 */
	@Override
	public void refresh() {
		if (keyBindings != null)
			MainApplication.getKeypad().setDispatcher(keyBindings);
	}


	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	/**
	 * Only resets the shared keypad; closing the window itself happens in setModal.
	 */
	@Override
	public void close() {
		MainApplication.getKeypad().reset();
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/**
	 * The argument is ignored and every call tears the report down: it resets the product
	 * selection, closes and clears the window if still open, then resets the keypad through close.
	 * A second call skips the window step because the field is already null.
	 */
	@Override
	public void setModal(boolean modal) throws ApplicationException {
		//Trzeba sprzatnac okno wybierania towarow.
		productSelection.closeAndReset();
		if (window != null)
			window.close();
		window = null;

		this.close();
	}

// -------------------------------------------------------------------------------------------------------
//		Kolumny
// -------------------------------------------------------------------------------------------------------


	private JPanel createTablePanel() {
		// Loads the column layout saved for this report type; when nothing is stored, the basic
		// eight-column default from createColumns is used.
		DocumentNumberStore store = new DocumentNumberStore(RecordTypeCodes.reportProductDiscountedByRule);
		ArrayList columns = MiniMarketFunctions.loadColumns(
				"" + RecordTypeCodes.reportProductDiscountedByRule, false, store);
		if (columns == null)
			columns = createColumns(false);

		HighlightCellRenderer5 hcr = new HighlightCellRenderer5(this);

		// Both models receive the same column list; the totals start at zero until the loader sets
		// them.
		dataModel = new ExportTableModel(this, columns, new ArrayList());

		totalsModel = new SummaryTableModel3(this, columns, TNumbersFactory.ZERO, TNumbersFactory.ZERO);
		tablePane = TableModelFactory2.createModel(dataModel, totalsModel, 1, false);
		tablePane.setPreferredSize(normalSize);
		// The totals table never scrolls vertically but always shows a horizontal bar, while the
		// data table hides its own horizontal bar.
		tablePane.getBodyScroll().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		tablePane.getBodyScroll().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		tablePane.getHeaderScroll().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		GroupedTable it = tablePane.getHeaderTable();
		it.setFocusable(false);
		it.setModel(dataModel);
		it.getTableHeader().setReorderingAllowed(false);
		it.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto resize off, the preferred widths set below stay as given instead of being
		// stretched to the pane width.
		it.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// For each index the data and totals columns get the same width; the data columns share
		// one highlight renderer, each totals column gets its own aligned renderer, and a width
		// listener is given the column index.
		for (int i = 0; i < it.getColumnCount(); i++) {
			it.getColumnModel().getColumn(i).setPreferredWidth(dataModel.getColumnWidth(i));
			it.getColumnModel().getColumn(i).setCellRenderer(hcr);

			TableColumn tc = tablePane.getBodyTable().getColumnModel().getColumn(i);
			tc.setPreferredWidth(dataModel.getColumnWidth(i));
			tc.setCellRenderer(new AlignedCellRenderer3(this));

			it.getColumnModel().getColumn(i).addPropertyChangeListener(new ColumnWidthListener2(this, i));
		}
		tablePane.getBodyTable().setFocusable(false);
		tablePane.getBodyTable().setRowSelectionAllowed(false);

		JPanel tablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		tablePanel.add(tablePane);
		tablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		return tablePanel;

	}


	/**
	 * Lista kolumn raportu.
	 * Tylko takie ktore maja sens przy raportowaniu o produktach.
	 *
	 * @return lista kolumn
	 */
	final ArrayList createColumns(boolean advanced) {
		// The basic list holds eight columns in this order; each entry carries an id, a header
		// label, a default width and a fourth value of 0 or 4.
		ArrayList columns = new ArrayList();

		columns.add(new ColumnInfo(PromoReportColumn.PRODUCT_NAME, "Nazwa prod.", 146, 0));
		columns.add(new ColumnInfo(PromoReportColumn.PRODUCT_BARCODE, "Kod", 100, 0));

		columns.add(new ColumnInfo(PromoReportColumn.QUANTITY, "Ilość", 60, 4));
		columns.add(new ColumnInfo(PromoReportColumn.BASEPRICE, "Cena przed rab.", 94, 4));
		columns.add(new ColumnInfo(PromoReportColumn.DISCOUNT, "Rabat", 60, 4));
		columns.add(new ColumnInfo(PromoReportColumn.PRICE, "Cena po rab.", 78, 4));


		columns.add(new ColumnInfo(PromoReportColumn.DOC_NR, "Nr dok.", 140, 0));

		// The advanced list adds the record id and creation date before the rule name, giving ten;
		// ColumnConfigAction asks for it so the editor can offer every column.
		if (advanced) {
			columns.add(new ColumnInfo(PromoReportColumn.ID, "ID POS\\ID PCM", 105, 0));
			columns.add(new ColumnInfo(PromoReportColumn.DOC_CREATION, "Data", 121, 0));
		}
		columns.add(new ColumnInfo(PromoReportColumn.RULE_NAME, "Nazwa reguły", 200, 0));

		return columns;
	}


// -------------------------------------------------------------------------------------------------------
//		Filtr
// -------------------------------------------------------------------------------------------------------

	private JTextField createField(int cols) {
		// Summary fields only display text; filters are changed through the buttons placed beside
		// them.
		JTextField field = new JTextField(cols);
		field.setFocusable(false);
		field.setEditable(false);

		return field;
	}

	private JPanel createFilterPanel() {

		CalendarDate cd = createDefaultDate();
		CalendarDate cd2 = cd.duplicate();
		cd2.setYear(1);


		// Both date fields start disabled; DateModeListener enables them only for the by-date
		// mode.
		startDate = new DateSpinnerField(DateFieldKind.Date, host);
		startDate.setEnabled(false);
		startDate.setDateValue(cd);
		// The listener is added after the initial date is set, so filling the field while building
		// it does not start a reload.
		startDate.addDateListener(new StartDateListener(this));

		endDate = new DateSpinnerField(DateFieldKind.Date, host);
		endDate.setEnabled(false);
		endDate.setDateValue(cd2);
		endDate.addDateListener(new EndDateListener(this));

		// opcje daty
		JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		datePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
		JLabel dateModeLabel = new JLabel("Raport za: ");
		datePanel.add(dateModeLabel);
		datePanel.add(dateModeCombo);
		JLabel fromDateLabel = new JLabel("Od:");
		fromDateLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 3));
		datePanel.add(fromDateLabel);
		datePanel.add(startDate);
		JLabel toDateLabel = new JLabel("Do:");
		datePanel.add(toDateLabel);
		toDateLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 3));
		datePanel.add(endDate);
		dateModeCombo.addItemListener(new DateModeListener(this));

		JPanel productPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		productPanel.add(new JLabel("Towary: "));
		productPanel.add(productsField);

		// special button - obsluga klawiatury
		KeyboardButton selectProductsButton = host.createButtonForSize(IconRegistry.specialFunctions,
				IconPosition.ICON_ON_LEFT, 50);
		// Each filter row gets a choose button and a cancel button, each wired to a listener that
		// holds this panel.
		selectProductsButton.addActionListener(new RefreshActionListener(this));
		productPanel.add(selectProductsButton);

		KeyboardButton selectNoProductsButton = host.createButtonForSize(IconRegistry.cancel,
				IconPosition.ICON_ON_LEFT, 50);
		selectNoProductsButton.addActionListener(new ResetActionListener2(this));
		productPanel.add(selectNoProductsButton);

		JPanel pnlTypes = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		pnlTypes.add(new JLabel("Typ reguły: "));
		pnlTypes.add(ruleTypeField);

		// special button - obsluga klawiatury
		KeyboardButton selectTypesButton = host.createButtonForSize(IconRegistry.specialFunctions,
				IconPosition.ICON_ON_LEFT, 50);

		selectTypesButton.addActionListener(new RuleTypesActionListener(this));
		pnlTypes.add(selectTypesButton);

		KeyboardButton selectNoTypesButton = host.createButtonForSize(IconRegistry.cancel,
				IconPosition.ICON_ON_LEFT, 50);
		selectNoTypesButton.addActionListener(new ReloadActionListener3(this));
		pnlTypes.add(selectNoTypesButton);
		pnlTypes.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		JPanel pnlDocuments = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlDocuments.add(new JLabel("Dokumenty: "));
		pnlDocuments.add(documentsField);

		// special button - obsluga klawiatury
		KeyboardButton selectDocumentsButton = host.createButtonForSize(IconRegistry.specialFunctions,
				IconPosition.ICON_ON_LEFT, 50);
		selectDocumentsButton.addActionListener(new RefreshAction10(this));
		pnlDocuments.add(selectDocumentsButton);

		KeyboardButton selectNoDocumentsButton = host.createButtonForSize(IconRegistry.cancel,
				IconPosition.ICON_ON_LEFT, 50);
		selectNoDocumentsButton.addActionListener(new ClearActionListener(this));
		pnlDocuments.add(selectNoDocumentsButton);
		pnlDocuments.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		// Products and rule types sit side by side in one row; the date row, which also carries
		// the documents block, goes above them in a two-row grid.
		JPanel filterPanel2 = new JPanel(new SpringLayout());
		filterPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
		filterPanel2.add(productPanel);
		filterPanel2.add(pnlTypes);
		SpringLayoutGrid.makeCompactGrid(filterPanel2, 1, 2, 0, 0, 0, 0);

		datePanel.add(pnlDocuments);
		filterPanel = new JPanel(new SpringLayout());
		filterPanel.add(datePanel);
		filterPanel.add(filterPanel2);
		SpringLayoutGrid.makeCompactGrid(filterPanel, 2, 1, 0, 0, 0, 0);

		JPanel uberPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		uberPanel.add(filterPanel);

		uberPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createEtchedBorder()));

		// The field is replaced by the bordered wrapper so that hiding the parameters removes the
		// border together with the filters.
		filterPanel = uberPanel;
		return filterPanel;
	}

	/**
	 * Returns the current date, or null when reading it throws DateException.
	 */
	private CalendarDate createDefaultDate() {
		CalendarDate cd = null;

		try {
			cd = DateFactory.now().getDate();
		} catch (DateException ex) {
			ex.printStackTrace();
		}

		return cd;
	}

// -------------------------------------------------------------------------------------------------------
//	Przyciski dolne
// -------------------------------------------------------------------------------------------------------

	private JPanel createButtonPanel() {
		// With tall buttons each label starts with an extra line break, pushing its text one line
		// lower.
		String space = (ApplicationContext.getSettings().useTallButtons() ? "<BR>" : "");

		// This store names the report type; ColumnConfigAction saves the column layout under it,
		// the same type createTablePanel loads from.
		DocumentNumberStore store = new DocumentNumberStore(RecordTypeCodes.reportProductDiscountedByRule);

		KeyboardButton bConfig = host.createButton(IconRegistry.specialFunctions,
				IconPosition.ICON_ON_LEFT);
		bConfig.bindKeys(PosKeyDefinitions.configKey.getKeyCode(), keyBindings, PosKeyDefinitions.configKey.getModifiers());
		bConfig.setText("<HTML>" + space + "Konfiguruj <BR>kolumny");
		bConfig.addActionListener(new ColumnConfigAction(this, store));

		KeyboardButton bShowHideFilter = host.createButton(IconRegistry.specialFunctions,
				IconPosition.ICON_ON_LEFT);
		bShowHideFilter.bindKeys(PosKeyDefinitions.toggleParamsKey.getKeyCode(), keyBindings, PosKeyDefinitions.toggleParamsKey.getModifiers());
		bShowHideFilter.setText("<HTML>" + space + "Ukryj<BR>parametry");
		bShowHideFilter.addActionListener(new ToggleParamsAction(this, bShowHideFilter, space));


		KeyboardButton bClose = host.createButton(IconRegistry.cancel,
				IconPosition.ICON_ON_LEFT);
		bClose.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(), keyBindings, PosKeyDefinitions.closeKey.getModifiers());
		bClose.setText("<HTML>" + space + "Zamknij");
		bClose.addActionListener(new CloseAction3(this));

		KeyboardButton bPrint = host.createButton(IconRegistry.printer,
				IconPosition.ICON_ON_LEFT);
		bPrint.bindKeys(PosKeyDefinitions.printKey.getKeyCode(), keyBindings, PosKeyDefinitions.printKey.getModifiers());
		bPrint.setText("<HTML>" + space + "Wydrukuj");
		bPrint.addActionListener(new PrintAction3(this));

		KeyboardButton bExport = host.createButton(IconRegistry.exportExcel,
				IconPosition.ICON_ON_LEFT);
		bExport.bindKeys(PosKeyDefinitions.selectProductKey.getKeyCode(), keyBindings, PosKeyDefinitions.selectProductKey.getModifiers());
		bExport.setText("<HTML>" + space + "Eksport");
		bExport.addActionListener(new ExportAction3(this));

		// Rozloz przyciski.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

		// Buttons are laid out in a different order from their creation: close, print, export,
		// then column setup and the filter toggle.
		buttonPanel.add(bClose);
		buttonPanel.add(bPrint);
		buttonPanel.add(bExport);
		buttonPanel.add(bConfig);
		buttonPanel.add(bShowHideFilter);

		return buttonPanel;
	}


// -------------------------------------------------------------------------------------------------------
//	Wnetrze
// -------------------------------------------------------------------------------------------------------

	final void refreshSummary() {
		// Each summary shows all for an empty selection, the single item's name for one, or a
		// count for more; three selected products show a count of 3.
		if (productSelection.getSelectedLabels().size() == 0) {
			productsField.setText("Wszystkie produkty");
		} else
			if (productSelection.getSelectedLabels().size() == 1) {
			productsField.setText((String) productSelection.getSelectedLabels().get(0));
		} else {
			productsField.setText("Wybrano towarów: " + productSelection.getSelectedLabels().size());
		}

		// Rule types also read as all when every selectable code is chosen: three codes picked out
		// of three selectable shows Wszystkie.
		if (promoFilter.getCodes().size() == 0 || promoFilter.selectCodes().size() == promoFilter.getCodes().size()) {
			ruleTypeField.setText("Wszystkie");
		} else
			if (promoFilter.getCodes().size() == 1) {
			ruleTypeField.setText(RuleNames.getRuleNameById(((Integer) promoFilter.getCodes().get(0)).intValue()));
		} else {
			ruleTypeField.setText("Wybrano typy reguł: " + promoFilter.getCodes().size());
		}

		if (promoFilter.getItems().size() == 0) {
			documentsField.setText("Wszystkie");
		} else
			if (promoFilter.getItems().size() == 1) {
			documentsField.setText(((DocumentItem5) promoFilter.getItems().get(0)).getDocNumber());
		} else {
			documentsField.setText("Wybrano dokumentów: " + promoFilter.getItems().size());
		}

	}


	public void reloadData() {
		EventQueueCallback pd;
		ReportDataLoader rdl;
		try {

// dodaj godziny, minuty sekundy do daty z zakresu
			CalendarDate from = startDate.getDateValue();
			CalendarDate to = endDate.getDateValue();

			// The mode decides the time of day: a by-date range runs from 0, 0, 0 on the start day
			// to 23, 59, 59 on the end day, and yesterday shares the today branch.
			switch (dateModeCombo.selectedRange()) {
				case BY_DATE:
// do -> koncowka doby
					from.setYmdChecked(0, 0, 0);
					to.setYmdChecked(23, 59, 59);

					break;

				case YESTERDAY:

				case TODAY:
					if (from.getDayOfWeek() != 0 || from.getDayOfYear() != 0 || from.getWeekOfYear() != 0) {
						from.setYmdChecked(0, 0, 0);
					}
					if (to.getDayOfWeek() != 23 || to.getDayOfYear() != 59 || to.getWeekOfYear() != 59) {
						to.setYmdChecked(23, 59, 59);
					}
			}
			// The filter takes the new range before it is checked, so an inverted range is stored
			// in it even though nothing is loaded and the table keeps its old rows.
			promoFilter.setFrom(from);
			promoFilter.setTo(to);

// Sprawdz prawidlowosc dat.
			if (from.compareDates(to) > 0)
				return;

// Czy trzeba przeladowywac?
			if (cachedResult != null && cachedResult.sameAs(promoFilter))
				return;

			// The loader runs on its own thread while this method waits on the progress panel; the
			// loader ends that panel in its finally block.
			pd = host.createPanel("Przygotowywanie danych do raportu", 0, false, true, true, true);
			rdl = new ReportDataLoader(this, pd);
			new Thread(rdl).start();

			pd.await();

			// The cache is updated only after a load completes; an exception skips this line, so
			// the next call loads again.
			cachedResult = promoFilter.copy(promoFilter);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

}
