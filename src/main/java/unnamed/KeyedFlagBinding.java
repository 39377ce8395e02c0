/*
 * Reads and writes the inventory-tab-blocked flag and picks its backing store by the page's
 * readOnly field. In read-only mode it uses the store helper, and reads are keyed by the status
 * listener's text; otherwise it uses the global menu config. revert calls the store's
 * revertChanges.
 */
package unnamed;

class KeyedFlagBinding implements ParamAccessor {

	KeyedFlagBinding(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public void revert() {
		context.context.getStore().revertChanges();

	}

	public Object getValue() {
		return
		        context.readOnly?
                        (Object) context.context.getStore().getHelper().isInventoryTabBlocked(context.statusListener.toString()):
                        AppSettings.getMenuConfig().isInventoryTabBlocked();
	}

	public void setValue(Object anObject) {
		// An ApplicationException from either setter is printed and swallowed, so the caller sees
		// no failure.
		try{
			if(context.readOnly)
				context.context.getStore().getHelper().setInventoryTabBlocked((Boolean)anObject);
			else
				AppSettings.getMenuConfig().setInventoryTabBlocked((Boolean)anObject);
	    	}
	    	catch(ApplicationException ex){
	    		ex.printStackTrace();
	    	}
		
	}
}
