package unnamed;

/**
 * zadanie zlecane przez scheduleProgress
 * 
 */
class ProgressStartTask implements Runnable
{
	final UpdateProgressPanel owner;
	
	/** Utwórz ProgressStartTask */
	ProgressStartTask(UpdateProgressPanel owner) {
		this.owner = owner;
	}

	/**
	 * Empty body: running this task changes nothing.
	 */
	public void run()
	{
	}
}
