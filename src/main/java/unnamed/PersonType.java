/*
 * Holds a person type id, an external code and a name, and turns them into a field record.
 */
package unnamed;

public class PersonType implements CategoryInfo  {


    private Value2 personType = null;
    private String extCode = null;
    private String name = null;

    
    public PersonType(Value2 personType, String extCode, String name) {
        this.personType = personType;
        this.extCode = extCode;
        this.name = name;
    }


    
    public String getCode() {
        return this.extCode;
    }

    
    public Value2 getAccountId() {
        return this.personType;
    }

    
    public String getName() {
        return this.name;
    }

    
    public FieldAccessor getAccount() {
        FieldStruct rec = new FieldStruct();
        // Only the id and, when it is not null, the name go into the record; the name is stored
        // under the ExtCustTypOsId key, and the code is left out.
        rec.setIdentifier("PersonTypeId",this.personType);
        if (this.name != null) {
            rec.setString("ExtCustTypOsId",this.name);
        }
        return rec;
    }

    
}
