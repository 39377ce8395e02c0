/*
 * Session whose createAction returns a new PROCEED-only ProceedPolicyAlt for any update type;
 * configure ignores its flags and findProduct returns null for any code.
 */
package unnamed;

class SessionFactory2 implements PosSession3 {

	final private PosBcHandler outer;

	SessionFactory2(PosBcHandler outer) {
		this.outer = outer;
	}

	@Override
	public StepResult2 createAction(ListUpdateType updateType) {
		return new ProceedPolicyAlt(outer);
	}

	@Override
	public void configure(boolean customShiftSettings, boolean updateListFixedSize) {
	}

	@Override
	public AwaitableProgress findProduct(String code) {
		return null;
	}

}
