/*
 * Three constants; for each one, getCode returns a string equal to the constant's own name.
 */
package unnamed;

public enum ConfirmCode
{
    YES("YES"),
    NO("NO"),
    ONLY_WHEN_KITCHEN_PRODUCT("ONLY_WHEN_KITCHEN_PRODUCT");

    private final String code;

    private ConfirmCode(String code)
    {
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

}
