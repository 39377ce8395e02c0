/*
 * Passes each code-definition change view to the owner's definitionCache through scheduleTask.
 */
package unnamed;

class DefinitionListener implements FormatChangeListener {

	final BarcodeFormatManager owner;

	DefinitionListener(BarcodeFormatManager pOwner) {
		owner = pOwner;
	}

	public DbObjectType2 getType() {
		return DbObjectType2.CODE_DEFINITION;
	}

	public void onChange(RefreshableView where, boolean wasEmpty) {
		owner.definitionCache.scheduleTask(where);
	}

}
