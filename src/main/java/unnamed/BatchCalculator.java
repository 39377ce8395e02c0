/*
 * Batch counting contract: counts receipts and matching ids, and reports completion.
 */
package unnamed;

public interface BatchCalculator {
    
    public int countItems( Receipt14[] batch );
    
    public int countMatching( Integer[] batchIds, int exception, boolean sign );
    
    public boolean isComplete();
}
