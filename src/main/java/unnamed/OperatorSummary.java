/*
 * Read-only view of an opening and a closing value, a status text and an enabled flag.
 */
package unnamed;

public interface OperatorSummary {

	public Value2 getOpenedAt();

	public Value2 getClosedAt();

	public String getStatusText();

	public Boolean isEnabled();

}
