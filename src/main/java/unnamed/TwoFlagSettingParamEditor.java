/*
 * Edits a TwoFlagSetting parameter through a button whose listener opens a dialog tab and writes
 * the result into chosen. chosen is the working value shared with that listener. load fills it
 * from the accessor and save writes it back unchanged, so a save before any load or edit stores
 * null. reset does nothing, and the summary text is always openEditorLabel.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;
import pl.com.galnolix.pcpos7.application.main.TwoFlagSetting;

class TwoFlagSettingParamEditor implements ParamEditor2 {

	private JButton button = null;
	
	private String key;
	private ParamAccessor store;
	TwoFlagSetting chosen;
	PosWindow host;
	
	TwoFlagSettingParamEditor(PosWindow host, 
						  String label,
						  String key,
						  ParamAccessor store)
	{
		this.host = host;
		this.store = store;
		button = new JButton(label);
		button.addActionListener(new TwoFlagSettingListener(this));
		this.key = key;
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
		chosen = (TwoFlagSetting)store.getValue();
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
