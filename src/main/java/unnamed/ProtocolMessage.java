/*
 * Holds one protocol message as a JsonObject in the field named type, together with its Command in
 * the field named payload. A message is either built from a Command, which sets request_type and
 * request_id, or wraps received JSON, where request_id is mapped back through Command.fromCode.
 * The readers catch every exception and fall back to "", false or 0. The nested readers accept
 * data either as an object or as a JSON-encoded string. The writers add the message sub-object and
 * the item, bag, receipt and payment data that ProtocolHandler puts into replies.
 */
package unnamed;

import java.util.List;

/**
 * Protocol message held as a JSON object together with its command.
 * <PRE>
 * { "request_id": COMMAND_CODE, "request_type": COMMAND_TEXT, ... }
 * </PRE>
 */
public class ProtocolMessage
{
    
    /**
     * The JSON body; getPayload returns it, and every put and get method works on it.
     */
    private final JsonObject type;
    /**
     * The command; getType returns it.
     */
    private final Command payload;


    /**
     * Constructs message object using command.
     * <PRE>
     * { "request_id": COMMAND_CODE, "request_type": COMMAND_TEXT }
     *</PRE>
     * @param command
     */
    public ProtocolMessage(Command command)
    {
        type = new JsonObject();
        type.put(RequestField.request_type.toString(), command.toString());
        type.put(RequestField.request_id.toString(), command.getCode());
        payload = command;
    }

    public ProtocolMessage(JsonObject json)
    {
        this.type = json;
        // request_id is read without the fallback that the getters use, so a failure here reaches
        // the caller.
        payload = Command.fromCode(type.getInt(RequestField.request_id.toString()));
    }

    public ProtocolMessage()
    {
        this.type = new JsonObject();
        // Empty JSON with Command.EMPTY; no request_type or request_id keys are set.
        payload = Command.EMPTY;
    }

    public Command getType()
    {
        return payload;
    }

    public JsonObject getPayload()
    {
        return type;
    }

    public void put(RequestField field, String value)
    {
        type.put(field.toString(), value);
    }

    public void put(RequestField field, int value)
    {
        type.put(field.toString(), value);
    }
    
    public String getString(RequestField field)
    {
        try
        {
            return type.getString(field.toString());
        }
        catch(Exception ex)
        {
            // Any exception yields "", so callers such as handleTrStart can call equals on the
            // result.
            return "";
        }
    }
    
    public boolean getBooleanField(RequestField parentField, Object childField)
    {
        try
        {
            // First reads the parent as a nested object, then as a string that is parsed as JSON;
            // if both attempts fail, the result is false.
            return type.getJsonObject(parentField.toString()).getBoolean(childField.toString());
        }
        catch(Exception ex)
        {
            try
            {
                return new JsonObject(type.getString((parentField.toString()))).getBoolean(childField.toString());
            }
            catch(Exception ex2)
            {
                return false;
            }
        }
    }
    
    public String getStringField(RequestField parentField, Object childField)
    {
        try
        {
            // Uses the same two-step lookup as getBooleanField, with "" as the final fallback.
            return type.getJsonObject(parentField.toString()).getString(childField.toString());
        }
        catch(Exception ex)
        {
            try
            {
                return new JsonObject(type.getString((parentField.toString()))).getString(childField.toString());
            }
            catch(Exception ex2)
            {
                return "";
            }
        }
    }
    
    public int getIntField(RequestField parentField, Object childField)
    {
        try
        {
            // Uses the same two-step lookup, with 0 as the final fallback, so an absent id or
            // amount reads as 0.
            return type.getJsonObject(parentField.toString()).getInt(childField.toString());
        }
        catch(Exception ex)
        {
            try
            {
                return new JsonObject(type.getString((parentField.toString()))).getInt(childField.toString());
            }
            catch(Exception ex2)
            {
                return 0;
            }
        }
    }


    /**
     * Adds a field to the "message" object of the message.
     * @param field
     * @param value
     */
    public void putMessageField(QuestionField field, Object value)
    {
        JsonObject object;
        try
        {
            // Reuses an existing message object, so successive calls add keys such as type,
            // input_type, message and reciever to one object; when none can be read, a new one is
            // started.
            object = type.getJsonObject(RequestField.message.toString());
        }
        catch(Exception ex)
        {
            object = new JsonObject();
        }
        object.put(field.toString(), value);
        // The object is stored back on every call, which is what attaches a newly created object
        // the first time.
        type.put(RequestField.message.toString(), object);
    }

    public void putItem(HtscProduct item)
    {
        // Replaces whatever data held before with the single item's object.
        JsonObject object = ScoDataBuilder.buildItemData(item);
        type.put(RequestField.data.toString(), object);
    }

    public void putItems(HtscProduct... item)
    {
        JsonArray object = new JsonArray();
        // Products are built with buildProductData here, while putItem and putBags use
        // buildItemData.
        for (HtscProduct change : item)
            object.put(ScoDataBuilder.buildProductData(change));
        type.put(RequestField.data.toString(), object);
    }
    
    public void putBags(HtscProduct... item)
    {
        JsonObject object = new JsonObject();
        // Keys are numbered from 1 by position. For example, the array [x, null] gives bag1 with
        // x's data and bag2 as JsonObject.NULL.
        for (int i = 0; i < item.length; ++i)
            if(item[i] != null)
                object.put("bag" + (i + 1), ScoDataBuilder.buildItemData(item[i]));
            else
                object.put("bag" + (i + 1), JsonObject.NULL);
        type.put(RequestField.data.toString(), object);
    }

    public void putTransaction(HtscReceipt receipt)
    {
        JsonObject object = new JsonObject();
        // An id of -1 is left out, as is any null property, and money amounts go through
        // ScoDataBuilder.toCents.
        if(receipt.getId()!= -1)
            object.put(ReceiptField.id.toString(), receipt.getId());
        if(receipt.getReceiptId()!= null)
            object.put(ReceiptField.receiptId.toString(), receipt.getReceiptId());
        if(receipt.getState() != null)
            object.put(ReceiptField.state.toString(), receipt.getState().toString());
        if(receipt.getLoyaltyCard()!= null)
            object.put(ReceiptField.loyalty_card.toString(), receipt.getLoyaltyCard());
        if(receipt.getTotalAmount()!= null)
            object.put(ReceiptField.total_amount.toString(), ScoDataBuilder.toCents(receipt.getTotalAmount()));
        if(receipt.getBalanceDue()!= null)
            object.put(ReceiptField.balance_due.toString(), ScoDataBuilder.toCents(receipt.getBalanceDue()));
        if(receipt.getChangeDue()!= null)
            object.put(ReceiptField.change_due.toString(), ScoDataBuilder.toCents(receipt.getChangeDue()));
        if(receipt.getDiscount() != null)
            object.put(ReceiptField.discount.toString(), ScoDataBuilder.toCents(receipt.getDiscount()));
        if(receipt.getTransactionItems() !=null)
        {
            JsonArray array = new JsonArray();
            for(HtscProduct item : (List<HtscProduct>)receipt.getTransactionItems())
                array.put(ScoDataBuilder.buildItemData(item));
            object.put(ReceiptField.transaction_items.toString(), array);
        }
        if(receipt.getTransactionPayments()!=null)
        {
            JsonArray array = new JsonArray();
            for(Payment3 payment : (List<Payment3>) receipt.getTransactionPayments())
                array.put(ScoDataBuilder.buildPaymentData(payment));
            object.put(ReceiptField.transaction_payments.toString(), array);
        }
        // The whole receipt goes under transaction_data, so putTransaction does not overwrite
        // data.
        type.put(RequestField.transaction_data.toString(), object);
    }

    public void putPayment(Payment3 payment)
    {
        JsonObject object = ScoDataBuilder.buildPaymentData(payment);
        type.put(RequestField.data.toString(), object);
    }

    @Override
    public String toString()
    {
        return type.toString(2);
    }
}
