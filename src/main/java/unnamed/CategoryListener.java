/*
 * Sends each category change view to the owner's categories collection through loadAsync.
 */
package unnamed;

class CategoryListener implements FormatChangeListener 
{

	final CategoryManager owner;

	CategoryListener(CategoryManager pOwner) {
		owner = pOwner;		
	}

	public DbObjectType2 getType() {
		return DbObjectType2.CATEGORY;
	}

	public void onChange(RefreshableView where, boolean wasEmpty)
	{
		owner.categories.loadAsync(where);
	}

}
