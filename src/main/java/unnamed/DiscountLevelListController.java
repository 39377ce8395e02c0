/*
 * Controls editing of discount levels held by a ProductCatalog4: positions refer to rows of the
 * catalog's PaymentSet, each row is mapped to a level id, and the level is fetched from the store
 * to build an AmountHolder editor. Read-only checks of the store and of the row come first, the
 * index range check next, and lower-level failures are rethrown as CustomerEditingException with a
 * specific error code.
 */
package unnamed;

class DiscountLevelListController implements PaymentContext {
	
	private ProductCatalog4 store = null;
	private PaymentSet list = null;

	public DiscountLevelListController(ProductCatalog4 store) throws CustomerEditingException {

		if(store!=null){
			this.store = store;
			// The list is fetched once here; later calls use this same PaymentSet.
			list = this.store.getPaymentSet();
		}
		else{
			throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_MANAGER_MUST_BE_SET);	
		}
	}	
	
	@Override
	public PaymentSet getList() {
		return list;
	}

	@Override
	public int editLevelNumber(int currentIndex) throws CustomerEditingException {
		// Builds a full editor just to read the row's level number, so row 2 of levels sorted 0,
		// 5, 10 gives 10.
		try {
			AmountHolder editor = null;
			if(currentIndex>=0 && currentIndex<list.size()){
				editor = DocumentFactory4.createDataProcessor(store.getCurrencyEntry(list.idAt(currentIndex)), store);
			}
			else{				
				throw new CustomerEditingException(CustomerErrorCode.NO_DISCOUNT_LEVEL_IS_SELECTED);
			}
			return editor.getLevelNumber();
		} catch (CurrencyListException e){
			throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_EDITOR_CREATION_ERROR);
		} catch (CustomerException e){
			throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_EDITOR_CREATION_ERROR);
		}
	}
	
	@Override
	public AmountHolder openEditor(int currentIndex, boolean key) throws CustomerEditingException {
		
		AmountHolder editor = null;
		// With key false the read-only checks are skipped, so an editor is still returned for a
		// read-only list or row.
		if(key){
			if(isReadOnly()){
				throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_LIST_IS_READ_ONLY);
			}
			else if(isLevelReadOnly(currentIndex)){
				throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_IS_READ_ONLY);
			}
		}
		
		if(currentIndex>=0 && currentIndex<list.size()){
			try {
				editor = DocumentFactory4.createDataProcessor(store.getCurrencyEntry(list.idAt(currentIndex)), store);
			} catch (CurrencyListException e){
				throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_EDITOR_CREATION_ERROR);
			} catch (CustomerException e){
				throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_EDITOR_CREATION_ERROR);
			}
		}
		else{				
			throw new CustomerEditingException(CustomerErrorCode.NO_DISCOUNT_LEVEL_IS_SELECTED);
		}
		return editor;
	}
	
	@Override
	public void deleteLevel(int currentIndex) throws CustomerEditingException {
		
		// A read-only list is reported with the LIST code here, as in openEditor.
		if(isReadOnly()){
			throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_LIST_IS_READ_ONLY);
		}
		else if(isLevelReadOnly(currentIndex)){
			throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_IS_READ_ONLY);
		}

		if(currentIndex>=0 && currentIndex<list.size()){
			try {
				store.removeCurrencyEntry(list.idAt(currentIndex));
			} catch (Exception e) {
				throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_DELETION_ERROR);
			}
		}
		else{				
			throw new CustomerEditingException(CustomerErrorCode.NO_DISCOUNT_LEVEL_IS_SELECTED);
		}
	}

	@Override	
	public AmountHolder createEditor() throws CustomerEditingException{
		if(isReadOnly()){
			throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_LIST_IS_READ_ONLY);
		}
		AmountHolder result = null;
		try {
			result = DocumentFactory4.createDataProcessor(DocumentFactory4.createData(), store);
		} catch (CurrencyListException e){
			throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_EDITOR_CREATION_ERROR);
		} catch (CustomerException e){
			throw new CustomerEditingException(CustomerErrorCode.DISCOUNT_LEVEL_EDITOR_CREATION_ERROR);
		}
		return result;
	}
	
	@Override
	public void commitChanges() {
		// Drops the view's listener and registers the view with its source again;
		// DiscountLevelSortedView adds itself to the list's listeners.
		list.clearListener();
		list.register();	
	}

	@Override
	public boolean isReadOnly() {
		return store.isReadOnly();
	}

	public boolean isLevelReadOnly(int selIndex) {
		return list.isReadOnly(selIndex);
	}
	
}
