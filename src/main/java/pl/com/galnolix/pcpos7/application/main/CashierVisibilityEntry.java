/*
 * Visibility record of one cashier: its name key, its position in the cashier list and whether it
 * is shown.
 */
package pl.com.galnolix.pcpos7.application.main;

class CashierVisibilityEntry {

	private String name = "";
	private int index = 0;
	boolean visible = false;
	
	String getName(){
		return name;
	}
	
	void setName(String nameString){
		name = nameString;
	}
	
	int getIndex(){
		return index;
	}
	
	void setIndex(int position){
		index = position;
	}
	
	boolean isVisible(){
		return visible;
	}
	
	void setVisible(boolean show){
		visible = show;		
	}
}
