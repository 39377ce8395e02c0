/*
 * Supplies a title and a subtitle, both as plain strings.
 */
package unnamed;

public interface Captioned
{
  public String getTitle();
  public String getSubtitle();  
}
