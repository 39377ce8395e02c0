package unnamed;

/**
 * Group of a prepaid product; its name and code are sent back as the type and code of a
 * purchase request.
 */
public class ProductGroupInfo {

    protected String name;
    protected String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

}
