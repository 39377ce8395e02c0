package unnamed;

/**
 * Informacja o wybranej do wyświetlenia kolumnie w pliku konfiguracyjnym.
 * 
 */
class ConfigItem implements TreeNode3 {
	/**
	 * One configured column: its key, a display value and a quantity used as its width.
	 */
	private String key;
	private String value;
	private int quantity;
	private int position; 
	
	private DirtyListener listener;
	
	/** Flaga zmiany pozycji. */
	boolean modified = false;

	/**
	 * Konstruktor.
	 * 
	 * @param aKey - klucz
	 * @param aValue - wartość
	 * @param aQuantity - ilość
	 * @param aListener - powiadomienie o zmianie 
	 * @param aPosition - pozycja w liście
	 */
	ConfigItem( String aKey, String aValue, int aQuantity, DirtyListener aListener, int aPosition ) {
		key = aKey;
		value = aValue;
		quantity = aQuantity;
		listener = aListener;
		position = aPosition;
	}

	/** Konstruktor obiektu kopiującego.
	 *
	 * @param aKey - klucz
	 * @param aValue - wartość
	 * @param aQuantity - ilość
	 * @param aListener - powiadomienie o zmianie 
	 * @param aPosition - pozycja w liście
	 * @param aModified - flaga zmiany pozycji
	 */
	private ConfigItem( String aKey, String aValue, int aQuantity, 
			DirtyListener aListener, int aPosition, boolean aModified ) {
		// Reuses the main constructor, then restores the modified flag.
		this( aKey, aValue, aQuantity, aListener, aPosition );
		modified = aModified;
	}
	
	@Override
	public int getQuantity() {
		return quantity;
	}

	@Override
	public String getValue() {
		return value;
	}
	
	@Override
	public String getKey() {
		return key;
	}
	
	
	@Override
	public void setQuantity( int aQuantity ) {
		// Notifies the listener only on a real change. Setting the same quantity again does not
		// mark the list dirty.
		if ( aQuantity != quantity ) {
			quantity = aQuantity;
			if ( listener != null ) {
				listener.onChanged();
			}
		}
	}

	@Override
	public void setValue( String aValue ) {
		// Changing the value does not notify the listener, so it alone does not trigger a save.
		value = aValue;
	}

	@Override
	public TreeNode3 copy() {
		// A copy has no listener and position -1. Edits to the copy never mark the source list
		// dirty.
		return new ConfigItem( key, value, quantity, null, -1, modified );
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void setPosition( int aPosition ) {
		position = aPosition;
	}

	@Override
	public boolean isModified() {
		return modified;
	}

	@Override
	public void setModified( boolean aModified ) {
		modified = aModified;
	}
	
}
