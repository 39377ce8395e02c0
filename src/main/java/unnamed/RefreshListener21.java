/*
 * Callback GroupedTable invokes after each model change it processes.
 */
package unnamed;

public interface RefreshListener21 {
	public void refresh();
}
