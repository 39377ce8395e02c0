/*
 * Abstract name and value string pair shared by parameter types; both fields start null and are
 * freely settable.
 */
package unnamed;

public abstract class NameValueBase
{

  protected String name;

  protected String value;


  public String getName()
  {
    return name;
  }


  public void setName( String value )
  {
    this.name = value;
  }


  public String getValue()
  {
    return value;
  }


  public void setValue( String value )
  {
    this.value = value;
  }

}
