/*
 * Pairs one document line with the BatchQuantityEntry movements recorded against it.
 */
package unnamed;

import java.util.ArrayList;

public class PositionBatches {
    public Category2 position;
    public ArrayList consumptions;
    
    public PositionBatches() {
        this.position = new Category2();
        this.consumptions = new ArrayList();
    }
    
}
