/*
 * Adapts DocumentService to UnitNameSource for units. Load, save and delete go to the repository
 * and rewrap DbException as VatRateDatabaseException with the same message. getCursor builds a
 * fresh in-memory DocumentIterator on each call.
 */
package unnamed;

class LineContextImpl implements UnitNameSource {
	/**
	 * 
	 * @uml.property name="repository"
	 * @uml.associationEnd
	 */
	private DocumentService repository = null;

	@Override
	public void deleteUnit(Value2 unitID) throws VatRateDatabaseException {
		try {
			repository.deleteUnit(unitID);
		} catch (DbException e) {
			throw new VatRateDatabaseException(e.getMessage(), e);
		}
	}

	@Override
	public RefreshableView getCursor() {
		// Each call copies all units at once, so an open cursor does not see later saves or
		// deletes.
		return new DocumentIterator(repository);
	}

	@Override
	public boolean isReadOnly() {
		// Reports read-only unconditionally, whatever the repository's state.
		return true;
	}

	@Override
	public UnitName loadUnit(Value2 aUnitCode) throws VatRateDatabaseException {
		UnitName obj;

		try {
			obj = repository.loadUnit(aUnitCode);
		} catch (DbException e) {
			throw new VatRateDatabaseException(e.getMessage(), e);
		}
		return obj;
	}

	@Override
	public void saveUnit(FieldAccessor unit) throws VatRateDatabaseException {
		try {
			repository.saveUnit(UnitNameFactory.createUnitFrom(unit));
		} catch (DbException e) {
			throw new VatRateDatabaseException(e.getMessage(), e);
		}
	}

	@Override
	public boolean isDuplicateCheckEnabled() {
		return repository.isAvailable();
	}

	/**
	 * 
	 * @uml.property name="repository"
	 */
	LineContextImpl(DocumentService repository) {
		this.repository = repository;
	}
}
