/*
 * Describes the bottom action panel's buttons for the shared button panel: at most one cancel
 * button, a fixed 90x45 size, and flags that the panel reads back through the list-spec getters.
 * Without showCancel the list stays empty.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/**
 *	Implementacja klasy opisującej przyciski dolnego panelu
 *
 */
class ActionButtonModel implements ButtonListSpec
{
	private ArrayList<KeyItem>		items			= null;
	private int						columns			= 0;
	private Dimension				buttonSize		= null;
	private boolean					enabled			= false;
	ActionButtonPanel	owner			= null;

	ActionButtonModel(ActionButtonPanel owner, boolean showCancel, boolean cancelAllowed, boolean showAll)
	{
		this.owner = owner;
		this.items = new ArrayList<KeyItem>();
		this.columns = 0;
		this.buttonSize = null;
		this.enabled = false;

		//rozmiar przyciskow
		this.buttonSize = new Dimension(90, 45);
		
		// getTextPosition reports this value: 0 when cancel is allowed, otherwise 3.
		if(cancelAllowed) 
		    this.columns = 0;
		else 
		    this.columns = 3;

		// isFocusable returns showAll unchanged.
		this.enabled = showAll;
		
		// przycisk Anuluj
		if(showCancel) {
			// The caption "Anuluj" is what ActionButtonListener compares, ignoring case. The
			// localized code is only the displayed text. Options stay empty because the cancel
			// handler reads none.
			KeyItem cancel = new KeyItem();
			cancel.code = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Anuluj");
			cancel.subtitle = cancel.code;
			cancel.icon = IconRegistry.missingIcon24;
			cancel.keyboardKey = null;
			cancel.backgroundColor = null;
			cancel.caption = "Anuluj";
			cancel.options = new String[]{};
			this.items.add(cancel);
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

	/**
	 * Plain text, unlike the category and filter models, which return HTML text.
	 */
	@Override
	public boolean isHtmlText() {
		return false;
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
