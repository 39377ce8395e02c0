/*
 * Passes each category-group change view on to the owner's group model through setListener.
 */
package unnamed;

class CategoryGroupListener implements FormatChangeListener {

	final CategoryGroupSource owner;

	CategoryGroupListener(CategoryGroupSource pOwner) {
		owner = pOwner;		
	}

	public DbObjectType2 getType() {
		return DbObjectType2.CATEGORY_GROUP;
	}

	public void onChange(RefreshableView where, boolean wasEmpty) {
		owner.group.setListener(where);
	}

}
