/*
 * Default decimals source for NumberCellEditor2: it ignores row and column and returns the
 * editor's current decimals.
 */
package unnamed;

class DecimalsProvider implements IntBinaryOperation {
    final NumberCellEditor2 owner;
    DecimalsProvider(NumberCellEditor2 owner){
        this.owner = owner;
    }
    public int apply(int x, int y) {
        return this.owner.decimals;
    }
    
}
