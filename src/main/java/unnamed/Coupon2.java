/*
 * Holds one coupon: a code or temporary id, a nominal value, an optional validity window, an error
 * text and the rule that produced it. Coupons built by the public constructors carry either a code
 * or a temporary id plus their source rule. fromRecord rebuilds a coupon from an XML node with no
 * source rule. Both toJson methods write the nominal with two decimals and embed the source rule's
 * XML, so they need a non-null source.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class Coupon2
{
	private	String code = null;
	private	INumber nominal  = null;
	private	CalendarDate validTo  = null;
	private	CalendarDate validFrom = null;
	private String tmpId;
	private String error;

	private AppliedRule source = null;
	
	//================================================================================================
	public Coupon2(INumber aNominal, String aCode, AppliedRule aSource)
	{
		nominal = aNominal;
		code = aCode;
		source = aSource;
	}

	public Coupon2(String aTmpId, INumber aNominal, AppliedRule aSource)
	{
		tmpId = aTmpId;
		nominal = aNominal;
		source = aSource;
	}

  private Coupon2(String aTmpId, String aCode, INumber aNominal, CalendarDate aValidFrom, CalendarDate aValidTo, AppliedRule aSource, String aError)
  {
    tmpId = aTmpId;
    code = aCode;
    nominal = aNominal;
    validFrom = aValidFrom;
    validTo = aValidTo;

    source = aSource;
    error = aError;
  }

  /**
   * Reads the attributes tmpId, code, nom and err, and reads the dates validFrom and validTo
   * through NodeReader. The source stays null, so callers must not pass the result to
   * toJsonByTmpId or toJsonByCode, which dereference it.
   */
  static Coupon2 fromRecord(XmlNode2 aNode)
  {
    String tmpId = aNode.getAttribute("tmpId");
    String code = aNode.getAttribute("code");
    INumber nominal = TNumbersFactory.createNumber(aNode.getAttribute("nom"));
    CalendarDate validFrom = NodeReader.readDate(aNode, "validFrom");
    CalendarDate validTo = NodeReader.readDate(aNode, "validTo");
    String error = aNode.getAttribute("err");

    return new Coupon2(tmpId, code, nominal, validFrom, validTo, null, error);
  }

	//================================================================================================
	public String getCode()
	{
		return code;
	}

	public INumber getValue()
	{
		return nominal;
	}
	
	//================================================================================================
	public CalendarDate getValidTo()
	{
		return validTo;
	}
	
	//================================================================================================
    public CalendarDate getValidFrom() {
        return validFrom;
    }

  public String getTmpId()
  {
    return tmpId;
  }

  public String getError()
  {
    return error;
  }
	
  /**
   * Identifies the coupon by its temporary id. Receipt9 uses this form for its couponEmItems list.
   */
  public XmlElement toJsonByTmpId()
  {
    XmlElement xe = new XmlElement("coupon", "");
    xe.createChild("tmpId", tmpId);

    // The nominal is formatted with the pattern 0.00, giving two decimal places.
    xe.createChild("nom", nominal.toStringFormatted("0.00"));
    xe.addChild(source.toXml());

    return xe;
  }

  /**
   * Identifies the coupon by code instead of temporary id. Receipt9 uses this form for its
   * couponReItems list.
   */
  public XmlElement toJsonByCode()
  {
    XmlElement xe = new XmlElement("coupon", "");
    xe.createChild("code", code);

    xe.createChild("nom", nominal.toStringFormatted("0.00"));
    xe.addChild(source.toXml());

    return xe;
  }
}
