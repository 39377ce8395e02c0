/*
 * Represents a correction to a discount, identified by a source promotion type, a code, a nominal
 * and points. toJson serialises it as a discountCorrection element with attributes. compareWith
 * returns 0 only when all four fields match, and -1 at the first difference.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class DiscountCorrection implements Comparable
{
	private	String code = null;
	private INumber nominal = null;
	private PromotionType	source = null;		
	private INumber points = null;
	
	//================================================================================================
	public DiscountCorrection(PromotionType aSource, String aCode, INumber aNominal, INumber aPoints)
	{
		source = aSource;
		code = aCode;
		nominal = aNominal;
		
		points = aPoints;
	}
	
	//================================================================================================
	XmlElement toJson()
	{
		XmlElement xe = new XmlElement("discountCorrection", "");
		xe.addAttribute2("src",  source.getValue());
		xe.addAttribute2("code", code);
		xe.addAttribute2("nom",  nominal.toStringFormatted("0.00"));
		
		// Points get four decimal places here, unlike the two used for nom.
		xe.addAttribute2("points", points.toStringFormatted("0.0000"));
		
		return xe;		
	}
	
	//================================================================================================
	public int compareWith(DiscountCorrection dc2)
	{
		// Unlike Discount2, source is compared with equals, so a null source on this object
		// throws.
		if(!source.equals(dc2.source))
		{
			return -1;
		}
		if(!code.equals(dc2.code))
		{
			return -1;
		}
		if(nominal.compareTo(dc2.nominal) != 0)
		{
			return -1;
		}
		if(points.compareTo(dc2.points) != 0)
		{
			return -1;
		}

		return 0;
	}
	
	//================================================================================================
	@Override
	public int compareTo(Object obj)
	{
		return compareWith((DiscountCorrection)obj);
	}	
}
