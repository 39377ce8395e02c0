/*
 * Holds one rule's configuration (identifiers, date bounds, int bounds, numeric thresholds, print
 * texts, and collections of products, attributes and codes) and exposes it through the
 * ReceiptLine7 accessors, most of which hand back a field directly. The fields are protected and
 * have no setters here, so they are filled by subclasses or same-package code. Static helpers
 * convert between numeric rule codes, RuleType constants and Polish display labels, and sort types
 * into coupon/discount and MPlatform groups. isSelected picks, from the rule type or the points
 * source code, whether findChildByName matches children by code or by product text. isAppliedTo
 * combines the date window with the enabled flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;

public abstract class AbstractRule implements ReceiptLine7 {

	protected Integer groupId = null;
	/**
	 * startDate and endDate bound the inclusive window tested by isAppliedTo; if either is null
	 * that test passes for any date.
	 */
	protected CalendarDate startDate = null;
	protected CalendarDate endDate = null;
	/**
	 * lastDate, startDateLimit and endDateLimit are only handed out, via getTertiaryAmount,
	 * getMoneyA and getMoneyB; nothing in this class reads them.
	 */
	protected CalendarDate lastDate = null;
	protected CalendarDate startDateLimit = null;
	protected CalendarDate endDateLimit = null;
	/**
	 * getKeys returns this set itself, so a caller's changes to it change the rule.
	 */
	protected Set excludedItems = new HashSet();	

	/**
	 * countFrom, countTo, limitFrom, limitTo and itemLimit start at -1 and are returned unchanged
	 * by getIndex, getGroupIndex, getSubIndex, getCount and getPriority respectively.
	 */
	protected int countFrom = -1; 
	protected int countTo = -1;
	protected int limitFrom = -1;
	protected int limitTo = -1;
	/**
	 * Holds a sourceCode value (0, 1 or 2); isSelected treats 2 as a LOYALTY_POINT rule, and the
	 * default -1 matches no source.
	 */
	protected int pointsType = -1;
	protected int itemLimit = -1;
	
	/**
	 * NotDefined maps to -1 in codeOfRuleType and belongs to neither the coupon/discount group nor
	 * the MPlatform group.
	 */
	protected RuleType ruleType = RuleType.NotDefined;
	protected Value2 scope = null;
	/**
	 * Only the value 1 counts as enabled in isWeighed; with the default 0, isAppliedTo rejects
	 * every date once both window ends are set.
	 */
	protected int enabledFlag = 0;
	protected String name = "";
	protected String abbreviation = "";
	protected String code = "";
	protected String printName = "";
	protected String printText = "";
	
	/**
	 * Returned by getUnitPrice, getQuantityValue, getLineTotal and getLineDiscount in order A to
	 * D; null until assigned.
	 */
	protected INumber thresholdA = null;
	protected INumber thresholdB = null;
	protected INumber thresholdC = null;
	protected INumber thresholdD = null;

	/**
	 * Searched in list order by findChild and findChildByName, so the first matching child wins;
	 * getChildren returns the list itself.
	 */
	protected ArrayList<ProductLine4> attributes = new ArrayList<>();
	/**
	 * results, tags, groupItems, excludedCodes and allowedCodes are only exposed, through
	 * getChildList, getAppliedSet, getIncluded, getExcluded and getPending, each returning the
	 * live collection.
	 */
	protected List results = new ArrayList();
	protected HashSet tags = new HashSet();
	protected HashSet groupItems = new HashSet();
	/**
	 * Looked up by numeric id with linear scans; when two attributes share an id, the earlier one
	 * shadows the later in getNote, getExtra and getChildAt.
	 */
	protected ArrayList<RuleAttribute> properties = new ArrayList<>();	
	protected HashSet excludedCodes = new HashSet();	
	protected HashSet allowedCodes = new HashSet();	
	
	/**
	 * Maps a stored numeric code to its RuleType; any code not listed, such as 42 or -1, yields
	 * NotDefined instead of an error. Keep it the inverse of codeOfRuleType: 1003 gives
	 * Regula_Wielopak, which codeOfRuleType turns back into 1003.
	 */
	public static RuleType ruleTypeFromCode(int anId) {
		RuleType r = RuleType.NotDefined;
		switch( anId ) {
	      case 10: r = RuleType.Regula_FiskalneWydaniePrezentu; break;
	      case 1000: r = RuleType.Regula_Rabat_na_najtansze; break;
	      case 1001: r = RuleType.Regula_Towary_plus_gratis; break;
	      case 1003: r = RuleType.Regula_Wielopak; break;
	      case 1010: r = RuleType.Regula_RabatOdWartosciPar; break;
	      case 1020: r = RuleType.Regula_RabatOdIlosciTow; break;
	      case 1110: r = RuleType.Regula_KuponKwotowyEmisja; break;
	      case 1111: r = RuleType.Regula_KuponKwotowyRealizacja; break;
	      case 1120: r = RuleType.Regula_KuponProcentowyEmisja; break;
	      case 1121: r = RuleType.Regula_KuponProcentowyRealizacja; break;
	      case 1030: r = RuleType.Regula_ZestawZaKwote; break;
	      case 2070: r = RuleType.Regula_BonKwotowyEmisja; break;
	      case 2071: r = RuleType.Regula_BonKwotowyRealizacja; break;
	      case 1500: r = RuleType.Regula_KomunikatDlaKasjera; break;
	      case 1501: r = RuleType.Regula_KomunikatDlaKlienta; break;
	      case 2065: r = RuleType.Regula_RabatZaPunkty; break;
	      case 2066: r = RuleType.Regula_PlatnoscPunktami; break;
	      case 2075: r = RuleType.Regula_KuponKwotowyOnlineEmisja; break;
	      case 2076: r = RuleType.Regula_KuponKwotowyOnlineRealizacja; break;
	      case 2061: r = RuleType.Regula_KuponPunktowy; break;
	      case 5000: r = RuleType.Regula_MPlatform_OkresowaObnizka; break;
	      case 5001: r = RuleType.Regula_MPlatform_Procentowa; break;
	      case 5002: r = RuleType.Regula_MPlatform_PromosztukaZaCene; break;
	      case 5003: r = RuleType.Regula_MPlatform_PromosztukaZProduktem; break;
	      case 5004: r = RuleType.Regula_MPlatform_ZestawWirtualny; break;
	      case 5005: r = RuleType.Regula_MPlatform_Promo_MIX; break;	      
	      case 5999: r = RuleType.Regula_MPlatform_RAD3; break;
		}
		return r;
	}
	
	/**
	 * NotDefined and any constant without a case give -1, which ruleTypeFromCode turns back into
	 * NotDefined. A null argument throws NullPointerException from the enum switch.
	 */
	public static int codeOfRuleType( RuleType rt ) {
		int result = -1;
		switch( rt ) {
		   case Regula_FiskalneWydaniePrezentu: result = 10; break;
		   case Regula_Rabat_na_najtansze: result = 1000; break;
		   case Regula_Towary_plus_gratis: result = 1001; break;
		   case Regula_Wielopak: result = 1003; break;
		   case Regula_RabatOdWartosciPar: result = 1010; break;
		   case Regula_RabatOdIlosciTow: result = 1020; break;
		   case Regula_KuponKwotowyEmisja: result = 1110; break;
		   case Regula_KuponKwotowyRealizacja: result = 1111; break;
		   case Regula_KuponProcentowyEmisja: result = 1120; break;
		   case Regula_KuponProcentowyRealizacja: result = 1121; break;
		   case Regula_ZestawZaKwote: result = 1030; break;
		   case Regula_BonKwotowyEmisja: result = 2070; break;
		   case Regula_BonKwotowyRealizacja: result = 2071; break;	      
		   case Regula_KomunikatDlaKasjera: result = 1500; break;
	       case Regula_KomunikatDlaKlienta: result = 1501; break;
	       case Regula_RabatZaPunkty: result = 2065; break;
	       case Regula_PlatnoscPunktami: result = 2066; break;
	       case Regula_KuponKwotowyOnlineEmisja: result = 2075; break;
	       case Regula_KuponKwotowyOnlineRealizacja: result = 2076; break;
	       case Regula_KuponPunktowy: result = 2061; break;
	       case Regula_MPlatform_OkresowaObnizka: result = 5000; break;
	       case Regula_MPlatform_Procentowa: result = 5001; break;
	       case Regula_MPlatform_PromosztukaZaCene: result = 5002; break;
	       case Regula_MPlatform_PromosztukaZProduktem: result = 5003; break;
	       case Regula_MPlatform_ZestawWirtualny: result = 5004; break;
	       case Regula_MPlatform_Promo_MIX: result = 5005; break;
	       case Regula_MPlatform_RAD3: result = 5999; break;
		}
		return result;
	}
	
	/**
	 * Known types get a fixed Polish label; anything else, including NotDefined or a newly added
	 * constant, falls back to the constant's toString, so no type is left without a label.
	 */
	public static String displayName(RuleType ruleType) {
		String result = ruleType.toString();
		switch( ruleType ) {
		    case Regula_FiskalneWydaniePrezentu: result = "Fiskalne wydanie prezentu"; break;
		    case Regula_Rabat_na_najtansze: result = "Rabat na najtańsze"; break;
		    case Regula_Towary_plus_gratis: result = "Towary + gratis"; break;
		    case Regula_Wielopak: result = "Wielopak"; break;
		    case Regula_RabatOdWartosciPar: result = "Rabat od wartości paragonu"; break;
		    case Regula_RabatOdIlosciTow: result = "Rabat od ilości towarów"; break;
		    case Regula_KuponKwotowyEmisja: result = "Kupon kwotowy emisja"; break;
		    case Regula_KuponKwotowyRealizacja: result = "Kupon kwotowy realizacja"; break;
		    case Regula_KuponProcentowyEmisja: result = "Kupon procentowy emisja"; break;
		    case Regula_KuponProcentowyRealizacja: result = "Kupon procentowy realizacja"; break;
		    case Regula_ZestawZaKwote: result = "Zestaw za kwotę"; break;
		    case Regula_BonKwotowyEmisja: result = "Bon kwotowy emisja"; break;
		    case Regula_BonKwotowyRealizacja: result = "Bon kwotowy realizacja"; break;
		    case Regula_KomunikatDlaKasjera: result = "Komunikat dla kasjera"; break;
		    case Regula_KomunikatDlaKlienta: result = "Komunikat dla klienta"; break;
		    case Regula_RabatZaPunkty: result = "Rabat za punkty"; break;
		    case Regula_PlatnoscPunktami: result = "Płatność punktami"; break;
		    case Regula_KuponKwotowyOnlineEmisja: result = "Kupon kwotowy online emisja"; break;
		    case Regula_KuponKwotowyOnlineRealizacja: result = "Kupon kwotowy online realizacja"; break;
		    case Regula_KuponPunktowy: result = "Kupon punktowy"; break;
		    case Regula_MPlatform_OkresowaObnizka: result = "Okreoswa obniżka"; break;
		    case Regula_MPlatform_Procentowa: result = "Procentowa"; break;
		    case Regula_MPlatform_PromosztukaZaCene: result = "Promosztuka za cenę"; break;
		    case Regula_MPlatform_PromosztukaZProduktem: result = "Promosztuka z produktem"; break;
		    case Regula_MPlatform_ZestawWirtualny: result = "Zestaw wirtualny"; break;
            case Regula_MPlatform_Promo_MIX: result = "Promo MIX"; break;   		    
		    case Regula_MPlatform_RAD3: result = "M/platform RAD3"; break;
		}
		return result;		
	}
	
	/**
	 * Encodes a source in declaration order as 0, 1 or 2, the values pointsType holds. The default
	 * branch covers none of the three current constants and would also give 0, the same as
	 * DATA_EXCHANGE; null throws NullPointerException.
	 */
	public static int sourceCode( PointsSource s ) {
		switch( s ) {
	    case DATA_EXCHANGE:
	    	return 0;
	    case PCLOYALTY_ONLINE:
	    	return 1;
	    case LOYALTY_POINT:
	    	return 2;
		default:
			return 0;
		}
	}
	
	/**
	 * Builds a new set on every call, so a caller may modify the result without affecting others.
	 * It includes RAD3, unlike isMPlatformRuleType, and isSelected relies on this set.
	 */
	public static HashSet mPlatformRuleTypes() {
		HashSet types = new HashSet();
		types.add( RuleType.Regula_MPlatform_OkresowaObnizka );
		types.add( RuleType.Regula_MPlatform_Procentowa );
		types.add( RuleType.Regula_MPlatform_PromosztukaZaCene );
		types.add( RuleType.Regula_MPlatform_PromosztukaZProduktem );
		types.add( RuleType.Regula_MPlatform_ZestawWirtualny );
		types.add( RuleType.Regula_MPlatform_Promo_MIX );
		types.add( RuleType.Regula_MPlatform_RAD3 );
		return types;
	}
	
	/**
	 * Single-element set holding only the RAD3 type, also built fresh per call.
	 */
	public static HashSet rad3RuleTypes() {
		HashSet types = new HashSet();
		types.add( RuleType.Regula_MPlatform_RAD3 );
		return types;
	}
		
	/**
	 * True for any type in mPlatformRuleTypes, RAD3 included, or when pointsType equals the
	 * LOYALTY_POINT code; findChildByName uses the answer to choose its matching key.
	 */
	@Override
	public boolean isSelected() {
		if ( mPlatformRuleTypes().contains( ruleType ) ) return true;
		// 2 is sourceCode( LOYALTY_POINT )
		if ( pointsType == 2 ) return true;
		return false;
	}

	@Override
	public Integer getGroupId() {
		return groupId;
	}

	/**
	 * getPrimaryAmount and getSecondaryAmount return the start and end dates; isAppliedTo reads
	 * the window through these getters, so overriding them changes that test.
	 */
	@Override
	public CalendarDate getPrimaryAmount() {
		return startDate;
	}
	
	@Override
	public CalendarDate getSecondaryAmount() {
		return endDate;
	}

	@Override
	public CalendarDate getMoneyA() {
		return startDateLimit;
	}

	@Override
	public CalendarDate getMoneyB() {
		return endDateLimit;
	}
	
	@Override
	public Set getKeys() {
		return excludedItems;
	}
	
	@Override
	public CalendarDate getTertiaryAmount() {
		return lastDate;
	}
	
	@Override
	public int getIndex() {
		return countFrom;
	}
	
	@Override
	public int getGroupIndex() {
		return countTo;
	}
	
	@Override
	public int getSubIndex() {
		return limitFrom;
	}
	
	@Override
	public int getCount() {
		return limitTo;
	}
	
	/**
	 * Returns the name field; the code field is exposed by getSubLabel instead.
	 */
	@Override
	public String getCode() {
		return name;
	}
	
	@Override
	public INumber getUnitPrice() {
		return thresholdA;
	}
	
	@Override
	public INumber getQuantityValue() {
		return thresholdB;
	}
	
	@Override
	public INumber getLineTotal() {
		return thresholdC;
	}

	@Override
	public INumber getLineDiscount() {
		return thresholdD;
	}
	
	@Override
	public int getPriority() {
		return itemLimit;
	}
	
	@Override
	public String getLabel() {
		return abbreviation;
	}
	
	@Override
	public String getSubLabel() {
		return code;
	}
	
	@Override
	public RuleType getRuleType() {
		return ruleType;
	}
	
	/**
	 * True only when enabledFlag is exactly 1; any other value makes isAppliedTo reject dated
	 * rules.
	 */
	@Override
	public boolean isWeighed() {
		return enabledFlag == 1;
	}

	@Override
	public Value2 getProductRef() {
		return scope;
	}

	@Override
	public ArrayList getChildren() {
		return attributes;
	}

	@Override
	public List getChildList() {
		return results;
	}

	/**
	 * Compares each child's getCode with the argument in list order and returns the first match,
	 * or null when none matches or the list is empty.
	 */
	@Override
	public ProductLine4 findChild( String code ) {
		for( Iterator n = attributes.iterator(); n.hasNext(); ) {
			ProductLine4 p = (ProductLine4) n.next();
			if ( p.getCode().equals( code ) ) return p;
		}
		return null;
	}

	@Override
	public HashSet getAppliedSet() {
		return tags;
	}

	@Override
	public ArrayList getCandidates() {
		return properties;
	}

	/**
	 * Value of the first property with id 51, or null if there is none; getExtra does the same for
	 * id 52, both being special cases of getChildAt.
	 */
	@Override
	public String getNote() {
		for( Iterator n = properties.iterator(); n.hasNext(); ) {
			RuleAttribute attr = (RuleAttribute) n.next();
			if ( attr.getId() == 51 ) return attr.getValue();
		}
		return null;
	}
	
	@Override
	public String getExtra() {
		for( Iterator n = properties.iterator(); n.hasNext(); ) {
			RuleAttribute attr = (RuleAttribute) n.next();
			if ( attr.getId() == 52 ) return attr.getValue();
		}
		return null;
	}
	
	/**
	 * With either end of the window missing, the rule applies on every date even when disabled.
	 * Otherwise d must satisfy start <= d <= end (compareDates not below 0 against the start, not
	 * above 0 against the end) and the flag must be 1; d equal to the end date gives 0 and passes.
	 * A null d with both ends set throws NullPointerException.
	 */
	@Override
	public boolean isAppliedTo( CalendarDate d ) {
		if ( getPrimaryAmount() == null || getSecondaryAmount() == null ) return true;
		return d.compareDates( getPrimaryAmount() ) > -1 && d.compareDates( getSecondaryAmount() ) < 1 && isWeighed();
	}
	
	/**
	 * Matches by child code when isSelected is true, otherwise by the string form of the child's
	 * product; returns the first match in list order, or null. isSelected is evaluated for every
	 * child, each time building a new MPlatform set.
	 */
	@Override
	public ProductLine4 findChildByName( String name ) {
		for( Iterator n = attributes.iterator(); n.hasNext(); ) {
			ProductLine4 p = (ProductLine4) n.next();
			if ( isSelected() && p.getCode().equals( name ) ) return p;
			if ( ! isSelected() && p.getProduct().toString().equals( name ) ) return p;			
		}
		return null;
	}

	@Override
	public HashSet getExcluded() {
		return excludedCodes;
	}

	@Override
	public HashSet getIncluded() {
		return groupItems;
	}

	@Override
	public HashSet getPending() {
		return allowedCodes;
	}

	@Override
	public String getSourceName() {
		return printName;
	}

	@Override
	public String getSourceCode() {
		return printText;
	}

	/**
	 * Linear search of properties by id; the first match wins and null means no attribute carries
	 * that id.
	 */
	@Override
	public RuleAttribute getChildAt( int id ) {
		for( Iterator n = properties.iterator(); n.hasNext(); ) {
			RuleAttribute attr = (RuleAttribute) n.next();
			if ( attr.getId() == id ) return attr;
		}
		return null;
	}
	
	/**
	 * True for exactly the 19 listed types, which are all the types ruleTypeFromCode maps from
	 * codes 1000 to 2076. The code-10 type, every MPlatform type and NotDefined fall through to
	 * false; null throws NullPointerException.
	 */
	public static boolean isCouponOrDiscount( RuleType aType ) {
		switch( aType ) {		
	      case Regula_Rabat_na_najtansze:
	      case Regula_Towary_plus_gratis:
	      case Regula_Wielopak:
	      case Regula_RabatOdWartosciPar:
	      case Regula_RabatOdIlosciTow:
	      case Regula_KuponKwotowyEmisja:
	      case Regula_KuponKwotowyRealizacja:
	      case Regula_KuponProcentowyEmisja:
	      case Regula_KuponProcentowyRealizacja: 	      
	      case Regula_ZestawZaKwote:
	      case Regula_BonKwotowyEmisja:
	      case Regula_BonKwotowyRealizacja:
	      case Regula_KomunikatDlaKasjera:
	      case Regula_KomunikatDlaKlienta:
	      case Regula_RabatZaPunkty:
	      case Regula_PlatnoscPunktami:
	      case Regula_KuponKwotowyOnlineEmisja:
	      case Regula_KuponKwotowyOnlineRealizacja:
	      case Regula_KuponPunktowy:	      
	        return true;	      
		}				
		return false;
	}

	/**
	 * Covers the types with codes 5000 to 5005 but not RAD3 (5999), so RAD3 returns false here
	 * although mPlatformRuleTypes, and therefore isSelected, includes it.
	 */
	public static boolean isMPlatformRuleType( RuleType aType ) {
		switch( aType ) {		
	      case Regula_MPlatform_OkresowaObnizka:
	      case Regula_MPlatform_Procentowa:
	      case Regula_MPlatform_PromosztukaZaCene:
	      case Regula_MPlatform_PromosztukaZProduktem:
	      case Regula_MPlatform_ZestawWirtualny:
	      case Regula_MPlatform_Promo_MIX:
	        return true;	      
		}				
		return false;
	}


}
