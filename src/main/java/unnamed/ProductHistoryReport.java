/*
 * Produces a product history report. loadParameters reads the chosen product, date range and
 * highlight colour. buildData asks the context for the product's records in that range,
 * recalculates stock and fills the body and summary models. showResults then builds the split
 * table with per-column widths and renderers. The parallel arrays in columnConfig define the
 * columns that the table model and renderer index by position, and stock must be set before the
 * model's totals row is requested.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class ProductHistoryReport extends ReportBase {

	Value2 product = null;
	private List rows = null;
	NamedColor highlight = null;
	/**
	 * The constructor fills it with seven parallel entries, and the table model, renderer and
	 * showResults all index its arrays by column.
	 */
	ColumnConfig2 columnConfig = new ColumnConfig2( this );	
	/**
	 * Holds the selected product's records and totals; buildData sets it, and fillTable and
	 * ProductHistoryTableModel.getTotalsRow read it.
	 */
	ReceiptAccumulator stock = null;
	SplitTablePanel table = null;

	public ProductHistoryReport( final PosWindow parent, final Font font, boolean byCashier ) throws ShiftException{
		super( parent, font );

		title = "Historia produktu";
		this.byCashier = byCashier;
		
		columnConfig.names = new String[] { "L.P.", "Dokument", "Typ", "Data", "Przych\u00f3d", "Rozch\u00f3d", "Kontrahent" };
		columnConfig.widths = new int[] { 30, 150, 150, 150, 80, 80, 100 };
		columnConfig.types = new ProductHistoryColumn[] { ProductHistoryColumn.LP, ProductHistoryColumn.NAME, ProductHistoryColumn.TYPE, ProductHistoryColumn.DATE, ProductHistoryColumn.INCOME, ProductHistoryColumn.OUTCOME, ProductHistoryColumn.CUSTOMER_NAME };		

		// The base report receives the same arrays, so its column count matches columnConfig.
		columnNames = columnConfig.names;
		columnWidths = columnConfig.widths;									

		tableModel = new ProductHistoryTableModel( this );
		summaryModel = new SimpleTableModel( this );
	}
	
	/**
	 * Adds listener to the report.
	 * 
	 * @param listener
	 *            Listener
	 */
	@Override
	public void addListener( final PanelView listener ) throws ProcessingException {
		super.addListener( listener );
	}	
	
	/**
	 * Adds parameter panels to the list.
	 */
	@Override
	protected void addParameterPanels() throws ReportException {

		try {
			
			// loadParameters reads these fields back under the keys DATAPOCZATKOWA, DATAKONCOWA,
			// Produkt and Kolor, and fillTable writes the stock label by its title.
			paramsPanel.addDateField( ReportMessages.getInstance().getString( "TReportGodzinowyKas.Data_poczatkowa" ) + ":", "DATAPOCZATKOWA" );
			paramsPanel.addSingleChoiceSelection( "Produkt" );
			paramsPanel.addDateField( ReportMessages.getInstance().getString( "TReportGodzinowyKas.Data_koncowa" ) + ":", "DATAKONCOWA" );
			paramsPanel.addColorField( "Wyr\u00f3\u017cnij warto\u015bci:", "Kolor" );	
			paramsPanel.addLabel( "Stan w magazynie", "Stan w magazynie" );
			
		} catch( PosAdminDataException p ) {
			throw new ReportException( this, "B\u0142\u0105d podczas tworzenia okna raportu" );
		}
	}
	
	/**
	 * Gets size of report window.
	 */
	@Override
	public Dimension getSize2() {
		return( new Dimension( 800, 750 ));		
	}
	
	@Override
	protected void showResults() {
		
		table = TableModelFactory2.createModel( tableModel, summaryModel, SwingConstants.CENTER, false );
		
		table.getHeaderTable();
		// The header and body columns get the same width each. Renderers built with true go to the
		// header table, which is the one whose rows get highlighted.
		table.getHeaderTable().setHeaderClickSort( true );
		for( int i = 0; i < columnConfig.names.length; i++ ) {
			TableColumn column = table.getHeaderTable().getColumnModel().getColumn( i );
			column.setPreferredWidth( columnConfig.widths[i] );
			column.setCellRenderer( new HighlightCellRenderer4( this, true ) );
			
			column = table.getBodyTable().getColumnModel().getColumn( i );
			column.setPreferredWidth( columnConfig.widths[i] );
			column.setCellRenderer( new HighlightCellRenderer4( this, false ) );
		}
		
		for( int i = 0; i < table.getHeaderTable().getColumnCount(); i++ ) 
			table.getHeaderTable().getColumnModel().getColumn( i ).addPropertyChangeListener( new ColumnWidthSyncListener( this, i ) );
		
		// Create content panel.
		contentPanel.removeAll();
		contentPanel.add( table, BorderLayout.CENTER );
		
		// validate lays out the newly added table and repaint draws it; without them the replaced
		// content may not appear until the next layout pass.
		contentPanel.validate();
		contentPanel.repaint();
				
	}	
	
	/**
	 * Loads parameters from the panel.
	 * 
	 * @throws ReportException Report exception
	 */
	@Override
	protected void loadParameters() throws ReportException, PosAdminException {
		try {
			Value2 _product = paramsPanel.getSingleSelection( "Produkt" );
			
			// Without a product the user is told, and loading stops before any field is assigned,
			// so product, dates and highlight keep their previous values.
			if( _product == null ) {
				this.host.showMessage( "Wybierz 1 produkt do raportu", "Wybierz 1 produkt do raportu" );
				throw new ReportException( this, "B\u0142\u0105d podczas pobierania danych z panelu parametr\u00f3w", false );
			}
			
			product = _product;
		
			dateFrom = paramsPanel.getStartDate( "DATAPOCZATKOWA" );
			dateTo = paramsPanel.getEndDate( "DATAKONCOWA" );
			
			// The colour may be null or have an empty name, and the renderer then leaves every row
			// unhighlighted.
			highlight = paramsPanel.getColorValue( "Kolor" );
			
		} catch( PosAdminException p ) {
			throw new ReportException( this, "B\u0142\u0105d podczas pobierania danych z panelu parametr\u00f3w" );
		}
	}	
	
	/**
	 * Resets totals.
	 */
	@Override
	protected void resetTotals() throws DetailedException {
		tableModel.clearRows();
		summaryModel.clearRows();
	}		
		
	/**
	 * Builds data for the report using selected parameters.
	 */	
	@Override
	protected void buildData() throws DetailedException {
		
		RefreshableView rv = null;
		
		// rows is replaced on each build, so results from an earlier run are dropped.
		rows = new ArrayList();
		
		try {			
			
			progress.setDescription( "Pobieranie informacji o produkcie" );
			
			// All records go into one group named with a single space, so the table gets exactly
			// one summary row.
			NamedItemGroup itemGroup = new NamedItemGroup( this, " " );
			rows.add( itemGroup );

			stock = posContext.getCashierReport( product, dateFrom, dateTo ); 
			ArrayList set = stock.getItems();						
			
			for( int i=0; i<set.size(); i++ )
				itemGroup.addItem( " ", ( ReceiptRecord2 )set.get( i ) );				
			
			recalculateStock();						
			
			// The list holds only that one group, so the sort leaves its order unchanged.
			Collections.sort( rows, new ItemNameComparator( this ) );			
			fillTable();
						
		} catch( DetailedException de ) {
			// On failure the error is logged and shown, and both models are cleared so that no
			// partial report remains.
			host.getLogger().log( Level.SEVERE, "B\u0142\u0105d podczas tworzenia raportu", de );
			host.showError( "B\u0142\u0105d", "B\u0142\u0105d podczas drukowania raportu", de );
			resetTotals();		
			// progress.end() is also called in finally, so on error it runs twice.
			progress.end();
		}
		finally {
			if( rv != null )
				rv.close();
			
			progress.end();
		}			
	}
	
	private void recalculateStock() {
		stock.recalculate();			
	}
	
	/**
	 * Fills table with data.
	 */
	private void fillTable() throws DetailedException {
		// Both models are cleared first. The method then adds one body row per record, each a
		// one-element array holding the record, and one summary row per group.
		resetTotals();
		
		// Add data rows to the table.
		Iterator iter = rows.iterator();
		while( iter.hasNext() ) {
			final NamedItemGroup namedGroup = ( NamedItemGroup )iter.next();
			// Add normal rows.		
			for( final EntryHolder entry : ( List<EntryHolder> )namedGroup.items ) {															
				// ProductHistoryTableModel.getValueAt reads element 0 of this array as the record.
				Object[] row = { entry.getEntry() };								
				tableModel.rows.add( row );
			}
			// Add summary row.
			summaryModel.addRow( tableModel.getTotalsRow() );
		}			
		
		// The stock label shows the accumulator's base value, formatted the same way as the
		// table's quantities.
		paramsPanel.setLabelText( stock.getBase().toStringFormattedNoTrailingZeros( 4 ), "Stan w magazynie" );
		
	}
	
	/**
	 * Creates data source for the print format.
	 */
	@Override
	protected DataSource6 createPrintDataSource() {
		return( new WarehouseStockTable( this ) );
	}

	/**
	 * Creates printable.
	 * 
	 * @return Printable
	 */
	@Override
	protected PrintFormat3 createPrintable() {
		return( new SplitReportLayout( this ) );		
	}
	
	
}
