/*
 * Declares one no-argument refresh method that returns nothing.
 */
package unnamed;

public interface Refreshable 
{
    public void refresh();
}
