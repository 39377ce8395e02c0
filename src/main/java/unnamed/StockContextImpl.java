/*
 * Adapts DocumentService to VatRateSource. Load, save and delete go to the repository's VAT rate
 * methods, rewrapping DbException as ApplicationException2 with the same message. save first
 * converts the FieldAccessor with VatRateFactory.createRate.
 */
package unnamed;

class StockContextImpl implements VatRateSource {

	/**
	 * 
	 * @uml.property  name="repository"
	 * @uml.associationEnd  
	 */
	private DocumentService repository = null;
	
	@Override
	public void delete(Value2 objID) throws ApplicationException2 {
		try {
			repository.deleteVatRate(objID);
		} catch (DbException e) {
			throw new ApplicationException2(e.getMessage(), e);
		}
	}

	@Override
	public RefreshableView getIterator() {
		// Returns a new VatRateIterator per call, holding a copy of all rates taken at that
		// moment.
		return new VatRateIterator(repository);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public VatRate5 load(Value2 objID) throws ApplicationException2 {
		try {
			return repository.loadVatRate(objID);
		} catch (DbException e) {
			throw new ApplicationException2(e.getMessage(), e);
		}
	}
	
	@Override
	public void save(FieldAccessor vatRateData) throws ApplicationException2 {
		try {
			repository.saveVatRate(VatRateFactory.createRate(vatRateData));
		} catch (DbException e) {
			throw new ApplicationException2(e.getMessage(), e);
		}
	}

	@Override
	public boolean isSaveable() {
		// Saving is allowed only while repository.isAvailable() is true, whereas isEditable is
		// always true.
		return repository.isAvailable();
	}
	
	/**
	 * 
	 * @uml.property  name="repository"
	 */
	public StockContextImpl(DocumentService repository) {
		this.repository = repository;
	}
	
}
