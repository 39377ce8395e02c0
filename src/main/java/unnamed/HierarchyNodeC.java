/*
 * Tree node contract with a label, a parent and a SpecialButton2; getTdValue just returns
 * getSpecialButton().
 */
package unnamed;

public interface HierarchyNodeC
{
    public SpecialButton2 getSpecialButton();
    public default SpecialButton2 getTdValue() { return getSpecialButton(); }
    public String getLabel();
    public void setLabel( String label );
    public HierarchyNodeC getParent();

}
