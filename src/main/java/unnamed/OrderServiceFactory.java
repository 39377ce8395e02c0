/*
 * Builds a JAX-WS Service from a WSDL address and namespace given by the caller.
 * OrderService.create is the static Service.create, so the result is a plain Service.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class OrderServiceFactory
{
  public static Service createService( String wsdlLocation, String targetNamespace )
      throws MalformedURLException
  {
    URL wsdlUrl = new URL( wsdlLocation );
    QName serviceName = new QName( targetNamespace, "OrderService" );
    return OrderService.create( wsdlUrl, serviceName );
  }
}
