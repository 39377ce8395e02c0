/*
 * Public class with no state and only an empty public no-argument constructor.
 */
package unnamed;

public class EmptyHolder 
{
	public EmptyHolder() 
	{
	}
}
