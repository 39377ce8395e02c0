package unnamed;

/**
 * Dostarcza listê formatów kodów kreskowych.
 * 
 * 
 */
class DelegatingBarcodeFormatStore implements BarcodeFormatStore2 {

	/**
	 * The wrapped store is owned by the caller, so this class never closes it.
	 */
	private BarcodeFormatStore2 delegate = null;
	
	@Override
	public BarcodeFormatList current() throws BarcodeUiException {
		return delegate.current();
	}

	@Override
	public void move(int index) throws BarcodeUiException {
		delegate.move(index);
	}

	/**
	 * The close call is deliberately not passed on, so the shared delegate stays open for its
	 * owner.
	 */
	@Override
	public void close() {
		//SKIP
	}

	/**
	 * The delegate must be non-null, because every method dereferences it without a check.
	 */
	public DelegatingBarcodeFormatStore(BarcodeFormatStore2 delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public String nameAt(int index) {
		return delegate.nameAt(index);
	}

	@Override
	public String labelAt(int index) {
		return delegate.labelAt(index);
	}

	@Override
	public BarcodeFormatList fetch(int symbology, boolean selected) throws BarcodeUiException {
		return delegate.fetch(symbology, selected);
	}

	@Override
	public String textAt(int index) throws BarcodeUiException {
		return delegate.textAt(index);
	}

	@Override
	public Value2 idAt(int index) throws BarcodeUiException  {
		return delegate.idAt(index);
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public boolean isOpen() {
		return delegate.isOpen();
	}

	@Override
	public void addListener(ChangeCallback listener) {
		delegate.addListener(listener);
	}


}
