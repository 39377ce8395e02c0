/*
 * Holds one named figure of the cashier statistics report and formats it by comparing its name
 * with the report's name constants. Names in the first group print as a whole number and the
 * second through DecimalCellRenderer.formatDecimal. The third prints as value/60 and value%60
 * joined by " : ", and any other name prints as the plain BigDecimal text.
 */
package unnamed;

import java.math.BigDecimal;

public class StatisticsValue {
	
	String name = "";
	/**
	 * It starts at zero, so an unset count prints as "0".
	 */
	BigDecimal value = new BigDecimal(0);
	
	
	final CashierStatisticsReport parent;
	

	public StatisticsValue( final CashierStatisticsReport parent, final String name ) {
		this.parent = parent;
		this.name = name;
	}
	
	final String formatValue() {
		
		if( name.compareTo( CashierStatisticsReport.cancelledReceiptsCount ) == 0 ||
			name.compareTo( CashierStatisticsReport.receiptItemsCount ) == 0 ||
			name.compareTo( CashierStatisticsReport.drawerOpenCount ) == 0 ||
			name.compareTo( CashierStatisticsReport.workSpeed ) == 0 ||
			name.compareTo( CashierStatisticsReport.voidedItemsCount ) == 0 ||
			name.compareTo( CashierStatisticsReport.prepaidSoldCount ) == 0 ||
			name.compareTo( CashierStatisticsReport.returnedItemsCount ) == 0
			) {
			
			// intValue drops any fraction, so 3.7 prints as "3".
			return String.valueOf( value.intValue() );
			
		}
		else if( name.compareTo( CashierStatisticsReport.cancelledReceiptsValue ) == 0 ||
			 name.compareTo( CashierStatisticsReport.depositValue ) == 0 ||
			 name.compareTo( CashierStatisticsReport.promoDiscount ) == 0 ||
			 name.compareTo( CashierStatisticsReport.acceptedMyBillsValue ) == 0 ||
			 name.compareTo( CashierStatisticsReport.workTime ) == 0 ||
			 name.compareTo( CashierStatisticsReport.voidedItemsValue ) == 0 ||
			 name.compareTo( CashierStatisticsReport.myBillsValue ) == 0 
			) {
			return DecimalCellRenderer.formatDecimal( value );
		}
		else if( name.compareTo( CashierStatisticsReport.breakTime ) == 0 ||
				name.compareTo( CashierStatisticsReport.anyDiscount ) == 0 ) {
			
			// For 125 this gives "2 : 5", with no leading zero on the remainder; fractions are
			// dropped first.
			return ((value.intValue()/60))+" : "+(value.intValue()%60);
		}
		else{						
			return value.toString();
		}
						
		
	}
	

}
