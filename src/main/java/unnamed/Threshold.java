/*
 * Holds one rebate threshold: rebate is the value handed out, from is the inclusive lower bound,
 * and to is the exclusive upper bound, or null for no limit. The copy constructor rebuilds each
 * number through createNumber.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class Threshold implements DiscountCondition {

	INumber rebate = TNumbersFactory.ZERO;
	INumber from = TNumbersFactory.ZERO;
	INumber to = null;
	
	public Threshold(){		
	}
	
	Threshold( DiscountCondition t ){
		rebate = TNumbersFactory.createNumber( t.getQuantity() );
		from = TNumbersFactory.createNumber( t.getThreshold() );
		if ( t.getAmount() != null ){
			to = TNumbersFactory.createNumber( t.getAmount() );
		}				
	}
    
	@Override
	public INumber getQuantity(){
		return rebate;
	}
	
	@Override
	public INumber getThreshold(){
			return from;
	}

	@Override
	public INumber getAmount(){
		return to;
	}

}
