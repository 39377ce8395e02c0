/*
 * Product header carrying the code that chooseProductCode returns.
 */
package unnamed;

public class ProductHeader
{

  protected String code;


  public String getCode()
  {
    return code;
  }

}
