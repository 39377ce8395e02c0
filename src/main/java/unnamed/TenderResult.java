/*
 * Pairs the success of adding a tender with the Tender that was built.
 */
package unnamed;

public interface TenderResult
{
    boolean isSuccessful();
    Tender getTender();
}
