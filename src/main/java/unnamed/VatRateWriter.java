package unnamed;

/**
 * Wątek zapisujący stawkę vat z bazy danych.
 */
class VatRateWriter implements Runnable {
	  private FieldAccessor rate;                   //obiekt Mapy któarego dane chcemy zapisac
	  /**
	   * Holds the saved data the caller applies to the rate; null if the save failed.
	   */
	  FieldAccessor result = null;           //rezultat zapisu stawki vat
	  DetailedException error = null;        //błąd który wystąpił w trakcie zapisu
	  private ProgressLogger session = null; // sesja zapisu wykorzystywana do zbierania feedbacku od wątku
	  final VatRateService store;

	  VatRateWriter(VatRateService store, FieldAccessor rate, ProgressLogger session) throws DataException {
	    this.store = store;
	    this.rate = rate;
	    this.session = session;
	  }

	  @Override
	  public void run() {
		  try {
			  this.result = this.store.rateDatabase.createRecord(this.rate);
		  } catch (DetailedException ex) {
			  this.error = ex;
		  } catch (RuntimeException ex) {
			  this.error = new DetailedException(ex.getMessage(), ex);
		  } catch (CauseWrappedException ex) {
			  this.error = new DetailedException(ex.getMessage(), ex);
		  } 
		  finally {
			  this.session.end();
		  } 
	  }
}
