/*
 * Forwards each view getter to one Company call with no conversion; the tax id comes from getNip
 * and the BDO number from getBdo.
 */
package unnamed;

/**
 * Exposes Company fields through ProductDataView.
 */
public class ProductDataAdapter implements ProductDataView{

	/**
	 * Company whose values are returned; set once by the constructor.
	 */
	Company product;
	
	final VatInvoiceDocument2 owner;
	
	ProductDataAdapter( VatInvoiceDocument2 owner, Company product ){
	
		this.owner = owner;
		this.product = product;
	}

	@Override
	public String getName(){ return this.product.getName(); }

	@Override
	public String getAddress(){ return this.product.getAddressLine(); }

	@Override
	public String getPostalCode(){ return this.product.getZipCode(); }

	@Override
	public String getCity(){ return this.product.getCity(); }

	@Override
	public String getTaxId(){ return this.product.getNip(); }

	@Override
	public String getCityLine(){ return this.product.getCityLine(); }
	
	@Override
	public String getBankAccount(){ return this.product.getBankAccount(); }

	@Override
	public String getBdoNumber(){ return this.product.getBdo(); }
}
