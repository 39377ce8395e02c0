/*
 * Gathers helpers for the request and reply records exchanged with the petrol server. A request
 * record is started by createUdr, which stores the command's enum name under "Function", and
 * getCommandByName maps that name back to the command. A reply carries a boolean "Result", read by
 * isResultOK. On failure it carries an "Exception" struct whose "Message" and "CauseMessage"
 * fields are produced by generateUdrFromException. getException turns that struct back into an
 * EPetrolUdrServer, and generateException throws it.
 */
package pl.com.galnolix.petrol.common;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

public class TPetrolCommonWorker {

    public static UdrIdFactory createIdFactory() {
        return UdrIdFactoryProvider.create();
    }

    public static String getPetrolServerName() {
        return "PetrolServer";
    }

    public static String getPetrolServerType() {
        return "RemoteDataSource";
    }

    public TPetrolCommonWorker() {
    }

    /**
     * Uses the enum constant name, so the text placed in the record is exactly the constant as
     * spelled in PSCommandType.
     */
    static String getCommandName(PSCommandType command) {
        return command.name();
    }

    public static PSCommandType getCommandByName(String cmdName) throws EPetrolUdrServer {
        // valueOf is case-sensitive and throws on null or unknown text, and catching Throwable
        // turns each such case into EPetrolUdrServer: "Tanks" yields Tanks, while "tanks" fails.
        try {
            return PSCommandType.valueOf(cmdName);
        } catch (Throwable t) {
            throw new EPetrolUdrServer("Nieprawidłowa nazwa rozkazu: " + cmdName);
        }
    }

    public static FieldStruct createUdr(PSCommandType command) throws DataException {
        FieldStruct udr = new FieldStruct();
        udr.setString("Function", getCommandName(command));
        return udr;
    }

    /**
     * Sprawdza pole Result parametru udr.
     *
     * @return <code>true</code> jeśli wynikiem udr jest prawda.
     */
    public static boolean isResultOK(FieldAccessor udr) {
        try {
            // A missing or unreadable Result counts as failure.
            return udr.getBoolean("Result");
        } catch (DataException ex) {
            return false;
        }
    }

    /**
     * Dekoduje wyjątek na podstawie parametru udr i rzuca go.
     */
    public static void generateException(FieldAccessor udr) {
        // Returns normally when the Exception struct has no Message or cannot be read, so callers
        // must not rely on this call always throwing.
        try {
            String mess = null;
            String cause = null;
            FieldAccessor uException = udr.getStruct("Exception");
            if (uException.hasField("Message")) {
                mess = uException.getString("Message");
            }
            if (uException.hasField("CauseMessage")) {
                cause = uException.getString("CauseMessage");
            }
            if (mess != null) {
                if (cause != null) {
                    // sneakyThrow never returns; writing it as a throw tells the compiler that
                    // this branch ends here.
                    throw sneakyThrow(new EPetrolUdrServer(mess, new Exception(cause)));
                } else {
                    throw sneakyThrow(new EPetrolUdrServer(mess));
                }
            }
        } catch (DataException ex) {
        }
    }

    /**
     * Dekoduje wyjątek na podstawie parametru udr i zwraca go. Po więcej
     * infomacji zobacz {@link TPetrolCommonWorker#generateUdrFromException(java.lang.Exception)
     * generateUdrFromException}.
     */
    public static EPetrolUdrServer getException(FieldAccessor udr) {
        // Stays null when no Message was found or the Exception struct could not be read.
        EPetrolUdrServer exceptionObj = null;
        try {
            String mess = null;
            String cause = null;
            FieldAccessor uException = udr.getStruct("Exception");
            if (uException.hasField("Message")) {
                mess = uException.getString("Message");
            }
            if (uException.hasField("CauseMessage")) {
                cause = uException.getString("CauseMessage");
            }
            if (mess != null) {
                if (cause != null) {
                    exceptionObj = new EPetrolUdrServer(mess, new Exception(cause));
                } else {
                    exceptionObj = new EPetrolUdrServer(mess);
                }
            }
        } catch (DataException ex) {
        }
        return exceptionObj;
    }

    /**
     * Generuje UDR na podstawie parametru e: komunikat wyjątku oraz,
     * jeśli wyjątek ma przyczynę, komunikat tej przyczyny.
     *
     * @return UDR z opisem wyjątku.
     */
    public static FieldAccessor generateUdrFromException(Exception e) {
        // Only Message and CauseMessage are set; getException and generateException look for this
        // struct under the "Exception" field.
        FieldStruct udrE = new FieldStruct();
        udrE.setString("Message", e.getMessage());
        /*
         * Deskryptor przyczyn: komunikat każdej kolejnej przyczyny
         * zakończony separatorem linii (System.getProperty("line.separator")).
         */
        Throwable cause = e.getCause();
        String textCause = "";
        while (cause != null) {
            String wordCause = cause.getMessage();
            textCause += wordCause;
            textCause += System.getProperty("line.separator");
            cause = cause.getCause();
        }
        // CauseMessage is written only when a cause exists, and it holds the direct cause's
        // message. For an exception "A" caused by "B", the struct holds Message "A" and
        // CauseMessage "B", which getException rebuilds as EPetrolUdrServer("A") wrapping
        // Exception("B").
        if (textCause.length() > 0) {
            udrE.setString("CauseMessage", e.getCause().getMessage());
        }
        return udrE;
    }

    // Rzuca wyjątek sprawdzany bez deklarowania go w sygnaturze.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The constant names are the command strings stored in the "Function" field, so renaming one
     * changes that text, and getCommandByName no longer accepts the old name.
     */
    public enum PSCommandType {

        BookDispenser,
        BoookSale,
        DensityOfFuelInTank,
        Dispensers,
        DispensersTotalizer,
        DispensersStatus,
        ChangeServerMode,
        ForceLockAllDispenser,
        ForceLockDispenser,
        ForceUnlockAllDispenser,
        ForceUnlockDispenser,
        FuelPriceChange,
        FuelPriceChangeManual,
        Fuels,
        FuelTanksTotalizer,
        FreeDispenser,
        FreeSale,
        ProgrammingDispenser,
        Tanks,
        TanksVolumeTables,
        UnbookAll,
        SalesQueueAndStatus
    }
}
