/*
 * Setting editor shown as a button: load copies the store's FlagTriple into chosen, save writes
 * chosen back, and cancel leaves the undo to the store's revert. The button's FlagTripleListener
 * is given this editor, so it can reach chosen and host.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;
import pl.com.galnolix.pcpos7.application.main.FlagTriple;

class WeightInputModeParam implements ParamEditor2 {

	private JButton button = null;
	
	private String key;
	private ParamAccessor store;
	/**
	 * Null until load runs; save writes whatever it holds at that moment.
	 */
	FlagTriple chosen;
	PosWindow host;
	
	WeightInputModeParam(PosWindow host, 
						  String label,
						  String key,
						  ParamAccessor store)
	{
		this.host = host;
		this.store = store;
		button = new JButton(label);
		button.addActionListener(new FlagTripleListener(this));
		this.key = key;
		// reset is empty, so the editor holds no value until load is called.
		reset();
	}
	
	@Override
	public String getName() {
		return key;
	}

	@Override
	public Component getComponent() {
		return button;
	}

	@Override
	public String getValueText() {
		return openEditorLabel;
	}

	@Override
	public void reset() {
	}

	@Override
	public void load() {
		chosen = (FlagTriple)store.getValue();
	}
	
	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		store.setValue(chosen);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isLabel() {
		return false;
	}

	@Override
	public void cancel() {
		store.revert();
	}

}
