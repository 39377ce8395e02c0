/*
 * Indexed collection of parameter editors, read through count and getParam.
 */
package unnamed;

public interface ParamGroup2 {
	public int count();
	public ParamEditor2 getParam(int i);
}
