/*
 * Gives access to a Holder, and through it to discount info.
 */
package unnamed;

public interface Wrapper
{
  public Holder getHolder();												 
}
