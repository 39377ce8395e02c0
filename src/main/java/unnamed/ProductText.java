/*
 * Holds a single text string, used as a product summary.
 */
package unnamed;

public class ProductText
{

  protected String text;


  public String getText()
  {
    return text;
  }

}
