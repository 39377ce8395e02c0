/*
 * Builds one HTML button per terminal entry of the given group, labelled with its code and name in
 * red. Each button carries its index, so FilterButtonListener can remove that entry. A null group
 * gives no buttons.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 *	Implementacja klasy opisującej przyciski kategorii filtra
 *
 */
class FilterButtonModel2 implements ButtonListSpec
{
	private ArrayList<KeyItem>		items			= null;
	private int						columns			= 0;
	private Dimension				buttonSize		= null;
	private boolean					enabled			= false;
	FilterCategoryPanel	owner			= null;

	FilterButtonModel2(FilterCategoryPanel owner, TerminalGroup model, boolean cancelAllowed, boolean showAll)
	{
		this.owner = owner;
		this.items = new ArrayList<KeyItem>();
		this.columns = 0;
		this.buttonSize = null;
		this.enabled = false;

		//rozmiar przyciskow
		this.buttonSize = new Dimension(90, 45);
		
		// getTextPosition returns 0 when cancel is allowed, otherwise 3. isFocusable returns
		// showAll.
		if(cancelAllowed) 
		    this.columns = 0;
		else 
		    this.columns = 3;

		this.enabled = showAll;
		
		if(model == null) {
			return;
		}
		
		//przyciski kategorii
		for(int i = 0; i < model.size(); i++) {
			KeyItem key = new KeyItem();
			// The label is an HTML fragment. For example, code "A1" and name "Main" give <font
			// color="#FF0000">A1 - Main.
			key.code = "<font color=\"#FF0000\">" + model.getTerminalCode(i) + " - " + model.getTerminalName(i);
			key.subtitle = key.code;
			key.icon = null;
			key.keyboardKey = null;
			key.caption = "FilterCategoryValue";
			key.options = new String[1];
			// The position as text, e.g. "0" for the first entry, which FilterButtonListener
			// parses back with Integer.parseInt.
			key.options[0] = Integer.toString(i);
			this.items.add(key);
  		 }
	}

	@Override
	public int getCount(){
		return this.items.size();
	}

	@Override
	public ButtonSpec2 getItem(int index){
		return this.items.get(index);
	}

	@Override
	public int getTextPosition(){
		return this.columns;
	}

	@Override
	public boolean isHtmlText() {
		return true;
	}

	@Override
	public boolean isFocusable(){
		return this.enabled;
	}

	@Override
	public Dimension getButtonSize(){
		return this.buttonSize;
	}
}
