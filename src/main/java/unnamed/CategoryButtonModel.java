/*
 * Builds one HTML-text button per entry of the given category list. Each button carries its
 * position, so CategoryButtonListener can tell which entry was chosen. A null list gives no
 * buttons.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 *	Implementacja klasy opisującej przyciski wyboru kategorii
 *
 */
class CategoryButtonModel implements ButtonListSpec
{
	private ArrayList<KeyItem>		items			= null;
	private int						columns			= 0;
	private Dimension				buttonSize		= null;
	private boolean					enabled			= false;
	CategoryPanel		owner			= null;

	CategoryButtonModel(CategoryPanel owner, CurrencyListView model, boolean cancelAllowed, boolean showAll)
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
			KeyItem category = new KeyItem();
			try {
				// A name that cannot be read shows as "?" instead of stopping the loop.
				category.code = model.getName(i);
			} catch(BarcodeUiException e)
			{
				category.code = "?";
   			}
			category.subtitle = category.code;
			category.icon = null;
			category.keyboardKey = null;
			// CategoryButtonListener matches this caption and parses options[0], e.g. "0" for the
			// first category, then runs IndexActionListener with that index.
			category.caption = "CategorySelect";
			category.options = new String[1];
			category.options[0] = Integer.toString(i);
			this.items.add(category);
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
