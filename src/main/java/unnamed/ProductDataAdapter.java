package unnamed;

/**
 * Exposes Company fields through ProductDataView. Each getter returns the Company field it calls,
 * whatever the view method's name suggests.
 */
public class ProductDataAdapter implements ProductDataView{

	Company product;
	
	final VatInvoiceDocument2 owner;
	
	ProductDataAdapter( VatInvoiceDocument2 owner, Company product ){
	
		this.owner = owner;
		this.product = product;
	}

	@Override
	public String getSku(){ return this.product.getName(); }

	@Override
	public String getTitle(){ return this.product.getAddressLine(); }

	@Override
	public String getCategoryCode(){ return this.product.getZipCode(); }

	@Override
	public String getSubcategoryCode(){ return this.product.getCity(); }

	@Override
	public String getUnitName(){ return this.product.getNip(); }

	@Override
	public String getDetails(){ return this.product.getCityLine(); }
	
	@Override
	public String getSupplierCode(){ return this.product.getBankAccount(); }

	@Override
	public String getVersion(){ return this.product.getBdo(); }
}
