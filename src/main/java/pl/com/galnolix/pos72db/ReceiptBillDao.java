/*
 * Reads a receipt's bills and spreads the receipt's payments over them, currency by currency.
 * getBills loads bills through ReceiptBillMapper using the static resolver, which setResolver must
 * install first. addCurrencyInfo then gives each bill a CurrencyInfo table of currency records,
 * each listing the payment slices that cover the bill, drawn through allocatePayments. Payment
 * amounts are cut down in place as they are used, so bills are served in list order and a later
 * bill sees only what earlier ones left.
 */
package pl.com.galnolix.pos72db;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.SqlDbQueries;
import unnamed.DbConnection;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.UdrIdFactory;
import unnamed.SqlParseException;

public class ReceiptBillDao 
{
	/**
	 * Shared by all callers; it stays null until setResolver runs, and getBills fails on that
	 * null.
	 */
	private static UdrIdFactory resolver = null;

	private static UdrIdFactory getResolver() 
	{
		return resolver;
	}

	public static void setResolver(UdrIdFactory resolv) 
	{
		resolver = resolv;
	}
	
	private static String selectBillsQuery() 
	{
		return "SELECT billid, value, interest, fee, issuer, reason, barcode, type " + 
				" FROM receiptbill " + 
				" WHERE receiptid = :recid AND posid= :posid " + 
				" ORDER BY billid ";		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList getBills(Value2 receiptId, DbConnection connection) throws DataException, SqlParseException 
	{
		// ids[0] is the POS id and ids[1] is the receipt number within it.
		int[] ids = getResolver().getIntArray(receiptId);
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramInt("posid", ids[0]));
		params.add(SqlDbQueries.paramInt("recid", ids[1]));
		RefreshableView rs = SqlDbQueries.openRowIterator(connection, selectBillsQuery(), params, new ReceiptBillMapper(), false);
		ArrayList list = new ArrayList();
		while (rs.next())
		{ 
			// Each row is copied into a mutable struct so that addCurrencyInfo can later attach
			// tables to it.
			list.add(DataUtils.toMutable(rs.getModel()));
		}
		rs.close();
		return list;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ValueList3 addCurrencyInfo(ArrayList receiptBills, int receiptType, StructValue paymentForms) throws DataException 
	{
		StructValue bills = new StructValue(DataType4.STRUCT);
		
		// A single bill on a receipt of type 7 gets the payment forms unchanged as its
		// CurrencyInfo, with no allocation.
		if (receiptType == 7 && receiptBills.size() == 1) 
		{
			FieldStruct rbill = ((FieldStruct)receiptBills.get(0));			
			rbill.setTable("CurrencyInfo", paymentForms);
			bills.add(receiptBills.get(0));
			return bills;
		}
		// Deep copies keep the caller's paymentForms intact while allocatePayments reduces
		// amounts; the copies are built once and shared by every bill.
		ArrayList paymentCurrency = new ArrayList();
		for (int i = 0; i < paymentForms.size(); i++) 
		{
			FieldAccessor accessor = DataUtils.deepCopy((FieldAccessor) paymentForms.getItem(i));
			PaymentCurrency pc = new PaymentCurrency(accessor);
			paymentCurrency.add(pc);
		}
		for (Iterator irb = receiptBills.iterator(); irb.hasNext();) 
		{	
			FieldStruct rbill = (FieldStruct)irb.next();
			INumber fee = createNumber(rbill.getBigDecimal("fee"));
			INumber interest = createNumber(rbill.getBigDecimal("interest"));
			// Amount to cover is the bill value plus fee plus interest, e.g. 100 + 2 + 3 = 105.
			INumber leftToPay = createNumber(rbill.getBigDecimal("value")).add(fee).add(interest);
			
			StructValue currencyInfo = new StructValue(DataType4.STRUCT);
			for (Iterator ipc = paymentCurrency.iterator(); ipc.hasNext();) 
			{	
				PaymentCurrency pc = (PaymentCurrency)ipc.next();
				ArrayList lpayments = new ArrayList();
				
				// Primary currencies are drawn first, by payment form type in the order 0, 4, 2,
				// 1, 3, 5, 6; each call returns at once when nothing is left to cover.
				if (pc.isPrimary) 
				{
					leftToPay = allocatePayments(leftToPay, pc, lpayments, 0);	
					leftToPay = allocatePayments(leftToPay, pc, lpayments, 4);
					leftToPay = allocatePayments(leftToPay, pc, lpayments, 2);
					leftToPay = allocatePayments(leftToPay, pc, lpayments, 1);
					leftToPay = allocatePayments(leftToPay, pc, lpayments, 3);
					leftToPay = allocatePayments(leftToPay, pc, lpayments, 5);
					leftToPay = allocatePayments(leftToPay, pc, lpayments, 6);
	
					FieldStruct record = pc.getRecord();
					// Change is zero because allocation never takes more than the bill still
					// needs.
					record.setBigDecimal("Change", ZERO.asBigDecimal());
					record.setBigDecimal("ChangeInCurrency", ZERO.asBigDecimal());
					
					StructValue psv = new StructValue(DataType4.STRUCT); 
					INumber toTal = ZERO;
					INumber toTalInCurrency = ZERO;
					for (Iterator i = lpayments.iterator(); i.hasNext();) 
					{
						FieldStruct sv = (FieldStruct)i.next();
						toTal = toTal.add(createNumber(sv.getBigDecimal("Value")));
						toTalInCurrency = toTalInCurrency.add(createNumber(sv.getBigDecimal("ValueInCurrency")));
						psv.add(sv);
					}
					// Totals are sums of the slices taken for this bill, not of the whole
					// payments.
					record.setBigDecimal("Total", toTal.asBigDecimal());
					record.setBigDecimal("TotalInCurrency", toTalInCurrency.asBigDecimal());
					// Removing the field first leaves only this bill's slices under PaymentForms.
					record.removeField("PaymentForms");
					record.setTable("PaymentForms", psv);
					
					currencyInfo.add(record);
				}
			}
			// Other currencies are used only when the primary ones fell short, and only their type
			// 0 payments. Each non-primary currency then gets a record, with zero totals once the
			// bill is covered.
			if (leftToPay.isPositive()) 
			{
				for (Iterator ipc = paymentCurrency.iterator(); ipc.hasNext();) 
				{	
					PaymentCurrency pc = (PaymentCurrency)ipc.next();
					ArrayList lpayments = new ArrayList();
					if (!pc.isPrimary) {
						leftToPay = allocatePayments(leftToPay, pc, lpayments, 0);						
						FieldStruct record = pc.getRecord();
						record.setBigDecimal("Change", ZERO.asBigDecimal());
						record.setBigDecimal("ChangeInCurrency", ZERO.asBigDecimal());
						StructValue psv = new StructValue(DataType4.STRUCT); 
						INumber toTal = ZERO;
						INumber toTalInCurrency = ZERO;
						for (Iterator i = lpayments.iterator(); i.hasNext();) 
						{
							FieldStruct sv = (FieldStruct)i.next();
							toTal = toTal.add(createNumber(sv.getBigDecimal("Value")));
							toTalInCurrency = toTalInCurrency.add(createNumber(sv.getBigDecimal("ValueInCurrency")));
							psv.add(sv);
						}
						record.setBigDecimal("Total", toTal.asBigDecimal());
						record.setBigDecimal("TotalInCurrency", toTalInCurrency.asBigDecimal());
						record.removeField("PaymentForms");
						record.setTable("PaymentForms", psv);
						currencyInfo.add(record);
					}
				}
			}
			rbill.setTable("CurrencyInfo", currencyInfo);
			bills.add(rbill);
		}
		return bills;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static INumber allocatePayments(INumber leftToPay, PaymentCurrency pc, ArrayList array2Add, int type) throws DataException 
	{
		// With nothing left to cover, the payments stay untouched and no slices are added.
		if (!leftToPay.isPositive()) 
		{
			return leftToPay; 
		}
		for (Iterator i = pc.payments.iterator(); i.hasNext();) 
		{	
			FieldStruct sv = (FieldStruct)i.next();
			final INumber zero = ZERO;
			INumber value = zero;
			INumber valueInCurrency = zero;

			INumber tmpValue = createNumber(sv.getBigDecimal("Value"));
			INumber tmpValueInCurrency = createNumber(sv.getBigDecimal("valueInCurrency"));
				
			// Only payments of the requested type with a positive amount are drawn.
			if (sv.getInteger("paymentformtype").intValue() == type) 
			{ 
				if (tmpValue.isPositive()) 
				{
					
					// Worked case: leftToPay 30, payment Value 50, valueInCurrency 12.00. The
					// payment covers the rest, so the slice gets 30 and 12.00 × 30 / 50 = 7.20,
					// the payment keeps 20 and 4.80, and leftToPay becomes 0. After that, later
					// matching payments in the same call add a slice of 0 and keep their full
					// amount.
					if (tmpValue.compareTo(leftToPay) >= 0) // must not be bigger than leftToPay
					{ 
						value = leftToPay;
						// valueInCurrency here holds the part of Value the payment keeps, which is
						// written back to Value below.
						valueInCurrency = tmpValue.subtract(leftToPay);
						leftToPay = zero;
					}
					else
					{
						value = tmpValue;
						leftToPay = leftToPay.subtract(tmpValue);
						valueInCurrency = zero;
					}
					// The source payment keeps only its unused remainder, so it is not counted
					// again for the next bill.
					// The currency amount is split in the same proportion as Value.
					INumber allocatedInCurrency = createNumber(tmpValueInCurrency.asBigDecimal().multiply(value.asBigDecimal())
							.divide(tmpValue.asBigDecimal(), tmpValueInCurrency.asBigDecimal().scale(), RoundingMode.HALF_UP));
					sv.setBigDecimal("Value", valueInCurrency.asBigDecimal());
					sv.setBigDecimal("ValueInCurrency", tmpValueInCurrency.subtract(allocatedInCurrency).asBigDecimal());

					// The slice is a copy of the already reduced payment, with its amounts then
					// set to what this bill takes.
					FieldAccessor cpy = DataUtils.deepCopy(sv);
					FieldStruct rsv = DataUtils.toMutable(cpy);
					rsv.setBigDecimal("Value", value.asBigDecimal());
					rsv.setBigDecimal("ValueInCurrency", allocatedInCurrency.asBigDecimal());
					array2Add.add(rsv);
				}
			}
		}
		return leftToPay;
	}
}
