package unnamed;

import java.util.ArrayList;

/**
 * Lista zadań oczekujących panelu.
 * 
 */
class RunnableList {

	/**
	 * Kolejka zadań.
	 */
	private ArrayList runnables;

	/**
	 * Odniesienie do panelu.
	 */
	final CouponCodesPanel panel;

	/**
	 * Tworzy nową instancję listy zadań dla panelu.
	 * 
	 * @param panelParam panel, dla którego obiekt zarządza zadaniami.
	 */
	RunnableList(final CouponCodesPanel panelParam) {
		this.panel = panelParam;
		runnables = new ArrayList();
	}

	/**
	 * Umieszcza zadanie na liście zadań.
	 * 
	 * @param task zadanie do umieszczenia w wykazie.
	 */
	synchronized void add(final Runnable task) {
		// Synchronized because tasks are added and removed from different threads.
		runnables.add(task);
	}

	/**
	 * Usuwa zadanie z listy zadań.
	 * 
	 * @param task zadanie do usunięcia z wykazu.
	 */
	synchronized void remove(final Runnable task) {
		// Removal is by equality, so removing a task that is not on the list does nothing.
		runnables.remove(task);
	}
}
