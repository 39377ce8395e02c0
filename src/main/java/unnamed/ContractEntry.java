/*
 * One contract row as a ContractList shows it. The constructor copies the id, name and period from
 * the record, can resolve the customer's display name through the owner's directory, and reads the
 * active flag.
 */
package unnamed;

import java.util.Date;

class ContractEntry {

    /**
     * Package-visible so ContractList.getDocument can fetch the full contract by this id.
     */
    Value2 contractId;
    private boolean active;
    private String name;
    private Date start;
    private Date end;
    private String customerName;

    /**
     * Owning list; the constructor reads its customerDirectory.
     */
    final ContractList owner;

    public String getCustomerName() {
        return customerName;
    }

    public boolean isActive() {
        return active;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }

    /**
     * Name resolution depends on owner.customerDirectory, which reload sets up. It is skipped
     * unless record.hasField("CustomerId") is true. A lookup failure shows "?".
     */
    ContractEntry(ContractList owner, FieldAccessor record) throws DataException, DbException {
        this.owner = owner;
        this.contractId = record.getValue("ContractId");
        this.name = record.getString("Name");
        this.start = record.getDate("ContractStart");
        this.end = record.getDate("ContractEnd");

        if (record.hasField("CustomerId") && owner.customerDirectory != null) {
            try {
                // findIndex turns the CustomerId into a row index, and the name is read at that
                // index; when the lookup is skipped, customerName stays null.
                this.customerName
                        = owner.customerDirectory.getNameAt(
                                owner.customerDirectory.findIndex(
                                        record.getValue("CustomerId")));
            } catch (CurrencyListException ex) {
                ex.printStackTrace();
                this.customerName = "?";
            }
        }

        // active is assigned only when record.hasField("IsActive") is true; otherwise it stays
        // false.
        if (record.hasField("IsActive")) {
            this.active = record.getBoolean("IsActive");
        }
    }
}
