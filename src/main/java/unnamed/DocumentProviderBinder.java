/*
 * Stores the provider from each controller event in a static MiniMarketDatabase field; opened,
 * closed and changed events each set a different one.
 */
package unnamed;

class DocumentProviderBinder implements DbControllerListener {

	@Override
	public void onOpened(DocumentProvider newDatabase) {
		
		MiniMarketDatabase.connectionFactory = newDatabase;
		
	}

	@Override
	public void onClosed(DocumentProvider oldDatabase) {

		MiniMarketDatabase.settingsFactory = oldDatabase;
	}

	@Override
	public void onChanged(DocumentProvider db) {
		
		MiniMarketDatabase.schemaProvider = db;
	}

}
