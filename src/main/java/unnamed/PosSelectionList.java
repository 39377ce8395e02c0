/*
 * Builds and shows a selectable list of point-of-sale positions, with a group combo box and
 * buttons to add or clear text search conditions. buildItems loads rows from the local hardware
 * registry or from the service, depending on the application mode, and each row becomes a
 * PosListItem. The filterTexts, filterMode and groups fields are shared state: PosListItem reads
 * them when filtering, and the condition listeners write them before calling refreshTable.
 * Confirming requires at least one visible item to be selected.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

public class PosSelectionList extends AbstractSelectionList {
	
	JComboBox posCombo = null;
	
	protected final static String ALL_POSITIONS = ReportMessages.getInstance().getString( "TVEPosSelectionList.Wszyscy" );
	protected final static String CASHIERS_ONLY = ReportMessages.getInstance().getString( "TVEPosSelectionList.Tylko_kasjerzy" );
	protected final static String SUPERVISORS_ONLY = ReportMessages.getInstance().getString( "TVEPosSelectionList.Tylko_nadzorcy" );
	private KeyboardButton addConditionsButton = null;
	private KeyboardButton skipConditionsButton = null;
	/**
	 * These are the search conditions taken from the smart-search panel; PosListItem reads them as
	 * strings, and an empty list lets every row pass the text test.
	 */
	List filterTexts = new ArrayList();
	/**
	 * Sets how filterTexts combine: OR passes a row when any condition matches and AND only when
	 * all do. SkipConditionsListener sets it back to OR.
	 */
	ConditionOperator filterMode = ConditionOperator.OR;
	/**
	 * Holds group names in combo order, with the all-groups entry at index 0. It stays null until
	 * createStatusPanel runs, and while it is null PosListItem skips the group test.
	 */
	ArrayList groups = null;
	
	public PosSelectionList( final PosWindow parent ) {
		super( parent, ReportMessages.getInstance().getString( "TVEPosSelectionList.Wybor_kas" ), new String[] { 
				ReportMessages.getInstance().getString( "TVEPosSelectionList.Numer_kasy" ), 
				ReportMessages.getInstance().getString( "TVEPosSelectionList.Nazwa" ), 
				ReportMessages.getInstance().getString( "TVEPosSelectionList.Grupa_kas" ) } );				
		
		SmartSearchPanel.resetConditions();		
	}
	
	@Override
	protected void buildItems() {
		RefreshableView rv = null;
		try {
			// No call in this block declares DataException.
			if( false ) {
				throw ( DataException )null;
			}
			
			// The PcPos7 edition reads positions from the local database's hardware registry;
			// every other edition asks the service.
			if( MainApplication.getAppMode() == ProgramEdition.PcPos7 ) {
				rv = MainApplication.getDatabase().getHardwareRegistry().getPositions();
			}
			else {
				rv = ServiceHolder.getService().getPosList();
			}
			
			// Each next() pass yields the next row; the loop ends when the view has no more
			// rows.
			while( rv.next() ) {
				// The number is turned into text, and Type is passed on so that addPosition can
				// drop unsupported kinds.
				addPosition( rv.getModel().getValue( "posid" ), String.valueOf( rv.getModel().getInteger( "number" ) ), rv.getModel().getString( "name" ), rv.getModel().getString( "posGroupName" ), rv.getModel().getBoolean( "isactive" ).booleanValue(), rv.getModel().getInteger( "Type" ).intValue() );
			}									
		} catch( DetailedException e ) {
			parent.getLogger().log( Level.SEVERE, ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad_podczas_odczytu_listy_operatorow_z_bazy_danych" ), e );
			parent.showError( ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad" ), ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad_podczas_odczytu_listy_operatorow_z_bazy_danych" ), e );				
		} catch( DataException e ) {
			parent.getLogger().log( Level.SEVERE, ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad_podczas_tworzenia_okna_wyboru_kasjerow" ), e );
			parent.showError( ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad" ), ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad_podczas_tworzenia_okna_wyboru_kasjerow" ), e );
		}
		catch( ShiftException se ) {
			// A ShiftException is logged with its trace, but the user sees only a plain message
			// without the exception details.
			parent.getLogger().log( Level.SEVERE, ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad_podczas_odczytu_listy_operatorow_z_bazy_danych" ), se );
			parent.showMessage( ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad" ), ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad_podczas_odczytu_listy_operatorow_z_bazy_danych" ) );
		}
		finally {
			// The view is closed even when reading failed part way.
			if( rv != null )
				rv.close();
		}							
	}
	
	public void addPosition( final Value2 posId, final String posNumber, final String posName, final String groupName, final boolean isActive, final int posType ) throws ShiftException {
		// Only types 0 and 1 are listed; a row of any other type is skipped without notice.
		if( posType != 0 && posType != 1 )
			return;
		
		// Here the local name holds the position number and number holds the position name; a null
		// in either becomes an empty string.
		String name = posNumber;
		String number = posName;
		if( name == null )
			name = "";
		if( number == null )
			number = "";		
		
		// The cells are the number text, the name text, then the group name twice; the item itself
		// is labelled with the position name.
		Object[] values = { name, number, groupName, groupName };
		items.add( new PosListItem( this, posId, number, groupName, isActive, values ) );
	}
	
	/**
	 * Creates Status panel.
	 */
	@Override
	protected JPanel createStatusPanel() {
		
		// With the row count fixed at 1, GridLayout places the base content and the two panels
		// added below side by side in one row.
		JPanel status = super.createStatusPanel();		
		status.setLayout( new GridLayout( 1, 1 ) );
		( ( JPanel )status.getComponent( 0 ) ).setLayout( new GridLayout( 3, 1 ) );

		JPanel posGroupsPanel = new JPanel( new GridLayout( 3, 1 ) );

		posGroupsPanel.setBorder( BorderFactory.createTitledBorder( ReportMessages.getInstance().getString( "TVEPosSelectionList.Grupy_kas" ) ) );				
				
		// The list is rebuilt on each call with entry 0 meaning all groups, so combo index i maps
		// to groups.get(i) in PosListItem.
		groups = new ArrayList();
		groups.add( ReportMessages.getInstance().getString( "TVEPosSelectionList.Wszystkie" ) );
		
		try {
			// No call in this block declares DataException.
			if( false ) {
				throw ( DataException )null;
			}
			// Groups always come from the service, whatever the application mode. A read failure
			// only prints the trace, and the combo keeps the entries read so far.
			RefreshableView rv = ServiceHolder.getService().getPosGroups();
			while( rv.next() )
				groups.add( rv.getModel().getString( "Name" ) );
				
		} catch( DataException de ) {
			de.printStackTrace();
		} catch( DetailedException ex ) {
			ex.printStackTrace();
		}					
		
		
		final String combo1[] = ( String[] )groups.toArray( new String[groups.size()] );						
		posCombo = new JComboBox( combo1 );
		posCombo.addActionListener( new PosComboListener( this ) );
		posGroupsPanel.add( posCombo );
		status.add( posGroupsPanel );
		
		// Add conditions opens the smart-search panel, and skip clears filterTexts and goes back
		// to OR mode. Both buttons are also bound to keys on keyboardPanel.
		addConditionsButton = parent.createButton( IconRegistry.edit24, IconPosition.ICON_ON_LEFT );
		addConditionsButton.bindKeys( PosKeyDefinitions.ADD_CONDITIONS_KEY.getKeyCode(), keyboardPanel, PosKeyDefinitions.ADD_CONDITIONS_KEY.getDescription() );
		addConditionsButton.setText( ReportMessages.getInstance().getString( "TVEPosSelectionList.Dodaj_warunki" ) );
		addConditionsButton.addActionListener( new AddConditionsListener( this ) );
		
		skipConditionsButton = parent.createButton( IconRegistry.edit24, IconPosition.ICON_ON_LEFT );
		skipConditionsButton.bindKeys( PosKeyDefinitions.SKIP_CONDITIONS_KEY.getKeyCode(), keyboardPanel, PosKeyDefinitions.SKIP_CONDITIONS_KEY.getDescription() );
		skipConditionsButton.setText( ReportMessages.getInstance().getString( "TVEPosSelectionList.Pomin_warunki" ) );
		skipConditionsButton.addActionListener( new SkipConditionsListener( this ) );
		
		final JPanel conditionsPanel = new JPanel( new GridLayout( 3, 1 ) );

		conditionsPanel.setBorder( BorderFactory.createTitledBorder( ReportMessages.getInstance().getString( "TVEPosSelectionList.Wyszukiwanie" ) ) );				
		
		conditionsPanel.add( addConditionsButton );		
		conditionsPanel.add( skipConditionsButton );		
		status.add( conditionsPanel );
		
		// Read-only mode disables both condition buttons and the two titled panels.
		if( readOnly ) {
			posGroupsPanel.setEnabled( false );
			conditionsPanel.setEnabled( false );
			addConditionsButton.setEnabled( false );
			skipConditionsButton.setEnabled( false );
		}
		
		return status;	
		
	}
	
	@Override
	protected void applySelection() {
		super.applySelection();
	}
	
	@Override
	protected void confirmSelection() {
		
		try {
			// No call in this block declares ProcessingException.
			if( false ) {
				throw ( ProcessingException )null;
			}
			
			// Only visible items are checked, so a selected item hidden by the current filter does
			// not satisfy this test.
			boolean none = true;
			
			for(SelectionItem item: ( List<SelectionItem> )visibleItems ) {
				if( item.selected ) {
					none = false;
					break;
				}
			}
			
			if( none ) {
				parent.showMessage( ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad" ), ReportMessages.getInstance().getString( "TVEPosSelectionList.Prosze_wskazac_przynajmniej_jeden_element_listy" ) );
				return;
			}
			
			confirmed = true;
			
			applySelection();
			
			setModal( false );
		} catch( ProcessingException e ) {
			parent.getLogger().log( Level.SEVERE, ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad_podczas_zatwierdzania_listy_kasjerow" ), e );
			parent.showError( ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad" ), ReportMessages.getInstance().getString( "TVEPosSelectionList.Blad_podczas_zatwierdzania_listy_kasjerow" ), e );
			confirmed = false;
		}		
	}
	
}
