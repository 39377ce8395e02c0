/*
 * Flattens groups of child items into table rows: each group may get a header row, followed by its
 * items while the group's flag is false. rebuildRows recomputes rows and rowToGroup from the
 * owner's set model and those flags, toggleRow flips a group's flag or selects or deselects a
 * clicked item, and getValueAt renders cells, comparing items with a copy model at the same
 * indexes. Positions in expanded and rowToGroup count every group and child in order, shown or
 * not.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptRowsModel extends AbstractTableModel {
	private final List rows = new ArrayList();
	/**
	 * Group position to flag; true hides the group's children.
	 */
	private final Map expanded = new HashMap();
	private final Map rowToGroup = new HashMap();  // Integer row -> Integer flattened position

	final ProductTablePanel owner;

	ReceiptRowsModel( ProductTablePanel ta ) {
		super();
		owner = ta;
		owner.selectionEnabled = MainApplication.getSessionManager().isGastroSetOnlyCurrentUnfolded();
		boolean z;
		boolean y;

		z = MainApplication.getSessionManager().isGastroSetFoldListAtStart();
		y = MainApplication.getSessionManager().isGastroSetShowHeaders();
		owner.showFoldColumn = y;
		boolean z2;
		// Flags start true only on the left side with fold-at-start or selection mode on; the
		// right side starts with children listed.
		if( owner.leftSide ) {
			if ( z || owner.selectionEnabled )
				z2 = true;
			else
				z2 = false;	
		}
		else
			z2 = false;
		
		// A group takes one position plus one per child, so groups with 2 and 3 children sit at 0
		// and 3.
		int k = 0;
		int m;
		for( int l = 0; l < owner.owner.setModel.getItems().size(); l++ ) {
			expanded.put( new Integer(k), new Boolean(z2 ));
			for( m = 0; m < ((ProductLine5)owner.owner.setModel.getItems().get(l)).getChildren().size(); m++ ) {
				k++;
			}
			k++;
		}
		
		// In selection mode without fold-at-start, the first group starts with its children
		// listed.
		if( owner.selectionEnabled ) {
			if( !z ) { 
				expanded.put( new Integer(0), Boolean.FALSE );
			}
		}
		rebuildRows();
	}

	/**
	 * Returns the first row mapped to the given position, or null.
	 */
	private Integer findGroupRow( Integer idx ) {
		Iterator it = rowToGroup.entrySet().iterator();
		while( it.hasNext()) {
			Map.Entry me = (Map.Entry) it.next();
			if( idx.equals( me.getValue() ) ) {
				return (Integer) me.getKey();
			}
		}
		return null;
	}
	
	final void toggleRow( int row ) {
		if( !rowToGroup.containsKey( new Integer(row) )) return;
		Integer gRow = (Integer) rowToGroup.get( new Integer(row) );
		// A mapped position that is not a key of expanded belongs to an item row, not a header.
		if( !expanded.containsKey( gRow )) {
			// item row: select or deselect the product
			try {
				owner.selectedRow = null;
				ProductLine5 group = getGroup( row );
				ProductEditor item = getItem( row );
				// Palette side: items of a flagged ONE or ONE_OBLIG group stay unchanged; others
				// are selected, a pending quantity multiplies the price once and is cleared, and a
				// positive group total overrides the price.
				if( owner == owner.owner.paletteTable ) {
					if( group.isFlagged() && ( group.getKind() == CodeKind.ONE || group.getKind() == CodeKind.ONE_OBLIG ))
						return;
					item.setSelected( Boolean.valueOf( true ));
					if( owner.owner.quantity != null ) {
						item.setPrice( TNumbersFactory.createNumber( item.getValue().multiply( owner.owner.quantity )));
						owner.owner.quantity = null;
						owner.owner.quantityButton.setText("");
					}
					if( group.getTotal().isPositive() )
						item.setPrice( group.getTotal() );
				}
				else if( owner == owner.owner.composedTable ) {
					// Composed side: the item is deselected and its price restored from the copy
					// model.
					item.setSelected( Boolean.valueOf( false ));
					if( item.getValue() != null )
						item.setPrice( getOtherItem( row ).getValue() );
				}
				item.recalculate();
				group.reset();
				owner.owner.priceChanged.notifyChanged();
				owner.owner.updateAcceptState();
			}
			catch( Exception e ) {
				e.printStackTrace();
			}
			return;
		}

		// Header click in selection mode on the left sets every flag true first, so after the flip
		// only the clicked group lists children; rows are not rebuilt here.
		owner.selectedRow = owner.selectionEnabled ? gRow : null;
		if( owner.selectionEnabled ) { 
			if( owner.leftSide ) {
				Iterator it = expanded.entrySet().iterator();
				while( it.hasNext() ) {
					Map.Entry me = (Map.Entry) it.next();
					expanded.put( (Integer) me.getKey(), Boolean.TRUE );
				}
			}
		}
		
		expanded.put( gRow, new Boolean( !((Boolean) expanded.get( gRow )).booleanValue() ));
	}

	final ProductLine5 getGroup( int row ) {
		RowEntry2 mre = null;
		try {
			mre = (RowEntry2) rows.get(row);
			return (ProductLine5) owner.owner.setModel.getItems().get( mre.groupIndex );
		}
		catch( NullPointerException nex ) {
			throw nex;
		}
		catch( IndexOutOfBoundsException oex ) {
			throw oex;
		}
	}
	
	/**
	 * For a header row itemIndex is null, so unboxing it throws NullPointerException.
	 */
	final ProductEditor getItem( int row ) {
		RowEntry2 mre = null;
		try {
			mre = (RowEntry2) rows.get(row);
			ProductLine5 pt = (ProductLine5) owner.owner.setModel.getItems().get( mre.groupIndex );
			return (ProductEditor) pt.getChildren().get( mre.itemIndex );
		}
		catch( NullPointerException nex ) {
			throw nex;
		}
		catch( IndexOutOfBoundsException oex ) {
			throw oex;
		}
	}

	/**
	 * Uses the same indexes on setModelCopy, which must match setModel's shape.
	 */
	private ProductEditor getOtherItem( int row ) {
		RowEntry2 mre = null;
		try {
			mre = (RowEntry2) rows.get(row);
			ProductLine5 pt = (ProductLine5) owner.owner.setModelCopy.getItems().get( mre.groupIndex );
			return (ProductEditor) pt.getChildren().get( mre.itemIndex );
		}
		catch( NullPointerException nex ) {
			throw nex;
		}
		catch( IndexOutOfBoundsException oex ) {
			throw oex;
		}
	}
	
	/**
	 * i counts every position, a counts visible rows, b keeps the last header's position, whose
	 * flag the following children check.
	 */
	final void rebuildRows() {
		int i = 0;
		int a = 0;
		int b = 0;
		rows.clear();
		rowToGroup.clear();
		for( int groupIdx = 0; groupIdx < owner.owner.setModel.getItems().size(); groupIdx++ ) {
			ProductLine5 pt = (ProductLine5) owner.owner.setModel.getItems().get( groupIdx );
			// Left side always adds a header; right side only for flagged groups with the fold
			// column shown.
			if( owner.leftSide ) {
				RowEntry2 mre = new RowEntry2( this, 0, pt.getName(), new Integer(groupIdx), null );
				rows.add( mre );
				b = i;
				rowToGroup.put( new Integer(a), new Integer(b));
				a++;
			}
			else { 
				if( pt.isFlagged() && owner.showFoldColumn ) {
					RowEntry2 mre = new RowEntry2( this, 0, pt.getName(), new Integer(groupIdx), null );
					rows.add( mre );
					b = i;
					rowToGroup.put( new Integer(a), new Integer(b));
					a++;
				}
			}
			i++;
			for( int k = 0; k < pt.getChildren().size(); k++ ) {
				if( expanded.containsKey( new Integer(b) )) {
					if( ((Boolean) expanded.get( new Integer(b))).booleanValue() == false ) {
						ProductEditor pe = (ProductEditor) pt.getChildren().get(k);
						// Item rows map to their own position, which toggleRow uses to tell them
						// from headers; right side keeps only flagged items.
						if( owner.leftSide ) {
							RowEntry2 mre = new RowEntry2( this, 1, pe.getName(), new Integer(groupIdx), new Integer(k) );
							rows.add( mre );
							rowToGroup.put( new Integer(a), new Integer(i));
							a++;
						}
						else {
							if( pe.isFlagged() ) {
								RowEntry2 mre = new RowEntry2( this, 1, pe.getName(), new Integer(groupIdx), new Integer(k) );
								rows.add( mre );
								rowToGroup.put( new Integer(a), new Integer(i));
								a++;
							}
						}
					}
				}
				i++;
			}
		}
	}

	@Override
	public int getColumnCount() {
		return owner.columnLabels.length;
	}

	@Override
	public int getRowCount() {
		return rows != null ? rows.size() : 0; 
	}

	@Override
	public String getColumnName(int column) {
		return owner.columnLabels[column];
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		if( columnIndex < 0 || columnIndex >= getColumnCount()) return Object.class;
		
		// The column class is taken from the first row; with no rows it falls back to Object.
		if( getRowCount() == 0 ) return Object.class;
		Object val = getValueAt(0, columnIndex);
		
		if( val != null )
			return val.getClass();
		else
			return Object.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RowEntry2 mre = (RowEntry2) rows.get(rowIndex);
		Object retVal = null;
		try {
			switch( columnIndex ) {
				case 0:
					// Column 0 marks headers from their flag; items get an empty string.
					if( mre.kind == 0 ) {
						Integer groupRow = (Integer) rowToGroup.get( new Integer(rowIndex) );
						boolean isExpanded = ((Boolean) expanded.get( groupRow ) ).booleanValue();
						retVal = isExpanded ? "u" : "f";
					} else {
						retVal = "";
					}
					break;
				case 1:
					if( mre.kind == 0 ) {
						retVal = mre.label;
					}
					else if( mre.kind == 1 ) {
						retVal = "     " + mre.label;
					}
					break;
				case 2:
					if( mre.kind == 1 ) {
						INumber a = ((ProductEditor) ((ProductLine5) owner.owner.setModel.getItems().get(mre.groupIndex)).getChildren().get(mre.itemIndex)).getValue();
						INumber b = ((ProductEditor) ((ProductLine5) owner.owner.setModelCopy.getItems().get(mre.groupIndex)).getChildren().get(mre.itemIndex)).getValue();
						// Equal values show one number; otherwise value over copy value times copy
						// value, so 6 and 2 give 3 x 2.
						if( a.compareTo(b) == 0 ) {
							retVal = a.toStringFormattedNoTrailingZeros( 4 );
						} else {
							retVal = a.divideStd( b, 4 ).toStringFormattedNoTrailingZeros( 4 )
									+ " x "
									+ b.toStringFormattedNoTrailingZeros( 4 );
						}
					}
					break;
				case 3:
					// Group total when positive, else value times quantity, taking the value from
					// this model on the composed table and from the copy elsewhere.
					if( mre.kind == 1 ) {
						ProductLine5 parent = (ProductLine5) owner.owner.setModel.getItems().get(mre.groupIndex);
						INumber gt = parent.getTotal();
						INumber quantity = ((ProductEditor)parent.getChildren().get(mre.itemIndex)).getQuantity();
						if( owner == owner.owner.composedTable )
							retVal = ( gt.isPositive() ? gt :
									((ProductEditor)parent.getChildren().get(mre.itemIndex.intValue())).getValue().multiply( quantity )).toStringFormatted("0.00");
						else
							retVal = ( gt.isPositive() ? gt :
									((ProductEditor) ((ProductLine5) owner.owner.setModelCopy.getItems().get( mre.groupIndex.intValue())).getChildren().get(mre.itemIndex.intValue())).getValue().multiply(quantity )).toStringFormatted("0.00");
					}
					break;
			}
		}
		catch( Exception e ) {
			// Any exception leaves the cell null, as do header rows in columns 2 and 3.
			; 	
		}
		return retVal;
	}
}
