/*
 * Loads display columns from configuration as key/width/label strings, turns each into a
 * ConfigItem, and writes them back on save. Columns come from ParamConfig when
 * MainApplication.isModeSet() is true, otherwise from the application settings. Each item reports
 * width changes through a DirtyFlagCallback, and save writes only while dirty is set.
 */
package unnamed;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ConfigItemList implements NodeTree {

	private TreeNode3[] items;
	
	/**
	 * Set by setItems, by DirtyFlagCallback and when defaults are used; cleared only at the end of
	 * save.
	 */
	boolean dirty = false;
	
	private String paramKey;

	@Override
	public int size() {
		return items.length;
	}
	
	@Override
	public TreeNode3 getItem( int pos ) {
		return items[ pos ];
	}

	
	@Override
	public void setItems( TreeNode3[] itemArray ) {
		// An empty array is ignored and the old items stay.
		if( itemArray.length > 0 ) {
			items = itemArray;
			dirty = true;
		}
	}

	public ConfigItemList( int columnSet, String[] aDefaultColumns ) {
		String[] columns;
		String column;
		switch ( columnSet ) {
		// Only column set 8 has a key; for any other value paramKey stays null.
		case 8: 
			paramKey = "ReceiptRefund".toString();
			break;
		}
		boolean readDefaults = false;
		if ( MainApplication.isModeSet() ) {
			columns = ParamConfig.getNonFoodColumns( 
					ParamConfig.getPosGroup().toString(), paramKey, aDefaultColumns );
		} else {
			columns = ApplicationContext.getSettings().readStringList(
					paramKey, aDefaultColumns );
		}
		// Nothing stored: the defaults are used and written back by the save at the end of the
		// constructor.
		if ( columns.length == 0 ) {
			columns = aDefaultColumns;
			readDefaults = true;
			dirty = true;
		}
		items = new ConfigItem[ columns.length ];
		for ( int i = 0; i < columns.length; i ++ ) {
			// "Name/20/Nazwa" gives key Name, width 20 and label Nazwa; "Name" alone gives width
			// 10 and an empty label. A non-numeric width throws NumberFormatException.
			String[] parts = columns[ i ].split( "/" );
			column = "";
			if ( parts.length > 2 )
				column = parts[ 2 ];
			int tabSize = 10;
			if ( parts.length > 1 )
				tabSize = new Integer( parts[ 1 ] );
			String key = "";
			if ( parts.length > 0 )
				key = parts[ 0 ];
			// Position -1 marks an item not yet placed; the callback lets setQuantity on the item
			// set this list's dirty flag.
			items[ i ] = new ConfigItem( 
					key, column, tabSize, new DirtyFlagCallback( this ), -1 );
		}
		if ( readDefaults && dirty )
			save();
	}

	private String[] serializeItems() {
		String[] result = new String[ items.length ];
		for ( int i = 0; i < result.length; i ++ ) {
			result[ i ] = String.format( "%s/%d/%s", items[ i ].getKey(),
					items[ i ].getQuantity(),
					items[ i ].getValue() );
		}
		return result;
	}
	
	@Override
	public void save() {
		// The ParamConfig branch writes this group's columns and, once ParamConfig is initialized,
		// the same columns for all groups.
		if ( dirty ) {
			String[] array = serializeItems();
			if ( MainApplication.isModeSet() ) {
				ParamConfig.setNonFoodColumns(
						ParamConfig.getPosGroup().toString(), paramKey, array );
				if ( ParamConfig.isInitialized() ) {
					ParamConfig.setNonFoodColumnsForAllGroups( paramKey, array );
				}
			} else {
				ApplicationContext.getSettings().saveStringList( paramKey, array );
			}
			dirty = false;
		}
	}

	@Override
	public String getTitle() { return null; }

	@Override
	public String getParamKey() {
		return paramKey;
	}

	@Override
	public String joinItems() {
		// Joins the serialized columns with commas and no trailing comma, e.g. "A/10/x,B/5/y".
		String[] items = serializeItems();
		StringBuilder result = new StringBuilder( "" );
		for ( int i = 0; i < items.length; i ++ ) {
			result.append( items[ i ] );
			if ( i < items.length - 1 )
				result.append( "," );
		}
		return result.toString();
	}

}
