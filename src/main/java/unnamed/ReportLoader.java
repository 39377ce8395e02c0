package unnamed;

import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Loads the rule uses matching the report's filter on its own thread, merges them per rule and
 * hands the rows and totals to the report's models. The progress is always ended, so the waiting
 * refresh4 call returns.
 */
class ReportLoader implements Runnable {

	private final AwaitableProgress progress;
	final LoyaltyRuleReport owner;

	ReportLoader(LoyaltyRuleReport owner, AwaitableProgress progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			List uses = MainApplication.getDatabase().getPrinterQueue().listArchive(owner.filter);
			List rows = owner.aggregateRows(uses);
			int quantity = 0;
			INumber discount = TNumbersFactory.ZERO;
			for (Iterator i = rows.iterator(); i.hasNext();) {
				ReportRow row = (ReportRow) i.next();
				quantity += row.getQuantity();
				discount = discount.add(row.getAmount());
			}
			owner.totalsModel.setQuantity(quantity);
			owner.totalsModel.setDiscount(discount);
			owner.reportModel.setRows(rows);
			owner.reportTable.getHeaderTable().refreshLayout();
			owner.reportTable.getBodyTable().repaint();
			owner.reportTable.getBodyTable().revalidate();
			owner.reportTable.repaint();
			owner.reportTable.revalidate();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			progress.end();
		}
	}
}
