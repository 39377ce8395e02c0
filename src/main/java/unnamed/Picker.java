package unnamed;

/**
 * Shows a list and returns the chosen row.
 */
public interface Picker{

    /**
     * Picks one of the rows provided by the given <code>TableDataSource2</code>.
     * 
     * @param aList the list to pick from
     * 
     * @return index of the picked row or -1 if nothing is picked
     */
    int pick(TableDataSource2 aList);
    
}
