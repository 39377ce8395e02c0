/*
 * Edits an array parameter of ButtonPanelLayout sections through a button that opens a
 * ShortcutsEditor tab. The shortcutButtons list is the working copy shared with
 * ShortcutButtonListener: load replaces its contents with the stored array, the opened editor
 * changes it, and save copies it back into a new array. getValueText summarises the list as a
 * section count followed by a total button count.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ShortcutButtonsParamEditor implements ParamEditor2 {

	String groupName = "";
	private String key;
	PosWindow owner;
	private ParamAccessor store;

	private JButton button = null;
	ArrayList shortcutButtons = new ArrayList();

	ShortcutButtonsParamEditor(PosWindow owner,
								String key,
								String label,
								String alignment,
								String groupName,
								boolean useShortcutItems,
								ParamAccessor store,
								PosSettingsPage context)
	{
		this.owner = owner;
		this.store = store;

		final String theAlignment = alignment;

		button = new JButton(label);
        this.groupName = groupName;
		
		// The listener receives the alignment argument, not the button label, and passes it on as
		// the editor's label.
		button.addActionListener(new ShortcutButtonListener(this, useShortcutItems, context, theAlignment));
		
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
		Integer totalNumberOfButtons = 0;
		Integer numberOfRows = shortcutButtons.size();
		
		for(int i=0; i<shortcutButtons.size(); ++i) {
			// For example, two sections holding 4 and 6 buttons give 2 sections and 10 buttons.
			totalNumberOfButtons += ((ButtonPanelLayout)(shortcutButtons.get(i))).getButtons().length;
		}		
		
		return MessagesBundle2.getInstance().getString("TLibParamsEditors.Sekcji") + numberOfRows + MessagesBundle2.getInstance().getString("TLibParamsEditors.Przyciskow") + totalNumberOfButtons;
	}


	@Override
	public void reset() {
		shortcutButtons.clear();
	}

	@Override
	public void load() {
		
		
		Object o = store.getValue();
		shortcutButtons.clear();
		// A null stored value leaves the list empty, and that list saves back as a zero-length
		// array.
		if(o != null) {
			ButtonPanelLayout[] array = (ButtonPanelLayout[])o;
			for(int i=0; i<array.length; ++i)
				shortcutButtons.add(array[i]);
		}
			
	}
	
	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		
		ButtonPanelLayout[] array = new ButtonPanelLayout[shortcutButtons.size()];
		for(int i=0; i<shortcutButtons.size(); ++i) {
			array[i] = (ButtonPanelLayout)shortcutButtons.get(i);
		}
		store.setValue(array);
		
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
