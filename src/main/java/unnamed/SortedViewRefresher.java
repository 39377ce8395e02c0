/*
 * Runnable posted to the Swing event thread that calls clearAll on the view's listener.
 */
package unnamed;

class SortedViewRefresher implements Runnable {

	final DiscountLevelSortedView view;
	
	SortedViewRefresher(DiscountLevelSortedView view){
		this.view = view;
	}
	
	@Override
	public void run() {
		view.listener.clearAll();
	}

}
