/*
 * Session object around one operator being edited. It holds the current Operator2, can swap it for
 * another picked by index from the profile source's driver list, and builds the editor list model
 * the first time it is requested.
 */
package unnamed;

import java.util.logging.Level;

class OperatorEditor2 implements OperatorSession3 {
	private OperatorProfileSource config;
	private Operator2 operator;
	private ViewState2 editorList = null;
	private DriverList list = null;
	private Logger2 view = null;
	private PaymentFormListModel detail = null;

	OperatorEditor2(Operator2 operator, OperatorProfileSource config, Logger2 view, PaymentFormListModel detail) {
		this.config = config;
		this.operator = operator;
		this.view = view;
		this.list = config.getDriverList();
		this.detail = detail;

	}
	@Override
	public ViewState2 getModel() {
		try {
			
			// The list is created once and then reused; if creation throws, the error is logged
			// and null is returned, so the next call tries again.
			if(editorList == null) {
				editorList = OperatorFactory.createEditorList(config, view, detail);
				
				
			}
		} catch (OperatorEditingException e) {
			view.log(Level.SEVERE, "Błąd podczas utworzenia edytora listy operatorów", e);
			
		}
		return editorList;
	}

	@Override
	public Operator2 getOperator() {
		
		return operator;
	}

	@Override
	public void logout() {

	}

	@Override
	public LoginResult login(char[] keys) {
		return null;
	}

	@Override
	public LoginResult login(String operator, char[] keys) {
		return null;
	}

	@Override
	public void startSession() {

	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public void endSession() {

	}

	@Override
	public void clearSession() {

	}

	@Override
	public boolean hasManagerRights() {
		
		return false;
	}

	@Override
	public void setMode(int index) {
		
		try {
		
			// The index picks an id from the driver list; on any of the three caught exceptions
			// the error is logged and the previous operator is kept.
			operator = this.config.find(this.list.getValue(index));
		} catch (DbSaveException e) {
			view.log(Level.INFO, "", e);
		} catch (WrappedException2 e) {
			view.log(Level.INFO, "Brak operatora", e);
			
		} catch (OperatorException e) {
			view.log(Level.INFO, "", e);
		}
		
		
	}
	@Override
	public void setOperator(Operator2 op) {
		
		// Stores the result of copy(true), not the passed object itself.
		operator = op.copy(true);
		
	}
	@Override
	public boolean isLoggedIn() {
		
		// Counts as logged in only when the current operator's id is not a null value.
		if(!operator.getOperatorId().isNull()) {
		return true;
		}
		else return false;
	}

}
