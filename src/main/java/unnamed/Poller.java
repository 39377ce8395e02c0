/*
 * Contract for registering and removing PollListener instances, plus start; ThreadPoller
 * implements it.
 */
package unnamed;

public interface Poller
{

	public void addListener( PollListener aListener );

	public void removeListener( PollListener aListener );

	public abstract void start();
}
