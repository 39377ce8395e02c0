/*
 * Groups discount lines (DiscountAllocation) with the vouchers (CounterItem) that apply to them,
 * plus a priority, a limit and an amount. getVoucherMap indexes the vouchers by position.
 * getCommonRate reports whether every line uses the same rate-type discount. The lists are kept by
 * reference, so changes made by the caller to a passed list show through the getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CouponBatch {

	private ArrayList lines = new ArrayList();
	private ArrayList vouchers = new ArrayList();
	/**
	 * Stays null until setExtras is called, so getExtras callers must handle null.
	 */
	private ArrayList extras = null;
	private int priority = 0;
	private int limit = 0;
	private INumber amount = TNumbersFactory.createNumber(0);
	
	
	/**
	 * This form leaves amount at the zero it was initialised with.
	 */
	public CouponBatch(
			ArrayList lines,
			ArrayList vouchers,
			int priority,
			int limit) 
	{
		super();
		this.lines = lines;
		this.vouchers = vouchers;
		this.priority = priority;
		this.limit = limit;
	}

	public CouponBatch(
			ArrayList lines,
			ArrayList vouchers,
			int priority,
			int limit,
			INumber amount) 
	{
		super();
		this.lines = lines;
		this.vouchers = vouchers;
		this.priority = priority;
		this.limit = limit;
		this.amount = amount;
	}
	
	public INumber getAmount() {
		return amount;
	}
	public ArrayList getLines() {
		return lines;
	}
	public void setVouchers(ArrayList vouchers) {
		this.vouchers = vouchers;
	}
	public ArrayList getExtras() {
		return extras;
	}

	public void setExtras(ArrayList extras) {
		this.extras = extras;
	}
	
	public ArrayList getVouchers() {
		return vouchers;
	}
	
	/**
	 * Keyed by voucher position, so with duplicate positions the later voucher replaces the earlier
	 * one. Elements must be CounterItem or the cast throws.
	 */
	public HashMap getVoucherMap() {
		HashMap result = new HashMap();
		
		for(Object currentVoucherObject : vouchers) {
			CounterItem currentVoucher = (CounterItem)currentVoucherObject;
			result.put(currentVoucher.getPosition(), currentVoucher);
		}
		
		return result;
	}

	public int getPriority() {
		return priority;
	}
	public int getLimit() {
		return limit;
	}

	/**
	 * Returns the one shared rate only when every line's source is of type RATE and all the rates
	 * are equal under HashSet equality. Any non-rate line, a second distinct rate, or an empty
	 * list gives null. For example, rates 10 and 10 return 10, while rates 10 and 15 return null
	 * at the second line.
	 */
	public INumber getCommonRate() {
		HashSet rates = new HashSet();

		for (Object pliObject : lines) {

			// Every element of lines must be a DiscountAllocation, or the cast throws
			// ClassCastException.
			DiscountAllocation pli = (DiscountAllocation) pliObject;

			if (pli.getSource().getType() == DiscountMode.RATE) 
			{				
				rates.add(pli.getSource().getNumber());

				// Stops at the first conflicting rate instead of scanning the remaining lines.
				if (rates.size() > 1) {
					return null;
				}
			} else {
				return null;
			}
		}

		// Reached with an empty set only when lines is empty, which also yields null.
		if (rates.size() != 1) {
			return null;
		}

		return (INumber) rates.iterator().next();
	}
	
}
