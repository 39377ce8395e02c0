/*
 * Turns a BillRecord into a fixed TelekodPrintout: every value is computed once in the constructor
 * and the getters only return it. The masked flag switches between the full text with the real
 * password and an empty text with a mask. Several getters return data unrelated to their names,
 * e.g. getSessionCode gives the operator transaction id and getDeviceId gives the dashed terminal
 * id, so check the mapping before using a field.
 */
package unnamed;

import java.awt.Image;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Implementacja interfejsu drukowanego pokwitowania
 * 
 */
class PrepaidReceipt implements TelekodPrintout
{

  private final String accountNumber;
  private final String maskedNumber;
  private final GregorianCalendar issueDate;
  private final GregorianCalendar expiryDate;
  /**
   * ACCEPT_PREPAID when the record has no validity date, otherwise ACCEPT_TELEKOD.
   */
  private final TelekodPaymentAction acceptType;
  private final String receiptText;
  private final String extraText;
  private final int sequenceNumber;
  private final String referenceNumber;
  private final String telekod;
  private final String transactionId;
  private final String deviceName;
  private final String serviceCode;
  private final String footer;
  private final INumber amount;
  private final String formattedAccount;
  private final Company printer;
  private final String operatorName;
  private final String title;


  /**
   * record's lines, additional text and password must be non-null, since their lengths and
   * contents are read directly.
   */
  public PrepaidReceipt(
                         boolean masked,
                         BillRecord record,
                         String operatorTransactionId,
                         int sequenceNumber,
                         String deviceName,
                         Company printer,
                         String operatorName,
                         String operatorLogo )
  {
    this.operatorName = operatorName;
    this.title = operatorLogo;

    // Wstępne przepisanie danych
    accountNumber = operatorTransactionId;
    issueDate = record.getIssueDate();
    expiryDate = record.getValidUntil();
    if( expiryDate == null )
    {
      acceptType = TelekodPaymentAction.ACCEPT_PREPAID;
    }
    else
    {
      acceptType = TelekodPaymentAction.ACCEPT_TELEKOD;
    }
    // Przygotuj główną treść pokwitowania
    if( !masked )
    {
      StringBuilder b = new StringBuilder();
      String[] n = record.getLines();
      for( String s : n )
      {
        b.append( s );
        b.append( "\n" );
      }
      // Strips all trailing newlines, e.g. lines A, B and an empty one give "A\nB\n\n", which
      // becomes "A\nB".
      while( b.length() > 0 && b.charAt( b.length() - 1 ) == '\n' )
        b.deleteCharAt( b.length() - 1 );
      // The extra text follows after one blank line, e.g. "A\nB\n\nX".
      if( record.getAdditionalText().length() > 0 )
      {
        b.append( "\n\n" );
        b.append( record.getAdditionalText() );
      }
      // A literal $n anywhere in the record's text becomes a real line break after joining.
      receiptText = b.toString().replace( "$n", "\n" );
    }
    else
    {
      receiptText = "";
    }

    this.sequenceNumber = sequenceNumber;

    referenceNumber = String.valueOf( record.getReferenceNumber() );

    transactionId = record.getTransactionId();

    this.deviceName = deviceName;

    this.printer = printer;

    serviceCode = String.valueOf( record.getServiceCode() );

    footer = "";

    telekod = "";

    extraText = "";

    // The record amount is in hundredths, so 1999 becomes 19.99 at scale 2.
    amount = TNumbersFactory.createNumber( record.getAmount() ).divideStd( TNumbersFactory.HUNDRED, 2 );

    // The terminal id, not the account number, is what gets dashed and returned by getDeviceId.
    formattedAccount = formatAccount( record.getTerminalId() );

    // Zamaskuj hasło, jeśli pokwitowanie drukowane jako klienckie
    if( masked )
    {
      // A customer copy never shows the password: a non-empty one becomes a fixed eight-character
      // mask, and an empty one stays empty.
      if( record.getPassword().length() > 0 )
        maskedNumber = "????????";
      else
        maskedNumber = "";
    }
    else
    {
      maskedNumber = record.getPassword();
    }

  }


  /**
   * Formatuje numer konta, wstawiając myślnik co cztery znaki
   */
  private String formatAccount( String accountNumber )
  {
    StringBuilder b = new StringBuilder();
    for( int i = 0; i < accountNumber.length(); i++ )
    {
      // Splits before every fourth index, e.g. 12345678901 becomes 1234-5678-901; an empty id
      // gives an empty string.
      if( i != 0 && i % 4 == 0 )
        b.append( '-' );
      b.append( accountNumber.charAt( i ) );
    }
    return b.toString();
  }


  @Override
  public String getSessionCode()
  {
    return accountNumber;
  }


  @Override
  public String getTelecode()
  {
    return maskedNumber;
  }


  @Override
  public GregorianCalendar getIssueDate()
  {
    return issueDate;
  }


  @Override
  public GregorianCalendar getPaymentDate()
  {
    return expiryDate;
  }


  @Override
  public TelekodPaymentAction getAcceptMode()
  {
    return acceptType;
  }


  @Override
  public String getMaskedCode()
  {
    return receiptText;
  }


  @Override
  public String getTitle()
  {
    return extraText;
  }


  @Override
  public int getResultCode()
  {
    return sequenceNumber;
  }


  @Override
  public String getNote()
  {
    return referenceNumber;
  }


  @Override
  public String getSubtitle()
  {
    return telekod;
  }


  @Override
  public String getRequestId()
  {
    return transactionId;
  }


  @Override
  public String getStatusText()
  {
    return deviceName;
  }


  @Override
  public String getProductName()
  {
    return serviceCode;
  }


  @Override
  public INumber getAmount()
  {
    return amount;
  }


  @Override
  public String getDeviceId()
  {
    return formattedAccount;
  }


  @Override
  public Company getProductType()
  {
    return printer;
  }


  @Override
  public String getPositionName()
  {
    return operatorName;
  }


  @Override
  public String getHeading()
  {
    return title;
  }


  @Override
  public String getFooter()
  {
    return footer;
  }


  @Override
  public Image getLogo()
  {
    // Reloads the bundled image on each call; any Throwable while loading, including a missing
    // resource, yields null.
    try
    {
      return new ImageIcon(
                            PrepaidReceipt.class.getResource( "/pl/com/galnolix/prepaid/devices/billbird/via_moje_prn_pixel.png" ) ).getImage();
    }
    catch( Throwable e )
    {
      return null;
    }
  }

}
