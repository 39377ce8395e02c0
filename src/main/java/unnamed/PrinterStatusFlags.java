/*
 * Reads the first parameter of a printer reply as a decimal integer into a named bit set. It names
 * bit 1 TRN and bit 9 PE, and reports through two getters whether each of these bits is set.
 */
package unnamed;

// **************************************************************************
// ***                   Status drukarki - flagi binarne                  ***
// **************************************************************************

class PrinterStatusFlags {

    private final PrinterResponse packet;
    private final NamedBitSet flags;
    final FasyShamalPrinter printer;

    PrinterStatusFlags( FasyShamalPrinter printer, PrinterResponse response )
            throws ReceiptHandledException
    {
        this.printer = printer;
        packet = response;
        try {
            // Sczytaj flagi do wewnętrznego rejestru
            flags = new NamedBitSet( Integer.valueOf( (String)packet.params.get( 0 ) ) );
            // Ustaw nazwy flag
            flags.setName( 1, "TRN" );
            flags.setName( 9, "PE" );
        } catch (NumberFormatException ex) {
            throw new ReceiptHandledException( MessageBundle13.getInstance().getString( "TFiscalPrinterFasyShamal100.Blad_parametru_numerycznego" ), ex );
        }
    }

    boolean isTransactionActive() {
        return flags.get( 1 );
    }

    /**
     * Reads bit 9, the bit named PE in the constructor. If you change either the index or the
     * name, change the other to match.
     */
    boolean isPaperEnd() {
        return flags.get( 9 );
    }

    @Override
    public String toString() {
        return flags.toString();
    }

}
