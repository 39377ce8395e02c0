/*
 * Calls the order web service once at construction and keeps the envelope it returns. The getters
 * then read values from that envelope and turn any missing link in the chain into a null result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.Service;

public class OrderClient
{
  public String getTitle()
  {
    try {
      return response.getOrder().getTitle();
    }
    catch( NullPointerException e ) {
      return null;
    }
  }

  public String getCode()
  {
    try {
      return response.getOrder().getInfo().getCode();
    }
    catch( NullPointerException e ) {
      return null;
    }
  }

  public String getName()
  {
    try {
      return response.getOrder().getInfo().getName();
    }
    catch( NullPointerException e ) {
      return null;
    }
  }

  public ArrayList getAmounts()
  {
    try {
      // A null anywhere, including a null label or amount in a single entry, makes the method
      // return null rather than a partial list. For example, label A with amount 2.50 becomes
      // ["A", "2.50"].
      List<AmountEntry> amountlist = response.getOrder().getItems().getItems();
      ArrayList localAmounts = new ArrayList();
      // przepisz na plaskiego StringArray
      for( AmountEntry item : amountlist ) {
        String[] crnt = new String[ 2 ];
        crnt[ 0 ] = item.getLabel().toString();
        crnt[ 1 ] = item.getAmount().toString();
        localAmounts.add( crnt );
      }
      return localAmounts;
    }
    catch( NullPointerException e ) {
      return null;
    }
  }

  /**
   * Pobiera zamówienie z usługi.
   * 
   * @param service
   * @param psw
   * @param username
   */
  public OrderClient( Service service, String psw, String username )
  {
    OrderPort port = service.getPort( OrderPort.class );
    // username is sent as the service's code parameter and psw as its password.
    this.response = port.getOrder( username, psw );

    // Dereferencing the response makes the constructor throw NullPointerException when no envelope
    // comes back.
    this.response.getOrderId();
  }

  private OrderEnvelope response = null;
}
