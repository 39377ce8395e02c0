/*
 * Static helpers that run an operator dialog for a bill payment and then print its receipts. They
 * pick a product from the catalog tree with chooseProduct or chooseProductCode, gather its
 * parameter values with collectParameters, and show the totals for approval in confirmPayment. A
 * retry loop prints the original and the copy. Amounts travel as integer strings in hundredths:
 * formatAmount turns them into two-decimal text, and the input paths strip the dot again.
 * Cancelling a product choice, account number, required parameter or confirmation throws
 * DeviceException2, while print failures in the two receipt methods are logged and reported rather
 * than thrown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class BillPaymentUtils
{

  /**
   * Any answer other than CANCEL returns the typed text as it came, with no validation or
   * trimming.
   */
  protected static String readAccountNumber( DialogView wizard ) throws DeviceException2
  {
    DialogAnswer2 r = wizard.askText( "Podaj kod", false );
    if( r.getResult() == DialogResult5.CANCEL )
    {
      throw new DeviceException2( "Anulowano podczas podawania numeru rachunku" );
    }
    else
    {
      return r.getText();
    }
  }


  /**
   * Offers only the leaf children of node and returns the product code of the first leaf whose
   * name equals the chosen text. A null node, or an answer matching no leaf, ends in the
   * no-products exception, and with duplicate names the earlier leaf wins.
   */
  protected static String chooseProductCode( DialogView wizard, MenuItem2 node ) throws DeviceException2
  {
    List< MenuItem2 > g = new ArrayList< MenuItem2 >();
    if( node != null )
    {
      for( MenuItem2 x : (List< MenuItem2 >)node.getChildren() )
      {
        // MenuItem2.getChildren creates an empty list instead of returning null, so the size test
        // is what picks out leaves.
        if( x.getChildren() == null || x.getChildren().size() <= 0 )
          g.add( x );
      }
      String[] l = new String[g.size()];
      for( int i = 0; i < g.size(); i++ )
      {
        l[i] = g.get( i ).getName();
      }
      DialogAnswer2 r = wizard.askChoice( "Wybierz produkt", l );
      if( r.getResult() == DialogResult5.CANCEL )
      {
        throw new DeviceException2( "Anulowano podczas wybierania produktu" );
      }
      for( MenuItem2 i : g )
      {
        if( r.getText().equals( i.getName() ) )
        {
          return i.getDetails().getProduct().getCode();
        }
      }
    }
    throw new DeviceException2( "Brak produktów" );
  }


  /**
   * Builds the choice from the catalog's top-level items: two fixed menu names are left out, one
   * named group contributes only its child with a fixed name, and any other item is offered only
   * if it has no children. Returns the picked item itself, or null when the catalog has no item
   * list or the answer matches no offered name; cancel throws.
   */
  protected static MenuItem2 chooseProduct( DialogView wizard, MenuCatalog catalog ) throws DeviceException2
  {
    List< MenuItem2 > g = new ArrayList< MenuItem2 >();
    if( catalog.getCatalog() != null )
    {
      for( MenuItem2 m : (List< MenuItem2 >)catalog.getCatalog().getItems() )
      {
        // Excluded names land in this empty branch so the else-if chain below never sees them.
        if( m.getName().equals( "Doładowania" ) || m.getName().equals( "Raporty" ) )
        {
        }
        else if( m.getName().equals( "Wirtualne Karty" ) && (m.getChildren() != null && m.getChildren().size() > 0) )
        {
          // Reached only when the group has children; a childless group of that name falls to the
          // leaf test and is offered itself.
          for( MenuItem2 sm : (List< MenuItem2 >)m.getChildren() )
            if( sm.getName().equals( "PaySafeCard" ) )
              g.add( sm );
        }
        else if( m.getChildren() == null || m.getChildren().size() <= 0 )
        {
          g.add( m );
        }
      }
      String[] m = new String[g.size()];
      for( int i = 0; i < g.size(); i++ )
      {
        m[i] = g.get( i ).getName();
      }
      DialogAnswer2 r = wizard.askChoice( "Wybierz produkt", m );
      if( r.getResult() == DialogResult5.CANCEL )
      {
        throw new DeviceException2( "Anulowano podczas wybierania produktu" );
      }
      for( MenuItem2 i : g )
      {
        if( r.getText().equals( i.getName() ) )
        {
          return i;
        }
      }
    }
    return null;
  }


  /**
   * Asks for each parameter the node's product defines and returns new ParamValue2 entries for
   * those not already in parameters. A null node or null details gives an empty list. The dialog
   * depends on the definition: a list of allowed values, the IBAN name, type N, type M, or else
   * free text.
   */
  protected static List collectParameters( DialogView wizard, MenuItem2 node, List parameters,
                                           boolean specialAmount, String defaultAmount, String editAmount ) throws DeviceException2
  {
    List p = new ArrayList();
    if( node == null )
    {
      return p;
    }
    if( node.getDetails() != null )
    {
      for( ParamDefinition param : (List< ParamDefinition >)node.getDetails().getParameters() )
      {
        // Values the caller already supplied are neither asked again nor copied into the result.
        if( containsParameter( parameters, param.getName() ) )
        {
          continue;
        }
        String valueType = null;
        boolean required = false;
        String question = "";
        // Reads as (usage is M) or specialAmount, so specialAmount marks every remaining parameter
        // required.
        if( param.getUsage() != null && param.getUsage().equals( "M" ) || specialAmount )
        {
          required = true;
          question = question + "PARAMETR WYMAGANY\n";
        }
        question = question + param.getDescription();
        if( hasText( param.getFormat() ) )
          question = question + "\nFormat: " + param.getFormat();
        ParamValue2 pr = new ParamValue2();
        pr.setName( param.getName() );

        DialogAnswer2 r;
        // A fixed value list wins over every other branch, including IBAN and the numeric types.
        if( param.getValues() != null )
        {
          valueType = param.getType();
          List< TextHolder > ls = param.getValues().getItems();
          String[] strings = new String[ls.size()];
          for( int i = 0; i < ls.size(); i++ )
          {
            // For type M each listed value is in hundredths, e.g. 1250 is shown as 12.50, and the
            // chosen 12.50 is stored back as 1250 by dropping the dot.
            if( param.getType() != null && param.getType().equals( "M" ) )
              strings[i] = formatAmount( ls.get( i ).getValue() );
            else
              strings[i] = ls.get( i ).getValue();
          }
          r = wizard.askChoice( question, strings );
          if( param.getType() != null && param.getType().equals( "M" ) )
            pr.setValue( r.getText().replace( ".", "" ) );
          else
            pr.setValue( r.getText() );
        }
        else if( param.getType() != null && param.getName().equals( "IBAN" ) )
        {
          // Taken only for a parameter named exactly IBAN with a non-null type. The normalized
          // text is stored but the raw text is validated, and an invalid number throws before the
          // cancel check below.
          r = wizard.askAccountNumber( "Wprowadź numer rachunku bankowego" );
          pr.setValue( StringUtils.normalize( r.getText(), StringUtils.DEFAULT_MODE ) );
          if( !StringUtils.isValidAccountNumber( r.getText() ) )
            throw new DeviceException2( "Błędny numer rachunku bankowego" );
        }
        else if( param.getType() != null && param.getType().equals( "N" ) )
        {
          if( hasText( param.getMinValue() ) )
            question = question + "\nWartość minimalna: " + param.getMinValue();
          if( hasText( param.getMaxValue() ) )
            question = question + "\nWartość maksymalna: " + param.getMaxValue();
          r = wizard.askNumber( question, false );
          pr.setValue( r.getNumber().toStringFormatted( "0." ).replace( ".", "" ) );
        }
        else if( param.getType() != null && param.getType().equals( "M" ) )
        {
          // When editAmount is false in any letter case and the default value is empty, the
          // parameter is left out of the result altogether, not just left unasked.
          if( hasText( editAmount ) && editAmount.toLowerCase().equals( "false" ) && param.getDefaultValue().length() == 0 )
            continue;
          // The default is passed to askNumber for every type M parameter but is only written into
          // the question for one named amt.
          if( param.getName().toLowerCase().equals( "amt" ) && defaultAmount != null )
            question = question + "\nWartość domyślna: " + defaultAmount;
          if( hasText( param.getMinValue() ) )
            question = question + "\nWartość minimalna: " + formatAmount( param.getMinValue() );
          if( hasText( param.getMaxValue() ) )
            question = question + "\nWartość maksymalna: " + formatAmount( param.getMaxValue() );
          r = wizard.askNumber( question, false, defaultAmount );
          // An entry of 12.5 becomes 12.50 and is stored as 1250, the same hundredths form the
          // value lists use.
          pr.setValue( r.getNumber().toStringFormatted( "0.00" ).replace( ".", "" ) );
        }
        else
        {
          r = wizard.askText( question, false );
          pr.setValue( r.getText() );
        }
        // A non-required parameter is still added on cancel, holding whatever the dialog returned.
        if( r.getResult() == DialogResult5.CANCEL && required )
        {
          throw new DeviceException2( "Anulowano podczas podawania wymaganego parametru" );
        }
        else
        {
          p.add( pr );
        }
      }
    }
    return p;
  }


  /**
   * Compares trimmed, lower-cased names. A null list or null name counts as absent, and every
   * element must be a ParamValue2 with a non-null name.
   */
  protected static boolean containsParameter( List parameters, String name )
  {
    if( parameters == null || name == null )
      return false;
    for( ParamValue2 v : (List< ParamValue2 >)parameters )
    {
      if( v.getName().trim().toLowerCase().equals( name.trim().toLowerCase() ) )
        return true;
    }
    return false;
  }


  /**
   * Returns normally only on status 3201 or an OK answer; every other outcome throws.
   */
  protected static void confirmPayment( DialogView wizard, PaymentRequest info ) throws DeviceException2
  {
    String details = "";
    // Product status 3201 skips the confirmation entirely.
    if( info.getStatus() == 3201 )
      return;
    // Any tax value other than null or exactly 0 after trimming aborts before anything is shown.
    if( info.getTax() != null && !info.getTax().trim().toLowerCase().equals( "0" ) )
      throw new DeviceException2( "Błąd! Rachunek z podatkiem." );
    if( hasText( info.getProviderName() ) )
      details = details + "Dostawca usługi: " + info.getProviderName() + "\n";
    if( hasText( info.getProductName() ) )
      details = details + "Nazwa produktu: " + info.getProductName() + "\n";
    // The commission and amount lines appear only when the total formats to something other than
    // 0.00. A missing or unparseable total formats to 0.00 and hides them.
    if( !formatAmount( info.getTotalAmount() ).equals( "0.00" ) )
    {
      // If only one of commission or amount is present, the missing one still shows as 0.00.
      if( hasText( info.getCommission() ) || hasText( info.getAmount() ) )
        details = details + "Prowizja + Kwota: " + formatAmount( info.getCommission() ) + " + " + formatAmount( info.getAmount() ) + "\n";
      if( hasText( info.getTotalAmount() ) )
        details = details + "Kwota całkowota: " + formatAmount( info.getTotalAmount() ) + "\n";
    }
    DialogAnswer2 answer = wizard.askYesNo( details + "Czy kontynuować operację?" );
    if( answer.getResult() != DialogResult5.OK )
      throw new DeviceException2( "Anulowano operację" );
  }


  /**
   * Whitespace-only strings count as text.
   */
  protected static boolean hasText( String s )
  {
    if( s != null && s.length() > 0 )
      return true;
    else
      return false;
  }


  /**
   * Treats s as hundredths, so 1234 becomes 12.34. Any exception while parsing or dividing yields
   * 0.00 instead of propagating.
   */
  protected static String formatAmount( String s )
  {
    try
    {
      return TNumbersFactory.createNumber( s ).divideStd( TNumbersFactory.HUNDRED, 2 ).toStringFormatted( "0.00" );
    }
    catch( Exception e )
    {
      return "0.00";
    }
  }


  /**
   * Prints the customer original and then the copy of a prepaid receipt; unsynced payments print
   * nothing. status is used here without a null check.
   */
  protected static void printPaymentReceipts( PrepaidPayment prepaidPayment, MessageSink status,
                                              Logger2 log, PaymentCallback device )
  {
    if( !prepaidPayment.isSynced() )
      return;
    status.display( "\"BillBird\" - drukowanie pokwitowań..." );
    try
    {
      // The original uses the printout with full receipt disabled and isCopy false; the copy below
      // uses the enabled form and isCopy true.
      printWithRetry( device, prepaidPayment.disableFullReceipt(), status, false );
    }
    catch( ProcessException e )
    {
      // When a telecode exists, the operator is shown it so it can be copied by hand, because the
      // printout carrying it failed.
      if( prepaidPayment.getTelecode() == null )
      {
        log.log( Level.SEVERE, "Błąd przy próbie wydruku oryginału  pokwitowania.", e );
        status.report( "Uwaga!!! Nie udało się wydrukować pokwitowania" );
      }
      else
      {
        log.log( Level.SEVERE, "Błąd przy próbie wydruku oryginału  pokwitowania. TELEKOD: " + prepaidPayment.getTelecode(), e );
        status.report( "Uwaga!!! Nie udało się wydrukować TELEKODU!\n\nOdpisz TELEKOD: " + prepaidPayment.getTelecode() );
      }
    }
    // This prompt appears even when the original failed, and the copy is attempted regardless.
    status.report( "\"BillBird\": Oderwij wydruk dla klienta" );
    try
    {
      printWithRetry( device, prepaidPayment.enableFullReceipt(), status, true );
    }
    catch( ProcessException e )
    {
      // A failed copy is only logged; the operator is not told.
      log.log( Level.SEVERE, "Błąd przy próbie wydruku kopii pokwitowania.", e );
    }
  }


  /**
   * Same sequence as printPaymentReceipts for a bill, but status may be null. The prepaid part's
   * printout is used when present, otherwise the bill's own transaction document.
   */
  protected static void printTransactionReceipts( BillPayment billPayment, MessageSink status,
                                                  Logger2 log, PaymentCallback device )
  {
    if( !billPayment.isSynced() )
      return;
    if( status != null )
    {
      status.display( "\"BillBird\" - drukowanie pokwitowań..." );
    }
    try
    {
      if( billPayment.getPrepaidPayment() != null )
      {
        printWithRetry( device, billPayment.getPrepaidPayment().disableFullReceipt(), status, false );
      }
      else
      {
        printDocumentWithRetry( device, billPayment.disableFullReceipt(), status, false );
      }
    }
    catch( ProcessException e )
    {
      log.log( Level.SEVERE, "Błąd przy próbie wydruku oryginału pokwitowania.", e );
      if( status != null )
      {
        status.report( "Uwaga!!! Nie udało się wydrukować pokwitowania" );
      }
    }
    if( status != null )
    {
      status.report( "\"BillBird\": Oderwij wydruk dla klienta" );
    }
    // The copy is printed only when the action is ACCEPT_BILL; other actions stop after the
    // original.
    if( billPayment.getAction() == ErrorAction.ACCEPT_BILL )
    {
      try
      {
        if( billPayment.getPrepaidPayment() != null )
          printWithRetry( device, billPayment.getPrepaidPayment().enableFullReceipt(), status, true );
        else
          printDocumentWithRetry( device, billPayment.enableFullReceipt(), status, true );
      }
      catch( ProcessException e )
      {
        log.log( Level.SEVERE, "Błąd przy próbie wydruku kopii pokwitowania.", e );
      }
    }
  }


  /**
   * Retries until printing succeeds or the operator declines; with a null status the first failure
   * is thrown.
   */
  protected static void printWithRetry( PaymentCallback device, TelekodPrintout receipt, MessageSink status, boolean isCopy ) throws ProcessException
  {
    // Each attempt redisplays the progress message.
    while( true )
    {
      if( status != null )
        status.display( "Trwa wydruk pokwitowania..." );
      try
      {
        // A successful call ends the loop; any Throwable, Errors included, counts as a print
        // failure.
        device.handleTelekod( receipt, isCopy );
        return;
      }
      catch( Throwable e )
      {
        // Declining the retry, or having no status to ask, wraps the failure and its cause in
        // ProcessException.
        if( status == null || !status.askYesNo( "Błąd podczas wydruku.\n" + e.getMessage() + "\n\nCzy powtórzyć próbę?" ) )
          throw new ProcessException( "Błąd podczas wydruku pokwitowania", e );
      }
    }
  }


  /**
   * Same retry loop as printWithRetry, but it sends an ExtendedTransactionInfo through
   * handlePrepaid instead of a printout through handleTelekod.
   */
  protected static void printDocumentWithRetry( PaymentCallback device, ExtendedTransactionInfo info,
                                                MessageSink status, boolean isCopy ) throws ProcessException
  {
    while( true )
    {
      if( status != null )
        status.display( "Trwa wydruk pokwitowania..." );
      try
      {
        device.handlePrepaid( info, isCopy );
        return;
      }
      catch( Throwable e )
      {
        if( status != null )
        {
          if( !status.askYesNo( "Błąd podczas wydruku.\n" + e.getMessage() + "\n\nCzy powtórzyć próbę?" ) )
            throw new ProcessException( "Błąd podczas wydruku pokwitowania", e );
        }
        else
        {
          throw new ProcessException( "Błąd podczas wydruku pokwitowania", e );
        }
      }
    }
  }

}
