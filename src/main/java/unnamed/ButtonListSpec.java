/*
 * Ordered list of button descriptions with panel settings, read by ButtonPanel4 from index 0 to
 * getCount() minus one.
 */
package unnamed;

public interface ButtonListSpec extends PanelSpec {
	public int getCount();
	public ButtonSpec2 getItem(int index);
}
