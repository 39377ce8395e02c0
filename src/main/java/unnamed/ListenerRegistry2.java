/*
 * Keeps an ordered list of listeners, each registered at most once, and logs every time the list
 * grows past its earlier peak size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * rejestr listenerow
 * 
 */
public class ListenerRegistry2 
{	
	protected	ArrayList	listeners	= null;
	/**
	 * Starts at -1, so the first successful add always logs a new peak.
	 */
	private 	int			maxListenerCount = -1;
	protected	Logger2 logger	= null;

	/** Utwórz ListenerRegistry2 */
	public ListenerRegistry2(Logger2 logger) 
	{
		listeners = new ArrayList();
		this.logger = logger;
	}

	public synchronized void addListener(ResettableLongArrayListener listener)
	{
		for (int i=0; i < listeners.size(); i++)
		{
			// Compares by identity, so an equal but distinct listener object is still added.
			if (listeners.get(i) == listener)
			{
				// Add the listener only once.
				return;
			}
		}

		listeners.add(listener);
		
		if (listeners.size() > maxListenerCount)
		{
			maxListenerCount = listeners.size();
			String msg = "New max listener count reached, class: " + this + ", size: " + maxListenerCount;
			// Falls back to standard output when no logger was given.
			if (logger != null)
				logger.log(Level.INFO, msg);
			else
				System.out.println(msg + ", Log not defined");
		}
	}

	public ArrayList getListeners()
	{
		// Returns the internal list itself, so callers see later additions and any changes they
		// make affect the registry.
		return listeners;
	}
}
