package unnamed;

/**
 * wymusza odswiezenie wykazu w widoku
 * 
 */
class ModelRefreshTask implements Runnable 
{
	final RowIndexUpdater updater;
	
	/** Utwórz ModelRefreshTask */
	ModelRefreshTask(
		RowIndexUpdater updater) {
		super();
		this.updater = updater;;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Fires on the updater's model; this must run on the EDT.
		updater.model.fireTableDataChanged();
	}
}
