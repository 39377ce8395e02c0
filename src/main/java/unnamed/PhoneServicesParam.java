/*
 * A settings row whose component is a button. load() pulls the settings object from the accessor,
 * the button opens DeliveryOnPhoneConfigurator on that same object, save() writes it back through
 * the accessor and cancel() asks the accessor to revert. The window and save() share the one
 * object held in settings, so load() must run before the button or save() has anything to work on.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Button editor for the phone order services: the button opens the delivery-on-phone window over the
 * loaded connection settings, which that window changes in place; save() hands them back.
 */
class PhoneServicesParam implements ParamEditor2 {

	private JButton button = null;

	private String name;
	private ParamAccessor store;
	ConfigurableState settings;
	PosWindow host;

	PhoneServicesParam(PosWindow host, String name, ParamAccessor store) {
		this.host = host;
		this.name = name;
		this.store = store;
		button = new JButton(openEditorLabel);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Before load() has run, settings is null and the click does nothing.
				if (settings != null)
					PhoneServicesParam.this.host.showTabDialog(new DeliveryOnPhoneConfigurator(PhoneServicesParam.this.host, settings), true);
			}
		});
	}

	@Override
	public String getName() {
		return name;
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
		// The accessor must return a ConfigurableState or null; a non-null value of another type
		// throws ClassCastException here.
		settings = (ConfigurableState) store.getValue();
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		store.setValue(settings);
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
