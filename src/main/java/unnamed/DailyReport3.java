/*
 * Wraps one daily report record read through a FieldAccessor and exposes it through the RuleData
 * interface. The constructor builds a VatAmounts entry for each Vatinfo row, sums three figures
 * across those entries into totals, then sorts the entries by descending expected value. Getter
 * names differ from the fields they return; for example, getLimit returns the net total.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DailyReport3 implements RuleData {

	private Value2 cashRegister;
	private int receiptCount;
	private int number;
	private int formId;
	private INumber totalNet;
	private INumber totalVat;
	private INumber totalGross;
	private CalendarDate reportDate;
	private Value2 operatorId;
	private Operator2 printTemplate;

	private ArrayList vatInfos = new ArrayList();

	DailyReport3(FieldAccessor source) throws DataException {

		ValueList3 vatTable = source.getTable("Vatinfo");
		for (int i=0; i < vatTable.size(); i++) {
			vatInfos.add(new  VatAmounts(
				(FieldAccessor)vatTable.getItem(i)

			));
		}
		receiptCount = source.getInteger("ReceiptCount");
		number = source.getInteger("Number");
		reportDate = DateFactory.fromDate(source.getDate("ReportDate"));
		// The session provider decodes the frid value into an int array: element 0 becomes the
		// cash register id and element 1 the form id.
		int[] staffData = PosPremiumDb.getSessionProvider().getIntArray(source.getValue("frid"));
		cashRegister = PosPremiumDb.getSessionProvider().intId(staffData[0]);
		operatorId = source.getValue("OperatorId");
		formId = staffData[1];
		totalNet = TNumbersFactory.ZERO;
		totalVat = TNumbersFactory.ZERO;
		totalGross = TNumbersFactory.ZERO;
		// The sums are taken before sorting, so entry order does not affect them; with no VAT rows
		// all three totals stay zero.
		for (int i=0; i < vatInfos.size(); i++) {
			totalNet = totalNet.add(((VatAmounts)vatInfos.get(i)).getDifference());
			totalVat = totalVat.add(((VatAmounts)vatInfos.get(i)).getTotal());
			totalGross = totalGross.add(((VatAmounts)vatInfos.get(i)).getCounted());
		}
		Collections.sort(vatInfos, new VatInfoComparator(this));
	}

	public int getPriority() {
		return receiptCount;
	}

	public INumber getLimit() {
		return totalNet;
	}

	public INumber getThreshold() {
		return totalVat;
	}

	public INumber getAmount() {
		return totalGross;
	}

	/**
	 * The index refers to the sorted order, with the largest expected value first.
	 */
	public ShiftAmounts getItem(int index) {
		return (ShiftAmounts)vatInfos.get(index);
	}

	public Value2 getRule() {
		return cashRegister;
	}

	public int getKind() {
		return number;
	}

	public CalendarDate getDate() {
		return reportDate;
	}

	public int getFlags() {
		return vatInfos.size();
	}

	public Operator2 getSettings() {
		// Null until setPrintTemplate is called.
		return printTemplate;
	}

	public void setPrintTemplate(Operator2 o) {
		this.printTemplate = o;
	}

	public Value2 getParentRule() {
		return operatorId;
	}

}
