package unnamed;

/**
 * Product offered by the prepaid service: its type code, group, name, option name, code and
 * price as text.
 */
public class ProductInfo5 {

    protected String typeCode;
    protected ProductGroupInfo group;
    protected String name;
    protected String optionName;
    protected String code;
    protected String price;

    public String getTypeCode() {
        return typeCode;
    }

    public ProductGroupInfo getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

}
