/*
 * Tree node contract with a label, a parent link and a SafeButton; getBahValue simply returns
 * getSafeButton().
 */
package unnamed;

public interface HierarchyNodeA
{
    public SafeButton getSafeButton();
    public default SafeButton getBahValue() { return getSafeButton(); }
    public String getLabel();
    public void setLabel( String label );
    public HierarchyNodeA getParent();

}
