/*
 * JAX-WS service class bound to the fixed OrderService name in its namespace; the constructor
 * takes the WSDL location from the caller.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;

class OrderService extends Service
{

  private final static URL wsdlUrl;
  private final static WebServiceException wsdlError;
  private final static QName serviceName = new QName( "http://mkpcp.com/emka/core/orders/export/1.0",
      "OrderService" );
  static {
    // A malformed built-in address is stored in wsdlError instead of failing class loading, so
    // both finals are always assigned.
    URL tempUrl = null;
    WebServiceException tempException = null;
    try {
      tempUrl = new URL( "http://ws.ordersvc.example/OrderService.asmx?WSDL" );
    }
    catch( MalformedURLException e ) {
      tempException = new WebServiceException( e );
    }
    wsdlUrl = tempUrl;
    wsdlError = tempException;
  }

  OrderService( URL wsdlLocation ) {
    super( wsdlLocation, serviceName );
  }

}
