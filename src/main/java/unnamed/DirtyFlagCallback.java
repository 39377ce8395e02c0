/*
 * Marks the owning ConfigItemList dirty so its next save writes the columns.
 */
package unnamed;

class DirtyFlagCallback implements DirtyListener {
	final ConfigItemList list;

	DirtyFlagCallback( ConfigItemList aList ) {
		list = aList;
	}
	
	@Override
	public void onChanged() {
		list.dirty = true;
	}
}
