package unnamed;

/**
 * Wątek odczytujący stawkę vat z bazy danych.
 */
class VatRateReader implements Runnable {
	
	  private Value2 id;                   //identyfiaktor stawki vat którą chcemy odczytać
	  /**
	   * Stays null when the read fails; the caller checks `error` first.
	   */
	  FieldAccessor result = null;           //rezultat odczytu stawki vat
	  DetailedException error = null;        //błąd który wystąpił w trakcie odczytu
	  private ProgressLogger session = null; // sesja odczytu wykorzystywana do zbierania feedbacku od wątku
	  final VatRateService store;

	  VatRateReader(VatRateService store, Value2 id, ProgressLogger session) throws DataException {
	    this.store = store;
	    this.id = id;
	    this.session = session;
	  }

	  @Override
	  public void run() {
		  try {
			  this.result = this.store.rateDatabase.refreshRecord(this.id);
		  } catch (DetailedException ex) {
			  this.error = ex;
		  } catch (RuntimeException ex) {
			  this.error = new DetailedException(ex.getMessage(), ex);
		  }
		  finally {
			  // Must run on every path, or the caller's `await()` never returns.
			  this.session.end();
		  }
	  }
}
