/*
 * Binds EDI-button flag 1004 of a settings page: with the page's readOnly field set it goes
 * through the store helper's numbered flags, otherwise through the menu configuration.
 */
package unnamed;

class InternalDeliveryCorrectionEdiBinding implements ParamAccessor {

	InternalDeliveryCorrectionEdiBinding(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {

	    	return 	(
			context.readOnly?
				(Object) context.context.getStore().getHelper().loadNumberedFlag(context.statusListener.toString(), 1004):
	    			AppSettings.getMenuConfig().isPutEdiButtonOnDocument(1004)
			);

	}

	public void setValue(Object anObject) {
		// Casts to Boolean; an ApplicationException from either path is printed and swallowed, so
		// the caller is not told the save failed.
		try{
			if(context.readOnly)
				context.context.getStore().getHelper().storeNumberedFlag(1004, (Boolean) anObject);
			else
				AppSettings.getMenuConfig().setPutEdiButtonOnDocument(1004, (Boolean)anObject);
	    	}
	    	catch(ApplicationException ex){
	    		ex.printStackTrace();
	    	}

	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}
