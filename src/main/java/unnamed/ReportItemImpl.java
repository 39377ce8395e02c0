/*
 * Represents one report column: a name, a suffix, a width held in amount, a sort order and an
 * enabled flag. Width changes are reported to an optional DirtyListener2, which is how
 * ReportColumns2 learns that its layout needs saving.
 */
package unnamed;

class ReportItemImpl implements TreeNode3
{
    private String name;
    private String suffix;
    private int amount;
    private int sortOrder;
    private DirtyListener2 listener;
    private boolean enabled = false;

    ReportItemImpl( String name, String suffix, int amount, DirtyListener2 listener, int sortOrder )
    {
        this.name = name;
        this.suffix = suffix;
        this.amount = amount;
        this.listener = listener;
        this.sortOrder = sortOrder;
    }

    private ReportItemImpl( String name, String suffix, int amount, DirtyListener2 listener, int sortOrder, boolean enabled )
    {
        this( name, suffix, amount, listener, sortOrder );
        this.enabled = enabled;
    }

    @Override
    public int getAmount() { return amount; }

    @Override
    public String getSuffix() { return suffix; }

    @Override
    public String getName() { return name; }

    @Override
    public void setAmount( int newAmount )
    {
        // Setting the same width again does nothing, so it triggers no listener call and no save.
        // With a null listener the new width is stored without notice.
        if ( newAmount != this.amount )
        {
            this.amount = newAmount;

            if ( this.listener != null )
            {
                this.listener.onChanged();
            }
        }
    }

    @Override
    public void setSuffix( String newSuffix )
    {
        // Suffix changes do not call the listener, so on their own they leave the column set's
        // dirty flag unchanged.
        this.suffix = newSuffix;
    }

    @Override
    public TreeNode3 copy()
    {
        // Name, suffix, width and enabled are carried over. The copy has no listener and sort
        // order -1, so width edits to it never mark the original's owner dirty.
        return new ReportItemImpl( this.name, this.suffix, this.amount, null, -1, this.enabled );
    }

    @Override
    public int getSortOrder()
    {
        return sortOrder;
    }

    @Override
    public void setSortOrder( int sortOrder )
    {
        this.sortOrder = sortOrder;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }
}
