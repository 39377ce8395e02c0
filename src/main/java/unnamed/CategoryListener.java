package unnamed;

/**
 * Forwards CATEGORY refreshes to the category cache.
 */
class CategoryListener implements FormatChangeListener 
{

	final CategoryManager owner;

	CategoryListener(CategoryManager pOwner) {
		owner = pOwner;		
	}

	public DbObjectType2 getObjectType() {
		return DbObjectType2.CATEGORY;
	}

	public void onRefresh(RefreshableView where, boolean wasEmpty)
	{
		owner.categories.submitRefresh(where);
	}

}
