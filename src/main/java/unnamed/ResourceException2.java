/*
 * Exception for a resource that could not be found or initialised. Its message is built on demand
 * from the error code, the resource name and the resource type.
 */
package unnamed;

@SuppressWarnings("serial")
public class ResourceException2 extends Exception {
	
	private ResourceError errorCode = ResourceError.RESOURCE_NOT_FIND;
	private String resourceName = "";
	private String resourceType = "";
	private String detail = "";
	
	public ResourceException2(ResourceError errorCode,String resourceName,String resourceType) {
		this.errorCode = errorCode;
		this.resourceName = resourceName;
		this.resourceType = resourceType;
	}
	
	@Override
	public String getMessage() {
		switch(errorCode) {
		case RESOURCE_NOT_FIND:
			return "Zasób nie został znaleziony. Nazwa: "+resourceName+", typ:"+resourceType;
		case RESOURCE_NOT_INITIALIZED:
			return "Zasób nie został zainicjowany. Nazwa: "+resourceName+", typ:"+resourceType+", błąd: "+detail;
		default:
			return "Nieznany typ błędu ["+errorCode.toString()+"]";
		}
	}
}
