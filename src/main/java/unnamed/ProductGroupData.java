/*
 * Holds one product group's fields and its child groups. An object is built either empty with a
 * freshly generated identifier or from a FieldAccessor record. copy duplicates it together with
 * its children, and toRecord writes its fields into a FieldStruct. updateFrom merges only the
 * identifier and the deleted flag from a later record. getChildren hands out the live list, so
 * children added through it show up in printTree and in later copies.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ProductGroupData implements SaleLine5 {
    private String name = null;
    private String externalId=null;
    private boolean deleted=false;
    private boolean readOnly=false;
    private int customerAge=0; 
    private boolean quantityRequired = false; 
    private boolean weightRequired = false;
    private Value2 productGroupId = null;
    private boolean serialNumberRequired = false;
    private boolean hiddenOnPanels = false;
    /**
     * Neither constructor fills this list; getChildren returns this same object.
     */
    private List children = new ArrayList();
    
    /**
     * Sets a blank name and external id, and initialize supplies a new identifier from
     * DataUtils.newIdentifier with deleted false; the other flags keep their field defaults.
     */
    ProductGroupData() {
        this.name="";
        this.externalId="";
        initialize();
    }

    /**
     * ProductGroupId, IsDeleted, IsReadOnly and Name are read without a hasField check. A
     * DataException from any read becomes a CategoryException that carries a localized message and
     * the original exception as its cause.
     */
    ProductGroupData(FieldAccessor pgr) throws CategoryException {
        try {
            this.productGroupId = pgr.getValue("ProductGroupId");
            this.deleted = pgr.getBoolean("IsDeleted");
            this.readOnly = pgr.getBoolean("IsReadOnly");
            this.name=pgr.getString("Name");
            // Each optional field is read only when hasField returns true for it; otherwise the
            // default stays (0 or false).
            if (pgr.hasField("CustomerAge")) {
                this.customerAge = pgr.getInteger("CustomerAge");
            } else {
                this.customerAge = 0;
            }
            if (pgr.hasField("IsQuantityRequired")) {
                this.quantityRequired = pgr.getBoolean("IsQuantityRequired");
            } else {
                this.quantityRequired = false;
            }
            if (pgr.hasField("IsWeightRequired")) {
                this.weightRequired = pgr.getBoolean("IsWeightRequired");
            } else {
                this.weightRequired = false;
            }
            if (pgr.hasField("ExternalId"))
                this.externalId=pgr.getString("ExternalId");
            if (pgr.hasField("IsSerialNumberRequired")) 
                this.serialNumberRequired = pgr.getBoolean("IsSerialNumberRequired");
            if (pgr.hasField("IsHiddenOnPanels")) 
                this.hiddenOnPanels = pgr.getBoolean("IsHiddenOnPanels");
        } catch (DataException ex) {
            throw new CategoryException(MessageBundle10.getInstance().getString("TProductGroup.Blad_podczas_tworzenia_asortymentu"), ex);
        }

    }

    public boolean isDeleted() {
        return this.deleted;
    }
    /**
     * The new object already has a fresh identifier from its no-argument constructor. Only deep
     * replaces it with a copy of this one's, so a shallow copy ends up with a different id.
     * Children are always copied with copy(true), whatever deep is.
     */
    public SaleLine5 copy(boolean deep) {
        ProductGroupData result = new ProductGroupData();
        result.deleted = this.deleted;
        result.name = this.name;
        result.externalId = this.externalId;
        result.customerAge = this.customerAge; 
        result.quantityRequired = this.quantityRequired; 
        result.weightRequired = this.weightRequired;
        result.hiddenOnPanels = this.hiddenOnPanels;
        if (deep) {
            result.productGroupId = productGroupId.copy();
        }
        result.children = new ArrayList();
        for (Iterator i = children.iterator(); i.hasNext();) {
            SaleLine5 child = (SaleLine5)i.next();
            result.children.add(child.copy(true));
        }
        return result;
    }
    public String getName() {
        return new String(this.name);
    }
    public void setName(String name) {
        this.name = name;
    }
    public Value2 getProductGroupId() {
        return productGroupId.copy();
    }
    /**
     * Writes the four fields that the record constructor reads unconditionally, plus ExternalId,
     * CustomerAge and the quantity and weight flags.
     */
    public FieldAccessor toRecord() {
        FieldStruct result = new FieldStruct();
        result.setIdentifier("ProductGroupId", productGroupId.copy());
        result.setString("Name", new String(this.name));
        result.setString("ExternalId", new String(this.externalId));
        result.setBoolean("IsDeleted", new Boolean(this.deleted));
        result.setBoolean("IsReadOnly", new Boolean(this.readOnly));
        result.setInteger("CustomerAge", new Integer(this.customerAge));
        result.setBoolean("IsQuantityRequired", new Boolean(this.quantityRequired)); 
        result.setBoolean("IsWeightRequired", new Boolean(this.weightRequired)); 
        return result;
    }
    /**
     * An existing identifier is kept, and the record's identifier is taken only when the current
     * one reports isNull. The deleted flag is always overwritten and every other field is left as
     * it was. A DataException passes through unwrapped, unlike in the record constructor.
     */
    public void updateFrom(FieldAccessor pgr) throws DataException {
        if (productGroupId.isNull()) this.productGroupId = pgr.getValue("ProductGroupId").copy();
        this.deleted = pgr.getBoolean("IsDeleted");
    }
    public String getExternalId() {
        return this.externalId;
    }
    public void setExternalId(String extenalID) {
        this.externalId = new String(extenalID);
    }
    public int getCustomerAge() {
        return this.customerAge;
    }
    public boolean isQuantityRequired() {
        return quantityRequired;
    }
    public boolean isWeightRequired() {
        return weightRequired;
    }
    public boolean isHiddenOnPanels() {
        return hiddenOnPanels;
    }
    private void initialize() {
        productGroupId=DataUtils.newIdentifier();
        this.deleted=false;
    }

    /**
     * Returns the internal list itself, so adding or removing through it changes this group.
     */
    public List getChildren() {
        return children;
    }

    /**
     * Prints depth-first with three spaces per level. Example: at level 2 the name gets six
     * leading spaces, and each child is printed at level 3 with nine.
     */
    public void printTree(int level) {
        String tabs="";
        for (int i = 0; i < level; i++) tabs = tabs+"   "; 
        System.out.println(tabs+this.name);
        for (Iterator i = children.iterator(); i.hasNext();) {
            SaleLine5 child = (SaleLine5)i.next();
            child.printTree(level+1);
        }
    }
}
