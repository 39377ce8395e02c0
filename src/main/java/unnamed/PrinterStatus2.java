/*
 * Parses a printer status reply into typed values. It checks that the reply has at least 32
 * parameters, then converts parameters 0 to 31 in order into three seven-element number groups,
 * two numbers, flags, two integers, a name, an amount and three codes. Any integer that fails to
 * parse is reported as a numeric parameter error.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// **************************************************************************
// ***                  Status drukarki - grupa druga                     ***
// **************************************************************************

class PrinterStatus2 {

    private final PrinterResponse packet;

    final INumber[] groupOne;
    final INumber[] groupTwo;
    final INumber[] groupThree;
    final INumber total;
    final INumber balance;
    final boolean cashFlag;
    final int count;
    final int limit;
    final String cashierName;
    final boolean flagTwo;
    final INumber amount;
    final int codeA;
    final int codeB;
    final int codeC;
    final FasyShamalPrinter printer;

    PrinterStatus2( FasyShamalPrinter printer, PrinterResponse response )
            throws ReceiptHandledException
    {
        this.printer = printer;
        // Sprawdź, czy pakiet ma odpowiednią liczbę parametrów
        if (response.params.size() < 32) {
            throw new ReceiptHandledException( MessageBundle13.getInstance().getString( "TFiscalPrinterFasyShamal100.Nieprawidlowy_format_pakietu_*C" ) );
        }
        packet = response;
        try {
            // Sczytaj parametry z pakietu
            groupOne = new INumber[ 7 ];
            // The three loops cover indexes 0–6, 7–13 and 14–20, and the offset i+7 or i+14 picks
            // the group. For example, groupTwo[3] comes from parameter 10.
            for (int i = 0; i < 7; ++i) {
                groupOne[ i ] = TNumbersFactory.createNumber( (String)response.params.get( i ) );
            }
            groupTwo = new INumber[ 7 ];
            for (int i = 0; i < 7; ++i) {
                groupTwo[ i ] = TNumbersFactory.createNumber( (String)response.params.get( i+7 ) );
            }
            groupThree = new INumber[ 7 ];
            for (int i = 0; i < 7; ++i) {
                groupThree[ i ] = TNumbersFactory.createNumber( (String)response.params.get( i+14 ) );
            }
            total = TNumbersFactory.createNumber( (String)response.params.get( 21 ) );
            balance = TNumbersFactory.createNumber( (String)response.params.get( 22 ) );
            // A flag is true only for the exact text "1"; "0", "2" or " 1" all give false.
            cashFlag = ( (String)response.params.get( 23 )).equals( "1" );
            // Integer.valueOf parses decimal text, so a value such as "1A" throws
            // NumberFormatException, which is caught below.
            count = Integer.valueOf( (String)response.params.get( 24 ) );
            limit = Integer.valueOf( (String)response.params.get( 25 ) );
            cashierName = (String)response.params.get( 26 );
            flagTwo = ( (String)response.params.get( 27 )).equals( "1" );
            amount = TNumbersFactory.createNumber( (String)response.params.get( 28 ) );
            codeA = Integer.valueOf( (String)response.params.get( 29 ) );
            codeB = Integer.valueOf( (String)response.params.get( 30 ) );
            codeC = Integer.valueOf( (String)response.params.get( 31 ) );
        } catch (NumberFormatException ex) {
            // Rethrown with the numeric parameter error message and the original exception as its
            // cause.
            throw new ReceiptHandledException( MessageBundle13.getInstance().getString( "TFiscalPrinterFasyShamal100.Blad_parametru_numerycznego" ), ex );
        }
    }

}
