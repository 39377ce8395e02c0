/*
 * Maps command names to keys and routes key presses to a CommandRouter through KeyBindingListener
 * objects added to a ReceiptKeyBindings dispatcher. Keys registered before bindDispatcher are
 * bound when it runs; keys registered afterwards are bound inside register. unregister and clear
 * only disable commands: the bindings stay, but a listener fires only while its name is in
 * enabledKeys.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.keyboard.Key2;

public class KeyBindingManager {
	HashSet <String> enabledKeys;
	private HashMap <String,Key2> keysByName;
	CommandRouter commandHandler;
	private ReceiptKeyBindings keyDispatcher;
	
	KeyBindingManager(CommandRouter _commandHandler) {
		commandHandler = _commandHandler;
		enabledKeys = new HashSet<String>(); 
		keysByName = new HashMap<String, Key2>();
	}
	public void register(Key2 key,String commandName) {
		
		if (keyDispatcher!=null) 
			keyDispatcher.addBindings(key.getKeyCode(), new KeyBindingListener(this,commandName));
		
		enabledKeys.add(commandName);
		keysByName.put(commandName, key);
		
	}
	public String getKeyText(String commandName) {
		if (keysByName.containsKey(commandName))
			return keysByName.get(commandName).getText();
		else 
			return "";
	}
	public void unregister(String commandName) {
		enabledKeys.remove(commandName);
	}
	public void clear() {
		enabledKeys.clear();
	}
	public void bindDispatcher(ReceiptKeyBindings dispatcher) {

		for (String name:keysByName.keySet()) {
			dispatcher.addBindings(keysByName.get(name).getKeyCode(), new KeyBindingListener(this,name));
		}
		
		keyDispatcher = dispatcher;
	}
	
}
