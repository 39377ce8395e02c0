/*
 * Gson-serialized body of an NMV transaction, owned by one NmvTransaction; a restored owner's
 * stored JSON replaces serialization entirely.
 */
package unnamed;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class TransactionPayload {

    String description;
    String documentNumber;
    String customer;
    String sequenceNumber;
    String notes;
    CalendarDate issueDate;
    INumber totalAmount;
    INumber balance;
    INumber paidAmount;
    final ArrayList items; // <TransactionItem>
    /**
     * Transient, so Gson leaves the owner out of the JSON and does not follow it back to this
     * payload.
     */
    final transient NmvTransaction owner;

    TransactionPayload(NmvTransaction owner) {
        this.owner = owner;
        this.items = new ArrayList<TransactionItem>();
    }

    final String toJson2() {
        if (owner.cachedJson != null) {
            return owner.cachedJson;
        }
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(CalendarDate.class, new DateTimeJsonSerializer());
        builder.registerTypeAdapter(INumber.class, new ScaledNumberJsonSerializer(2));
        return builder
                .create().toJson(this);
    }




}
