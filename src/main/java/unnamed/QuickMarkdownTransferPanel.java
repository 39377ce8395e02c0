/*
 * Builds a dialog with a barcode field, a quantity field and Create and Close buttons, and turns a
 * scanned or typed code into a saved markdown-transfer document. Codes reach matches while the
 * panel is registered as a printer-host filter, are queued onto the event thread, and go through
 * processBarcode to transferByBarcode. That method validates the input, finds the outgoing stock
 * item, checks its price and stock, and picks a transfer pattern. It then checks the incoming
 * price and saves a two-line document. init must run before any code is processed, because
 * validation reads quantityField, which init creates. onAttach installs the key bindings and the
 * filter, and close removes them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Acts both as the dialog's content provider and as the code filter registered with the printer
 * host while attached.
 */
public class QuickMarkdownTransferPanel extends DataExchangeContext implements MatchPredicate {

	/**
	 * Set by init and cleared by close; null means there is no view left to close.
	 */
	private PanelView dialog = null;
	/**
	 * Dispatcher that the Create and Close keys are bound to; it is installed on the keypad in
	 * onAttach.
	 */
	private ReceiptKeyBindings context = new ReceiptKeyBindings();
	/**
	 * Supplies buttons, messages and prompts; BarcodeSearchListener reads it directly when opening
	 * a number prompt.
	 */
	PosWindow host = null;
	JTextField barcodeField;
	/**
	 * Read by validateInput and again by transferByBarcode, so its text must stay the same between
	 * those two reads.
	 */
	private JTextField quantityField;

	public QuickMarkdownTransferPanel( PosWindow host ) {
		super();
		this.host = host;
	}
	
	@Override
	public void init( PanelView panel ) {
		dialog = panel;
		dialog.getContainer().setLayout( new BorderLayout() );
		dialog.setTitle( "Szybkie przesunięcie wg wzorca" );
		dialog.getContainer().add( BorderLayout.NORTH, createHeaderPanel() );
		dialog.getContainer().add( BorderLayout.CENTER, createInputPanel() );
		dialog.getContainer().add( BorderLayout.SOUTH, createButtonPanel() );
	}

	private JPanel createHeaderPanel() {
		JPanel headerPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		JLabel headerLabel = new JLabel( "Szybkie przesunięcie wg wzorca");
		headerPanel.add( headerLabel );
		headerPanel.setBorder( BorderFactory.createEmptyBorder( 5, 0, 0, 0 ) );
		return headerPanel;
	}
	
	private JPanel createInputPanel() {
		barcodeField = new JTextField( 20 );
		quantityField = new JTextField( 6 );
		// Quantity starts at one, so a scan alone is enough to create a document.
		quantityField.setText( "1" );
		
		JPanel inputPanel = new JPanel( new SpringLayout() );
		inputPanel.add( new JLabel( "Kod kreskowy: " ) );
		inputPanel.add( barcodeField );
		// The last argument reaches getNumberInput as its index argument: 0 for the barcode
		// prompt, 3 for the quantity prompt.
		inputPanel.add( createScanButton( barcodeField, "Kod kreskowy:", 0 ) );
		
		inputPanel.add( new JLabel( "Ilość: " ) );
		inputPanel.add( quantityField );
		inputPanel.add( createScanButton( quantityField, "Ilość:", 3 ) );
		
		// The six components were added row by row as label, field and button, which matches the 2
		// rows and 3 columns passed here.
		SpringLayoutGrid.makeCompactGrid( inputPanel, 2, 3, 10, 10, 10, 10 );
		return inputPanel;
	}
	
	private KeyboardButton createScanButton( JTextField field, String fieldType, int precision ) {
		KeyboardButton scanButton = host.createButtonForSize( IconRegistry.scanIcon, IconPosition.ICON_ON_LEFT, 50 );
		scanButton.setPreferredSize( new Dimension( 50, 50 ) );
		// Each button gets its own listener tied to one field, so the prompt result lands only in
		// that field.
		scanButton.addActionListener( new BarcodeSearchListener( this, field, fieldType, precision ) );
		
		return scanButton;
	}
	
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
        
		// Przycisk Utwórz
		KeyboardButton okButton = host.createButton( IconRegistry.createIcon, IconPosition.ICON_ON_LEFT );
		// The shortcut is bound to context, so it takes effect only after onAttach makes context
		// the keypad dispatcher.
		okButton.bindKeys( PosKeyDefinitions.createKey.getKeys(), context, PosKeyDefinitions.createKey.getLabel() );
	    okButton.setText( "Utwórz" );
	    okButton.addActionListener( new CreateActionListener( this ) );
	    buttonPanel.add( okButton );

	    // Przycisk Zamknij
	    KeyboardButton cancelButton = host.createButton( IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
		cancelButton.bindKeys( PosKeyDefinitions.closeKey.getKeys(), context, PosKeyDefinitions.closeKey.getLabel() );
	    cancelButton.setText( "Zamknij" );
	    cancelButton.addActionListener( new CloseActionListener( this ) );
	    buttonPanel.add( cancelButton );
	    
	    return buttonPanel;
	}
	
	/**
	 * Runs the whole transfer for one code. Each check shows its own message and returns early, so
	 * at most one document is saved per call. Exceptions thrown inside the try block are printed
	 * and reported through host.showMessage.
	 */
	void transferByBarcode( String barcode ) {
		
		// This check runs outside the try block: exceptions from it, other than the
		// NumberFormatException it handles itself, leave this method.
		if( !validateInput( barcode ) )
			return;
		
		StockItemSource deliveryProduct = null;
		
		try {
			DocumentService db = (DocumentService) MainApplication.getDatabase();
			TerminalConfig terminal = db.getConfig();
			RecordStore2 recordStore = db.getDevice();
			boolean debug = terminal.isDebug();
			
			boolean lotByDoc = false;
			// The lot-number search is used only when debug is on and the display settings report
			// AUTO.
			if( debug && terminal.getDisplaySettings() == LotSelectMode.AUTO )
				lotByDoc = true;
			
			UdrIdFactory factory = UdrIdFactoryProvider.create();
			BarcodeFormatStore barcodeFormatStore = DocumentFactory2.createPaymentContext( db );
			ArticleLookup discountContext = DocumentFactory2.createDiscountContext( db );
			Logger2 logger = MainApplication.getLogger();			
			// Parsing cannot fail here for input that validateInput accepted, since it already
			// parsed the same text.
			INumber quantity = TNumbersFactory.createNumber( quantityField.getText() );
			
			if( lotByDoc ) {
				deliveryProduct = findItemByDocument( recordStore, factory, barcodeFormatStore, discountContext, logger, barcode );
			}
			
			// lotNumber stays empty unless the lot search found the item; in that case the scanned
			// code itself is used as the lot number.
			String lotNumber = "";
			if( deliveryProduct == null ) {
				// A MessageException from the barcode search is swallowed, leaving deliveryProduct
				// null, so validateItem reports the item as not found.
				try {
					deliveryProduct = findItem( recordStore, factory, barcodeFormatStore, discountContext, logger, barcode );
				} catch( MessageException e ) { }
			} else {
				lotNumber = barcode;
			}
			
			if( !validateItem( deliveryProduct, lotByDoc, quantity ) )
				return;
			
			// A null result means no pattern was found or none was chosen; the message has already
			// been shown.
			LineItem transferProduct = findTransferPattern( deliveryProduct, db, lotByDoc, barcode );
			if( transferProduct == null )
				return;
								
			// Checks the incoming (income) product of the chosen pattern, while validateItem
			// checked the outgoing one.
			if( !isRetailPriceValid( recordStore, barcodeFormatStore, transferProduct ) ) 
				return;
			
			saveDocument( transferProduct, quantity, lotNumber, terminal.isDebug() );		
			
		} catch( Exception ex ) {
			ex.printStackTrace();
			
			host.showMessage( "Błąd podczas tworzenia szybkiego dokumentu przesunięcia towarów przecenionych", ex.getMessage() );
		}
	}
	
	/**
	 * Builds a reclamation document of the markdown-transfer type. Its outgoing line holds the
	 * pattern's outcome product and its incoming line holds the income product. The outgoing line
	 * is linked to the incoming one as its parent, then the document is saved, confirmed to the
	 * user and the panel is closed.
	 */
	private void saveDocument( LineItem transferProduct, INumber qty, String lotNumber, boolean debug ) throws DocumentException, DataException, PosOperationException {
		DeliveryDocument dokument = DocumentFactory2.createReclamationDocument( 
				(DocumentService) MainApplication.getDatabase(), 
				MainApplication.getLogger(), 
				MainApplication.getDisplayManager(), 
				1013,
				VisualElementsFactory.createFormPanel( host, false ), 
				DocumentType7.PRZESUNIECIE_TOAWRU_PRZECENIONEGO 
				);
		
		LotHandler lotStrategy = null;
		// With debug on, a FIFO lot strategy tied to this document is used; otherwise the no-lot
		// strategy is used.
		if( debug ) lotStrategy = LotStrategyFactory.createFifoStrategy( host, dokument );
		else lotStrategy = LotStrategyFactory.createNoLotStrategy();
		dokument.setLotHandler( lotStrategy );
		
		// Both lines are fetched before the try block so the catch block can reset both of them.
		DocumentItem	outLine = dokument.getLineItems().getItemAt( 1013 );
		DocumentItem	inLine	= dokument.getLineItems().getItemAt( 1013 );
		
		try {
			// Receives the lot number, which is empty when the item was found by plain barcode.
			outLine.setUnit( lotNumber );
			outLine.setSortOrder( PriceMarkdownTransferEditor.KIND_OUTGOING );
			outLine.getEditor().addProduct( transferProduct.getOutcome().getId() );
			// Outgoing price is forced to zero; its total and tax come from the product info
			// loaded by addProduct.
			outLine.setTotal( outLine.getEditor().getItemInfo().getStock() );
			outLine.setTax( outLine.getEditor().getItemInfo().getMinStock() );
			outLine.setPrice( TNumbersFactory.ZERO );
			// Links the outgoing line to the incoming line as its parent.
			outLine.setParent( inLine );
			outLine.setActive( true );
            
            inLine.setSortOrder( PriceMarkdownTransferEditor.KIND_INCOMING );
            inLine.getEditor().addProduct( transferProduct.getIncome().getId() );
            // The quantity passes through the lot handler chosen above rather than being set on
            // the line directly.
            dokument.getLotHandler().applyQuantity( inLine, qty );
            // The incoming total is the pattern quantity passed through the item's serial info
            // toGross; tax receives the raw pattern quantity.
            inLine.setTotal( inLine.getEditor().getItemInfo().getSerialInfo().toGross( transferProduct.getQuantity() ) );
            inLine.setTax( transferProduct.getQuantity() );
            inLine.setActive( true );
            
            dokument.save();
            
            host.showInfo( 
                    "Dokument przesunięcia towarów przecenionych został zapisany", 
                    "Dokument przesunięcia towarów przecenionych o numerze: " + dokument.getDocNumber() + " został zapisany." );
            
			// Reached only after a successful save; on failure the panel stays open.
			close( true );
		} catch ( Exception e ) {
            e.printStackTrace();

            // Both lines are reset after any failure while filling or saving them.
            outLine.reset();
            inLine.reset();
            
            host.showMessage( "Błąd podczas zapisu szybkiego dokumentu przesunięcia towarów przecenionych", e.getMessage() );
		}
	}
	
	/**
	 * Loads the pattern's income product record. A zero getStock value is reported as a zero
	 * retail price and blocks saving.
	 */
	private boolean isRetailPriceValid( RecordStore2 recordStore, BarcodeFormatStore barcodeFormatStore, LineItem transferProduct ) throws ShiftException {

		StockItemSource deliveryProduct2 = new StockItemSource( recordStore.requireRecord( transferProduct.getIncome().getId() ), barcodeFormatStore );
		if( deliveryProduct2.getStock().isZero() ){
			host.showMessage( 
					"Zerowa cena detaliczna", 
					"Cena detaliczna towaru przychodowywanego nie może być 0." );
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Runs three checks in order: the item was found, its getStock value (reported as the retail
	 * price) is non-zero, and the stock is available. The first failing check shows its message
	 * and returns false.
	 */
	private boolean validateItem( StockItemSource deliveryProduct, boolean lotByDoc, INumber qty ) {
		// lotByDoc only chooses which "not found" message is shown.
		if( deliveryProduct == null ) {
			if( lotByDoc )
				host.showMessage( 
						"Nie znaleziono towaru o podanym kodzie kreskowym i numerze partii", 
						"Nie znaleziono towaru o podanym kodzie kreskowym i numerze partii." );
			else
				host.showMessage( 
						"Nie znaleziono towaru o podanym kodzie kreskowym", 
						"Nie znaleziono towaru o podanym kodzie kreskowym." );
			
			return false;
		}
		
		if( deliveryProduct.getStock().isZero() ) {
			host.showMessage( 
					"Zerowa cena detaliczna", 
					"Cena detaliczna towaru rozchodowywanego nie może być 0." );
			
			return false;
		}
		
		// When negative stock is allowed, the && short-circuits and checkStockAvailable is never
		// called.
		if( !ApplicationContext.getSettings().isNegativeStockAllowed()
				&& !StockChecker2.checkStockAvailable( deliveryProduct.getProductId(), qty, 1013, host ) )
			return false;

		return true;
	}

	/**
	 * With no pattern, a message is shown and null returned. With one pattern, it is used as-is.
	 * With several, the user picks one; if the choice comes back null, a message is shown and null
	 * returned.
	 */
	private LineItem findTransferPattern( StockItemSource deliveryProduct, DocumentService db, boolean lotByDoc, String barcode ) throws DbException {
		LineItem transferProduct = null;
		LineItem[] transferProducts = db.getLineItems( deliveryProduct.getProductId() );
		if( transferProducts.length == 0 ) {
			String msg = "";
			msg += "Wzorzec przesunięcia dla towaru " + deliveryProduct.getName();
			// The message names a product/lot code in lot mode, or a product code otherwise.
			if( lotByDoc )
				msg += " o kodzie towaru/partii: " + barcode;
			else
				msg += " o kodzie towaru: " + barcode;
			msg += " nie został znaleziony.";
			host.showMessage( "Nie znaleziono wzorca dla dokumentu przesunięcia", msg );
		} else if( transferProducts.length == 1 )
			transferProduct = transferProducts[0];
		else if( transferProducts.length > 1 )  {
			transferProduct = MiniMarketFunctions.selectOption( host, transferProducts );
			if( transferProduct == null ) {
				host.showMessage( "Nie wybrano wzorca przesunięć", "Nie wybrano wzorca przesunięć" );
				return null;
			}
		}
		
		return transferProduct;
	}
	
	/**
	 * Looks up record keys for the code and keeps one candidate per int id. For example, keys
	 * resolving to ids 7, 7 and 9 give two candidates, so the user is asked to choose. No
	 * candidates returns null.
	 */
	private StockItemSource findItem( RecordStore2 recordStore, UdrIdFactory factory, BarcodeFormatStore barcodeFormatStore, 
			ArticleLookup discountContext, Logger2 logger, String barcode ) throws MessageException, ShiftException, CategoryException, DataException {

		Value2[] cardKeys = recordStore.getKeysByName( barcode );
		
		HashSet<Integer> used = new HashSet<>();
		ArrayList<Receipt14> chooseContent = new ArrayList<>();

		for( int i=0; i<cardKeys.length; i++ ) {
			Value2 id = cardKeys[i];
			int intId = factory.getIntValue( id );
			// Skips keys whose int id was already turned into a candidate.
			if( used.contains( intId ) )
				continue;

			Receipt14 item = ComponentFactory4.createRunnerFromData( 
					recordStore.getRecord( id ), barcodeFormatStore, discountContext, logger 
					);
			
			chooseContent.add( item );
			used.add( intId );
		}

		Receipt14[] template = new Receipt14[ chooseContent.size() ];
		// Converts the candidates into an array sized exactly to the list.
		Receipt14[] chooseItems = chooseContent.toArray( template );

		StockItemSource deliveryProduct = null;
		if( chooseItems.length == 1 ) {
			deliveryProduct = new StockItemSource( recordStore.requireRecord( chooseItems[0].getId() ), barcodeFormatStore );
		} else if( chooseItems.length > 1 ) {
			BatchCalculator formPanel = VisualElementsFactory.createFormPanel( host, false );
			// Any returned index outside 0 to length-1 leaves deliveryProduct null, which
			// validateItem reports as not found.
			int selected = formPanel.countItems( chooseItems );
			if( selected >=0 && selected < chooseItems.length ) {
				deliveryProduct = new StockItemSource( 
						recordStore.requireRecord( chooseItems[selected].getId() ), barcodeFormatStore );
				
				// Loads the chosen product's data from the record found by its rank.
				deliveryProduct.load( recordStore.getRecordByIndex( deliveryProduct.getRank() ) );
			}
		}
		
		return deliveryProduct;
	}
	
	/**
	 * Works like findItem, but matches whole records by name and removes duplicates by their
	 * ProductId field. Several records for the same product therefore give one candidate. Here a
	 * single match is also loaded by rank.
	 */
	private StockItemSource findItemByDocument( RecordStore2 recordStore, UdrIdFactory factory, BarcodeFormatStore barcodeFormatStore, 
			ArticleLookup discountContext, Logger2 logger, String barcode ) throws MessageException, ShiftException, CategoryException, DataException {
		
		FieldAccessor[] cardKeys = recordStore.getRecordsByName( barcode );
		
		HashSet<Integer> used = new HashSet<>();
		ArrayList<Receipt14> chooseContent = new ArrayList<>();

		for( int i=0; i<cardKeys.length; i++ ) {
			// The candidate is keyed by the record's ProductId, not by the record itself.
			Value2 productId = cardKeys[i].getValue( "ProductId" );
			int intId = factory.getIntValue( productId );
			if( used.contains( intId ) )
				continue;

			Receipt14 item = ComponentFactory4.createRunnerFromData( 
					recordStore.getRecord( productId ), barcodeFormatStore, discountContext, logger 
					);
			
			chooseContent.add( item );
			used.add( intId );
		}

		Receipt14[] template = new Receipt14[ chooseContent.size() ];
		Receipt14[] chooseItems = chooseContent.toArray( template );

		StockItemSource deliveryProduct = null;
		if( chooseItems.length == 1 ) {
			deliveryProduct = new StockItemSource( recordStore.requireRecord( chooseItems[0].getId() ), barcodeFormatStore );
			deliveryProduct.load( recordStore.getRecordByIndex( deliveryProduct.getRank() ) );
		} else if( chooseItems.length > 1 ) {
			BatchCalculator formPanel = VisualElementsFactory.createFormPanel( host, false );
			int selected = formPanel.countItems( chooseItems );
			if( selected >=0 && selected < chooseItems.length ) {
				deliveryProduct = new StockItemSource( 
						recordStore.requireRecord( chooseItems[selected].getId() ), barcodeFormatStore );
				
				deliveryProduct.load( recordStore.getRecordByIndex( deliveryProduct.getRank() ) );
			}
		}
		
		return deliveryProduct;
	}
	
	/**
	 * Checks in order: barcode not empty, quantity not empty, quantity parses, is not negative, is
	 * not zero, and does not exceed the settings limit or NumberLimits.maxQuantity. For example
	 * "-2" fails as negative and "0" as zero. Only NumberFormatException is caught here.
	 */
	private boolean validateInput( String barcode ){
		if( barcode.length() == 0 ) {
			host.showMessage( "Nie wprowadzono kodu kreskowego", "Nie wprowadzono kodu kreskowego." );
			return false;
		}
		
		if( quantityField.getText().length() == 0 ) {
			host.showMessage( "Nie wprowadzono ilości", "Nie wprowadzono ilości." );
			return false;
		}
		
		INumber quantity = null;
		
		try {
			quantity = TNumbersFactory.createNumber( quantityField.getText() );

			if( quantity.isNegative() ) {
				host.showMessage( "Wprowadzono nieprawidłową ilość", "Ilość nie może być ujemna." );
				return false;
			}

			if( quantity.isZero() ) {
				host.showMessage( "Wprowadzono nieprawidłową ilość", "Ilość nie może być zerowa." );
				return false;
			}
		} catch( NumberFormatException e ) {
			host.showMessage( "Wprowadzono nieprawidłową ilość", "Nieprawidłowy format ilości. " );
			return false;			
		}		
		
		// The first limit comes from the application settings.
		INumber maxLineQuantity = TNumbersFactory.createNumber( ApplicationContext.getSettings().getMaxLineQuantity() );
		int compare = quantity.compareTo( maxLineQuantity );
		// Only a strictly greater quantity fails, so a quantity equal to the limit passes.
		if( compare > 0 ) {
			host.showMessage( 
					"Błąd", 
					"Wprowadzona ilość przekracza dopuszczalny zakres ilości. " +
					"Maksymalna ilość w pozycji dokumentu: " + maxLineQuantity.toStringFormattedNoTrailingZeros( 0 ) + "." );

			return false;
		}

		// The fixed limit is checked as well, so the lower of the two limits is the one that
		// binds.
		compare = quantity.compareTo( NumberLimits.maxQuantity );
		if( compare > 0 ) {
			host.showMessage( 
					"Błąd", 
					"Wprowadzona ilość przekracza dopuszczalny zakres ilości. " +
					"Maksymalna ilość w pozycji dokumentu: " + NumberLimits.maxQuantity.toStringFormattedNoTrailingZeros( 0 ) + "." );

			return false;
		}
		
		return true;
	}
	
	@Override
	public Dimension getPreferredSize() {
		return null;
	}

	@Override
	public void onAttach() {
		// Makes the Create and Close shortcuts reach this panel.
		if( context != null )
			MainApplication.getKeypad().setDispatcher( context );
		
		// The printer buffer is cleared before this panel is registered as a filter.
		MainApplication.getPrinterHost().clearBuffer();
		MainApplication.getPrinterHost().addFilter( this );
	}
	
	@Override
	public void onDetach() {
		// Undoes onAttach: resets the keypad and removes this filter.
		MainApplication.getKeypad().reset();
		MainApplication.getPrinterHost().removeFilter( this );
	}
	
	@Override
	public void close( boolean commit ) {
		// The panel's view is closed before detaching, then the reference is dropped so a second
		// close skips it.
		if( dialog != null )
			dialog.close();
    	
    	dialog = null;
    	onDetach();
	}

	@Override
	public boolean matches( String code ) {
		// Accepts every code by returning true and queues the work with EventQueue.invokeLater, so
		// Swing fields and dialogs are used on the event thread.
		Runnable send = new BarcodeSubmitTask( this, code );		
		EventQueue.invokeLater( send );
		
		return true;
	}

	final void processBarcode( String barcode ) {
		// An empty code is dropped here silently, without the message validateInput would show.
		if( barcode.length() == 0 )
			return;
		
		transferByBarcode( barcode );
	}
}
