package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBinding;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Registers the first and second keys to move between the admin panel's tabs.
 */
class SupervisorKeyHandler extends KeyBindingRegistry {
	private boolean active = false;
	final SupervisorPosAdminPanel panel;
	
	public SupervisorKeyHandler(SupervisorPosAdminPanel panel) {
		super();
		this.panel = panel;
		super.addBindings(PosKeyDefinitions.firstKey.keys(),new FirstKeyListener2(this, panel));
		super.addBindings(PosKeyDefinitions.secondKey.keys(),new SecondKeyListener2(this, panel));
	}
	

	
	@Override
	public boolean handleKeyPressed(KeyEvent ke, Component c) {
		// A typed key is reported as consumed only while active is true, and nothing shown ever
		// sets it to true.
		if(active){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void addBinding(KeyBinding binding) {
		super.addBinding(binding);
	}
}
