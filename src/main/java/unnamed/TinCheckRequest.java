/*
 * Builds an XML request element urn:checkTin from the constructor values, with the country code
 * child first and the TIN number second.
 */
package unnamed;

class TinCheckRequest {
	private String tin = null;
	private String countryCode = null;
	
	public TinCheckRequest(String tin, String countryCode){
		this.tin = tin;
		this.countryCode = countryCode;
	}
	
	public XmlElement buildRequest(){
		
		XmlElement result = new XmlElement("urn:checkTin", ""); 
		
		result.createChild("urn:countryCode", countryCode);
		result.createChild("urn:tinNumber", tin);
		
		return result;
	}
}
