/*
 * Builds user-facing warning texts from sets of coupon numbers and stores them in the given config
 * under the key "Uwaga". reportUnusedCoupons lists the unused coupons. reportCouponProblems merges
 * up to three sections: wrong, nullified and removed coupons. Numbers are joined in HashSet
 * iteration order, so the order in a message is not fixed. Nothing is saved when the relevant sets
 * are empty.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

public class CouponWarnings {
	
/**
 * Informacja o kuponach niewykorzystanych przez system lojalnościowy
 */
public static void reportUnusedCoupons(
		HashSet usedLoyaltyCouponsFullNumbers,
		ConfigStore3 config) {
	
	String msg = "";
	String couponNumber = "";
	// przechwycenie kuponow
	Iterator iter = usedLoyaltyCouponsFullNumbers.iterator();
	while (iter.hasNext()) {
		couponNumber = (String)iter.next();
		// Every coupon number must have at least 12 characters, or substring throws
		// StringIndexOutOfBoundsException. Only that prefix is formatted and shown.
		msg += StringUtils.format(couponNumber.substring(0, 12)) + ", ";
	}
	// wystąpiło przekazanie niewykorzystanych kuponów
	if (msg.length() > 0) {
		// Drops the trailing ", " left by the loop, e.g. "A, B, " becomes "A, B".
		msg = msg.substring(0, msg.length()-2);
		String firstPart = "";
		
		// The set size picks the singular or plural wording of the message.
		if (usedLoyaltyCouponsFullNumbers.size() == 1) {
			firstPart = "Serwis lojalnościowy PC-Loyalty online nie wykorzystał następującego kuponu: ";
		} else {
			firstPart = "Serwis lojalnościowy PC-Loyalty online nie wykorzystał następujących kuponów: ";
		}
		config.saveValue("Uwaga",firstPart + msg + ".");
	}
}

/**
 * Informacja o problemach z wprowadzonymi kuponami
 */
public static void reportCouponProblems(
		HashSet wrongLoyaltyCouponsNumbers,
		HashSet nullifiedLoyaltyCoupons,
		HashSet removedLoyaltyCoupons,
		ConfigStore3 config) {
	
	/*
	 * problem kuponow nieistniejacych
	 */
	
	String msg1 = "";
	String msg2 = "";
	String msg3 = "";
	String couponNumber = "";
	// przechwycenie kuponow
	Iterator iter1 = wrongLoyaltyCouponsNumbers.iterator();
	while (iter1.hasNext()) {
		couponNumber = (String)iter1.next();
		msg1 += couponNumber + ", ";
	}
	if (msg1.length() > 0) {
		msg1 = msg1.substring(0, msg1.length()-2);
		msg1 = "Wprowadzono nieprawidłowe numery kuponów: " + msg1 + ".";
	}
	
	/*
	 * problem kuponów niepoprawnych
	 */
	String msg = "";
	// przechwycenie kuponow
	Iterator iter = nullifiedLoyaltyCoupons.iterator();
	while (iter.hasNext()) {
		couponNumber = (String)iter.next();
		msg += couponNumber + ", ";
	}
	if (msg.length() > 0) {
		msg = msg.substring(0, msg.length()-2);
		String firstPart = "";
		
		// Both branches use the same prefix; only the closing sentence changes between singular
		// and plural.
		if (nullifiedLoyaltyCoupons.size() == 1) {
			firstPart = "Serwis lojalnościowy PC-L nie zaakceptował nastepujących kuponów: ";
			msg2 = firstPart + msg + ". Kupon został już zrealizowany lub przeterminowany.\n";
		} else {
			firstPart = "Serwis lojalnościowy PC-L nie zaakceptował nastepujących kuponów: ";
			msg2 = firstPart + msg + ". Kupony zostały już zrealizowane lub są przeterminowane. \n";
		}
		
	}
	
	
	/*
	 * problem kuponów odrzuconych
	 */
	
	msg = "";
	// przechwycenie kuponow
	Iterator iter2 = removedLoyaltyCoupons.iterator();
	while (iter2.hasNext()) {
		couponNumber = (String)iter2.next();
		msg += couponNumber + ", ";
	}
	if (msg.length() > 0) {
		msg = msg.substring(0, msg.length()-2);
		msg3 = "W oparciu o kryterium priorytetu, odrzucone zostaną następujące kupony: " + msg + ".";
	}
	
	// Saves only if at least one section has text. A newline follows each non-empty wrong or
	// nullified section before the next section is appended.
	if (msg1.length() > 0 || msg2.length() > 0 || msg3.length() > 0) {
		String total = msg1;
		
		if (msg1.length() > 0) {
			total += "\n";
		}
		
		total += msg2;
		
		if (msg2.length() > 0) {
			total += "\n";
		}
		
		total += msg3;
		
		config.saveValue(
				"Uwaga", 
				total
			);
	}
	
}

}
