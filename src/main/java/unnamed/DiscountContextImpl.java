/*
 * Implements ArticleLookup by reading products, sale lines, units, barcode format definitions and
 * VAT rates through the DocumentService passed in. Each DbException or MessageException becomes a
 * ProductQueryException with a localized message chosen by what was being read. findAll resolves a
 * code to ids and then loads each record one by one. getDefaultVatRate scans the rate list for a
 * zero rate, and parse hands barcode checking to a background task.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.BackgroundTasks;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DiscountContextImpl implements ArticleLookup {
	/**
	 * 
	 * @uml.property  name="repository"
	 * @uml.associationEnd  
	 */
	private DocumentService repository = null;
	
	DiscountContextImpl(DocumentService repository) {
		this.repository = repository;
	}

	@Override
	public FieldAccessor findByKey(Value2 id) throws ProductQueryException {
		FieldAccessor product = null;
		
		try {
			product = repository.getRecord(id);
		} catch (DbException e) {
			throw new ProductQueryException(AppMessages.getInstance().getString("TProductAdditionalDsAdapter.Blad_odczytu_towaru"), e);
		} catch (MessageException e) {
			throw new ProductQueryException(AppMessages.getInstance().getString("TProductAdditionalDsAdapter.Blad_odczytu_towaru"), e);
		}

		return product;
	}

	@Override
	public FieldAccessor[] findAll(String code) throws ProductQueryException {
		FieldAccessor[] records = null;
		
		try {
			// Resolves the code to ids first, then loads each. An empty id array yields an empty
			// result array, and a failure on any one id aborts the whole lookup, so no partial
			// array is returned.
			Value2[] keys = repository.findIds(code);
			records = new FieldAccessor[ keys.length ]; 
			for ( int i=0; i< keys.length; i++ ) {
				records[i] = repository.getRecord(keys[i]);
			}
		} catch (DbException e) {
			throw new ProductQueryException(AppMessages.getInstance().getString("TProductAdditionalDsAdapter.Blad_odczytu_towaru"), e);
		} catch (MessageException e) {
			throw new ProductQueryException(AppMessages.getInstance().getString("TProductAdditionalDsAdapter.Blad_odczytu_towaru"), e);
		}
		
		return records;
	}

	@Override
	public FieldAccessor findAssortment(Value2 id) throws ProductQueryException {
		FieldAccessor assortment = null;
		
		try {
			assortment = repository.getSaleLine(id).toRecord();
		} catch (DbException e) {
			throw new ProductQueryException(AppMessages.getInstance().getString("TProductAdditionalDsAdapter.Blad_odczytu_asortymentu"), e);
		} catch (MessageException e) {
			throw new ProductQueryException(AppMessages.getInstance().getString("TProductAdditionalDsAdapter.Blad_odczytu_asortymentu"), e);
		}
		
		return assortment;
	}

	@Override
	public FieldAccessor findUnit(Value2 id) throws ProductQueryException {
		FieldAccessor unit = null;
		
		try {
			// loadUnit declares only DbException, so only that exception is wrapped here.
			unit = repository.loadUnit(id).toRecord();
		} catch (DbException e) {
			throw new ProductQueryException(AppMessages.getInstance().getString("TProductAdditionalDsAdapter.Blad_odczytu_jednostki_miary"), e);
		} 
		
		return unit;
	}

	@Override
	public FieldAccessor findCategory(Value2 id) throws ProductQueryException, DataException {
		FieldAccessor category = null;
		
		try {
			// The category record is the pattern of the barcode format definition with this id.
			category = repository.getBarcodeFormatDefinition(id).getPattern();
		} catch (DbException e) {
			throw new ProductQueryException(AppMessages.getInstance().getString("TProductAdditionalDsAdapter.Blad_odczytu_kategorii"), e);
		} catch (MessageException e) {
			throw new ProductQueryException(AppMessages.getInstance().getString("TProductAdditionalDsAdapter.Blad_odczytu_kategorii"), e);
		}
		
		return category;
	}

	@Override
	public VatRate5 getDefaultVatRate() throws ProductQueryException {
		VatRate5 vatRateZero = null;
		
		ValueHolder2 vatRates = repository.getScale().getOwner(); 
		VatRate5 vatRate;
		// Walks the rates in order: a null value ends the scan, tax-free rates are skipped, and
		// the first remaining rate that compares equal to zero wins. If none is found, or a null
		// comes first, the method throws instead of returning null.
		while( vatRates.hasValue() ) {
			if( (vatRate = (VatRate5)vatRates.getValue()) == null)
				break;
			
			if( vatRate.isTaxFree() )
				continue;
			
			if( vatRate.getRate().compareTo(TNumbersFactory.ZERO) == 0 ) {
				vatRateZero = vatRate;
				break;
			}
		}

		if( vatRateZero == null ) 
			throw new ProductQueryException("Brak stawki vat o warto\u015bci 0");
		
		return vatRateZero;
	}
	
	@Override
	public List parse(String articleCode) throws ProductQueryException {
		NoOpCallback3 waiter = new NoOpCallback3();
		
		try {
			// The shop number is boxed as an Integer for the background lookup. Any exception,
			// checked or not, is rewrapped as ProductQueryException.
			return BackgroundTasks.runBarcodeLookupInBackground(articleCode, Integer.valueOf(repository.getShopNumber()), waiter);
		} catch( Exception e ) {
			throw new ProductQueryException("B\u0142ad kontrroli kodu", e);
		}
	}

}
