/*
 * Builds and reads the field structures exchanged with a remote service. buildRequest stores the
 * function name for an RpcMethod, and readResult reads the boolean Result. throwIfException turns
 * an Exception sub-structure into a ClpsRemoteException, and readErrorCode pulls out its
 * ErrorCode. Missing or unreadable fields are mostly passed over quietly, except in readErrorCode,
 * which throws.
 */
package unnamed;

public class RpcUtils {
    /**
     * These are public and not final, so any code can reassign them.
     */
    public static int successCode = 0;
    public static int loyaltyIdErrorCode = 111;
    public static int partnerErrorCode = 112;
    public static int formatErrorCode = 109;
    public static int unavailableErrorCode = 904;
    public static int cardErrorCode = 907;
    public static String loyaltyIdInvalidMessage = "Identyfikator lojalności (atrubut cardNo) nie spełnia przyjętych schematów numeracji.";
    static String cardBlockedMessage = "Karta jest zablokowana.";
    public static String invalidPartnerMessage = "Nieprawidłowy kod partnera lub miejsca sprzedaży.";
    public static String invalidRequestMessage = "Niepoprawny format żądania, który nie może zostać przetworzony przez CLM.";
    public static String transactionUnavailableMessage = "Transakcja nie może zostać przetworzona w danej chwili.";

    private static String functionName(RpcMethod method)
            throws ClpsRemoteException, DataException {
        switch (method) {
        case GetDiscountRules:
            // Two names differ from their constants, GetDiscountRules to "GetDiscountRule" and
            // CheckRefresh to "CheckCardNo"; all the others match their constant names.
            return "GetDiscountRule";
        case CheckRefresh:
            return "CheckCardNo";
        case GetAccountBalance:
            return "GetAccountBalance";
        case SendTransaction:
            return "SendTransaction";
        case GetMessageRules:
            return "GetMessageRules";
        case RefreshDiscount:
            return "RefreshDiscount";
        case RefreshMessage:
            return "RefreshMessage";
        case MaxDiscount:
            return "MaxDiscount";
        case RefreshDiscountCard:
            return "RefreshDiscountCard";
        case RefreshMaxDiscount:
            return "RefreshMaxDiscount";
        // Every current constant has a case, so this line is reached only by a constant that has
        // none.
        default:
            throw new ClpsRemoteException("Błędny typ funkcji:" + method.toString(), 0);
        }
    }

    public static FieldStruct buildRequest(RpcMethod method)
            throws ClpsRemoteException, DataException {
        FieldStruct data = new FieldStruct();
        // functionName throws before anything is stored, so no request is built for a method
        // without a name.
        data.setString("Function", functionName(method));
        return data;
    }

    public static boolean readResult(FieldAccessor data)
    {
        try {
            // A DataException from getBoolean is swallowed, so a false result can mean either
            // false or unreadable.
            return data.getBoolean("Result");
        } catch (DataException e) {
        }
        return false;
    }

    public static void throwIfException(FieldAccessor data) {
        try {
            try {
                String causeMessage = null;
                // If getStruct throws DataException, the inner catch swallows it and the method
                // returns without throwing.
                FieldAccessor exceptionData = data.getStruct("Exception");

                String message = null;
                // Each field is read only when hasField returns true for it, so the meaning of
                // hasField decides which fields get through.
                if (exceptionData.hasField("Message")) {
                    message = exceptionData.getString("Message");
                }

                if (exceptionData.hasField("CauseMessage")) {
                    causeMessage = exceptionData.getString("CauseMessage");
                }

                // ErrorCode defaults to 0, and it is used only when there is no CauseMessage,
                // because the constructor that takes a cause gets no code.
                int code = 0;
                if (exceptionData.hasField("ErrorCode")) {
                    code = exceptionData.getInteger("ErrorCode");
                }

                Exception cause = null;
                if (causeMessage != null) {
                    cause = new Exception(causeMessage);
                }

                // Without a Message nothing is thrown. Example: Message "x", no CauseMessage and
                // ErrorCode 907 give ClpsRemoteException("x", 907).
                if (message != null) {
                    if (cause != null)
                        throw new ClpsRemoteException(message, cause);
                    else
                        throw new ClpsRemoteException(message, code);
                }
            } catch (DataException e) {
            }
        } catch (Throwable thrown) {
            // Whatever the inner catch lets through is rethrown unchecked, so callers receive it
            // even though the method declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public static int readErrorCode(FieldAccessor data)
            throws ServiceFailureException {
        try {
            FieldAccessor exceptionData = data.getStruct("Exception");
            if (exceptionData.hasField("ErrorCode")) {
                return exceptionData.getInteger("ErrorCode");
            }
        } catch (DataException e) {
        }
        // Reached when ErrorCode is missing or when reading the structure threw DataException.
        throw new ServiceFailureException("Brak kodu");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
