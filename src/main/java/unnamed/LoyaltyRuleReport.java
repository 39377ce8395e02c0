/*
 * Builds and drives a report window listing loyalty discount rules with their use count and
 * discount over a date range. addListener lays out a filter panel, a split table of rows and
 * totals, and a button bar, then loads data through refresh4. Listener classes hold this object
 * and use its package-private fields as shared state. The date fields and rangeSelector feed
 * refresh4, which stores them in filter and runs a ReportLoader on a thread while a progress panel
 * waits.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LoyaltyRuleReport implements WindowHandle {

	PanelView frame = null;
	/**
	 * Created in addListener before createButtonPanel binds each button's shortcut key to it, and
	 * installed on the keypad by refresh().
	 */
	private ReceiptKeyBindings toolbarContext = null;
	PosWindow dialogService = null;
	ReportRowModel reportModel;
	ReportSummaryModel totalsModel;
	SplitTablePanel reportTable = null;

	private JTextField ruleTypeField = createField(20);
	private JTextField documentsField = createField(15);
	DateSpinnerField dateFromField = null;
	DateSpinnerField dateToField = null;
	private TveProductListPanel screenManager = null;
	PeriodComboBox2 rangeSelector = new PeriodComboBox2(this);
	ReceiptFilter filter = null;
	boolean expanded = false;
	private boolean compact = false;
	JPanel filterPanel = null;
	/**
	 * Preferred table sizes with the filter panel shown and hidden; the hidden size is 118 pixels
	 * taller (448 - 330) to fill the freed space.
	 */
	Dimension paramsVisibleSize = new Dimension(900, 330);
	Dimension paramsHiddenSize = new Dimension(900, 448);
	/**
	 * Copy of the filter used by the last load. refresh4 compares against it to skip repeat loads,
	 * and it stays null until the first load finishes.
	 */
	private ReceiptFilter pendingQuery = null;

	protected JScrollPane scrollPane = null;

	public LoyaltyRuleReport(PosWindow dialogService, TveProductListPanel screenManager, boolean expanded, boolean compact) {
		super();
		this.dialogService = dialogService;
		this.screenManager = screenManager;
		this.filter = new ReceiptFilter(expanded, compact);
		this.expanded = expanded;
		this.compact = compact;
	}

	/**
	 * Order matters here: toolbarContext must exist before createButtonPanel binds keys to it, and
	 * refresh4 needs the date fields and rangeSelector set up by createFilterPanel.
	 */
	@Override
	public void addListener(PanelView frame2) {
		frame = frame2;
		frame.setTitle("Raport użyć promocji PC-Loyalty - reguły");
		toolbarContext = new ReceiptKeyBindings();

		frame.getContainer().setLayout(new BorderLayout());

		frame.getContainer().add("North", createFilterPanel());
		frame.getContainer().add("Center", createTablePanel());
		frame.getContainer().add("South", createButtonPanel());

		updateLabels();
		refresh4();
	}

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
	 * Installs this report's key dispatcher on the keypad; does nothing before addListener has
	 * created it.
	 */
	@Override
	public void refresh() {
		if (toolbarContext != null) {
			MainApplication.getKeypad().setDispatcher(toolbarContext);
		}
	}

	@Override
	public void close() {
		MainApplication.getKeypad().reset();		
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/**
	 * Used as the close path: resets the screen manager, closes the frame, drops it and clears all
	 * keypad bindings.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException{
		screenManager.closeAndReset();
		if (frame != null) {
			frame.close();
		}
		// frame is cleared even when it was already null, so a second call skips frame.close but
		// still resets screenManager and the keypad.
		frame = null;
		close();		
	}

	private JPanel createTablePanel() {

		ArrayList columns = createColumns(false);
		AlignedCellRenderer2 renderer = new AlignedCellRenderer2(this);
		reportModel = new ReportRowModel(this, columns, new ArrayList());
		totalsModel = new ReportSummaryModel(this, columns, 0, TNumbersFactory.ZERO);

		reportTable = TableModelFactory2.createModel(reportModel, totalsModel, 1, false);

		reportTable.setPreferredSize(paramsVisibleSize);

		// Only the body pane shows a horizontal scrollbar, and it shows no vertical one; the
		// header pane has no horizontal bar.
		reportTable.getBodyScroll().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		reportTable.getBodyScroll().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		reportTable.getHeaderScroll().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		GroupedTable headerTable = reportTable.getHeaderTable();
		headerTable.setFocusable(false);
		headerTable.setModel(reportModel);
		headerTable.getTableHeader().setReorderingAllowed(false);
		headerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// AUTO_RESIZE_OFF keeps each column at its preferred width, so the table can be wider than
		// the pane and scroll sideways.
		headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Header and body column i get the same preferred width from the row model. The header
		// shares one renderer, while each body column gets its own. Each header column also gets a
		// ColumnWidthListener bound to its index.
		for (int i = 0; i < headerTable.getColumnCount(); i++) {
			headerTable.getColumnModel().getColumn(i).setPreferredWidth(reportModel.getColumnWidth(i));
			headerTable.getColumnModel().getColumn(i).setCellRenderer(renderer);

			TableColumn col = reportTable.getBodyTable().getColumnModel().getColumn(i);
			col.setPreferredWidth(reportModel.getColumnWidth(i));
			col.setCellRenderer(new AlignedCellRenderer2(this));

			headerTable.getColumnModel().getColumn(i).addPropertyChangeListener(new ColumnWidthListener(this, i));
		}

		reportTable.getBodyTable().setFocusable(false);
		reportTable.getBodyTable().setRowSelectionAllowed(false);

		JPanel pn = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

		pn.add(reportTable);
		pn.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		return pn;

	}

	/**
	 * Returns a new list of five column definitions on each call, each with id, header text,
	 * default width in pixels and alignment; text columns are centred and the count and discount
	 * are right-aligned.
	 */
	final ArrayList createColumns(boolean configureOnly) {
		ArrayList columns = new ArrayList();
		columns.add(new ReportColumn3(ReportColumn2.ID, "ID POS/ID PCM", 140, SwingConstants.CENTER));
		columns.add(new ReportColumn3(ReportColumn2.NAME, "Nazwa reguły", 285, SwingConstants.CENTER));
		columns.add(new ReportColumn3(ReportColumn2.TYPE, "Typ reguły", 285, SwingConstants.CENTER));
		columns.add(new ReportColumn3(ReportColumn2.QUANTITY, "Ilość użyć", 85, SwingConstants.RIGHT));
		columns.add(new ReportColumn3(ReportColumn2.DISCOUNT, "Rabat", 100, SwingConstants.RIGHT));
		return columns;
	}

	private JTextField createField(int size) {
		JTextField result = new JTextField(size);
		result.setFocusable(false);
		result.setEditable(false);
		return result;
	}

	private JPanel createFilterPanel() {

		CalendarDate datefrom = currentDate();
		CalendarDate dateto = datefrom.duplicate();
		dateto.setYear(1);

		dateFromField = new DateSpinnerField(DateFieldKind.Date, dialogService);
		// Both date fields start disabled; RangeTypeListener enables them only for BY_DATE.
		dateFromField.setEnabled(false);
		dateFromField.setDateValue(datefrom);
		// Each date listener is added only after its field's initial value is set, so those
		// initial sets run with no listener registered.
		dateFromField.addDateListener(new FromDateListener(this));

		dateToField = new DateSpinnerField(DateFieldKind.Date, dialogService);
		dateToField.setEnabled(false);
		dateToField.setDateValue(dateto);
		dateToField.addDateListener(new ToDateListener(this));

		JPanel pn = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pn.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
		pn.add(new JLabel("Raport za: "));
		pn.add(rangeSelector);
		JLabel temp = new JLabel("Od:");
		temp.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 3));
		pn.add(temp);
		pn.add(dateFromField);
		temp = new JLabel("Do:");
		pn.add(temp);
		temp.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 3));
		pn.add(dateToField);
		// The range listener is added last, once both date fields it writes to exist.
		rangeSelector.addItemListener(new RangeTypeListener(this));

		JPanel pn2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		pn2.add(new JLabel("Typ reguły: "));
		pn2.add(ruleTypeField);
		final KeyboardButton btnSalesMan = dialogService.createButtonForSize(IconRegistry.specialFunctions, IconPosition.ICON_ON_LEFT, 50);
		btnSalesMan.addActionListener(new SelectRuleTypesListener(this));
		pn2.add(btnSalesMan);
		KeyboardButton btnCashier = dialogService.createButtonForSize(IconRegistry.cancel, IconPosition.ICON_ON_LEFT, 50);
		btnCashier.addActionListener(new ReloadListener2(this));
		pn2.add(btnCashier);

		pn2.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		JPanel pn3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pn3.add(new JLabel("Dokumenty: "));
		pn3.add(documentsField);
		final KeyboardButton btnDocumentType = dialogService.createButtonForSize(IconRegistry.specialFunctions, IconPosition.ICON_ON_LEFT, 50);
		btnDocumentType.addActionListener(new DeleteItemsListener(this));
		pn3.add(btnDocumentType);
		KeyboardButton btnPayment = dialogService.createButtonForSize(IconRegistry.cancel, IconPosition.ICON_ON_LEFT, 50);
		btnPayment.addActionListener(new ClearFilterListener2(this));
		pn3.add(btnPayment);

		pn3.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		pn.add(pn3);

		// A two-row, one-column grid: the first row holds the period, the dates and the document
		// filter (pn3 was added to pn), and the second row holds the rule-type filter.
		JPanel pnres = new JPanel(new SpringLayout());
		pnres.add(pn);
		pnres.add(pn2);

		SpringLayoutGrid.makeCompactGrid(pnres, 2, 1, 0, 0, 0, 0);
		// Kept in filterPanel so ToggleParamsListener2 can remove and re-add it.
		filterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		filterPanel.add(pnres);
		filterPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createEtchedBorder()));
		return filterPanel;
	}

	/**
	 * Returns null when DateException is thrown; the caller gets no other signal.
	 */
	private CalendarDate currentDate() {
		CalendarDate result = null;
		try {
			result = DateFactory.now().getDate();
		} catch (DateException e) {
			e.printStackTrace();
		}
		return result;
	}

	private JPanel createButtonPanel() {

		// With tall buttons each HTML label starts with an extra <BR>, which moves its text down
		// one line.
		String lineBreak = ApplicationContext.getSettings().isTallButtons() ? "<BR>" : "";

		final KeyboardButton btnHeaderView = dialogService.createButton(IconRegistry.specialFunctions, IconPosition.ICON_ON_LEFT);
		btnHeaderView.bindKeys(PosKeyDefinitions.toggleParameters.getKeyCode(), toolbarContext, PosKeyDefinitions.toggleParameters.getLabel());
		btnHeaderView.setText("<HTML>" + lineBreak + "Ukryj<BR>parametry");

		// The same prefix is passed on so the toggled labels keep the same leading break.
		final String prefix = lineBreak;
		btnHeaderView.addActionListener(new ToggleParamsListener2(this, btnHeaderView, prefix));

		KeyboardButton btnConfigColumns = dialogService.createButton(IconRegistry.specialFunctions, IconPosition.ICON_ON_LEFT);
		btnConfigColumns.bindKeys(PosKeyDefinitions.configKey.getKeyCode(), toolbarContext, PosKeyDefinitions.configKey.getLabel());
		btnConfigColumns.setText("<HTML>" + lineBreak + "Konfiguruj <BR>kolumny");
		btnConfigColumns.addActionListener(new ColumnsConfigListener(this));

		KeyboardButton btnClose = dialogService.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
		btnClose.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(), toolbarContext, PosKeyDefinitions.closeKey.getLabel());
		btnClose.setText("<HTML>" + lineBreak + "Zamknij");

		btnClose.addActionListener(new CloseListener13(this));
		KeyboardButton btnPrint = dialogService.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
		btnPrint.bindKeys(PosKeyDefinitions.print.getKeyCode(), toolbarContext, PosKeyDefinitions.print.getLabel());
		btnPrint.setText("<HTML>" + lineBreak + "Wydrukuj");

		btnPrint.addActionListener(new PrintListener5(this));
		JPanel result = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		result.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

		result.add(btnClose);
		result.add(btnPrint);
		result.add(btnConfigColumns);
		result.add(btnHeaderView);
		return result;
	}

	final void updateLabels() {

		// No chosen codes, or as many as selectCodes offers, both show Wszystkie. For example, 0
		// chosen or 5 of 5 gives Wszystkie, 1 gives that rule's name, and 3 of 5 gives the count
		// 3.
		if (filter.getCodes().size() == 0 || filter.selectCodes().size() == filter.getCodes().size()) {
			ruleTypeField.setText("Wszystkie");
		} else if (filter.getCodes().size() == 1) {
			ruleTypeField.setText(RuleNames.getRuleNameById((Integer) filter.getCodes().get(0)));
		} else {
			ruleTypeField.setText("Wybrano typy reguł: " + filter.getCodes().size());
		}

		// Documents follow the same scheme: Wszystkie when none are chosen, the single document's
		// number for one, otherwise a count.
		if (filter.getItems().size() == 0) {
			documentsField.setText("Wszystkie");
		} else if (filter.getItems().size() == 1) {
			documentsField.setText(((DocumentItem5) filter.getItems().get(0)).getDocNumber());
		} else {
			documentsField.setText("Wybrano dokumentów: " + filter.getItems().size());
		}

	}

	public void refresh4() {
		try {

			CalendarDate datefrom = dateFromField.getDateValue();
			CalendarDate dateto = dateToField.getDateValue();
			// BY_DATE always resets both ends. TODAY and YESTERDAY reset them only when their
			// current values differ from those targets.
			switch (rangeSelector.getSelectedPeriod()) {
			case BY_DATE:
				datefrom.setYmdChecked(0, 0, 0);
				dateto.setYmdChecked(23, 59, 59);
				break;
			case TODAY:
			case YESTERDAY:
				if (datefrom.getDayOfWeek() != 0 || datefrom.getDayOfYear() != 0 || datefrom.getWeekOfYear() != 0) {
					datefrom.setYmdChecked(0, 0, 0);
				}
				if (!(dateto.getDayOfWeek() == 23 && dateto.getDayOfYear() == 59 && dateto.getWeekOfYear() == 59)) {
					dateto.setYmdChecked(23, 59, 59);
				}
				break;
			}
			filter.setFrom(datefrom);
			filter.setTo(dateto);
			// An inverted range stops here with the filter already updated, no load started and
			// pendingQuery unchanged.
			if (datefrom.compareDates(dateto) > 0) {
				return;
			}
			// skip reloading when the filter has not changed since the last load
			if (pendingQuery == null || !pendingQuery.sameAs(filter)) {
				// The loader runs on its own thread while progress.await blocks this call.
				// pendingQuery is recorded only after await returns, so an exception before then
				// leaves it unchanged and the next call tries again.
				AwaitableProgress progress = dialogService.createPanel("Przygotowywanie danych do raportu", 0, false, true, true, true);

				ReportLoader loader = new ReportLoader(this, progress);
				new Thread(loader).start();

				progress.await();
				pendingQuery = filter.copy(filter);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Merges rules by rule id, summing quantity and discount, then drops ids whose total quantity
	 * is not positive. Example: two entries for id 7 with quantities 2 and 3 become one row with
	 * quantity 5 and the summed discount. The last entry's name, external id and type are kept,
	 * and the output order follows HashMap iteration, not input order.
	 */
	final List aggregateRows(List orginalResult) {
		List ret = new ArrayList();
		HashMap aggregated = new HashMap();
		DiscountRule rul;
		String ruID;
		ReportRow newID;
		for (Iterator i = orginalResult.iterator(); i.hasNext();) {
			rul = (DiscountRule) i.next();
			// The id is used as a string key, so entries with equal id values merge.
			ruID = String.valueOf(rul.getRuleId());

			newID = new ReportRow(this, rul.getRuleId(), rul.getRuleName(), rul.getExternalId(), RuleNames.getRuleNameById(
					rul.getRuleType()), rul.getQuantityUse(), rul.getDiscount());

			if (aggregated.containsKey(ruID)) {
				ReportRow existingID = (ReportRow) aggregated.get(ruID);
				newID.setQuantity(newID.getQuantity() + existingID.getQuantity());
				newID.setAmount(newID.getAmount().add(existingID.getAmount()));

			}

			aggregated.put(ruID, newID);
		}

		for (Iterator i = aggregated.values().iterator(); i.hasNext();) {
			newID = (ReportRow) i.next();

			if (newID.getQuantity() > 0) {
				ret.add(newID);
			}

		}
		return ret;
	}

}
