/*
 * Lazily creates one shared EposWebserviceService from the first WSDL URL given and hands it out.
 */
package unnamed;

import java.net.URL;

public class EposServiceHolder
{
  private static EposServiceHolder instance = null;

  private static EposWebserviceService service = null;


  private EposServiceHolder( URL url )
  {
    service = new EposWebserviceService( url );
  }


  /**
   * Only the first call's URL is used; later calls return the same holder whatever they pass.
   */
  static EposServiceHolder getInstance( URL url )
  {
    if( instance == null )
    {
      instance = new EposServiceHolder( url );
    }
    return instance;
  }


  public EposWebserviceService getService()
  {
    return service;
  }

}
