/*
 * Binds the JAX-WS Service to a fixed service name and a WSDL location and hands out typed
 * EposWebservice proxies. The no-argument constructor uses a default WSDL file URL built once in
 * the static block. A malformed default is kept and thrown only when that constructor runs, so
 * loading the class never fails on it.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;

public class EposWebserviceService extends Service
{

  private final static URL defaultUrl;

  private final static WebServiceException urlError;

  static
  {
    URL url = null;
    WebServiceException webServiceException = null;
    try
    {
      url = new URL( "file:/C:/Program%20Files/Java/jdk1.8.0_45/bin/eposws.xml" );
    }
    catch( MalformedURLException e )
    {
      webServiceException = new WebServiceException( e );
    }
    defaultUrl = url;
    urlError = webServiceException;
  }

  private final static QName serviceName = new QName( "http://ws.server.epos.gtech.com/", "EposWebserviceService" );


  public EposWebserviceService()
  {
    super( resolveDefaultUrl(), serviceName );
  }


  /**
   * Lets callers point at any WSDL location, bypassing the built-in default.
   */
  public EposWebserviceService( URL wsdlLocation )
  {
    super( wsdlLocation, serviceName );
  }


  /**
   * Each call asks the JAX-WS runtime for a proxy bound to the fixed port name.
   */
  public EposWebservice getPort()
  {
    return super.getPort( new QName( "http://ws.server.epos.gtech.com/", "EposWebservicePort" ),
                          EposWebservice.class );
  }


  private static URL resolveDefaultUrl()
  {
    if( urlError != null )
    {
      throw urlError;
    }
    else
    {
      return defaultUrl;
    }
  }
}
