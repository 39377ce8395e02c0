/*
 * Holds one discount rule: its kind, rebate type, priority, id, optional time window, card flags,
 * trigger and discounted product lists, and a list of rebate thresholds. It is built either from
 * another DiscountRule2 or from a FieldAccessor record. The calculation methods switch on the rule
 * kind and look up the matching threshold through findRebate or findThresholdBase, which both take
 * the first threshold whose half-open range [from, to) holds the input. Product membership checks
 * use two HashMaps keyed by each product's asString value, and the constructors build them once.
 * Threshold order matters to these lookups and to the positional reads in
 * calculateGroupPriceBundle and getPurchaseThresholdParts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obiekt przechowujący parametry reguł rabatowych.
 * 
 */
public class DiscountRule3 implements DiscountRule2 {

	// typ i kwalifikacja reguły
	// -------------------------------------------
	private DiscountKind2 ruleType;
	private DiscountType4 discountType;		
	// -------------------------------------------
	
	// parametry ogólne reguły
	// -------------------------------------------
	private long priority;
	private long ruleId;
	/**
	 * Both stay empty until a time is read; once parsed, each holds the two colon-separated
	 * integers of its text, so "8:30" becomes {8, 30}.
	 */
	private int[] timeFrom = new int[0];
	private int[] timeTo = new int[0];
	// -------------------------------------------
	
	// parametry infodyskontu
	// -------------------------------------------
	private boolean cardRequired = true;
	private boolean addCardDiscount = false;
	// -------------------------------------------
	
	// parametry obiektów wyzwalających
	// -------------------------------------------
	private String[] triggerProductCodes = new String[0];
	/**
	 * Stays null after the no-argument constructor; buildTriggerMap reads its length, so it must
	 * be non-null before the map is built, and the same holds for discountedProducts.
	 */
	private Value2[] triggerProducts = null;
	// -------------------------------------------
	
	// parametry obiektów rabatowanych
	// -------------------------------------------	
	private String[] discountedProductCodes = new String[0];
	private Value2[] discountedProducts = null;
	// -------------------------------------------
	
	// opis reguły rabatowej
	// -------------------------------------------
	private String name = "";
	// -------------------------------------------

	// parametry rabatu
	// -------------------------------------------
	private ArrayList thresholds = new ArrayList();
	// -------------------------------------------
	
	// mapy pomocnicze
	// -------------------------------------------	
	private HashMap triggerProductMap = null;
	/**
	 * Lookup maps keyed by each product's asString; once non-null they are not rebuilt, so they
	 * reflect the arrays as they were when first filled.
	 */
	private HashMap discountedProductMap = null;
	// -------------------------------------------
	
	/**
	 * Konstruktor tworzący pusty obiekt
	 */
	DiscountRule3(){		
	}

	/**
	 * Konstruktor kopiujący stan innej reguły
	 *
	 * @param rule reguła źródłowa (parametry reguły)
	 */
	public DiscountRule3( DiscountRule2 rule ) {
		// The interface getters map crosswise onto fields, mirroring this class's own getters:
		// getValue is the priority, getLimit the id, getProductGroups and getDays the time bounds,
		// isCumulative and isRepeatable the card flags. Copying a DiscountRule3 therefore
		// reproduces its values; the product-code arrays are not copied and stay empty.
		discountedProducts = rule.getProducts();
		triggerProducts = rule.getBonusProducts();
		priority = rule.getValue();
		ruleId = rule.getLimit();
		name = rule.getName();
		timeFrom = rule.getProductGroups();
		timeTo = rule.getDays();
		addCardDiscount = rule.isCumulative();
		cardRequired = rule.isRepeatable();
		ruleType = rule.getKind();
		discountType = rule.getType();
		// Each source condition is wrapped in a new Threshold. Unlike the FieldAccessor
		// constructor, this list keeps the source order and is not sorted.
		thresholds = new ArrayList();
		DiscountCondition[] p = rule.getConditions();
		for ( int i=0; i < p.length; i++ ){
			Threshold t = new Threshold( p[ i ] );
			thresholds.add( t );
		}		
		// The maps are built here, so the source's product arrays must be non-null or these loops
		// fail on length.
		buildTriggerMap();
		buildDiscountedMap();
	}
	
	/**
	 * Konstruktor odtwarzający stan ze zbioru danych
	 * 
	 * @param discountRule FieldAccessor parametry reguły
	 */
	DiscountRule3( FieldAccessor discountRule ) {
		try {
			// toStringArray and toProductArray turn a missing (null) table into an empty array, so
			// the map builders at the end always have arrays to read.
			discountedProductCodes = toStringArray( discountRule.getTable( "KodProduktuRabatowanego" ) );
			discountedProducts = toProductArray( discountRule.getTable( "IdProduktuRabatowanego" ) );
			triggerProductCodes = toStringArray( discountRule.getTable( "KodProduktuWyzwalacza" ) );
			triggerProducts = toProductArray( discountRule.getTable( "IdProduktuWyzwalacza" ) );						
			// Any exception from here on, including the wrapped time-parse errors, reaches the
			// outer catch and is thrown on as the same object.
			priority = discountRule.getInteger( "Priorytet" ).intValue();
			ruleId = discountRule.getInteger( "RegulaId" ).intValue();
			name = discountRule.getString( "Nazwa" );
			// The time is parsed only when hasField returns true; a value without a colon fails
			// on t[1] and is rethrown with the rule name.
			if ( discountRule.hasField("TimeFrom") ){
				try {
					timeFrom = new int[2];
					String[] t = discountRule.getString("TimeFrom").split("[:]");
					timeFrom[0] = Integer.parseInt(t[0]);
					timeFrom[1] = Integer.parseInt(t[1]);
				}catch( Throwable err ){
					throw new Exception("Blad konwersji czasu TimeFrom dla reguly: "+name,err);
				}
			}
			if ( discountRule.hasField("TimeTo") ){
				try {
					timeTo = new int[2];
					String[] t = discountRule.getString("TimeTo").split("[:]");
					timeTo[0] = Integer.parseInt(t[0]);
					timeTo[1] = Integer.parseInt(t[1]);
				}catch( Throwable err ){
					throw new Exception("Blad konwersji czasu TimeFrom dla reguly: "+name,err);
				}
			}
			cardRequired = discountRule.getBoolean("CardRequired");
			addCardDiscount = discountRule.getBoolean( "AddCardDiscount");
			// Codes 1 to 9 select the rule kind; any other code leaves ruleType null.
			switch ( discountRule.getInteger("TypReguly") ){
				case 1:{ ruleType = DiscountKind2.Cross_sellingowe; break; }
				case 2:{ ruleType = DiscountKind2.Ilosciowy_staly; break; }
				case 3:{ ruleType = DiscountKind2.Prawie_gratis; break; }
				case 4:{ ruleType = DiscountKind2.Progowy_Ilosciowy; break; }
				case 5:{ ruleType = DiscountKind2.Progowy_wartosciowy; break; }
				case 6:{ ruleType = DiscountKind2.Wartosciowy_staly; break; }							      
				case 7:{ ruleType = DiscountKind2.nr2_ZakupDoXProduktowZGrupy_CenaY_PowyzejCenaZ; break; }
	            case 8:{ ruleType = DiscountKind2.nr3_ZakupPowyzejXPLN_RabatZProcNaKazdeKolejneYPLN; break; }
	            case 9:{ ruleType = DiscountKind2.nr4_ZakupWGodzinach_ProduktowZGrupy_RabatXProc; break; }
			}								
			// Codes 1 to 4 select the rebate type; any other code leaves discountType null.
			switch ( discountRule.getInteger("TypRabatu") ){
				case 1: { discountType = DiscountType4.PERCENTAGE; break; }
				case 2: { discountType = DiscountType4.PERCENTAGE_THRESHOLD; break; }
		        case 3: { discountType = DiscountType4.VALUE; break; }
		        case 4: { discountType = DiscountType4.VALUE_THRESHOLD; break; }							      
			}					
			FieldAccessor t;
			thresholds = new ArrayList();
			ValueList3 tlist = discountRule.getTable("Progi");  
			for ( int i=0; i < tlist.size(); i++ ){
				t = (FieldAccessor)tlist.getItem( i );
				Threshold threshold = new Threshold();
				// The same hasField test applies to the threshold bounds: from stays ZERO
				// and to stays null unless hasField returns true.
				if ( t.hasField("ProgOd") ){
					threshold.from = TNumbersFactory.createNumber( t.getBigDecimal("ProgOd") );
				}
				if ( t.hasField("ProgDo") ){
					threshold.to = TNumbersFactory.createNumber( t.getBigDecimal("ProgDo") );
				}
				threshold.rebate = TNumbersFactory.createNumber(t.getBigDecimal("WartoscRabatu"));
				thresholds.add( threshold );
			}
			// Sorting ascending by lower bound makes the first-match lookups return the lowest
			// matching range. It also fixes which threshold counts as first and second in the
			// positional reads.
			Collections.sort( thresholds, new ThresholdComparator(this) );
			buildTriggerMap();
			buildDiscountedMap();
		} catch( Throwable err ){
			// rethrow always throws err itself; the throw keyword here only lets the compiler see
			// that the constructor ends.
			throw rethrow( err );
		}
	}

	/**
	 * Zwraca typ reguły rabatowej
	 *
	 * @return Kategoria rabatu bądź typ reguły
	 */
	@Override
	public DiscountKind2 getKind(){
		return ruleType;
	}

	/**
	 * Zwraca rodzaj rabatu
	 * 
	 * @return Procentowy, wartościowy...
	 */
	@Override
	public DiscountType4 getType(){
		return discountType;
	}
	
	/**
	 * Zwraca priorytet
	 *
	 * @return priorytet reguły
	 */
	@Override
	public long getValue(){
		return priority;
	}

	/**
	 * Zwraca identyfikator reguły
	 *
	 * @return Numer identyfikujący regułę
	 */
	@Override
	public long getLimit(){
		return ruleId;
	}
	
	/**
	 * Returns the rebate of the threshold that holds quantity. For Progowy_Ilosciowy and
	 * Prawie_gratis a miss gives null; for Progowy_wartosciowy, Cross_sellingowe, Ilosciowy_staly
	 * and Wartosciowy_staly it gives ZERO; every other kind returns ZERO without a lookup.
	 */
	public INumber calculateRebate( INumber quantity ){
		INumber rebate;
		switch ( ruleType ){
			case Progowy_Ilosciowy:{
				return findRebate(quantity);
			}
			case Progowy_wartosciowy:
			case Cross_sellingowe:
			case Ilosciowy_staly:
			case Wartosciowy_staly:{
				rebate = findRebate( quantity );
				if ( rebate == null ) return TNumbersFactory.ZERO;
				return rebate;
			}
			case Prawie_gratis:{
				return findRebate( quantity );
			}
			default:{
				return TNumbersFactory.ZERO;
			}			
		}				
	}

	/**
	 * Returns {rebate share, count, base total} as Doubles. All three stay zero unless the kind is
	 * Cross_sellingowe, triggerQuantity is positive and some threshold holds position.
	 */
	public Double[] calculateCrossSelling(INumber position, INumber triggerQuantity, INumber discountedQuantity, boolean saldo ){		
		Double[] result = new Double[3];
		switch( ruleType ){
			case Cross_sellingowe:{
				result[0] = new Double(0);
				result[1] = new Double(0);
				result[2] = new Double(0);
				INumber rebate = TNumbersFactory.ZERO;
				INumber quantity = position;
				rebate = findRebate( quantity );			
				if ( triggerQuantity.isPositive() == true && rebate != null ){
					INumber valOfDiscount = rebate.round(4);
					INumber valOfAmount = TNumbersFactory.ZERO;
					INumber amountBasePom = findThresholdBase( quantity );
					if ( amountBasePom != null ){
						valOfAmount = TNumbersFactory.createNumber( amountBasePom ).round(4);
					}
					INumber amountBase = valOfAmount;
					// With saldo set, the divisor is the threshold's lower bound plus one.
					if ( saldo == true ){
						amountBase = amountBase.add( TNumbersFactory.ONE );
					}
					// Example: position 25, a matching threshold from 10 with rebate 5,
					// triggerQuantity 3, discountedQuantity 4 and saldo false. count is
					// floor(25/10)=2, under the cap of 3, and the result is {5 times 2/4 = 2.5, 2,
					// 20}. With saldo true the divisor is 11 and count is still 2.
					INumber count = quantity.divide( amountBase, 0, pl.com.galnolix.utilities.numbers.NumberRoundingMode.FLOOR );
					if ( count.isPositive() ){
						if ( count.compareTo( triggerQuantity ) > 0 ) count = triggerQuantity;
						INumber forever = count.multiply( valOfAmount ).round( 0 );
						result[0] = valOfDiscount.multiply( count.divideStd(discountedQuantity, 4) ).round(2).asDouble();
						result[1] = count.asDouble();
						result[2] = forever.asDouble();					
					}
				}
				return result;
			}
			default:{
				result[0] = new Double(0);
				result[1] = new Double(0);
				result[2] = new Double(0);
				return result;
			}			
		}	
	}

	/**
	 * Only Prawie_gratis computes anything; the working quantity is pos plus triggerVal minus rest
	 * and linepoint. The threshold rebate applies to the first count items and the passed rebate
	 * to the remaining triggerVal minus count items; result[0] is the average per trigger item.
	 */
	public Double[] calculateAlmostFree(INumber pos, INumber triggerVal, INumber linepoint, INumber rebate, INumber rest) {
		Double[] result = new Double[3];
		switch( ruleType ){
			case Prawie_gratis:{
				INumber valOfRebate = rebate;
				INumber quantity = pos.add( triggerVal ).subtract( rest ).subtract( linepoint );					
				INumber valRebate = calculateRebate(quantity);
				if ( valRebate != null ){
					valOfRebate = valRebate.round(4);
				}
				INumber valOfAmount = TNumbersFactory.ZERO;
				INumber count = TNumbersFactory.ZERO;
				if  ( findThresholdBase(quantity) != null ){
					valOfAmount = TNumbersFactory.createNumber( findThresholdBase(quantity) ).round(4);
					// count is floor(quantity / (from + 1)). Without a matching threshold it stays
					// zero, and the else branch returns the passed rebate unchanged.
					count = quantity.divide( valOfAmount.add( TNumbersFactory.ONE ), 0, pl.com.galnolix.utilities.numbers.NumberRoundingMode.FLOOR );
				}
				if ( count.isPositive() == true ){
					// Example: pos 1, triggerVal 3, rest and linepoint 0 give quantity 4. A
					// threshold from 2 with rebate 1 gives count floor(4/3)=1; with a passed
					// rebate of 10 the price is 1*1 + 2*10 = 21, so the result is {7, 1, 2}.
					if ( count.compareTo( triggerVal ) > 0 ) count = triggerVal;
					INumber cenaPierwszych = count.multiply( valOfRebate );
					INumber cenaOstatnich = triggerVal.subtract( count ).multiply( rebate );
					INumber price = cenaPierwszych.add( cenaOstatnich );
					INumber forever = count.multiply( valOfAmount );
					result[0] = price.divideStd(triggerVal, 2).asDouble();
					result[1] = count.asDouble();
					result[2] = forever.asDouble();	
				}
				else {
					result[0] = rebate.asDouble();
					result[1] = new Double(0);
					result[2] = new Double(0);
				}
				return result;
			}
			default:{
				result[0] = new Double(0);
				result[1] = new Double(0);
				result[2] = new Double(0);
				return result;
			}			
		}
	}

	/**
	 * Computes only for nr2_ZakupDoXProduktowZGrupy_CenaY_PowyzejCenaZ with exactly two
	 * thresholds, taken in list order; otherwise all four results stay ZERO. When total exceeds
	 * the second lower bound it returns {second rebate, count, count times second lower bound,
	 * first rebate}.
	 */
	public INumber[] calculateGroupPriceBundle(INumber position, INumber triggerVal, INumber linepoint, INumber rest) {		
		INumber[] result = new INumber[4];
		result[0] = TNumbersFactory.ZERO;
		result[1] = TNumbersFactory.ZERO;
		result[2] = TNumbersFactory.ZERO;
		result[3] = TNumbersFactory.ZERO;
		switch( ruleType ){
			case nr2_ZakupDoXProduktowZGrupy_CenaY_PowyzejCenaZ:{
				if ( thresholds.size() == 2 ){
					Threshold t1 = (Threshold)thresholds.get( 0 );
					Threshold t2 = (Threshold)thresholds.get( 1 );
					INumber q1 = t1.getQuantity();
					INumber q2 = t2.getQuantity();				
					
					INumber total = position.add( triggerVal ).subtract( rest ).subtract( linepoint );
					if ( total.compareTo( t2.getThreshold() ) > 0 ){
						INumber q = TNumbersFactory.ZERO;
						INumber today = TNumbersFactory.ZERO;
						INumber toGiftValue = TNumbersFactory.createNumber(t2.getThreshold()).round(4);
						// Example: a second lower bound of 3 and a total of 9 give count
						// floor(9/4)=2 and a base total of 2*3=6.
						INumber count = total.divide( toGiftValue.add( TNumbersFactory.ONE ), 0, pl.com.galnolix.utilities.numbers.NumberRoundingMode.FLOOR );
						if ( count.isPositive() ){
							if ( count.compareTo( total ) > 0 ) count = total;
							INumber forever = total.divide( toGiftValue.add( TNumbersFactory.ONE ), 0, pl.com.galnolix.utilities.numbers.NumberRoundingMode.FLOOR ).multiply(toGiftValue);
							result[0] = q2;
							result[1] = count;
							result[2] = forever;
							result[3] = q1;
						}
					}
				}
				break;
			}	
		}		
		return result;		
	}

	/**
	 * For nr3_ZakupPowyzejXPLN_RabatZProcNaKazdeKolejneYPLN with at least one threshold, returns
	 * the first threshold's lower bound, its width up to the upper bound, and its rebate. For
	 * example, from 100 to 150 with rebate 5 gives {100, 50, 5}, and the first threshold needs an
	 * upper bound for the subtraction. Every other case returns an empty array.
	 */
	public INumber[] getPurchaseThresholdParts() {
		INumber[] result = new INumber[0];
		switch( ruleType ){
			case nr3_ZakupPowyzejXPLN_RabatZProcNaKazdeKolejneYPLN:{
				if ( thresholds.size() >= 1 ){
					result = new INumber[3];
					Threshold t = (Threshold)thresholds.get( 0 );
					result[0] = t.getThreshold();
					result[1] = t.getAmount().subtract( t.getThreshold() );
					result[2] = t.getQuantity();
				}								
				return result;
			}
			default:{
				return result;
			}			
		}
	}

	/**
	 * Returns the single threshold's rebate for nr4_ZakupWGodzinach_ProduktowZGrupy_RabatXProc
	 * when exactly one threshold exists, and ZERO otherwise.
	 */
	public INumber getTimeWindowRebate() {
		INumber result = TNumbersFactory.ZERO;
		switch( ruleType ){
			case nr4_ZakupWGodzinach_ProduktowZGrupy_RabatXProc:{
				if ( thresholds.size() == 1 ){
					Threshold t = (Threshold)thresholds.get( 0 );
					result = t.getQuantity();
				}
				return result;
			}
			default:{
				return result;
			}			
		}
	}

	/**
	 * Scans in list order and returns the rebate of the first threshold with from <= quantity and
	 * either no upper bound or quantity < to; it returns null when none matches. Example: [0,10)
	 * with rebate 5 and [10, open) with rebate 8 give 8 for quantity 10.
	 */
	private INumber findRebate(INumber quantity) {
		Threshold t;
		INumber rebate = null;
		for ( int i=0; i < thresholds.size(); i++ ){
			t = (Threshold)thresholds.get(i);
			if ( quantity.compareTo(t.getThreshold()) >= 0 ){
				if ( t.getAmount() == null ) return t.getQuantity();
				if ( quantity.compareTo(t.getAmount()) < 0 ) return t.getQuantity();				
			}			
		}
		return rebate;
	}

	/**
	 * Same search as findRebate, but returns the matching threshold's lower bound instead of its
	 * rebate; it returns null when nothing matches.
	 */
	private INumber findThresholdBase(INumber quantity) {
		Threshold t;
		INumber result = null;
		for ( int i=0; i < thresholds.size(); i++ ){
			t = (Threshold)thresholds.get(i);
			if ( quantity.compareTo(t.getThreshold()) >= 0 ){
				if ( t.getAmount() == null ) return t.getThreshold();
				if ( quantity.compareTo(TNumbersFactory.createNumber(t.getAmount())) < 0 ) return t.getThreshold();				
			}			
		}
		return result;
	}

	/**
	 * Any exception from the lookup, such as a null product reaching asString, is swallowed and
	 * reported as false.
	 */
	public boolean isDiscountedProduct(Value2 product) {
		try {
			if ( discountedProducts == null ){
			   return false;
			}
			if ( hasDiscountedProduct(product) ){
			   return true;
			}		
		}catch( Throwable ex ){
		}
		return false;
	}

	@Override
	public Value2[] getProducts() {
		return discountedProducts;
	}
	
	@Override
	public Value2[] getBonusProducts() {
        return triggerProducts;	
	}
	
	private void buildTriggerMap(){
		if ( triggerProductMap == null ){
			triggerProductMap = new HashMap();
			for ( int i=0; i < triggerProducts.length; i++ ){
				triggerProductMap.put( triggerProducts[i].asString(), triggerProducts[i] );
			}
		}
	}
	
	/**
	 * Membership is decided by asString, so products with equal asString values count as the same
	 * product.
	 */
	public boolean hasTriggerProduct( Value2 product ){
		buildTriggerMap();
		if ( triggerProductMap.containsKey(product.asString()) ) return true;
		return false;
	}
	
	private void buildDiscountedMap(){
		if ( discountedProductMap == null ){
			discountedProductMap = new HashMap();
			for ( int i=0; i < discountedProducts.length; i++ ){
				discountedProductMap.put( discountedProducts[i].asString(), discountedProducts[i] );
			}
		}		
	}
	
	public boolean hasDiscountedProduct( Value2 product ){
		buildDiscountedMap();
		if ( discountedProductMap.containsKey(product.asString()) ) return true;
		return false;			
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public DiscountCondition[] getConditions(){
		// Builds a new array on each call, holding the same Threshold objects as the list.
		DiscountCondition[] result = new DiscountCondition[thresholds.size()];
		for ( int i=0; i < thresholds.size(); i++ ){
			result[i] = (DiscountCondition)thresholds.get(i);
		}
		return result;
	}
	
	private String[] toStringArray( ValueList3 codes ){
		String[] result = new String[0];
		if ( codes != null ){
			result = new String[ codes.size() ];
			for ( int i=0; i < codes.size(); i++ ){
				result[i] = (String)codes.getItem(i);
			} 
		}
		return result;
	}

	private Value2[] toProductArray( ValueList3 products ){
		Value2[] result = new Value2[0];
		if ( products != null ){
			result = new Value2[ products.size() ];
			for ( int i=0; i < products.size(); i++ ){
				result[i] = (Value2)products.getItem(i);
			} 
		}
		return result;
	}	
	
	@Override
    public int[] getProductGroups(){
        // Returns the field array itself, not a copy; getDays does the same for timeTo.
        return timeFrom;
    }

	@Override
	public int[] getDays(){
	    return timeTo;
	}

	@Override
	public boolean isCumulative() {
		return addCardDiscount;
	}

	@Override
	public boolean isRepeatable() {
		return cardRequired;
	}

	// przekazuje wyjątek dalej bez deklarowania go w sygnaturze
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
		throw (T)thrown;
	}
	
}
