package unnamed;

/**
 * zadanie zlecane przez scheduleMessage
 * 
 */
class ProgressEndTask implements Runnable
{
	final UpdateProgressPanel owner;
	
	/** Utwórz ProgressEndTask */
	ProgressEndTask(UpdateProgressPanel owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Empty body: running this task changes nothing.
	 */
	public void run()
	{
	}
}
