/*
 * Sets the owning ReportColumns2's dirty flag when notified, so that its next save() writes the
 * columns.
 */
package unnamed;

class DirtyMarker implements DirtyListener2
{
    final ReportColumns2 owner;

    DirtyMarker( ReportColumns2 owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public void onChanged()
    {
        this.owner.dirty = true;
    }
}
