/*
 * Stores a date setting as text under a key in the selectDate group of the default receipt
 * location's customer record, with an optional fallback value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.ConfigGroup;

class SelectDateSetting implements ValueHolder {
	
	private Value2 document = null;
	
	private String key = null;
	private String defaultValue;
	
	/**
	 * Klasa reprezentująca ustawienia daty zapisywane
	 * w kolumnie konfiguracyjnej
	 * 
	 */
	public SelectDateSetting(String key, String defaultDate) {
		// Delegates to the one-argument constructor, which looks up the location and stores the
		// key, then keeps the fallback used when nothing is stored.
		this( key );
		defaultValue = defaultDate;
	}

	/**
	 * Klasa reprezentująca ustawienia daty zapisywane
	 * w kolumnie konfiguracyjnej
	 * 
	 */
	public SelectDateSetting(String key) {
		
		document = MiniMarketFunctions.findDefaultReceiptLocation();
		this.key = key;
	}
	
	@Override
	public String getValue() {
		
		// With no location found, the default is not used and null is returned.
		if( document == null )
			return null;

		String result = null;

		try {
			
			result = MainApplication.getDatabase()
					.getCustomers().readField( document, ConfigGroup.selectDate,
							key);
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		// A missing field or a read error both give defaultValue, which stays null when the
		// one-argument constructor was used.
		return result==null? defaultValue: result;
	}

	@Override
	public void setValue(String value) {
		
		// With no location, the write is dropped silently; failures are only printed.
		if( document == null )
			return;

		try {
			
			MainApplication.getDatabase()
					.getCustomers().writeField(
							document, ConfigGroup.selectDate, key, value );
				
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

}
