/*
 * Wraps another BarcodeFormatStore2 and passes every query, removal and callback registration
 * straight to it, returning its results and letting its BarcodeUiException propagate. save is the
 * one method not forwarded, so all state, including removals made through this wrapper, lives only
 * in the wrapped store.
 */
package unnamed;

/**
 * Dostarcza listê formatów kodów kreskowych.
 * 
 * 
 */
class DelegatingBarcodeFormatStore implements BarcodeFormatStore2 {

	private BarcodeFormatStore2 delegate = null;
	
	@Override
	public BarcodeFormatList getCurrentFormat() throws BarcodeUiException {
		return delegate.getCurrentFormat();
	}

	@Override
	public void removeFormat(int index) throws BarcodeUiException {
		delegate.removeFormat(index);
	}

	/**
	 * Left empty, so calling save on this wrapper persists nothing and leaves the wrapped store's
	 * pending changes as they are.
	 */
	@Override
	public void save() {
		//SKIP
	}

	public DelegatingBarcodeFormatStore(BarcodeFormatStore2 delegate) {
		super();
		// There is no null check, so a null delegate makes every method except save throw
		// NullPointerException on first use.
		this.delegate = delegate;
	}

	@Override
	public int count() {
		return delegate.count();
	}

	@Override
	public String getName(int index) {
		return delegate.getName(index);
	}

	@Override
	public String getLabel(int index) {
		return delegate.getLabel(index);
	}

	@Override
	public BarcodeFormatList getFormat(int symbology, boolean selected) throws BarcodeUiException {
		return delegate.getFormat(symbology, selected);
	}

	@Override
	public String getTitle(int index) throws BarcodeUiException {
		return delegate.getTitle(index);
	}

	@Override
	public Value2 getId(int index) throws BarcodeUiException  {
		return delegate.getId(index);
	}

	@Override
	public boolean isReadOnly() {
		return delegate.isReadOnly();
	}

	@Override
	public boolean hasChanges() {
		return delegate.hasChanges();
	}

	@Override
	public void addCallback(ChangeCallback listener) {
		delegate.addCallback(listener);
	}


}
