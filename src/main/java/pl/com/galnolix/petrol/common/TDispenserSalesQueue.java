/*
 * Holds one dispenser's sales queue: the dispenser number, the latest dispenser status and a list
 * of sales, and converts it to and from a field record. A queue is built either from duplicates of
 * given objects or from a record, and in the record case the sales are sorted after loading.
 * Lookups and status changes by sale id walk the list and act on the first sale whose id matches.
 * compareTo orders queues by dispenser number, then queue length, then latest state, then sale by
 * sale, so it returns 0 only when all four agree.
 */
package pl.com.galnolix.petrol.common;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.StructValue;
import unnamed.ValueList3;

public class TDispenserSalesQueue
		implements Comparable, IDispenserSalesQueue {

	private int dn;
	private TDispenserStatusAdapter latest = null;
	/**
	 * Raw list of TDispenserSale; every loop in this class casts it to that type, and getSales
	 * hands out this live list, so only TDispenserSale elements may be added to it.
	 */
	private ArrayList sales = new ArrayList();

	public TDispenserSalesQueue(int dn, TDispenserStatusAdapter latest, ArrayList sales) {

		this.dn = dn;
		// The latest status and each sale are stored as the result of their duplicate() methods,
		// not as the passed references.
		this.latest = latest.duplicate();

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {
			this.sales.add(sale.duplicate());
		}
	}

	public TDispenserSalesQueue(FieldAccessor rec) throws DataException {

		dn = rec.getInteger("dn");

		// The status is read from the record only when hasField("latest") returns true; otherwise an
		// ERROR_CONNECT status for this dispenser stands in.
		latest = rec.hasField("latest") ? TDispenserStatusAdapter.createFromUdr(rec.getStruct("latest")) : TDispenserStatusAdapter.createErrorDispenserStatus(dn);

		ValueList3 udrList = rec.getTable("sales");
		for (int i = 0; i < udrList.size(); i++) {

			this.sales.add(new TDispenserSale((FieldAccessor) udrList.getItem(i)));
		}
		// Sorting uses the sales' own compareTo. This class's compareTo pairs sales by index, so
		// the order set here matters when queues are compared; the copying constructor keeps the
		// order it is given.
		Collections.sort(sales);
	}

	/**
	 * eksportuje rekord Udr
	 */
	public FieldAccessor asUdr(boolean withLatest, boolean withTemp) {

		// With withTemp false, temporary sales are left out of the table, and so is any sale whose
		// asUdr throws DataException. With withLatest false, the latest field is omitted, and the
		// record constructor then replaces it with an ERROR_CONNECT status.
		StructValue udrList = new StructValue(DataType4.STRUCT);

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {

			if (!withTemp) {
				if (sale.isTemporary()) {
					continue;
				}
			}

			try {
				udrList.add(sale.asUdr());
			} catch (DataException ex) {
			}
		}

		FieldStruct rec = new FieldStruct();
		rec.setInteger("dn", Integer.valueOf(dn));
		if (withLatest) {
			rec.setStruct("latest", latest.asUdr());
		}
		rec.setTable("sales", udrList);
		return rec;
	}

	/**
	 * Example: queues for dispensers 3 and 5 give -1 at the first test; equal numbers with 2 and 4
	 * sales give -1 at the second; any mismatch in latest state gives -1.
	 */
	public int compareTo(IDispenserSalesQueue o) {

		// do porównania numerów dystrybutorów
		if (this.dn == o.getDispenserNumber()) {

		} else {
			return this.dn > o.getDispenserNumber() ? 1 : -1;
		}

		// do porównania liczby rekordów kolejki
		if (this.sales.size() == o.getSale().length) {

		} else {
			return this.sales.size() > o.getSale().length ? 1 : -1;
		}

		// do porównania stanu pistoletu (stanu końcowego)
		if (((TDispenserStatusAdapter) o.getLatest()).isStateEqual(this.latest)) {

		} else {
			return -1;
		}

		// do porównania zawartości rekordów, jeśli wszystko do tej pory się zgadzało
		for (int i = 0; i < this.sales.size(); i++) {

			// Both queues have the same number of sales by this point, so index i exists in o's
			// array.
			int result = ((TDispenserSale) this.sales.get(i)).compareTo(o.getSale()[i]);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	public TDispenserSalesQueue duplicate() {

		return new TDispenserSalesQueue(
			dn, latest, sales
		);
	}

	/**
	 * Returns the first temporary sale in list order, or null when none is temporary.
	 */
	public IDispenserSale getTempTransaction() {

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {
			if (sale.isTemporary()) {
				return sale;
			}
		}
		return null;
	}

	/**
	 * Clears the temporary flag only on the first sale with an equal id; nothing changes when no
	 * sale matches.
	 */
	public void unTempTransaction(String id) {

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {
			if (sale.getSaleId().equals(id)) {
				sale.unTemp();
				break;
			}
		}
	}

	/**
	 * @return the number
	 */
	@Override
	public int getDispenserNumber() {
		return dn;
	}

	/**
	 * @return the latest
	 */
	@Override
	public TDispenserStatusAdapter getLatest() {
		return latest;
	}

	/**
	 * @return the sales
	 */
	@Override
	public IDispenserSalesQueue.IDispenserSale[] getSale() {

		// Builds a new array on each call, so changing the array does not change the queue, unlike
		// getSales, which returns the live list.
		return (IDispenserSalesQueue.IDispenserSale[])(sales.toArray(new TDispenserSale[sales.size()]));
	}

	public ArrayList getSales() {
		return sales;
	}

	/**
	 * @return the isError
	 */
	@Override
	public boolean isError() {
		// A queue read from a record without a latest field holds ERROR_CONNECT, so it reports an
		// error here.
		return latest.getStatus() == IDispenserStatus.DispenserStatus.ERROR || latest.getStatus() == IDispenserStatus.DispenserStatus.ERROR_CONNECT;
	}

	@Override
	public boolean isForceLock() {
		return latest.getStatus() == IDispenserStatus.DispenserStatus.FORCE_LOCK;
	}


	public void setLatest(TDispenserStatusAdapter latest) {
		this.latest = latest;
	}

	public boolean contains(String id) {

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {
			if (sale.getSaleId().compareTo(id) == 0) {
				return true;
			}
		}
		return false;
	}

	public IDispenserSale getSale(String id) {

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {
			if (sale.getSaleId().compareTo(id) == 0) {
				return sale;
			}
		}
		return null;
	}

	public boolean removeSale(String id) {

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {

			if (sale.getSaleId().compareTo(id) == 0) {

				// Returning right after remove ends the loop before the iterator advances over the
				// changed list.
				return sales.remove(sale);
			}
		}
		return false;
	}

	public void setSaleLock(String id) {

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {

			if (sale.getSaleId().compareTo(id) == 0) {

				// Only the first sale with a matching id is set to LOCK; an unknown id changes
				// nothing.
				sale.setStatus(IDispenserStatus.DispenserStatus.LOCK);
				return;
			}
		}
	}

	public void setSaleReserved(String id) {

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {

			if (sale.getSaleId().compareTo(id) == 0) {

				sale.setStatus(IDispenserStatus.DispenserStatus.RESERVED);
				return;
			}
		}
	}

	public void progress() {

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) sales) {
			// Each sale advances its own work time; see addProgressTime for how seconds
			// accumulate.
			sale.addProgressTime();
		}
	}

	@Override
	public String toString() {
		String result = "";
		result += "\n";
		result += "\ndystrybutor = " + getDispenserNumber();
		result += "\nbieżacy stan = " + getLatest().getStatus();
		result += "\nposid = " + getLatest().getBookingPosid();

		for (TDispenserSale sale : (ArrayList<TDispenserSale>) getSales()) {
			result += "\n" + "id:" + sale.getSaleId() + "|s:" + sale.getStatus() + "|posid:" + sale.bookingPosid()
				+ "|t1:" + sale.getFuelStartInSec() + "|t2:" + sale.getSaleStartInSec()
				+ "|pl:" + sale.getPayment().toStringFormatted("0.00");
		}
		result += "\n";
		return result;
	}

	public void setDispenserNumber(int dn) {

		this.dn = dn;
	}

	@Override
	public int compareTo(Object o) {
		return compareTo((IDispenserSalesQueue) o);
	}
}
