/*
 * Keeps two caches, one of barcode formats and one of code definitions, and runs saves and deletes
 * of formats on a separate thread while the caller waits. reloadAll adds two session listeners,
 * FormatListener and DefinitionListener, whose onChange passes the changed view to formatCache or
 * definitionCache. register and unregister each start a task thread and block on a progress object
 * from PcPos7Database.createCache. After the wait they rethrow the error the task recorded, and
 * every failure is logged and wrapped as ShiftException. find and getAll read only formatCache and
 * skip flagged entries.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.CardFormatRegistry;
import pl.com.galnolix.pos72db.ParsedCode;

class BarcodeFormatManager implements ItemRegistry {

	/**
	 * Shared with FormatSaver and FormatDeleter, which call the session through their owner field
	 * on their own threads.
	 */
	PosDocumentService session = null;

	private ExecutorService executor;

	/**
	 * Filled through FormatListener.onChange; find and getAll read it by index.
	 */
	BarcodeFormatRegistry formatCache = null;

	/**
	 * Filled through DefinitionListener.onChange and queried by findEntry.
	 */
	CardFormatRegistry definitionCache = null;

	BarcodeFormatManager(PosDocumentService pSession, ExecutorService pExecutor) {

		session = pSession;

		formatCache = new BarcodeFormatRegistry(PcPos7Database.getLogger(), pExecutor);

		definitionCache = new CardFormatRegistry(PcPos7Database.getLogger(), pExecutor);

		executor = pExecutor;
	}

	/**
	 * Each call adds two new listener objects, so calling it twice registers each kind twice.
	 */
	public void reloadAll() {
		subscribeFormats();

		subscribeDefinitions();
	}

	private void subscribeFormats() {
		session.addFormatListener(new FormatListener(this));
	}

	/**
	 * Blocks until FormatSaver has written the record; on success the record the session returns
	 * replaces the one held by format.
	 */
	public void register(BarcodeFormat format) throws ShiftException {

		try {

			AwaitableProgress lDone = PcPos7Database.createCache();

			FormatSaver lTask = new FormatSaver(this, format.getRecord(), lDone);

			new Thread(lTask).start();

			// The task's result and error fields are written on the worker thread, so they are
			// read only after this wait returns.
			lDone.await();

			// Rethrowing here sends task failures through the same DetailedException handler as
			// failures of the wait itself.
			if (lTask.error != null)
				throw lTask.error;

			format.setRecord(lTask.result);

		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu formatu kodu kreskowego", e);
			throw new ShiftException("Błąd podczas zapisu formatu kodu kreskowego", "", e);
		} catch (DataException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu formatu kodu kreskowego", e);
			throw new ShiftException("Błąd podczas zapisu formatu kodu kreskowego", "", e);
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu formatu kodu kreskowego", e);
			throw new ShiftException("Błąd podczas zapisu formatu kodu kreskowego", "", e);
		}
	}

	/**
	 * Returns the first cached format that matches the code, in cache order. The search skips
	 * flagged entries.
	 */
	public BarcodeFormat find(String code) throws PosOperationException {

		BarcodeFormat lRet = null;

		for (int i = 0; i < formatCache.getSize(); i++) {

			BarcodeFormat barcodeFormat = formatCache.getFormat(i);

			if (!formatCache.isFlagged(i) && barcodeFormat.matches(code)) {
				return barcodeFormat;
			}

		}
		// Reached when no unflagged entry matches; a miss throws instead of returning null.
		throw new PosOperationException("");
	}

	public ParsedCode findEntry(String code) {
		return definitionCache.findCode(code);
	}

	/**
	 * Blocks until FormatDeleter has asked the session to delete the format with this key.
	 */
	public void unregister(Value2 key) throws ShiftException {
		try {
			AwaitableProgress lDone = PcPos7Database.createCache();

			FormatDeleter lTask = new FormatDeleter(this, key, lDone);

			new Thread(lTask).start();

			lDone.await();

			if (lTask.error != null)
				throw lTask.error;

		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania formatu kodu", e);
			throw new ShiftException("Błąd podczas usuwania formatu kodu", "", e);
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania formatu kodu", e);
			throw new ShiftException("Błąd podczas usuwania formatu kodu", "", e);
		}
	}

	public boolean isEmpty() {
		return session.supportsObjectType(DbObjectType2.BARCODE_FORMAT);
	}

	private void subscribeDefinitions() {
		session.addFormatListener(new DefinitionListener(this));
	}

	/**
	 * Two passes over the cache: the first counts unflagged entries to size the array exactly, the
	 * second fills it with copies. For a cache of 3 with index 1 flagged, the result has length 2
	 * and holds copies of entries 0 and 2.
	 */
	public BarcodeFormat[] getAll() {

		int lCount = 0;

		for (int i = 0; i < formatCache.getSize(); i++) {
			if (!formatCache.isFlagged(i))
				lCount++;
		}

		BarcodeFormat[] lRet = new BarcodeFormat[lCount];

		int lPos = 0;

		for (int i = 0; i < formatCache.getSize(); i++) {
			if (!formatCache.isFlagged(i))
				lRet[lPos++] = formatCache.getFormat(i).copy(true);
		}

		return lRet;
	}

}
