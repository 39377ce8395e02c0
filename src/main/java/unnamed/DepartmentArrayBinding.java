/*
 * Exposes the session's department array to the settings page and writes an edited array straight
 * back to the session.
 */
package unnamed;

class DepartmentArrayBinding extends ButtonBindingBase {

	DepartmentArrayBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		HierarchyNodeC[] values = null;
		SettingsStore state = context.context.getStore();
		// The store's loaded flag is saved and forced true for the read of the departments. The
		// saved value is then put back, so the read leaves the flag as it found it.
		boolean keepState = state.isLoaded();
		state.setLoaded(true); // force loading
 
		values = state.getSession().getDepartments();

		state.setLoaded(keepState); // restore state

		return  values;
	}

	public void setValue(Object anObject) {
        HierarchyNodeC[] values =(HierarchyNodeC[])anObject;
        context.context.getStore().getSession().setDepartments(values);

	}
}
