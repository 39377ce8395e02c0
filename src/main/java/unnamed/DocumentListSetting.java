/*
 * Reads and writes one string of pipe-separated lines in the documentListColumn group of the
 * default receipt location's customer record, under the key given at construction.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.ConfigGroup;

class DocumentListSetting implements LineSource {

	private Value2 document = null;

	private String configKey = null;
	private ConfigGroup column = ConfigGroup.documentListColumn;
	
	public DocumentListSetting(String key) {
		
		// The location is looked up once here. When it is null, reads return null and writes do
		// nothing.
		document = MiniMarketFunctions.findDefaultReceiptLocation();
		this.configKey = key;
	}

	public String[] getLines() {

		if( document == null )
			return null;
		
		String []result = null;

		try {
			
			String row = MainApplication.getDatabase()
					.getCustomers().readField( document, column, configKey);
			
			if( row != null )
				result = row.split("[|]");
		
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void addLine(String line) {

		if( document == null )
			return;
		
		try {
			
			MainApplication.getDatabase()
					.getCustomers().writeField( document, column, configKey, line );
				
		} catch ( Exception e ) {
			e.printStackTrace();
		}

	}

}
