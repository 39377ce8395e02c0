/*
 * Background job that reloadData starts on its own thread: it fetches the rule-applied items
 * matching the panel's filter, sums their quantities and discounts into the totals model, keeps
 * only discounted items as data rows and ends the progress panel.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReportDataLoader implements Runnable {

	private final EventQueueCallback progress;
	final PromoReportPanel owner;

	ReportDataLoader(PromoReportPanel owner, EventQueueCallback progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			ArrayList rows = new ArrayList();
			List items = MainApplication.getDatabase().getPrinterQueue().listEntries(owner.promoFilter);
			INumber qtotal = TNumbersFactory.ZERO;
			INumber dtotal = TNumbersFactory.ZERO;
			for (Iterator item = items.iterator(); item.hasNext();) {
				RuleAppliedItem rai = (RuleAppliedItem) item.next();
				qtotal = qtotal.add(rai.getAmount3());
				dtotal = dtotal.add(rai.getAmount1());
				// Totals count every item, zero-discount ones included: items with quantity 2 and
				// discount 0 and with quantity 1 and discount 5 give quantity 3, discount 5 and
				// one row.
				if (!rai.getAmount1().isZero())
					rows.add(rai);
			}
			owner.totalsModel.setQuantity(qtotal);
			owner.totalsModel.setDiscount(dtotal);
			owner.dataModel.setRows(rows);
			owner.tablePane.getHeaderTable().refreshLayout();
			owner.tablePane.getBodyTable().repaint();
			owner.tablePane.getBodyTable().revalidate();
			owner.tablePane.repaint();
			owner.tablePane.revalidate();
		} catch (Exception ee) {
			ee.printStackTrace();
		} finally {
			// Runs even after a failure, so the wait in reloadData can finish.
			progress.end();
		}
	}


} // class ReportDataLoader
