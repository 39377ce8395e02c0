/*
 * Selects the first combo item of the owning TabParamEditor whose text equals tabTitle, ignoring
 * case; with no match the current selection is kept.
 */
package unnamed;

class TabSelectionRunnable implements Runnable {

	final String tabTitle;
	final TabParamEditor owner;
	
	TabSelectionRunnable(TabParamEditor owner, String tabTitle) {
		this.owner = owner;
		this.tabTitle = tabTitle;
	}
	
	@Override
	public void run() {

		int i;
		for(i=0; i<owner.combo.getItemCount(); ++i) {
			if(tabTitle.compareToIgnoreCase((String)owner.combo.getItemAt(i)) == 0) {
				owner.combo.setSelectedIndex(i);
				break; 
			}
		}
	}

}
