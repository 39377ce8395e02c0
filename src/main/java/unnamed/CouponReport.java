package unnamed;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Tells the cashier which entered PC-Loyalty coupons will not be used: codes with a wrong check
 * digit, codes the service refused, codes put off because a coupon with a lower priority number
 * was entered, and coupons that no rule used in the transaction. Nothing is shown when all the
 * sets are empty.
 */
class CouponReport {

	static void showRejectedCoupons( HashSet invalidCodes, HashSet rejectedCodes, HashSet deferredCodes, ConfigStore3 dialogs ) {
		StringBuilder text = new StringBuilder();
		appendCodes( text, "Nieprawid\u0142owe kody kupon\u00f3w: ", invalidCodes );
		appendCodes( text, "Kupony odrzucone przez serwis PC-Loyalty: ", rejectedCodes );
		appendCodes( text, "Kupony, kt\u00f3re nie zostan\u0105 wykorzystane z powodu ni\u017cszego priorytetu: ", deferredCodes );
		if ( text.length() > 0 ) {
			dialogs.removeValue( "Uwaga", text.toString() );
		}
	}

	static void showUnusedCoupons( HashSet unusedCodes, ConfigStore3 dialogs ) {
		StringBuilder text = new StringBuilder();
		appendCodes( text, "Kupony, kt\u00f3re nie zosta\u0142y wykorzystane w transakcji: ", unusedCodes );
		if ( text.length() > 0 ) {
			dialogs.removeValue( "Uwaga", text.toString() );
		}
	}

	private static void appendCodes( StringBuilder text, String label, HashSet codes ) {
		if ( codes == null || codes.isEmpty() ) {
			return;
		}
		if ( text.length() > 0 ) {
			text.append( "\n" );
		}
		text.append( label );
		for ( Iterator i = codes.iterator(); i.hasNext(); ) {
			text.append( i.next() );
			if ( i.hasNext() ) {
				text.append( ", " );
			}
		}
	}
}
