package unnamed;

/**
 * Vendor code, MPUID and location id parameters.
 *
 */
public class VendorLocationHeader {
    private String vendorCode;
    private String mpuid;
    private String locationId;

    /**
     * Sets the Vendor Code string value.
     *
     */
    public void setVendorCode(String code){
        vendorCode = code;
    }
    /**
     * Sets the MPUID string value.
     *
     */
    public void setMpuid(String mpu){
        mpuid = mpu;
    }
    
    /**
     * Sets the location id string value.
     *
     */
    public void setLocationId(String Id){
        locationId = Id;
    }

    /**
     * This method converts the vendor code, mpuid and location Id to JSON object.
     *
     * 
     */
    public JsonObject toParams() {
        // Unset fields are passed to put as null.
        JsonObject parameters = new JsonObject();
        parameters.put("mp_vendor_code", vendorCode);
        parameters.put("mpuid", mpuid);
        parameters.put("location_id", locationId);
        return parameters;
    }
}
