/*
 * Category registry over the session, with a categories collection that CategoryListener fills
 * from change views. findShift first scans that collection and otherwise loads the row on a
 * RowLoadTask thread. addShift and removeShift run ResultQueryTask and CategoryDeleter on new
 * threads. Each starts its task, blocks on a progress object from PcPos7Database.createCache, then
 * rethrows the task's recorded error. Every failure is logged, then wrapped as ShiftException or
 * MessageException, depending on the method and the exception type.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

class CategoryManager implements ShiftRegistry {

	PosDocumentService session = null;

	private ExecutorService executor;

	/**
	 * Written by CategoryListener.onChange and read by findShift and getCurrentShift.
	 */
	BarcodeFormatCollection2 categories = null;

	public CategoryManager(PosDocumentService pSession, ExecutorService pExecutor) {

		session = pSession;
		executor = pExecutor;
		categories = CategoryFactory.createCategoryManager(PcPos7Database.getLogger(), executor);
	}
	
	/**
	 * Each call registers one more CategoryListener.
	 */
	public void reload() {
		subscribeCategories();

	}

	private void subscribeCategories() {
		session.addFormatListener(new CategoryListener(this));
	}

	/**
	 * Linear scan over the cached categories; the first whose format compares equal to pKey is
	 * returned without touching the database. With 5 cached entries and no match, 5 comparisons
	 * run before the thread load.
	 */
	public BarcodeFormatDefinition findShift(Value2 pKey) throws MessageException, ShiftException {

		try {

			BarcodeFormatDefinition key = null;

		    for (int i = 0; i < categories.size(); i++)
		    {
		      key = categories.getCategory(i);
		      if (key.getFormat().compareTo(pKey) == 0) {
		        return key;
		      }
		    }

			// Reached only on a cache miss; the loaded row is not added to categories.
			AwaitableProgress lDone = PcPos7Database.createCache();

			RowLoadTask lTask = new RowLoadTask(this, pKey, lDone);

			new Thread(lTask).start();

			lDone.await();

			if (lTask.error != null)
				throw lTask.error;

			return CategoryFactory.createCategory(lTask.result);

		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu kategorii", e);
			throw new ShiftException("Błąd podczas odczytu kategorii", "", e);
		} catch (DataException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu kategorii", e);
			throw new MessageException("Błąd odczytu kategorii", e);
		} catch (BarcodeFormatException2 e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu kategorii", e);
			throw new MessageException("Błąd odczytu kategorii", e);
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu kategorii", e);
			throw new MessageException("Błąd odczytu kategorii", e);
		}
	}

	/**
	 * Blocks until the pattern is written, then stores the pattern the task returns back into
	 * pShift.
	 */
	public void addShift(BarcodeFormatDefinition pShift) throws ShiftException {

		try {

			AwaitableProgress lDone = PcPos7Database.createCache();

			ResultQueryTask lTask = new ResultQueryTask(this, pShift.getPattern(), lDone);

			new Thread(lTask).start();

			lDone.await();

			if (lTask.error != null)
				throw lTask.error;

			pShift.setPattern(lTask.result);
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu kategorii", e);
			throw new ShiftException("Błąd podczas zapisu kategorii", "", e);
		} catch (DataException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu kategorii", e);
			throw new ShiftException("Błąd podczas zapisu kategorii", "", e);
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu kategorii", e);
			throw new ShiftException("Błąd podczas zapisu kategorii", "", e);
		}
	}

	/**
	 * Blocks until CategoryDeleter finishes; its recorded error is rethrown and wrapped as
	 * ShiftException.
	 */
	public void removeShift(Value2 pKey) throws ShiftException {
		try {
			AwaitableProgress lDone = PcPos7Database.createCache();

			CategoryDeleter lTask = new CategoryDeleter(this, pKey, lDone);

			new Thread(lTask).start();

			lDone.await();

			if (lTask.error != null)
				throw lTask.error;

		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania kategorii", e);
			throw new ShiftException("Błąd podczas usuwania kategorii", "", e);
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania kategorii", e);
			throw new ShiftException("Błąd podczas usuwania kategorii", "", e);
		}
	}

	/**
	 * Builds the view from the current categories and from whether the session is active.
	 */
	public CurrencyListView getCurrentShift() {
		return CategoryFactory.createCategoryBuffer(categories, isOpen());
	}

	public boolean isOpen() {
		return session.isActive();
	}

	public boolean isLocked() {
		return session.supportsObjectType(DbObjectType2.CATEGORY);
	}

}
