/*
 * Tree node contract exposing a SaleButton value, an editable label and a parent.
 */
package unnamed;

public interface HierarchyNodeB
{
    public SaleButton getTowarValue();
    public String getLabel();
    public void setLabel( String label );
    public HierarchyNodeB getParent();

}
