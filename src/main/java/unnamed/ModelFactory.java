/*
 * Public entry point that builds the package-private model classes behind their interfaces, so
 * callers outside the package never name those classes. Each method only passes its arguments on
 * to one constructor. Some methods also fill in values the caller cannot set: createStatusEvent
 * always leaves the state null, and createSaleItem always gives terminal id "1".
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public final class ModelFactory
{

    /**
     * Returns a PosbcServer, typed as PinpadConnection, with the logger, client and timeout passed
     * on unchanged.
     */
    public static PinpadConnection createRequestHandler(Logger2 logger, PosClient client, int requestTimeout)
    {
        return new PosbcServer(logger, client, requestTimeout);
    }


    /**
     * The DeviceState2 argument is always null, so getState on the returned event gives null.
     */
    public static StatusEvent createStatusEvent(DeviceType device, PosStatusCode statusCode, Severity severity, String message)
    {
        return new StatusEventImpl(device, null, statusCode, severity, message);
    }


    public static UserSelection createUserSelection(boolean defaultSelection, String description, int key)
    {
        return new UserSelectionImpl(defaultSelection, description, key);
    }


    public static DataField2 createDataField(DataType2 dataType, int fieldId, String label, String defaultValue, UserSelection[] selections, int minLength, int maxLength, boolean required, boolean secure)
    {
        return new DataFieldImpl(dataType, fieldId, label, defaultValue, selections, minLength, maxLength, required, secure);
    }


    public static CallbackRequest createCallbackRequest(boolean cancellable, AuthorityLevel authorityLevel, String title, String prompt, String headerExtension, DataField2[] dataFields, CallbackType type, int id, int requestId)
    {
        return new CallbackRequestImpl(cancellable, authorityLevel, title, prompt, headerExtension, dataFields, type, id, requestId);
    }
    
    
    /**
     * The terminal id is fixed to "1", and the arguments are reordered to match the SaleItemImpl
     * constructor.
     */
    public static SaleItem6 createSaleItem(String description, String itemCode, INumber quantity, INumber unitPrice, INumber amount, int lineNumber, boolean voided)
    {
        return new SaleItemImpl(description, itemCode, quantity, unitPrice, amount, "1", lineNumber, voided);
    }
    
    
    /**
     * TenderImpl adjusts the values it is given: change due is always zero, and for no-sale,
     * Credit and Debit the tender amount becomes zero.
     */
    public static Tender createTender(INumber amount, boolean approved, INumber tenderAmount, String reference, TenderType3 tenderType, boolean noSale)
    {
        return new TenderImpl(amount, approved, tenderAmount, reference, tenderType, noSale);
    }
    
}
