package unnamed;

/**
 * Pair of two rows.
 *
 */
public interface RowPair {
    
    FieldAccessor getFirstRow();
    
    FieldAccessor getSecondRow();
    
}
