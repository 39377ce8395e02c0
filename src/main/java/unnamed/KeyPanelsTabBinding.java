/*
 * Reads and writes, as a Boolean, whether the session settings show the shortcut panels tab.
 */
package unnamed;

class KeyPanelsTabBinding extends ButtonBindingBase {
	KeyPanelsTabBinding(PosSettingsPage owner) {
		super(owner);
	}

	public Object getValue() {
		return owner.context.getSession().getSettings()
				.isTabVisible(MainTab.Tab_ShortcutPanels);
	}

	public void setValue(Object value) {
		// Casts to Boolean; any other type throws ClassCastException.
		owner.context.getSession().getSettings()
				.setTabVisible(MainTab.Tab_ShortcutPanels, (Boolean) value);
	}
}
