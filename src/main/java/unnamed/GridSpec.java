/*
 * Two button lists: initGrid gives the first list's buttons index 0 and the second list's index 1.
 */
package unnamed;

public interface GridSpec extends PanelSpec {
	public int getCount();
	public ButtonSpec2 getItem(int index);
	public int getSecondCount();
	public ButtonSpec2 getSecondItem(int index);
}
