/*
 * Terminal configuration result holding a code and its description.
 */
package unnamed;

public class ServerInfo3
{

  protected String code;

  protected String description;


  public String getCode()
  {
    return code;
  }


  public String getDescription()
  {
    return description;
  }

}
