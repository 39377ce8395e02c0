/*
 * A background job that reads receipt ids from a query between millisecond 1 of the epoch and now.
 * For each id it builds an invoice and prints it without prompts, reporting percentage progress
 * and counting each invoice printed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptRepairTask implements Runnable {
	private int repaired;
	private EventQueueCallback progress;

	private static ReceiptMarker2 newReceiptAction() {
		return new SilentPrintListener();
	}

	ReceiptRepairTask(EventQueueCallback progress) {
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			RefreshableView repaired = MainApplication.getDatabase().getDiscounts()
					.divideAmount(DateFactory.fromMillis(1L),
							DateFactory.now());
			List ids = new ArrayList();
			while (repaired.next()) {
				ids.add(repaired.getModel().getValue("ReceiptId"));
			}
			repaired.close();
			// The step s is 100 divided by the number of ids, to 2 decimals, and c adds one step
			// per id. With 3 ids the step is 33.33, and c is 0, 33.33 and 66.66 when reported
			// before each print.
			INumber s = TNumbersFactory.HUNDRED, c = TNumbersFactory.ZERO;
			if (ids.size() > 0)
				s = s.divideStd(TNumbersFactory.createNumber(ids.size()), 2);
			for (Value2 id : (List<Value2>) ids) {
				progress.setProgress(ProgressUnit.PERCENT, c.asInt());
				c = c.add(s);
				PrintTask2 inv = ReceiptRefundFactory
						.createInvoice(MainApplication.getDatabase().getDiscounts()
								.getItemPrice(id), id);
				// Each invoice gets a new silent listener, which answers no to every question.
				inv.print(newReceiptAction());
				this.repaired++;
			}
		} catch (Throwable t) {
			MainApplication.getLogger().log(Level.SEVERE,
					"Błąd naprawy faktur do zwrotów.", t);
			progress.endWithError("Błąd naprawy faktur do zwrotów.");
		} finally {
			progress.end();
		}
	}

	int getRepaired() {
		return repaired;
	}
}
