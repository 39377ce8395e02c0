package unnamed;

/**
 * Wątek usuwający stawkę vat z bazy danych.
 */
class VatRateDeleter implements Runnable {
	private Value2 id;                   //identyfiaktor stawki vat którą chcemy usunąć
	  DetailedException error = null;     //błąd który wystąpił w trakcie usuwania
	  private ProgressLogger session = null; // sesja odczytu wykorzystywana do zbierania feedbacku od wątku
	  final VatRateService store;

	  VatRateDeleter(VatRateService store, Value2 id, ProgressLogger session) {
	    this.store = store;
	    this.id = id;
	    this.session = session;
	  }

	  @Override
	  public void run() {
		  try {
			  this.store.rateDatabase.vatRateDelete(this.id);
		  }
		  catch (DetailedException ex) {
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
