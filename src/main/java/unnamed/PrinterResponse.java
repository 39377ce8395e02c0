package unnamed;

import java.util.ArrayList;

// **************************************************************************
// ***                   Odpowiedź drukarki                               ***
// **************************************************************************

class PrinterResponse {
    
    /**
     * Numeric error code taken from the first carriage-return field.
     */
    final int errorCode;
    final int sequence;
    final String command;
    final ArrayList params;
    final FasyShamalPrinter printer;
    
    /**
     * Parses a raw reply frame of the form ESC 'P', a 2-char command, a 2-digit hex sequence and
     * CR-separated fields, closed by ESC '\'. Any framing or number error becomes a
     * ReceiptHandledException with an IO_ERROR printer error.
     */
    PrinterResponse( FasyShamalPrinter printer, String packet )
            throws ReceiptHandledException
    {
        this.printer = printer;
        params = new ArrayList();
        String errorMsg = "";
        // Sprawdź, czy przekazany pakiet ma nie mniej niż 13 znaków
        if (packet.length() < 13) {
            // A too-short packet is reported at once. Otherwise all checks run before anything is
            // thrown. If several fail, the message from the last failing check is the one reported.
            errorMsg = MessageBundle13.getInstance().getString( "TFiscalPrinterFasyShamal100.Zbyt_ktotki_pakiet_odpowiedzi_odebrany_z_drukarki" );
            throw new ReceiptHandledException( errorMsg, printer.createPrinterError( ErrorCode3.IO_ERROR, 0 ) );
        }
        // Sprawdź, czy pakiet zaczyna się od sekwencji ESC+P
        if (packet.charAt(0) != 27) {
            errorMsg = MessageBundle13.getInstance().getString( "TFiscalPrinterFasyShamal100.Nieprawidlowy_pakiet_([0]__ESC)" );
        }
        if (packet.charAt(1) != 'P') {
            errorMsg = MessageBundle13.getInstance().getString( "TFiscalPrinterFasyShamal100.Nieprawidlowy_pakiet_([1]__P)" );
        }
        // Sprawdź, czy drugi od końca znak w pakiecie to ESC
        if (packet.charAt(packet.length()-2) != 27) {
            errorMsg = MessageBundle13.getInstance().getString( "TFiscalPrinterFasyShamal100.Nieprawidlowy_pakiet_([last-1]__ESC)" );
        }
        // Sprawdź, czy ostatni znak w pakiecie to ukośnik wsteczny
        if (packet.charAt(packet.length()-1) != 92) {
            errorMsg = MessageBundle13.getInstance().getString( "TFiscalPrinterFasyShamal100.Nieprawidlowy_pakiet_([last]__)" );
        }
        // Framing is validated before substring parsing below, which relies on the fixed
        // positions.
        if (errorMsg.length() != 0)
            throw new ReceiptHandledException( errorMsg, printer.createPrinterError( ErrorCode3.IO_ERROR, 0 ) );
        // Sczytaj parametry z pakietu
        try {
            command = packet.substring( 2, 4 );
            // The sequence is hexadecimal. For example, "1A" gives 26, which toString prints back
            // as "1A" through %X.
            sequence = Integer.valueOf( packet.substring( 4, 6 ), 16 );
            errorCode = Integer.valueOf( StringUtils.getField( packet, 1, "\r" ) );
            // Fields 0 and 1 and the trailing frame part are not parameters, hence the minus 3.
            // For example, 5 fields give 2 params, read from fields 2 and 3. With 3 or fewer
            // fields, params stays empty.
            int n = StringUtils.countFields( packet, "\r" );
            n -= 3;
            if (n > 0 ) {
                for (int i = 0; i < n; ++i) {
                    params.add( StringUtils.getField( packet, i + 2, "\r" ) );
                }
            }
        } catch( NumberFormatException ex ) {
            throw new ReceiptHandledException( MessageBundle13.getInstance().getString( "TFiscalPrinterFasyShamal100.Nieprawidlowa_wartosc_w_pakiecie_oderanym_z_drukarki" ), printer.createPrinterError( ErrorCode3.IO_ERROR, 0 ), ex );
        }
    }

    /**
     * Debug dump with one header line, then one line per parameter numbered from 1, for example
     * "PAR01 = x".
     */
    @Override
    public String toString()
    {
        String padH = "ORD=%s SEQ=%X ERR=%d\n";
        String pad2 = "PAR%02d = %s\n";
        StringBuilder sb = new StringBuilder();

        sb.append( String.format( padH, command, sequence, errorCode ) );
        for (int i = 0; i < params.size(); ++i) {
            sb.append( String.format( pad2, i+1, params.get( i ) ) );
        }
        return sb.toString();
    }

}
