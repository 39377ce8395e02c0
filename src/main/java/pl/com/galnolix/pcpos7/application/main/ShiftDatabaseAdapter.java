/*
 * Adapts the ItemRegistry given at construction to the BarcodeFormatStore calls, each forwarded
 * straight to the registry. Removing, storing, finding and template lookups rethrow failures as
 * BarcodeFormatException with the same message and cause. getFormats and isReadOnly pass results
 * through without wrapping.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.BarcodeFormat;
import unnamed.BarcodeFormatException;
import unnamed.BarcodeFormatStore;
import unnamed.ItemRegistry;
import unnamed.PosOperationException;
import unnamed.ShiftException;
import unnamed.Value2;
import pl.com.galnolix.pos72db.ParsedCode;

class ShiftDatabaseAdapter implements BarcodeFormatStore {
	/**
	 * Set only by the constructor; every method dereferences it.
	 */
	ItemRegistry delegate=null;
	
	@Override
	public void removeFormat(Value2 id) throws BarcodeFormatException {		
		try {
			delegate.unregister(id);
		} catch (ShiftException z) {		
			throw new BarcodeFormatException(z.getMessage(),z);
		}										
	}

	@Override
	public BarcodeFormat[] getFormats() {
		return delegate.getAll();
	}

	/**
	 * Reports true whenever the barcode format list is set read-only, whatever the registry itself holds.
	 */
	@Override
	public boolean isReadOnly(){
		// Without the session's read-only flag, the answer is whatever the registry's isEmpty
		// reports.
		boolean result=delegate.isEmpty();		
		if (MainApplication.getSessionManager().isReadOnlyListBarcodeFormat())
		    result=true;
		return result;
	}
	
	
	@Override
	public void storeFormat(BarcodeFormat format) throws BarcodeFormatException{
		try{
			delegate.register(format);
			
		}catch(ShiftException z){
			throw new BarcodeFormatException(z.getMessage(),z);
		}				
	}
		
	
	@Override
	public BarcodeFormat findFormat(String code) throws BarcodeFormatException{
		try {
			return delegate.find(code);
		} catch(PosOperationException z) {
			throw new BarcodeFormatException(z.getMessage(),z);
		}	
	}
	
	ShiftDatabaseAdapter(ItemRegistry delegate){
		this.delegate=delegate;
		
	}

	
	@Override
	public ParsedCode findTemplate(String code) throws BarcodeFormatException{
		try{
			return delegate.findEntry(code);
		}catch(Throwable z){
			throw new BarcodeFormatException(z.getMessage(),z);
		}
	}
	
}
