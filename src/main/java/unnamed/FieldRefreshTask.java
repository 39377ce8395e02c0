/*
 * Runs on the event thread after refreshFields, writing the editor's quantity and value into their
 * fields, then releasing the update lock refreshFields took.
 */
package unnamed;

class FieldRefreshTask implements Runnable {

	final boolean showAll;
	final ItemValueEditor owner;

	FieldRefreshTask(ItemValueEditor invoker, boolean showAll) {
		this.owner = invoker;
		this.showAll = showAll;
	}

	@Override
	public void run() {

		try {
			// Without showAll, a focused field keeps its typed text and a null value is not
			// written.
			if (owner.quantityField != null && (!owner.quantityField.hasFocus()
					|| showAll)) {
				owner.quantityField.setNumber(owner.quantity);
			}

			if (owner.valueField != null && ((owner.value != null && !owner.valueField
					.hasFocus()) || showAll)) {
				owner.valueField.setNumber(owner.value);
			}
		} finally {
			owner.setUpdating(false);
		}
	}
	
}
