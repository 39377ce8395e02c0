/*
 * Read-only contract for a titled list of text lines, with per-index selectability, string
 * matching, and a count.
 */
package unnamed;

public interface SelectableItems{ 
	String getTitle();
	
	String[] getLines();
	
	boolean isEnabled();
	
	String getDescription();
	
	String getCode();
	
	boolean isSelectable(int i);
	
	boolean matches(String s, int i);
	
	Integer getCount();
}
