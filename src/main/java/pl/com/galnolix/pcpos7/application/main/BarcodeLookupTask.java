/*
 * Looks up a barcode on a background thread. Each row of the ProductExists table in the response
 * becomes a ProductCodeEntry2. BackgroundTasks starts the task, waits on the progress, then reads
 * results and error, so run must end the progress on every path.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.DataExchangeException;
import unnamed.ConfigException2;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PcmExchange;
import unnamed.ProductCodeEntry2;
import unnamed.ProgressLogger;
import unnamed.ShiftException;
import unnamed.SqlParseException;
import unnamed.ValueList3;

class BarcodeLookupTask implements Runnable {

	/**
	 * Filled by run and read by the waiting caller after the progress ends; it stays empty when
	 * exchange is disabled.
	 */
	ArrayList results = new ArrayList();
	Exception error = null;

	private Integer number;
	private String barcode;
	private ProgressLogger progress = null;

	BarcodeLookupTask(String barcode, Integer store, ProgressLogger progress) {
		super();
		this.barcode = barcode;
		this.number = store;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			// With exchange disabled, the task returns at once; the finally block still ends the
			// progress, so the caller gets an empty list and no error.
			if (BackgroundTasks.isExchangeFormatEnabled() == false) {
				return;
			}

			progress.setTitle2("Sprawdzanie kodu kreskowego: ");
			FieldAccessor lResult = lookupBarcode(barcode, number);
			ValueList3 lList = lResult.getTable("ProductExists");
			for (int i = 0; i < lList.size(); i++) {
				FieldAccessor lResultEntry = (FieldAccessor) lList.getItem(i);
				results.add(new ProductCodeEntry2(barcode, lResultEntry));
			}
		} catch (DataExchangeException e) {
			error = e;
		} catch (Throwable e) {
			// Other failures are wrapped in a plain Exception with the same message, so error only
			// ever holds an Exception.
			error = new Exception(e.getMessage(), e);
		} finally {
			progress.end();
		}
	}

	private FieldAccessor lookupBarcode(String barcode, Integer storeNumber)
			throws ShiftException, DataExchangeException, SqlParseException, ConfigException2 {

		PcmExchange source = null;
		try {
			FieldStruct lContext = new FieldStruct();
			lContext.setString("Barcode", barcode);
			source = BackgroundTasks.openDataSource(storeNumber, lContext);
			return source.findRecord(lContext);
		} finally {
			if (source != null) {
				source.close();
			}
		}
	}
}
