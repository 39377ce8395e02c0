/*
 * Collects device information through setters and writes it in toMessage as a JSON object. The
 * keys are prefixed with "mp_", plus "time", "mpuid" and a "companies" array. The vendor code has
 * a default value, and the other string fields stay null until they are set. Companies are stored
 * as a raw list and serialized one by one through LocationRequestModel.toJsonObject.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MpInfoRequest {

    /**
     * Value sent when setVendorCode is never called.
     */
    private String vendorCode = "EXVND";
    private String firmwareVer;
    private String firmwareSubVer;
    private String ver;
    private String time;
    private String mpuid;

    private List companies; //LocationRequestModel[]

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public void setFirmwareSubVer(String firmwareSubVer) {
        this.firmwareSubVer = firmwareSubVer;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMpuid(String mpuid) {
        this.mpuid = mpuid;
    }

    /**
     * Replaces any earlier list with a new one-element list, so after two calls only the second
     * company is sent.
     */
    public void setCompany(LocationRequestModel company) {
        List companies= new ArrayList();
        companies.add(company);
        this.companies = companies;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("mp_vendor_code", vendorCode);
        jsonObject.put("mp_firmware_ver", firmwareVer);
        jsonObject.put("mp_firmware_sub_ver", firmwareSubVer);
        jsonObject.put("mp_ver", ver);
        jsonObject.put("time", time);
        jsonObject.put("mpuid", mpuid);
        JsonArray a = new JsonArray();
        // Without a setCompany call the "companies" array is sent empty rather than left out.
        if (companies != null) {
            for (Iterator it = companies.iterator() ; it.hasNext() ;) {
                LocationRequestModel m = (LocationRequestModel) it.next();
                a.put(m.toJsonObject());
            }
        }
        jsonObject.put("companies", a);
        return jsonObject;
    }
}
