/*
 * Callback that ReportItemImpl.setAmount invokes after a width change; DirtyMarker implements it.
 */
package unnamed;

interface DirtyListener2
{
    public void onChanged();
}
