/*
 * Represents a discount on a receipt item: an online flag, a source promotion type, a code, a
 * nominal and points. toJson writes all five as attributes of a discount element. compareWith acts
 * as an equality test: it returns 0 only when all five fields match, and -1 at the first field
 * that differs.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class Discount2 implements Comparable
{
	private boolean online = false;
	private String code = null;
	private INumber nominal = null;
	private INumber points = null;
	private PromotionType source = null;

	//================================================================================================
	public Discount2(PromotionType aSource, boolean aOnline, String aCode, INumber aNominal, INumber aPoints)
	{
		online = aOnline;
		code = aCode;
		nominal = aNominal;	
		source = aSource;
		points = aPoints;
	}
	
	//================================================================================================
	XmlElement toJson()
	{
		XmlElement xe = new XmlElement("discount", "");
		xe.addAttribute2("online", online ? "1" : "0");
    xe.addAttribute2("src", source.getValue());
    xe.addAttribute2("code", code);
    xe.addAttribute2("nom", nominal.toStringFormatted("0.00"));
		
		// Points are written here with two decimals, while DiscountCorrection writes its points
		// with four.
		xe.addAttribute2("points", points.toStringFormatted("0.00"));
		
		return xe;		
	}
	
	//================================================================================================
	public int compareWith(Discount2 d2)
	{		
		if(online != d2.online)
		{
			return -1;
		}
		
		if(source != d2.source)
		{
			return -1;
		}
		
		// code must be non-null on this object, since equals is called on it.
		if(!code.equals(d2.code))
		{
			return -1;
		}
		if(nominal.compareTo(d2.nominal) != 0)
		{
			return -1;
		}
		if(points.compareTo(d2.points) != 0)
		{
			return -1;
		}
		
		return 0;
	}
	
	//================================================================================================
	@Override
	public int compareTo(Object obj)
	{
		return compareWith((Discount2)obj);
	}	
}
