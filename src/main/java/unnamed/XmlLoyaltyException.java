package unnamed;

/**
 * Checked error raised by the XML loyalty module; message is optional.
 */
public class XmlLoyaltyException extends Exception
{

  public XmlLoyaltyException(String msg)
  {
    super(msg);
  }

  public XmlLoyaltyException()
  {

  }
}
