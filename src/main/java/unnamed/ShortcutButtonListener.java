/*
 * On click, opens a ShortcutsEditor tab over the owning editor's shortcutButtons list and group
 * name, so the changes made there end up in the list the owner later saves. The two branches
 * differ only in where the image cache comes from. Custom mode takes the settings page's cache.
 * The other mode builds a cache from the database image configuration and the registry's
 * missingIcon64 icon. Each cache is set to the ShcutBtn group before the editor is created.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.paramconfig.ImageConfigManager;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ShortcutButtonListener implements ActionListener {

	final boolean isCustom;
	final PosSettingsPage context;
	final String label;
	final ShortcutButtonsParamEditor owner;
	
	ShortcutButtonListener(ShortcutButtonsParamEditor owner,
							   	boolean useShortcutItems,
							   	PosSettingsPage context,
							   	String label)
	{
		this.owner = owner;
		this.isCustom = useShortcutItems;
		this.context = context;
		this.label = label;		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ShortcutsEditor editor;

			if (isCustom) {
				ImageCache imageCache = context.getSelectionListener();					
				imageCache.setGroup("ShcutBtn");

				editor = new ShortcutsEditor(owner.owner, owner.shortcutButtons, label, owner.groupName, isCustom, imageCache, false);
			}
			else {
				// A new cache is built on every click in this mode.
				ImageCache imageCache = ImageCacheFactory.createFromIcon(new ImageConfigManager(MainApplication.getDatabase().getConfig()), IconRegistry.missingIcon64.getIcon(100, false), owner.owner.getLogger());							
				imageCache.setGroup("ShcutBtn");
 			
				editor = new ShortcutsEditor(owner.owner, owner.shortcutButtons, label, owner.groupName, isCustom, imageCache, false);
			}
			
            owner.owner.showTab(editor, true);
	}

}
