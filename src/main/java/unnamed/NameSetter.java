/*
 * Single-method callback for assigning a name through setName2.
 */
package unnamed;

public interface NameSetter {
	
	public void setName2(String name);

}
