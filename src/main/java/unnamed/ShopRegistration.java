/*
 * Holds a vendor identifier and a location id and serializes them into a registration request,
 * with the fixed literal "VENDOR_CODE" as mp_vendor_code.
 */
package unnamed;

public class ShopRegistration
{
	private String vendorMpuid = "";
	private String locationId = "";
	
	public ShopRegistration(String vendorMpuid, String locationId)
	{
		this.vendorMpuid = vendorMpuid;
		this.locationId = locationId;			
	}
	
	public JsonObject toRequest() 
	{
		JsonObject toRequest = new JsonObject();
		toRequest.put("mp_vendor_code", "VENDOR_CODE");
		toRequest.put("mpuid", vendorMpuid);
		toRequest.put("location_id", locationId);
		return toRequest;
	}
}
