/*
 * Implements ProductCodeList over three collaborators fetched once in the constructor from
 * DocumentService. The report context answers list queries (count, code and name by index, clear),
 * the repository loads and stores sale lines, and a RecordStore from getDisplay resolves related
 * and parent codes. Repository failures become ProductLoadException and RecordStore failures
 * CodeGroupException. setListener bridges report-context sort changes to a Refreshable2 through
 * ChangeListenerAdapter.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class SalesContextImpl implements ProductCodeList {

	/**
	 * 
	 * @uml.property  name="reportContext"
	 * @uml.associationEnd  
	 */
	private ReportContext reportContext = null;

	/**
	 * 
	 * @uml.property  name="repository"
	 * @uml.associationEnd  
	 */
	private DocumentService repository = null;

	/**
	 * 
	 * @uml.property  name="recordStore"
	 * @uml.associationEnd  
	 */
	private RecordStore recordStore = null;

	@Override
	public void add( Value2 id ) throws ProductLoadException {
		try {
			repository.deleteRecord(id);
		} catch (DbException e) {
			throw new ProductLoadException(e.getMessage(), e);
		}
	}

	@Override
	public void clear() {
		reportContext.clear();
	}

	@Override
	public int getCount() {
		return reportContext.getCount();
	}

	@Override
	public Value2 getCodeAt(int index) throws CodeGroupException {
		return reportContext.getValue(index);
	}

	@Override
	public String getNameAt(int index) throws CodeGroupException {
		return reportContext.getLabel(index);
	}

	@Override
	public boolean isEmpty() {
		return repository.isAvailable();
	}

	@Override
	public boolean isLoaded() {
		return MainApplication.getSessionManager().isReadOnlyListProductGroup();
	}

	@Override
	public boolean containsCode( String name, Value2 code ) {
		try {
			// Returns true only when some entry has the same name but a different code. With an
			// entry ("Milk", 5), containsCode("Milk", 6) is true while containsCode("Milk", 5) is
			// false. A DataException or CodeGroupException while reading stops the scan, prints
			// the trace and returns false.
			for (int i = 0; i < reportContext.getCount(); i++) {
				String currentName = reportContext.getLabel(i);
				Value2 currentCode = reportContext.getValue(i);

				if ((currentName.compareTo(name) == 0)
						&& (currentCode.compareTo(code) != 0))
					return true;
			}
		} catch (DataException e) {
			e.printStackTrace();
		} catch (CodeGroupException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public SaleLine5 getItem(Value2 id) throws ProductLoadException {
		try {
			return repository.getSaleLine(id);
		} catch (DbException e) {
			throw new ProductLoadException(e.getMessage(), e);
		} catch (MessageException e) {
			throw new ProductLoadException(e.getMessage(), e);
		}
	}

	@Override
	public SaleLine5[] getItems() throws ProductLoadException {
		try {
			return repository.getSaleLines();
		} catch (DbException e) {
			throw new ProductLoadException(e.getMessage(), e);
		} catch (MessageException e) {
			throw new ProductLoadException(e.getMessage(), e);
		}
	}

	@Override
	public void setListener(final Refreshable2 listener) {
		// A null listener clears the report context's sort spec; otherwise each sort change calls
		// listener.refresh() through a new adapter.
		if (listener == null)
			reportContext.setSort((SortSpec) null);
		else
			reportContext.setSort(new ChangeListenerAdapter(this, listener));
	}

	@Override
	public void addItem(SaleLine5 sa) throws ProductLoadException {
		try {
			repository.saveSaleLine(sa);
		} catch (DbException e) {
			throw new ProductLoadException(e.getMessage(), e);
		}
	}

	/**
	 * 
	 * @uml.property  name="repository"
	 */
	public SalesContextImpl(DocumentService repository) {
		this.repository = repository;
		this.reportContext = this.repository.getReportContext();
		this.recordStore = this.repository.getDisplay();
	}

	@Override
	public Value2[] findMatches(Value2 aParentCode) throws CodeGroupException {
		Value2[] codes = null;
		try {
			// Any exception, including unchecked ones, is rewrapped, so callers see only
			// CodeGroupException; findFirst below does the same.
			codes = recordStore.getRelatedStations(aParentCode);
		} catch (Exception e) {
			throw new CodeGroupException(e.getMessage(), e);
		}
		return codes;
	}

	@Override
	public Value2 findFirst(Value2 aGroupCode) throws CodeGroupException {
		Value2 code = null;
		try {
			code = recordStore.getParentStation(aGroupCode);
		} catch (Exception e) {
			throw new CodeGroupException(e.getMessage(), e);
		}
		return code;
	}
}
