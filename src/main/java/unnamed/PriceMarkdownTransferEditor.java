/*
 * Editor for a transfer of marked-down goods, built on DeliveryVisualEditor, in which a product is
 * moved as a pair of line items: an outgoing item (sort order KIND_OUTGOING) and an incoming item
 * (KIND_INCOMING). Items enter by picking from a product list (insertRows) or by scanning a code
 * (addProductByCode), both of which continue in insertItems with a movement view, or from a
 * template line (addItemFromTemplate). Each path snapshots the indices of locked rows first and
 * afterwards registers only the newly locked rows with dataModel. The footer's dateSpinner holds
 * the issue date until beforeSave copies it to the document, and saveAndNotify copies the comment
 * from documentHolder.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.TableModelEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Okno przesunięcia towarów przecenionych.
 * 
 * 
 */
public class PriceMarkdownTransferEditor extends DeliveryVisualEditor {

	/*
	 * Rodzaj pozycji rozchód.
	 */
	public static int	KIND_OUTGOING	= 1;
	/*
	 * Rodzaj pozycji, przychód
	 */
	public static int	KIND_INCOMING=2;
	/**
	 * Rodzaj pozycji, bez znaczenia 
	 */
	public static int	KIND_NEUTRAL = 0;
	/**
	 * Stan pozycji potwierdzona
	 */
	public static int	STATE_CONFIRMED = 1;

	/**
	 * Filled by createTotalsBar and handed out by CommentPanelProvider, so it is null until
	 * that method has run.
	 */
	JPanel				commentPanel;
	/**
	 * Read-only; its text is set only by CommentAction, from documentHolder after the comment is
	 * edited.
	 */
	JTextField			commentField			= null;
	/**
	 * Set only in createFooter; initializeView, getDocumentDate, beforeSave, validateBeforeSave
	 * and addProductByCode all dereference it, so the date panel must be built first.
	 */
	DateSpinnerField		dateSpinner;
	/**
	 * Built in createFooter with the document-number controls on the west and the date editor on
	 * the east; DatePanelProvider returns it.
	 */
	JPanel				datePanel;


	/**
	 * Sets showTitle to false and allowZeroQuantity to true after the superclass is built with
	 * several flags fixed to false.
	 */
	PriceMarkdownTransferEditor( PosWindow window, DeliveryDocumentType type, FontSettings fonts, ReceiptState state,
			boolean editable, ChoicePanel toolbar, EnabledCheck checker, KeyBindingManager keyManager, String[] menuItems,
			boolean canGoBack, LineSource lineSource ) {
		super( window, type, fonts, state, editable, toolbar, checker, false, false, false, keyManager, menuItems,
				canGoBack, lineSource, false );
		this.showTitle = false;
		this.allowZeroQuantity = true;
	}

	/**
	 * Wybieranie towarów do przesuniecia
	 */
	@Override
	protected int insertRows( Integer row ) {

		// The adapter receives the list dialog's selection; its document item is checked once
		// showTab returns.
		ProductLineAdapter cl = new ProductLineAdapter( this );

		UiConfiguration allowedSelections = AppSettings.getInstance().createItemList( false );
		ScreenStyles configuration = ScreenFactory.createEmptyModel();

		TveProductListPanel dialog = AppSettings.getInstance().createDocumentWindow( session, cl, false,
				allowedSelections, MainApplication.getPrinterHost(), configuration );

		session.showTab( dialog, true );

		try {
			if ( !cl.document.getEditor().isEmpty() ) {
				// Wybrano towar
				HashSet selectedRowIndices = getSelectedRowIndices();
				insertItems( cl.document, getDocument().getLineItems().getCount(), selectedRowIndices );
			}
		}

		catch ( DocumentException x ) {
			// A DocumentException is only printed; the method returns -1 in every case.
			x.printStackTrace();
		}

		return -1;
	}

	/**
	 * Zwraca indeksy wszystkich pozycji dokumentu
	 * 
	 * 
	 * @return -lista indeksów
	 */
	private HashSet getSelectedRowIndices() throws DocumentException {

		// Holds each index i below the line-item count for which isLocked(i) is true, e.g. {0, 2}
		// when only rows 0 and 2 are locked; a DataException ends the scan and the indices found
		// so far are returned.
		HashSet rows = new HashSet();
		try {
			for ( int i = 0; i < this.getDocument().getLineItems().getCount(); i++ ) {

				if ( this.getDocument().getLineItems().isLocked( i ) )
					rows.add( i );

			}
		} catch ( DataException e ) {
			e.getMessage();
		}
		return rows;
	}

	/**
	 * Przypisywanie akcji do klawiszy
	 */
	@Override
	protected void bindDocument( ChoicePanel toolbar ) {

		// Command names here must match the names given to keys and toolbar entries in
		// updateState, since those names link a key or button to its handler.
		toolbar.register( "Waga", new WeightAction( this ) );
		toolbar.register( "Zapis", new SaveDocumentAction3( this ) );
		toolbar.register( "Anuluj", new CancelNewFormulaDocumentAction( this ) );
		toolbar.register( "DataWystawienia", new ClickFormulaButtonAction( this ) );
		toolbar.register( "Wydruk", new PrepareTransferDocumentAction( this ) );
		toolbar.register( "Zamknij", new FinishFormulaDocumentAction( this ) );
		toolbar.register( "UsunPozycje", new MoveRowAction2( this ) );
		toolbar.register( "WydrukEtykiet", new PrintDeliveryLabelsAction2( this ) );
		toolbar.register( "WymusWydrukEtykiet", new PrintExternalDeliveryAction( this ) );
		toolbar.register( "AddDocComment", new CommentAction( this ) );
		toolbar.register( "LotView", new LotViewAction( this ) );
		toolbar.register( "WybierzWzorzec", new ChooseTemplateAction( this ) );
	}

	
	@Override
	protected void updateState( ChoicePanel toolbar, boolean newDocument, KeyBindingManager keys,
			boolean canGoBack ) {
		// Key bindings are cleared on each call, so keys from an earlier state do not linger.
		keys.clear();
		Key2 k = null;
		String c = null;
		String i = null;
		// A new document gets editing commands (save, cancel, issue date, remove, template,
		// optional weight, comment); otherwise only printing, optional lot view and close are
		// offered.
		if ( newDocument ) {
			if ( canGoBack ) {
				toolbar.addEntry( "Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument" );
			}
			k = getKeyF();
			keys.register( k, "Zapis" );
			c = "";
			// With hints on, each label is prefixed by the key's label and a space; with hints off
			// the prefix c stays empty.
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Zapis" ), IconRegistry.okIcon,
					"Zapis", DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Zapis" ), "TenDokument" );
			k = getKeyC();
			keys.register( k, "Anuluj" );
			c = "";
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Anuluj" ), IconRegistry.cancelIcon,
					"Anuluj", DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Anuluj" ), "TenDokument" );
			k = getKeyHe2();
			keys.register( k, "DataWystawienia" );
			c = "";
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry(
					c + DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Data_Wystawienia" ),
					IconRegistry.closeCashierShift,
					"DataWystawienia",
					DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Data_Wystawienia" ),
					"TenDokument" );
			k = getKeyHf();
			keys.register( k, "UsunPozycje" );
			c = "";
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Usun_pozycje" ),
					IconRegistry.removeLastItem, "UsunPozycje", DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Usun_pozycje" ), "TenDokument" );
			k = getKeyHm();
			keys.register( k, "WybierzWzorzec" );
			c = "";
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Wybierz_wzorzec" ),
					IconRegistry.invoiceToReceipt, "WybierzWzorzec",
					DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Wybierz_wzorzec" ), "TenDokument" );

			// The weight command is offered only when the menu configuration enables weight
			// support on documents.
			if ( AppSettings.getMenuConfig().isWeightSupportOnDocuments() ) {
				k = getKeyHs();
				keys.register( k, "Waga" );
				c = "";
				if ( isShowHints() ) {
					c = k.getLabel() + " ";
				}
				toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Waga" ),
						IconRegistry.scaleReading, "Waga", DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Waga" ), "TenDokument" );
			}
			k = getKeyHj();
			keys.register( k, "AddDocComment" );
			c = "";
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Komentarz" ),
					IconRegistry.newReceipt, "AddDocComment",
					DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu" ),
					"TenDokument" );
		} else {

			if ( canGoBack ) {
				toolbar.addEntry( "Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument" );
			}
			k = getKeyHn();
			keys.register( k, "Wydruk" );
			c = "";
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Wydruk_Dokumentu" ), IconRegistry.printer,
					"Wydruk", DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Wydruk_Dokumentu" ), "TenDokument" );
			k = getKeyHo();
			keys.register( k, "WydrukEtykiet" );
			c = "";
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Wydruk_Etykiet" ), IconRegistry.printer,
					"WydrukEtykiet", DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Wydruk_Etykiet" ), "TenDokument" );
			k = getKeyHp();
			keys.register( k, "WymusWydrukEtykiet" );
			c = "";
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Wymus_Wydruk_Etykiet" ),
					IconRegistry.printer, "WymusWydrukEtykiet", DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Wymus_Wydruk_Etykiet" ), "TenDokument" );

			// The lot view entry appears only in lot mode.
			if ( lotMode ) {
				k = getKeyHz();
				keys.register( k, "LotView" );
				c = "";
				if ( isShowHints() ) {
					c = k.getLabel() + " ";
				}
				toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Partie" ),
						IconRegistry.newReceipt, "LotView",
						DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Partie" ), "TenDokument" );
			}
			// The key used for Anuluj is reused for Zamknij; the two sit in different branches, so
			// only one is registered at a time.
			k = getKeyC();
			keys.register( k, "Zamknij" );
			c = "";
			if ( isShowHints() ) {
				c = k.getLabel() + " ";
			}
			toolbar.addEntry( c + DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Zamknij" ), IconRegistry.cancelIcon,
					"Zamknij", DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Zamknij" ), "TenDokument" );
		}
	}

	/**
	 * Tworzy panel komentarza
	 */
	@Override
	protected ToolbarHost createTotalsBar( boolean newDocument ) {
		// The field is read-only; CommentAction fills it after the comment is edited, and
		// validateBeforeSave may trigger that edit.
		commentField = this.createTextField( 100 );
		commentField.setEditable( false );

		commentPanel = new JPanel( new SpringLayout() );
		commentPanel.add( createLabel( DeliveryMessages2.getInstance().getString( "TVEPrzesuniecieTowarowPrzecenionych.Komentarz" ) ) );
		commentPanel.add( commentField );

		int rowDistance = 5;
		if ( ApplicationContext.getSettings().isCompactMode() || ApplicationContext.getSettings().isSmallScreen() ) {
			rowDistance = 5;
		} else {
			rowDistance = 10;
		}
		// One row of label plus field; rowDistance is 5 on compact or small screens and 10
		// otherwise, the initial 5 being replaced in both branches.
		SpringLayoutGrid.makeCompactGrid( commentPanel, 1, 2, 5, rowDistance, 5, rowDistance );

		return new CommentPanelProvider( this );
	}

	@Override
	CellColorProvider createRenderer( DocumentColumn col ) {
		return null;
	}

	/**
	 * Metoda definiujaca warunki edytowalnosci komorek
	 */
	@Override
	protected boolean isCellEditable( int row, DocumentColumn col ) {
		// Descriptive and computed columns are never editable; only price and count columns can
		// be, depending on the row's sort order.
		switch ( col ) {
			case LP:
			case PRODUCTNAME:
			case VATRATE:
			case NETTOVALUE:
			case BRUTTOVALUE:
			case UNITNAME:
			case BARCODE:
			case PRICENETTOPURCHASE:
				return false;
			case PRICEBRUTTO:
			case PRICENETTO:
				// Prices are editable only when retail prices are shown, the row is incoming and
				// its pack size is not STATE_CONFIRMED; any exception during the lookup also gives
				// false.
				if ( !showRetailPrices ) {
					return false;
				}
				try {
					DocumentItem item = getDocument().getLineItems().getItem( row );

					if ( item.getSortOrder() == KIND_INCOMING ) {
						if ( item.getPackSize() == STATE_CONFIRMED ) {
							return false;
						}
					} else
						return false;
				} catch ( Exception e ) {
					return false;
				}
				return true;

			case PRODUCTCOUNT:
				try {

					// Incoming rows edit PRODUCTCOUNT and outgoing rows edit ORIGINALPRODUCTCOUNT,
					// so each side of a pair exposes one quantity; a row with sort order
					// KIND_NEUTRAL edits neither.
					DocumentItem item = getDocument().getLineItems().getItem( row );
					if ( item.getSortOrder() == KIND_INCOMING )
						return true;
					else
						return false;

				} catch ( DataException e ) {
					return false;
				}

			case ORIGINALPRODUCTCOUNT:
				try {
					DocumentItem item = getDocument().getLineItems().getItem( row );
					if ( item.getSortOrder() == KIND_OUTGOING )
						return true;
					else
						return false;
				} catch ( DataException e ) {
					return false;
				}
			default:

				return false;
		}
	}

	@Override
	protected Component getRootComponent() {
		return this.tableView.getTable();
	}

	@Override
	public Component getContentComponent() {
		return null;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	protected ToolbarHost createFooter( boolean newDocument ) {

		// The number field, its label and the "..." button are built even without a print
		// template, but are then hidden and left out of the layout.
		final JTextField documentNumberField = this.createTextField( 200 );

		final JLabel numberLabel = new JLabel( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Numer_dokumentu" ) + ": " );

		final JButton numberButton = new JButton( "..." );
		// The button is one and a half row heights wide, e.g. 60 by 40 pixels when rowHeightBase
		// is 40.
		numberButton.setPreferredSize( new Dimension( ( rowHeightBase * 3 ) / 2, rowHeightBase ) );
		numberButton.setFocusable( false );

		if ( !this.getDocument().hasPrintTemplate() ) {
			numberButton.setVisible( false );
			documentNumberField.setVisible( false );
			numberLabel.setVisible( false );
		}
		numberButton.addActionListener( new DocumentNumberListener4( this, documentNumberField ) );

		JPanel documentNumberEditor = new JPanel( new SpringLayout() );
		documentNumberEditor.add( documentNumberField );
		documentNumberEditor.add( numberButton );
		SpringLayoutGrid.makeCompactGrid( documentNumberEditor, 1, 2, 1, 1, 1, 1 );

		JPanel labels = new JPanel( new SpringLayout() );
		if ( this.getDocument().hasPrintTemplate() ) {
			labels.add( numberLabel );
			labels.add( documentNumberEditor );
		}

		// Rows are componentCount / 2: one row (label, editor) with a print template, zero rows
		// without one.
		SpringLayoutGrid.makeCompactGrid( labels, labels.getComponentCount() / 2, 2, 10, 0, 10, 10 );

		// data

		final JLabel dateLabel = new JLabel( DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Data_wystawienia" )
				+ ": " );

		dateSpinner = new DateSpinnerField( this.session );
		dateSpinner.setMode( DateFieldKind.Date );
		// The picker button is styled, and the spinner's text field then gets a 2-pixel white line
		// border and the shared focus highlight.
		this.styleButton( dateSpinner.getPickerButton() );

		( ( JSpinner.DefaultEditor ) dateSpinner.getSpinner().getEditor() ).getTextField().setBorder( BorderFactory.createCompoundBorder(
				null, BorderFactory.createLineBorder( Color.white, 2 ) ) );
		VisualElementsFactory.addFocusHighlight( ( ( JSpinner.DefaultEditor ) dateSpinner.getSpinner().getEditor() ).getTextField() );

		// set initial values
		CalendarDate currentDate = this.getDocument().getIssueDate();
		// The spinner starts at the stored issue date; later edits stay in the spinner until
		// beforeSave writes them back, and each change also updates VAT rates through
		// DateChangeListener.
		dateSpinner.setDateValue( currentDate );

		// add changes listener
		dateSpinner.addDateListener( new DateChangeListener( this ) );
		( ( JSpinner.DefaultEditor ) dateSpinner.getSpinner().getEditor() ).getTextField().addKeyListener(
				new DateFieldKeyListener( this ) );

		JPanel p1 = new JPanel( new SpringLayout() );

		JPanel dateEditor = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		dateEditor.add( dateLabel );
		dateEditor.add( dateSpinner );

		p1.add( dateEditor );

		// Same spacing rule as the comment panel, but with 11 instead of 10 on regular screens.
		int rowDistance = 5;
		if ( ApplicationContext.getSettings().isCompactMode() || ApplicationContext.getSettings().isSmallScreen() ) {
			rowDistance = 5;
		} else {
			rowDistance = 11;
		}

		SpringLayoutGrid.makeCompactGrid( p1, 1, 1, 5, rowDistance, 5, rowDistance );

		datePanel = new JPanel( new BorderLayout() );
		datePanel.add( p1, BorderLayout.EAST );
		datePanel.add( labels, BorderLayout.WEST );
		// Saved documents start with a disabled date editor; DatePanelProvider.setActionsEnabled
		// can switch it back on.
		if ( !newDocument ) {
			dateSpinner.getSpinner().setEnabled( false );
			dateSpinner.getPickerButton().setEnabled( false );
		}

		// dodajemy obsluge wciskania klawiszy
		this.leftListener.onAdd( ( ( JSpinner.DefaultEditor ) dateSpinner.getSpinner().getEditor() ).getTextField() );
		return new DatePanelProvider( this );
	}

	@Override
	public void setResizable2( boolean enabled ) {

	}

	@Override
	protected void initializeView() {

		// Requires createFooter to have run first, since dateSpinner is created there.
		dateSpinner.setDateValue( this.getDocument().getIssueDate() );

	}

	@Override
	protected void addProductByCode( String code, INumber priceNetto ) throws DataException {
		// Locked rows are snapshotted before the scanned item is added, so insertItems later
		// registers each locked row that appears after this point.
		HashSet selectedRowIndices = new HashSet();
		for ( int i = 0; i < this.getDocument().getLineItems().getCount(); i++ ) {
			if ( this.getDocument().getLineItems().isLocked( i ) )
				selectedRowIndices.add( i );
		}

		int firstSrcIndx = this.getDocument().getLineItems().getCount();

		// The new row is marked outgoing; its incoming counterpart is prepared later in
		// insertItems.
		DocumentItem item = this.getDocument().getLineItems().getItemAt( 1013 );
		item.setSortOrder( KIND_OUTGOING );

		// Creates a lot handler if the document has none, before the product is loaded by code.
		ensureLotStrategy();
		// Loading by code can throw, in which case the outgoing item is already created and stays
		// on the getDocument().
		item.getEditor().addItem( code, null, false );
		item.setBarcode( code );
		// Applies the item using the spinner date rather than the stored issue date, together with
		// lotMode.
		this.parentModel.applyChanges( item, dateSpinner.getDateValue(), this.lotMode );

		// Announces an insert of the last table row; nextEditableCell then returns {column, row},
		// which changeSelection takes in reverse order as (row, column).
		this.dataModel.fireTableChanged( new TableModelEvent( dataModel, dataModel.getRowCount() - 1, dataModel.getRowCount() - 1,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ) );
		int[] insertPoint = nextEditableCell( tableView.getTable().getSelectedColumn(),
				tableView.getTable().getSelectedRow(), true );
		// przenosimy zaznaczenie na wyznaczona komorke
		tableView.getTable().changeSelection( insertPoint[ 1 ], insertPoint[ 0 ], false, false );

		insertItems( item, firstSrcIndx, selectedRowIndices );

	}

	/*
	 * Wprowadzanie widoku przesuniecia
	 */
	private void insertItems( DocumentItem item, int firstSrcIndx, HashSet selectedRowsIndices ) {
		try {

			// The product id drives both the stock check and the quantity sum below.
			Value2 lot = item.getEditor().getItemInfo().getProductId();
			// If the stock check fails, nothing else is done, and the item stays.
			if ( !checkStock( lot, null ) )
				return;

			// Only ItemType.ARTICLE products are accepted; others get a message and the item stays
			// as it is.
			if ( item.getEditor().getItemInfo().getTaxInfo() != ItemType.ARTICLE ) {
				session.showMessage( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Blad" ),
						"Na dokument przesuniecia towarów przecenionych można wprowadzać tylko towary zwykłe." );
				return;
			}

			this.roundPrices( item );
			// suma ilosci pozycji o tym samym kluczu towaru
			INumber quantity = TNumbersFactory.ZERO;
			// Only locked rows count, e.g. locked rows of 2 and 3 units for this product id give
			// 5, which the movement view receives as its quantity.
			for ( int i = 0; i < this.getDocument().getLineItems().getCount(); i++ ) {
				if ( this.getDocument().getLineItems().isLocked( i ) ) {
					if ( lot.compareTo( this.getDocument().getLineItems().getProduct( i ).getProductId() ) == 0 )
						quantity = quantity.add( this.getDocument().getLineItems().getItem( i ).getQuantity() );
				}
			}

			// The item obtained here is marked incoming and passed to the movement view as the
			// template alongside the outgoing item.
			DocumentItem incomingTemplateItem = this.getDocument().getLineItems().getItemAt( 1013 );
			incomingTemplateItem.setSortOrder( KIND_INCOMING );
			WindowHandle p = VisualElementsFactory.createMovementView( this.getDocument(), item, incomingTemplateItem, this.session,
					this.compactMode, quantity, this.isPurchaseMode, this.showRetailPrices, true, this.getDocument() );

			session.showTab( p, true );

			// Collects locked rows missing from the caller's snapshot, e.g. snapshot {0, 1} and
			// locked rows {0, 1, 2, 3} give 2 and 3, which are added to dataModel before
			// refreshRows recomputes the view.
			ArrayList indices = new ArrayList();
			// pozycje dodane od czasu zapamietania indeksow

			for ( int i = 0; i < this.getDocument().getLineItems().getCount(); i++ ) {
				if ( this.getDocument().getLineItems().isLocked( i ) ) {

					if ( !selectedRowsIndices.contains( i ) ) {

						indices.add( i );
					}
				}
			}

			for ( int index : ( ArrayList<Integer> ) indices ) {

				dataModel.addRowIndex( index );

			}

			refreshRows();

		} catch ( Exception x ) {
			// Every failure is printed and shown to the user.
			x.printStackTrace();
			session.showError( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Blad" ), String.valueOf( x.getMessage() ) );
		}

	}

	/*
	 * Wprowadzenie pozycji z wzorca na dokument
	 */
	void addItemFromTemplate( LineItem vatItem ) throws DocumentException {
		logger.log( Level.INFO, "Wprowadzanie pozycji z wzorca na dokument przesunięcia towarów przecenionych --> " );
		// Builds an outgoing and incoming pair from one template line; the locked-row snapshot is
		// taken before either item is filled.
		HashSet indexes = getSelectedRowIndices();
		// dokument musi miec strategie wprowadzania partii,
		ensureLotStrategy();
		DocumentItem outgoingItem = this.getDocument().getLineItems().getItemAt( 1013 );
		DocumentItem incomingItem = this.getDocument().getLineItems().getItemAt( 1013 );

		try {
			outgoingItem.setSortOrder( KIND_OUTGOING );
			outgoingItem.getEditor().addProduct( vatItem.getOutcome().getId() );
			// The outgoing side takes its net and gross prices from the product's getMinStock and
			// getStock values, a zero price, and the template quantity as its transfer quantity.
			outgoingItem.setNetPrice( outgoingItem.getEditor().getItemInfo().getMinStock() );
			outgoingItem.setGrossPrice( outgoingItem.getEditor().getItemInfo().getStock() );
			outgoingItem.setPrice( TNumbersFactory.ZERO );
			outgoingItem.setTransferQuantity( vatItem.getQuantity() );

			incomingItem.setSortOrder( KIND_INCOMING );
			// Confirmed incoming rows get their price locked by isCellEditable.
			incomingItem.setPackSize( STATE_CONFIRMED );
			incomingItem.getEditor().addProduct( vatItem.getIncome().getId() );
			// The outgoing item is linked to the incoming one as its parent before the incoming
			// quantity is applied through the lot handler, which ensureLotStrategy set up if it
			// was missing.
			outgoingItem.setParent( incomingItem );
			outgoingItem.setActive( true );
			
			//  ustawiamy ilosc pozycji przychodowej
			this.getDocument().getLotHandler().applyQuantity(incomingItem,vatItem.getQuantity());

			// ustawiamy nowa cene katalogowa
			incomingItem.setNetPrice(incomingItem.getEditor().getItemInfo().getSerialInfo().toNet( vatItem.getValue()));
			// The template value becomes the new gross price; the net price is derived from it
			// through the product's serial info.
			incomingItem.setGrossPrice(vatItem.getValue());
			incomingItem.setActive( true );
			
			logger.log( Level.INFO, "Wprowadzono pozycje przychodową: [nazwa: " + incomingItem.getEditor().getItemInfo().getName() + ", kod kreskowy:" + 
					incomingItem.getEditor().getItemInfo().getBarcode() + ", ilość: " + incomingItem.getPrice().toStringFormatted("0.0000") + "]" );
			logger.log( Level.INFO, "Wprowadzono pozycje rozchodową: [nazwa: " + outgoingItem.getEditor().getItemInfo().getName() + ", kod kreskowy: " + 
					outgoingItem.getEditor().getItemInfo().getBarcode() + ", ilość: " + outgoingItem.getPrice().toStringFormatted("0.0000") + "]" );

			// pozycje dodane od czasu zapamietania indeksow
			ArrayList indicesToDelete = new ArrayList();
			// Same snapshot difference as in insertItems: only locked rows that appeared during
			// this call are added to dataModel.
			for ( int i = 0; i < this.getDocument().getLineItems().getCount(); i++ ) {
				if ( this.getDocument().getLineItems().isLocked( i ) ) {
					if ( !indexes.contains( i ) ) {
						indicesToDelete.add( i );
					}
				}
			}

			for ( int index : ( ArrayList<Integer> ) indicesToDelete ) {
				dataModel.addRowIndex( index );
			}

			// przeliczamy kwoty
			refreshRows();

		} catch ( DocumentException documentException ) {
			// jesli blad dotyczy partii nie wyswietlamy komunikatu,
			// zapisujemy do logu i wycofujemy pozycje
			if ( documentException.getErrorType() == DocumentErrorType.NOT_CONFIRM_SELECT_LOT
					|| documentException.getErrorType() == DocumentErrorType.INCORRECT_SELECT_LOT ) {
				// Lot-selection errors are logged, both items reset and the outgoing row removed,
				// with no message and no rethrow; a failed removal is only printed.
				MainApplication.getLogger().log( Level.INFO, documentException.getMessage() );

				outgoingItem.reset();
				incomingItem.reset();
				try {
					this.getDocument().getLineItems().removeItem( outgoingItem.getIndex(), true );
				} catch ( DocumentException ex ) {
					ex.printStackTrace();

				}

			} else {
				// Other document errors are undone the same way and rethrown, so the table refresh
				// after the try block is skipped; removeItem here may itself throw instead.
				logger.log( Level.INFO, "Bład wprowadzania pozycji z wzorca na dokument przesunięcia towarów przecenionych",
						documentException );
				outgoingItem.reset();
				incomingItem.reset();
				this.getDocument().getLineItems().removeItem( outgoingItem.getIndex(), true );
				throw documentException;
			}
		} catch ( Exception x ) {
			this.logger.log( Level.INFO, "Bład wprowadzania pozycji z wzorca na dokument przesunięcia towarów przecenionych", x );
			x.printStackTrace();
			// Here both items are rolled back but neither is removed from the getDocument().
			outgoingItem.reset();
			incomingItem.reset();
		} finally {
			this.logger.log( Level.INFO, "<-- Zakończenie wprowadzanie pozycji z w wzorca na dokument przesunięcia towarów przecenionych" );
		}
		// Runs even after a lot-selection or unexpected failure, so the table reloads. Rows 0 to
		// rowCount are announced as inserted.
		this.dataModel.fireTableChanged( new TableModelEvent( dataModel, 0, dataModel.getRowCount(), TableModelEvent.ALL_COLUMNS,
				TableModelEvent.INSERT ) );
		// selekta ostatniego rekordu
		if ( tableView.getTable().getRowCount() > 0 )
			tableView.getTable().setRowSelectionInterval( tableView.getTable().getRowCount() - 1, tableView.getTable().getRowCount() - 1 );
	}

	/*
	 * Zaokragla vatItem przed wprowadzeniem na dokument
	 * 
	 * @param vatItem
	 */
	private void roundPrices( DocumentItem vatItem ) throws TypedMessageException, DocumentException {

		// With net retail prices the net price becomes getMinStock rounded to 2 places; with gross
		// retail prices the gross price becomes getStock rounded to 2 places.
		if ( !this.getDocument().isRetailGrossPrices() )
			vatItem.setNetPrice( vatItem.getEditor().getItemInfo().getMinStock().round( 2 ) );

		else
			vatItem.setGrossPrice( vatItem.getEditor().getItemInfo().getStock().round( 2 ) );
	}

	@Override
	public CalendarDate getDocumentDate() throws DocumentException {
		// Returns the spinner's value, which can differ from the document's issue date until
		// beforeSave copies it.
		return this.dateSpinner.getDateValue();
	}

	@Override
	protected void beforeSave() throws DocumentException {
		this.getDocument().setIssueDate( this.dateSpinner.getDateValue() );

	}

	@Override
	protected boolean validateBeforeSave() throws DocumentException, DataException {

		// Checks run in order and the first failure returns false: base validation, closed period,
		// required comment, row values, then user confirmation.
		if ( !super.validateBeforeSave() )
			return false;

		// A date equal to the end of the closed period passes; only an earlier date is rejected.
		if ( this.dateSpinner.getDateValue().compareTo( this.getEndOfClosedPeriod() ) < 0 ) {
			session.showWarning( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Zla_data_wystawienia" ),
					DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego" ) );
			return false;
		}
		// When allowBatchEdit is on and the comment is empty, the comment button is clicked to
		// prompt for one, and saving stops if it is still empty afterwards.
		if ( this.allowBatchEdit && this.documentHolder.getCurrent().length() == 0 ) {
			this.documentView.findButton( "AddDocComment" ).doClick();
			if ( this.documentHolder.getCurrent().length() == 0 ) {
				session.showError( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Blad" ),
						DeliveryMessages2.getInstance().getString( "TVEPrzesuniecieTowarowPrzecenionych.Komentarz_do_dokumentu_musi_byc_wybrany" ) );
				return false;
			}
		}
		
		ReceiptItemAccessor items = this.getDocument().getLineItems();
		// Each locked row needs a positive getPrice or getQuantity; e.g. 0 and 0, or 0 and -1,
		// stop the save with an error naming the product.
		for(int i=0; i < items.getCount() ; i++){
			if(items.isLocked(i)){
				INumber iQuantity = items.getItem(i).getPrice();
				INumber oQuantity = items.getItem(i).getQuantity();

				if(iQuantity.isPositive() || oQuantity.isPositive()){
					// ok sa wartosci
					
				}else{
					// zadna z wartosci nie jest dodatnia
					session.showError( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Blad" ),
							"Wartość w kolumnie przychód lub rozchód dla towaru: " + 
									items.getProduct(i).getName() + " musi być większa od zera.");
					return false; 
				}
			}
			
		}

		YesNoOption result = session.askQuestion( DeliveryMessages2.getInstance().getString( "TVEDeliveryElementsFactory.Zapis_dokumentu" ),
				DeliveryMessages2.getInstance().getString( "TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument" ) );

		// Only an explicit NO cancels; any other answer proceeds.
		if ( result == YesNoOption.NO ) {
			return false;
		}
		return true;
	}

	@Override
	protected void saveAndNotify() throws DocumentException, DataException {

		// The comment is copied from documentHolder just before the base save, so the latest edit
		// is what gets saved.
		getDocument().setComment( documentHolder.getCurrent() );
		super.saveAndNotify();

	}
	

	@Override
	protected boolean isDocumentOpen() {
		// The document counts as open only when the editor is not editable and lot mode is on.
		if ( !this.isEditableMode() && this.lotMode ) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean isSpecialLayout() {

		return	this.showRetailColumn;
		
	}

	/*
	 * Sprawdza czy dokument ma strategie wprowadzania partii, jesli nie tworzy ja
	 */
	final void ensureLotStrategy() {

		// An existing lot handler is kept, so repeated calls change nothing; without lot mode a
		// no-lot strategy is set, and in lot mode a FIFO strategy bound to the session and
		// document.
		if ( this.getDocument().getLotHandler() == null ) {
			LotHandler strategy = null;
			if ( !lotMode ) {
				strategy = LotStrategyFactory.createNoLotStrategy();
			} else {
				strategy = LotStrategyFactory.createFifoStrategy( session, getDocument() );
			}

			this.getDocument().setLotHandler( strategy );

		}

	}

	
}
