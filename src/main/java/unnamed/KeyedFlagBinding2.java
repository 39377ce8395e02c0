/*
 * Reads and writes the flag for an editable delivery date when accepting an internal delivery,
 * choosing the backing store by the page's readOnly field. In read-only mode it goes to the store
 * helper, and reads are keyed by the status listener's text; otherwise it goes to the global menu
 * config.
 */
package unnamed;

class KeyedFlagBinding2 implements ParamAccessor {

	KeyedFlagBinding2(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {

	    	return 	(
			context.readOnly?
				(Object) context.context.getStore().getHelper().isEditableDeliveryDateWhenAcceptingDeliveryInternal(context.statusListener.toString()):
	    			AppSettings.getMenuConfig().isEditableDeliveryDateWhenAcceptingDeliveryInternal()
			);

	}

	public void setValue(Object anObject) {
		// An ApplicationException from either setter is printed and swallowed, so callers never
		// see a failure.
		try{
			if(context.readOnly)
				context.context.getStore().getHelper().setEditableDeliveryDateWhenAcceptingDeliveryInternal((Boolean)anObject);
			else
				AppSettings.getMenuConfig().setEditableDeliveryDateWhenAcceptingDeliveryInternal((Boolean)anObject);
	    	}
	    	catch(ApplicationException ex){
	    		ex.printStackTrace();
	    	}

	}

	/**
	 * Delegates to the store's revertChanges.
	 */
	public void revert() {
		context.context.getStore().revertChanges();

	}

}
