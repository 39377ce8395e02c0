package unnamed;

/**
 * Code lookup result: the code, the owning product's name, ids and whether the code is the main
 * one.
 */
public class ProductCodeEntry2 {

	private String code = "";
	private String productName = "";
	private String externalId = "";
	private boolean main = false;
	private Integer productId = null;

	public ProductCodeEntry2(String code, FieldAccessor record) throws DataException
	{
		this.code = code;
		this.productName = record.getString("ProductName");
		this.main = record.getBoolean("IsMainCode");
		String fieldName = "ProductId";
		// The product and external ids are read only on this branch of hasField; otherwise the
		// defaults, null and an empty string, stay.
		if(record.hasField(fieldName))
			this.productId = record.getInteger("ProductId");
		fieldName = "ExternalId";
		if(record.hasField(fieldName))
			this.externalId = record.getString("ExternalId");
	}
	
	public String getCode()
	{
		return code;
	}
	
	public String getProductName()
	{
		return productName;
	}
	
	public String getExternalId()
	{
		return externalId;
	}
	
	public Integer getProductId()
	{
		return productId;
	}
}
