/*
 * Declares a single no-argument flush operation for implementers to define.
 */
package unnamed;

public interface Refreshable3 {

	public void flush();

}
