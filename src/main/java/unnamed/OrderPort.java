/*
 * JAX-WS endpoint interface for the order service: getOrder sends the code and password as named
 * parts and binds the result element to OrderEnvelope.
 */
package unnamed;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "OrderPort", targetNamespace = "http://mkpcp.com/emka/core/orders/export/1.0")
interface OrderPort
{

  /**
   * 
   * @param code
   * @param password
   * @return returns OrderEnvelope
   */
  @WebResult(name = "result")
  public OrderEnvelope getOrder( @WebParam(name = "code") String code, @WebParam(name = "password") String password );

}
