/*
 * View for waste documents built on the delivery editor. createTotalsBar builds a read-only reason
 * panel, and createFooter builds the number and issue date panel. Both assign package fields that
 * the returned toolbar hosts, getRootComponent and initializeView read, so they have to run before
 * those are used. updateState and bindDocument offer only print and close actions, no table cell
 * is editable, and several component and renderer hooks return null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

// Widok wystawiania dokumentów straty (Waste)
public class WasteDocumentView extends DeliveryVisualEditor {

	/**
	 * Created in createFooter, toggled by WasteDatePanelHandler, and returned as the root
	 * component.
	 */
	PanelView2 dateEditor;
	private PanelView2 reasonEditor;
	/**
	 * Built in createFooter and returned by WasteDatePanelHandler.getPanel.
	 */
	JPanel datePanel;
	/**
	 * Built in createTotalsBar and returned by WasteReasonPanelHandler.getPanel.
	 */
	JPanel reasonPanel;

	WasteDocumentView( PosWindow window, DeliveryDocumentType documentType, FontSettings settings,
					   ReceiptState document, boolean documentEditable, boolean showHint, ChoicePanel choices,
					   EnabledCheck enabledCheck, KeyBindingManager keyManager, String[] columns,
					   boolean visibility, LineSource source ) {
		// showHint is not passed to the superclass, and the fixed flags false, true, false and the
		// trailing false are passed as given.
		super(window, documentType, settings, document, documentEditable, choices, enabledCheck, false, true, false, keyManager, columns, visibility, source, false);
	}

	@Override
	protected ToolbarHost createTotalsBar( boolean editable ) {

		reasonEditor = DeliveryElementFactory.titledDocumentElement( DeliveryMessages2.getInstance().getString( "TVEWaste.Powod" ), DeliveryMessages2.getInstance().getString( "TVEZwrotDoDostawcy.Komentarz" ) + ": ", session, leftListener, this.getDocument(), settings );
		// The reason editor is read-only here whatever the editable flag says.
		reasonEditor.setEditable( false );
		reasonPanel = new JPanel( new SpringLayout() );
		reasonPanel.add( reasonEditor.getComponent() );
		// A one-cell grid with 5 pixel offsets and padding.
		SpringLayoutGrid.makeCompactGrid( reasonPanel, 1, 1, // row, column
				5, 5, // x, y
				5, 5 ); // pad x, pad y

		if( !editable ) {
			reasonEditor.setEditable( false );
		}
		reasonEditor.reload();

		return new WasteReasonPanelHandler( this );
	}

	@Override
	protected ToolbarHost createFooter( boolean editable ) {

		final JTextField editNumber = createTextField( 200 );
		final JLabel lNumberCaption = new JLabel( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Numer_dokumentu" ) + ": " );

		JButton bChangeDocNumber = new JButton( "..." );
		// The button is one and a half rows wide and one row high; with rowHeightBase 20 it
		// measures 30 by 20.
		bChangeDocNumber.setPreferredSize( new Dimension( rowHeightBase * 3 / 2, rowHeightBase ) );
		bChangeDocNumber.setFocusable( false );
		// When the number format has no typed-in part, the number caption, field and button are
		// hidden.
		if( !this.getDocument().hasPrintTemplate() ) {
			bChangeDocNumber.setVisible( false );
			editNumber.setVisible( false );
			lNumberCaption.setVisible( false );
		}
		// On click the listener writes the entered number into editNumber, the document and the
		// title.
		bChangeDocNumber.addActionListener( new WasteNumberActionListener( this, editNumber ) );

		JPanel pDocNumberField = new JPanel( new SpringLayout() );
		pDocNumberField.add( editNumber );
		pDocNumberField.add( bChangeDocNumber );

		SpringLayoutGrid.makeCompactGrid( pDocNumberField, 1, 2, 1, 1, 1, 1 );

		JLabel pEmpty5 = new JLabel( " " );
		JLabel pEmpty6 = new JLabel( " " );
		JLabel pEmpty7 = new JLabel( " " );
		JLabel pEmpty8 = new JLabel( " " );
		JPanel datePanelLeft = new JPanel( new SpringLayout() );
		datePanelLeft.add( pEmpty5 );
		datePanelLeft.add( pEmpty6 );
		datePanelLeft.add( pEmpty7 );
		datePanelLeft.add( pEmpty8 );
		datePanelLeft.add( lNumberCaption );
		datePanelLeft.add( pDocNumberField );
		// The six components fill the 3 by 2 grid row by row. The four blank labels take the first
		// two rows, and the caption and number field sit in the third.
		SpringLayoutGrid.makeCompactGrid( datePanelLeft, 3, 2,    // rows, cols
				10, 10,    // initX, initY
				10, 10 );  // xPad, yPad

		// The date editor receives the editable flag here and, when it is false, is also set
		// read-only below.
		dateEditor = DeliveryElementFactory.documentDateFieldElement( DeliveryMessages2.getInstance().getString( "TVEWaste.Data_wystawienia" ), session, leftListener, getDocument(), editable, this, rowHeightBase );

		JPanel datePanelRight = new JPanel( new SpringLayout() );
		datePanelRight.add( dateEditor.getComponent() );

		SpringLayoutGrid.makeCompactGrid( datePanelRight, 1, 1, 5, 5, 5, 5 );

		datePanel = new JPanel( new BorderLayout() );

		// The date editor goes to the right edge and the number block to the left.
		datePanel.add( datePanelRight, BorderLayout.EAST );
		datePanel.add( datePanelLeft, BorderLayout.WEST );

		if( !editable ) {
			dateEditor.setEditable( false );
		}

		return new WasteDatePanelHandler( this );

	}

	@Override
	protected Component getRootComponent() {
		// Returns the date editor's component, so createFooter must have run first.
		return dateEditor.getComponent();
	}

	@Override
	public Component getContentComponent() {
		// This view supplies no content component; createRenderer and getComponent2 return null as
		// well.
		return null;
	}

	@Override
	CellColorProvider createRenderer( DocumentColumn column ) {
		return null;
	}

	@Override
	public void setResizable2( boolean readOnly ) {
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	protected boolean isCellEditable( int row, DocumentColumn column ) {
		// No cell of the table is ever editable in this view.
		return false;
	}

	@Override
	public CalendarDate getDocumentDate() {
		try {
			if( false ) {
				throw (DocumentException)null;
			}
			// The date editor is committed before the issue date is read from the document.
			dateEditor.commit();
		} catch( DocumentException e ) {
			e.printStackTrace();
		}
		return this.getDocument().getIssueDate();
	}

	@Override
	protected void updateState( ChoicePanel choices, boolean documentEditable, KeyBindingManager keyManager, boolean showHint ) {
		// Removes these six bindings so none of them stays active; Close is the only key this
		// method registers.
		keyManager.unregister( "Zapis" );
		keyManager.unregister( "Anuluj" );
		keyManager.unregister( "DataWystawienia" );
		keyManager.unregister( "UsunPozycje" );
		keyManager.unregister( "ImportFromInwentaryzator" );
		keyManager.unregister( "Akceptuj" );

		// The menu entry is added only when hints are shown.
		if( showHint )
			choices.addEntry( "Menu", IconRegistry.MENU, "pierwsza", "Menu", "TenDokument" );


		keyManager.register( PosKeyDefinitions.CLOSE, "Zamknij" );
		choices.addEntry( DeliveryMessages2.getInstance().getString( "TVEWaste.Wydruk_Dokumentu" ), IconRegistry.PRINT, "Wydruk", DeliveryMessages2.getInstance().getString( "TVEWaste.Wydruk_Dokumentu" ), "TenDokument" );
		// getKeyText relies on the Close registration made just above.
		choices.addEntry( keyManager.getKeyText( "Zamknij" ) + " " + DeliveryMessages2.getInstance().getString( "TVEWaste.Zamknij" ), IconRegistry.CANCEL, "Zamknij", DeliveryMessages2.getInstance().getString( "TVEWaste.Zamknij" ), "TenDokument" );

	}

	@Override
	protected void bindDocument( ChoicePanel choices ) {
		Labeled cancelAction = DeliveryElementFactory.cancelDocumentElement( "Anuluj", session, this );

		// The ids Wydruk and Zamknij match the entries added in updateState, and Anuluj is
		// registered here even though its key was unregistered there.
		choices.register( cancelAction.getLabel(), cancelAction.getSource() );

		Labeled printAction = DeliveryElementFactory.openDocumentElement( "Wydruk", DeliveryMessages2.getInstance().getString( "TVEWaste.Wystawianie_dokumentu_straty" ), getDocument(), parentModel );

		choices.register( printAction.getLabel(), printAction.getSource() );

		// Close reuses the cancel element, so it does what Anuluj does under another id.
		Labeled closeAction = DeliveryElementFactory.cancelDocumentElement( "Zamknij", session, this );

		choices.register( closeAction.getLabel(), closeAction.getSource() );

	}

	@Override
	protected void initializeView() {

		// dateEditor is set in createFooter, which has to have run before this.
		dateEditor.reload();
	}

}
