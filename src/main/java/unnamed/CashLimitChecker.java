/*
 * Decides whether cash taken at this station has reached a configured limit. The constructor loads
 * the station's sale-place document once through refreshCashPayments. getCashTotal then sums the
 * amounts of items in that cached document whose tax group type is CASH, and isCashLimitReached
 * compares the sum with the limit. A limit of zero turns the check off: no document is loaded and
 * the limit never counts as reached.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// sprawdza czy nie nastąpiło przekroczenie limitu płatności gotówkowej
public class CashLimitChecker
{
  // Dane
  private int limit;
  private SaleDocument2 cashPayments = null;

  public CashLimitChecker( int limit )
  { this.limit = limit;
    refreshCashPayments();
  } // konstuktor

  public void refreshCashPayments()
  {
    if ( limit == 0 )
      return;

    try
    { // pobierz płatności z obrotu gotówkowego
      Value2 id = MainApplication.getDatabase().getStationId();
      Value2 salePlaceId = MainApplication.getDatabase().getCustomers().resolveStation( id );
      cashPayments = MainApplication.getDatabase().getCustomers().findDocument( salePlaceId, null );
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  public boolean isCashLimitReached()
  {
    if ( limit == 0 )
      return false;

  	INumber cashPaid = getCashTotal();

    // Reaching the limit exactly counts: with limit 500 and a cash total of 500 the comparison
    // gives 0 and the method returns true.
    if ( cashPaid.compareTo(TNumbersFactory.createNumber(limit)) >= 0 )
      return true;
    else
      return false;

  } // isCashLimitReached


  public INumber getCashTotal()
  {
  	INumber total = TNumbersFactory.ZERO;
    if ( cashPayments == null )
      return total;

    for ( int i = 0; i < cashPayments.getIndex(); i++ )
    { for ( int j = 0; j < cashPayments.getPart(i).getIndex(); j++ )
      { if ( cashPayments.getPart(i).getItem(j).getTaxGroup().getType()
               == PaymentFormType.CASH )
        { total = total.add( cashPayments.getPart(i).getItem(j).getAmount() );
        }
      } // for j
    } // for i

    return total;
  }

} // class CashLimitChecker
