/*
 * Records one batch movement as a batch id, the quantity moved and the unit price that values it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class BatchQuantityEntry {
    
    public Integer batchId;
    public INumber quantity;
    public INumber value;
    
    public BatchQuantityEntry(Integer batchId, INumber quantity, INumber value) {
        this.batchId    = batchId;
        this.quantity   = quantity;
        this.value      = value;
    }
    
}
