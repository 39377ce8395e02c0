/*
 * Shows a keypad-driven product report window. addListener builds the UI inside the host view: the
 * split report table, row and column navigation buttons, a filter combo and button, and a cancel
 * button, each bound to a supplied Key2 code through keyListener. refreshReport then rebuilds the
 * table from sourceRecords, applying the combo's group or product filter and, for sale reports,
 * the report parameters, and puts a single totals row in the second table. addListener must run
 * before refreshReport or any navigation method, since reportTable and filterCombo are created
 * there. refresh hands the keypad to keyListener and close resets it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.table.TableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductReportPanel implements WindowHandle {
	protected JPanel topPanel;
	protected Key2 cancelKeyboard = null;
	private Key2 filterKeyboard = null; 
	private Key2 thirdKeyboard = null;
	private Key2 secondKeyboard = null;
	private Key2 firstKeyboard = null;
	private Key2 zeroKeyboard = null;

	PanelView host = null;	
	protected SplitTablePanel reportTable = null;
	
	protected KeyboardButton cancelButton = null;
	protected PassThroughKeyFilter2 keyListener = new PassThroughKeyFilter2(this);
	
	protected ReportField reportParams[];
	protected  String title;
	/**
	 * Taken once from lineModel in the constructor; selectNextRow clamps to it.
	 */
	private  int rowCount;
	ValueList3 sourceRecords = null;

	ArrayList columnList = null;
	protected int columnWidths[];

	protected TableModel tableModel;
	protected TableModel summaryModel;
	protected OptionTableModel lineModel;
	protected OptionTableModel footerModel;

	protected PosWindow buttonFactory = null;
	protected JComboBox secondaryCombo = null;
	NodeTree columnSpec = null;
	protected ReportType2 reportType = null;
	
	KeyboardButton filterButton = null;
	DataSource2 dataSource = null;
	JComboBox filterCombo = null;
	HashMap itemMap = new HashMap();
	HashMap pendingMap = new HashMap();
	/**
	 * Keys are product id strings; in filter mode 2, only records whose productId is a key are
	 * kept.
	 */
	HashMap productIdFilter = new HashMap();
	/**
	 * Keys are typed-string group ids; in filter mode 1, only records whose groupId is a key are
	 * kept. It is not initialised here, so it must be set before mode 1 is used.
	 */
	HashMap groupIdFilter;
	
	/**
	 * Filled in the constructor with ten selectors, each pairing a record field name, its column
	 * type and a column caption.
	 */
	ArrayList columnDefinitions = new ArrayList();
	
	/**
	 * Stores the models, keys and report settings only; no Swing component is built until
	 * addListener.
	 */
	protected ProductReportPanel(PosWindow buttonFactory, final OptionTableModel lineModel, final TableModel tableModel, String title, int columnWidths[], Key2 filterKeyboard, Key2 cancelKeyboard, Key2 thirdKeyboard, Key2 secondKeyboard, Key2 firstKeyboard, Key2 zeroKeyboard, final OptionTableModel footerModel, TableModel summaryModel, ValueList3 sourceRecords, ValueList3 itemList, ArrayList columnList, Key2 keyboard, NodeTree spec, ReportType2 reportType, ReportField[] reportParams) {

		this.buttonFactory = buttonFactory;
		this.lineModel = lineModel;
		this.footerModel = footerModel;
		this.tableModel = tableModel;
		this.summaryModel = summaryModel;
		this.title = title;
		this.columnWidths = columnWidths;
		this.cancelKeyboard = cancelKeyboard;
		this.thirdKeyboard = thirdKeyboard;
		this.secondKeyboard = secondKeyboard;
		this.firstKeyboard = firstKeyboard;
		this.zeroKeyboard = zeroKeyboard;
		this.rowCount = lineModel.getRowCount();
		this.sourceRecords = sourceRecords; 
		this.columnList = columnList;
		// The filterKeyboard field comes from the keyboard argument.
		this.filterKeyboard = keyboard;

		// When non-null, it supplies the column captions, widths and totals-row layout used by
		// refreshReport.
		this.columnSpec = spec;


		columnDefinitions.add(TableModelFactory.createSelector("ProductName", ColumnType4.String, "Nazwa"));
		
		columnDefinitions.add(TableModelFactory.createSelector("ProductGroupName", ColumnType4.String, "Asortyment"));
		columnDefinitions.add(TableModelFactory.createSelector("Barcode", ColumnType4.String, "Kod"));
		columnDefinitions.add(TableModelFactory.createSelector("Index", ColumnType4.String, "Indeks"));
		columnDefinitions.add(TableModelFactory.createSelector("vatratevalue", ColumnType4.BigDecimal, "VAT"));
		columnDefinitions.add(TableModelFactory.createSelector("UnitName", ColumnType4.String, "JM"));
		columnDefinitions.add(TableModelFactory.createSelector("correcteddeliveryquantity", ColumnType4.BigDecimal, "Ilosc_rzeczywista"));
		columnDefinitions.add(TableModelFactory.createSelector("RetailPriceNetto", ColumnType4.BigDecimal, "Cena netto"));
		columnDefinitions.add(TableModelFactory.createSelector("RetailPriceBrutto", ColumnType4.BigDecimal, "Cena brutto"));
		columnDefinitions.add(TableModelFactory.createSelector("CorrectedTotalRetailNetto", ColumnType4.BigDecimal, "Wartość końcowa"));
		
		this.reportParams = reportParams; 
		this.reportType = reportType;
	}
	
	/**
	 * Whatever the flag, closes the host view, drops the reference and resets the keypad through
	 * close.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		host.close();
		host = null;
		close();} 
	@Override
	public Dimension getSize2() {return null;} 
	@Override
	public boolean isVisibleOnScreen() {return true;} 
	@Override
	public boolean isActive() {return true;} 
	@Override
	public Point getLocation() {return null;} 

	/**
	 * Takes the given view as host and fills its container by BorderLayout regions. An empty
	 * padded panel goes north, the report table in the centre, the button column east and the
	 * cancel button south, and the title is set last.
	 */
	@Override
	public void addListener(PanelView listener) {

		host = listener;

		host.getContainer().setLayout(new java.awt.BorderLayout());

		topPanel = new javax.swing.JPanel();
		topPanel.setLayout(new java.awt.BorderLayout());
		topPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		host.getContainer().add(topPanel, "North");

		JPanel screenAreaPanel = new JPanel(new SpringLayout());

		reportTable = TableModelFactory2.createModel(lineModel, tableModel, 0, false);
		// Auto-resize is off on both tables, so the preferred widths set below and by the width
		// listeners are kept rather than redistributed.
		reportTable.getHeaderTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		reportTable.getBodyTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Assumes the header table has at least columnWidths.length columns.
		for (int j=0; j<columnWidths.length; j++) 
			reportTable.getHeaderTable().getColumnModel().getColumn(j).setPreferredWidth(columnWidths[j]);
		
		Dimension size = new Dimension(463, 395);
		reportTable.setPreferredSize(size);
		
		// One listener per column picks up width changes there; refreshReport adds them again
		// after replacing the model.
		for (int i=0; i<reportTable.getHeaderTable().getColumnCount(); i++) 
			reportTable.getHeaderTable().getColumnModel().getColumn(i).addPropertyChangeListener(new ColumnWidthListener3(this, i));
		
		JPanel filterPanel = new JPanel(new SpringLayout());
		filterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("asda"));
		
		String filterNames[] = { 
				MessageBundle2.getInstance().getString("TVEUniversalEditor.Brak"),
				MessageBundle2.getInstance().getString("TVEUniversalEditor.Filtuj_wg_asortymentow"),
				MessageBundle2.getInstance().getString("TVEUniversalEditor.Filtuj_wg_towarow"),
		};
		
		// refreshReport reads this combo's selected index as the filter mode: 0 none, 1 by group,
		// 2 by product.
		filterCombo = new JComboBox(filterNames);
		filterCombo.addActionListener(new FilterSelectionListener(this));
		
		filterButton = buttonFactory.createButton(IconRegistry.specialFunctions, IconPosition.ICON_ON_LEFT);

		// The filter button takes its key code and its label from filterKeyboard.
		filterButton.bindKeys(filterKeyboard.getKeyCode(), keyListener, filterKeyboard.getKeyLabel());
		filterButton.setFont(ApplicationContext.getButtonFont());
		// Starts disabled; FilterSelectionListener enables it when any entry other than index 0 is
		// chosen.
		filterButton.setEnabled(false);
		filterButton.addActionListener(new ReportFilterButtonListener(this));
		
		screenAreaPanel.add(reportTable);

		SpringLayoutGrid.makeCompactGrid(screenAreaPanel, 1, 1, 10, 10, 10, 10);
		host.getContainer().add(screenAreaPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new SpringLayout());
		
		// Each navigation button is bound to one supplied Key2 code through keyListener, so the
		// matching keypad key fires it like a click.
		KeyboardButton itemBtn = buttonFactory.createButton(IconRegistry.item, IconPosition.ICON_ON_LEFT);
		itemBtn.setText(MessageBundle2.getInstance().getString("TVEUniversalEditor.Nastepny_wiersz"));
		
		itemBtn.setPreferredSize(new Dimension(140, 70));
		itemBtn.bindKeys(zeroKeyboard.getKeyCode(), keyListener, zeroKeyboard.getKeyLabel());
		itemBtn.setFont(ApplicationContext.getButtonFont());

		itemBtn.addActionListener(new ItemButtonListener(this));

		KeyboardButton categoryBtn = buttonFactory.createButton(IconRegistry.group, IconPosition.ICON_ON_LEFT);
		categoryBtn.setText(MessageBundle2.getInstance().getString("TVEUniversalEditor.Poprzedni_wiersz"));
		categoryBtn.setPreferredSize(new Dimension(140, 70));
		categoryBtn.bindKeys(firstKeyboard.getKeyCode(), keyListener, firstKeyboard.getKeyLabel());
		categoryBtn.setFont(ApplicationContext.getButtonFont());

		categoryBtn.addActionListener(new GroupButtonListener(this));
		
		KeyboardButton nextColumnBtn = buttonFactory.createButton(IconRegistry.nextColumn, IconPosition.ICON_ON_LEFT);
		nextColumnBtn.setText(MessageBundle2.getInstance().getString("TVEUniversalEditor.Nastepna_kolumna"));
		
		nextColumnBtn.setPreferredSize(new Dimension(140, 70));
		nextColumnBtn.bindKeys(secondKeyboard.getKeyCode(), keyListener, secondKeyboard.getKeyLabel());
		nextColumnBtn.setFont(ApplicationContext.getButtonFont());
		nextColumnBtn.addActionListener(new CellSelectionListener(this));
		
		KeyboardButton preColumnBtn = buttonFactory.createButton(IconRegistry.previousColumn, IconPosition.ICON_ON_LEFT);
		preColumnBtn.setText(MessageBundle2.getInstance().getString("TVEUniversalEditor.Poprzednia_kolumna"));
		
		preColumnBtn.setPreferredSize(new Dimension(140, 70));
		preColumnBtn.bindKeys(thirdKeyboard.getKeyCode(), keyListener, thirdKeyboard.getKeyLabel());
		preColumnBtn.setFont(ApplicationContext.getButtonFont());
		preColumnBtn.addActionListener(new CellActionListener(this));
				
		buttonPanel.add(categoryBtn);
		buttonPanel.add(itemBtn);
		buttonPanel.add(nextColumnBtn);
		buttonPanel.add(preColumnBtn);
		
		// The filter controls are shown only when there are source records for refreshReport to
		// filter.
		if(sourceRecords != null) {
			buttonPanel.add(filterCombo);
			buttonPanel.add(filterButton);
		}
		// Lays out one column with one row per added component, so there are four or six rows
		// depending on the filter controls.
		SpringLayoutGrid.makeCompactGrid(buttonPanel, buttonPanel.getComponentCount(), 1, 0, 0, 10, 10);

		host.getContainer().add(buttonPanel, BorderLayout.EAST);

		JPanel bottomPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		
		cancelButton = buttonFactory.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(MessageBundle2.getInstance().getString("TVEUniversalEditor.Anuluj"));
		cancelButton.bindKeys(cancelKeyboard.getKeyCode(), keyListener, cancelKeyboard.getKeyLabel());
		cancelButton.addActionListener(new DisableActionListener(this));
		bottomPanel.add(cancelButton);
		host.getContainer().add(bottomPanel, "South");

		listener.setTitle(title);
	}
	
	
	/**
	 * Builds a selection list over the given data source using the report table's font, the cancel
	 * key, the add and remove keys and the window's keyboard. reportTable must exist, so
	 * addListener has to have run.
	 */
	private SelectableTablePanel createSelectionPanel(DataSource2 dataSource) {

		return new SelectableTablePanel(dataSource, "Asortymenty", reportTable.getFont(),
				cancelKeyboard, PosKeyDefinitions.addKey, PosKeyDefinitions.removeKey,
				VirtualKeyRegistry.STD_ACCEPT_NONE,
				IconRegistry.add24, IconRegistry.remove24,
				buttonFactory, buttonFactory.getKeyboard());
	}

	/**
	 * Always throws ProcessingException instead of returning a component.
	 */
	@Override
	public Component getContentComponent() throws ProcessingException {

		throw new ProcessingException(MessageBundle2.getInstance().getString(""));
	}

	/**
	 * Routes keypad input to keyListener; close undoes this by resetting the keypad.
	 */
	@Override
	public void refresh() {
		MainApplication.getKeypad().setDispatcher(keyListener);
	}

	@Override
	public void close() {
		MainApplication.getKeypad().reset();
	}

	@Override
	public void setResizable2(boolean val) {}

	/**
	 * Clamps at the first row: rowNumber 0 gives -1, which becomes 0.
	 */
	final void selectPreviousRow(int rowNumber) {
		int row = rowNumber - 1;
		
		if(row < 0)
			row = 0;
		
		selectRow(row);
	}

	/**
	 * Clamps at the last row: with rowCount 5, rowNumber 4 gives 5, which becomes 4. With rowCount
	 * 0 the row is -1, and the selection attempt in selectRow fails without effect.
	 */
	final void selectNextRow(int rowNumber) {
		int row = rowNumber + 1;
		
		if(row >= rowCount)
			row = rowCount - 1;
		 
		selectRow(row);
	}
	
	/**
	 * Moves left within the same row, stopping at column 0.
	 */
	final void selectPreviousCell(int rowNumber, int columnNumber) {

		int column = columnNumber - 1;
		
		if(column < 0)
			column = 0; 
		
		selectCell(rowNumber, column);
	}

	/**
	 * The upper bound is columnWidths.length, not the table's current column count: with 4 widths,
	 * column 3 stays at 3.
	 */
	final void selectNextCell(int rowNumber, int columnNumber) {
		
		int column = columnNumber + 1;
		
		if(column >= columnWidths.length)
			column = columnWidths.length - 1;
		 
		selectCell(rowNumber, column);
	}
	
	/**
	 * Selects the row, scrolls it into view, and sets anchor and lead to it so later selection
	 * moves start there. Any exception, such as one from an out-of-range row, is swallowed and
	 * leaves the selection as it was.
	 */
	private void selectRow(final int row) {

		try {

			reportTable.getHeaderTable().setRowSelectionInterval(row, row);
			reportTable.getHeaderTable().scrollRectToVisible(reportTable.getHeaderTable().getCellRect(row, 0, true));
			reportTable.getHeaderTable().getSelectionModel().setAnchorSelectionIndex(row);
			reportTable.getHeaderTable().getSelectionModel().setLeadSelectionIndex(row);
		} catch (Throwable throwable) {}
	}
	
	/**
	 * Works like selectRow, but scrolls to the given column's cell and selects that single column
	 * last.
	 */
	private void selectCell(final int row, final int column) {
		try {
			reportTable.getHeaderTable().setRowSelectionInterval(row, row);
			reportTable.getHeaderTable().scrollRectToVisible(reportTable.getHeaderTable().getCellRect(row, column, true));
			reportTable.getHeaderTable().getSelectionModel().setAnchorSelectionIndex(row);
			reportTable.getHeaderTable().getSelectionModel().setLeadSelectionIndex(row);
			reportTable.getHeaderTable().setColumnSelectionInterval(column, column);
		} catch (Throwable throwable) {}

	}
	

	@Override
	public boolean isEnabled2() {return false;} 
	@Override
	public Component getComponent2() {return null;} 

	/**
	 * Rebuilds both tables: the header table gets the filtered rows and the body table a single
	 * totals row. Records are processed in sourceRecords order, and sourceRecords must be non-null
	 * here.
	 */
	protected void refreshReport() {

		INumber quantityTotal = TNumbersFactory.ZERO;
		INumber valueTotal = TNumbersFactory.ZERO;
		StructValue listForDisplay = new StructValue(DataType4.STRUCT);

		// Starts as the null id, so the first kept record is compared against it rather than
		// against a real product.
		Value2 lastId = UdrIdFactoryProvider.create().nullId();

		for (int i = 0; i < sourceRecords.size(); i++) {

			// Turned into a mutable FieldStruct so that return rows can be rewritten below.
			FieldStruct sourceStruct = DataUtils.toMutable((FieldAccessor) sourceRecords.getItem(i));
			
			try {
				// Index 0 keeps every record. A record failing the group or product check is
				// skipped entirely and adds nothing to the totals.
				switch(filterCombo.getSelectedIndex()) {
					
				case 1: 
					Object groupId =  UdrIdFactoryProvider.create().toTypedString(sourceStruct.getValue("groupId")); 

					if( ! groupIdFilter.containsKey(groupId))
						continue;
					break;

				case 2: 

					Object productId = sourceStruct.getValue("productId").asString();

					if(! productIdFilter.containsKey(productId))
						continue;
					break;
				}

				// Sale reports apply the parameter-driven exclusions and merge rows; other report
				// types keep every record that passed the filter.
				if(reportType == ReportType2.ReportSale) {
					boolean removeNoSales = false;
					boolean removePackages = false;
					boolean includeReturnsInSales = false;
					boolean includeInvoices = false;
					
					int cashierType = 0;

					// The parameters are read again for each record. If a kind appears twice the
					// later value wins, and missing kinds keep the defaults above.
					for (ReportField param : reportParams) {
						switch (param.getKind()) {
						case SkipZeros:
							removeNoSales = (Boolean) param.getDefaultValue();
							break;
						case SkipPackages:
							removePackages = (Boolean) param.getDefaultValue();
							break;
						case CashierType:
							cashierType =(Integer) param.getDefaultValue();
							break;
						case IncludeRefund:
							includeReturnsInSales = (Boolean) param.getDefaultValue();
							break;
						case IncludeInvoiceVAT:
							includeInvoices = (Boolean) param.getDefaultValue();
							break;
						default:
							break;
						}
					}

					// With SkipZeros, a record whose QuantitySold compares equal to zero, such as
					// 0.000, is dropped.
					if(removeNoSales && sourceStruct.getBigDecimal("QuantitySold").compareTo(BigDecimal.ZERO) == 0)
						continue;
					if( removePackages && sourceStruct.getInteger("producttype") == 1) 
						continue;
					// Records with receipttype 8, or flagged as returns, are dropped unless
					// IncludeRefund is set.
					if( includeReturnsInSales == false &&
							(sourceStruct.getInteger("receipttype").intValue() == 8 || sourceStruct.getBoolean("isReceiptItemReturn"))
							)
						continue;
					// Records with receipttype 31 are dropped unless IncludeInvoiceVAT is set.
					if( includeInvoices == false &&
							sourceStruct.getInteger("receipttype").intValue() == 31)
						continue;
					
					// cashier type 0: only items without an additional operator, 1: only items with one
					Integer additionalOperator = sourceStruct.getInteger("additionaloperator");
					// Any other cashierType value skips both checks.
					if( cashierType == 0 && additionalOperator != null)
						continue;
					if( cashierType == 1 && additionalOperator == null)
						continue;

					int index;
					
					Value2 id = sourceStruct.getValue("productid");

					INumber sold = TNumbersFactory.createNumber(sourceStruct.getBigDecimal("QuantitySold"));
					INumber valueSold = TNumbersFactory.createNumber(sourceStruct.getBigDecimal("ValueSold"));
					
					// Returns count negatively: QuantitySold 2 and ValueSold 10.00 become -2 and
					// -10.00, and the negated values are written back into the record before
					// display.
					if(sourceStruct.getBoolean("isReceiptItemReturn")) {
						
						sold = sold.negate();
						valueSold = valueSold.negate();
						sourceStruct.setBigDecimal("quantitySold", sold.asBigDecimal());
						sourceStruct.setBigDecimal("ValueSold", valueSold.round(2).asBigDecimal());
					}
					
					// Each value is rounded to two places before adding, so the total is a sum of
					// rounded amounts.
					quantityTotal = quantityTotal.add(sold);
					valueTotal = valueTotal.add(valueSold.round(2));
					
					// consecutive rows of the same product are merged into one
					if(lastId.compareTo(id) == 0) {
						// Only runs of consecutive records with the same id merge: ids A, A, B, A
						// give three rows, the first holding both A quantities and values.
						index = listForDisplay.size() - 1;
						FieldStruct record = DataUtils.toMutable((FieldAccessor) listForDisplay.getItem(index));

						record.setBigDecimal("QuantitySold", TNumbersFactory.createNumber(record.getBigDecimal("QuantitySold")).add(sold).asBigDecimal());
						// The stored value and the incoming valueSold are both rounded before
						// adding, as in the grand total.
						record.setBigDecimal("ValueSold", TNumbersFactory.createNumber(record.getBigDecimal("ValueSold")).round(2).add(valueSold.round(2)).asBigDecimal());
						// The updated record is written back at the same position.
						listForDisplay.set(index, record);
					}
					else {

						listForDisplay.add(sourceStruct); 
					}
					// Set only for records that passed every check, since skipped ones left the
					// loop body earlier.
					lastId = id;

				}
				else {
					// Quantity and value are totalled only when the record has those fields.
					listForDisplay.add(sourceStruct);
					
					if(sourceStruct.hasField("QuantitySold"))
						quantityTotal = quantityTotal.add(TNumbersFactory.createNumber(sourceStruct.getBigDecimal("QuantitySold"))); 
					
					if(sourceStruct.hasField("ValueSold"))
						valueTotal = valueTotal.add(TNumbersFactory.createNumber(sourceStruct.getBigDecimal("ValueSold")).round(2));
				}

			} catch (DataException exception) {
				// The failing record is abandoned and the loop continues with the next one.
				exception.printStackTrace();
			}

		}
		
		StructValue sumListDisplay = new StructValue(DataType4.STRUCT);
		FieldStruct sumStruct = new FieldStruct();
		String[] columnNames;
		
		// Without a column spec, a fixed four-column layout is used and the totals label goes in
		// the group-name column.
		if( columnSpec != null) {
			
			sumStruct = buildTotalsRow(quantityTotal.asBigDecimal(), valueTotal.asBigDecimal(), columnSpec);	
			columnNames = columnNamesOf(columnSpec);
		}
		else  {
			
			columnNames = new String[] { "Nazwa", "Asortyment", "Ilość", "Wartość"};

			sumStruct.setString("ProductName", "");
			sumStruct.setString("ProductGroupName", MessageBundle2.getInstance().getString("TNonFoodUiToolkit.Suma"));
			sumStruct.setBigDecimal("QuantitySold", quantityTotal.asBigDecimal());
			sumStruct.setBigDecimal("ValueSold", valueTotal.asBigDecimal());			
		}
		
		try {
			sumListDisplay.add(sumStruct);

			int columnmIndex;
			// Replacing a model makes each JTable rebuild its columns from it, which drops earlier
			// widths and column listeners; the steps below restore them.
			reportTable.getBodyTable().setModel(new ValueSoldFormattingTableModel(this, TableModelFactory.createTableModel(sumListDisplay, columnList), columnSpec));

			reportTable.getHeaderTable().setModel(new SortableTableModel(this, TableModelFactory.createTableModel(listForDisplay, columnList), columnNames));

			if( columnSpec != null) {

				for(int i=0; i<columnSpec.getColumnCount(); i++) {

					// columnmIndex holds the spec column's width. The same width goes to both
					// tables so their columns line up, and both need at least getColumnCount
					// columns.
					columnmIndex = columnSpec.getColumn(i).getWidth();
					reportTable.getBodyTable().getColumnModel().getColumn(i).setPreferredWidth(columnmIndex);
					reportTable.getHeaderTable().getColumnModel().getColumn(i).setPreferredWidth(columnmIndex);
				}
			}
			// Listeners are added again because the old columns were discarded with the previous
			// model.
			for (int i=0; i<reportTable.getHeaderTable().getColumnCount(); i++) 
				reportTable.getHeaderTable().getColumnModel().getColumn(i).addPropertyChangeListener(new ColumnWidthListener3(this, i));


		} catch (DataException exception) {
			exception.printStackTrace();
		}

	}
	
	/**
	 * Builds the one totals row by matching each spec column case-insensitively against
	 * ProductReportColumn names. ProductName and Barcode get empty strings, ProductGroupName gets
	 * the totals label, and QuantitySold and ValueSold get the sums. Any other column gets no
	 * field, and field names use the enum's spelling, not the spec's.
	 */
	private FieldStruct buildTotalsRow(BigDecimal sold, BigDecimal valueSold, 	NodeTree columnSpec) {
		
		FieldStruct sumStruct = new FieldStruct();
		TreeNode3 column;
		
		for (int i=0; i<columnSpec.getColumnCount(); i++) {

			column = columnSpec.getColumn(i);
			String columnName = column.getName();

			if( columnName.equalsIgnoreCase( ProductReportColumn.ProductName.toString())) {

				sumStruct.setString(ProductReportColumn.ProductName.toString(), "");
			} else {

				if( columnName.equalsIgnoreCase( ProductReportColumn.Barcode.toString())) {

					sumStruct.setString(ProductReportColumn.Barcode.toString(), "");
				} else {

					if( columnName.equalsIgnoreCase( ProductReportColumn.ProductGroupName.toString())) {

						sumStruct.setString(ProductReportColumn.ProductGroupName.toString(), MessageBundle2.getInstance().getString("TVEReportsFactory.Suma"));
					} else {

						if( columnName.equalsIgnoreCase( ProductReportColumn.QuantitySold.toString())) {

							sumStruct.setBigDecimal(ProductReportColumn.QuantitySold.toString(), sold);
						} else {

							if( columnName.equalsIgnoreCase( ProductReportColumn.ValueSold.toString())) {

								sumStruct.setBigDecimal(ProductReportColumn.ValueSold.toString(), valueSold);
							}
						}
					}
				}
			}
		}

		return sumStruct;	
	}
	
	/**
	 * Returns the spec's column captions in column order; the array is sized to the list, so
	 * toArray fills and returns it.
	 */
	private String[] columnNamesOf(NodeTree columnSpec) {
		
		ArrayList list = new ArrayList();
		
		for(int i=0; i<columnSpec.getColumnCount(); i++){

			list.add(columnSpec.getColumn(i).getCaption());
		}
		String[] output = new String[list.size()];
		
		return (String[])list.toArray(output);
	}
}
