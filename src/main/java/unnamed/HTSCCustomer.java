/*
 * Holds one customer name that can be read and set freely; toString shows it in brackets, or
 * "null" when unset.
 */
package unnamed;

public class HTSCCustomer
{
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return "HTSCCustomer [name=" + name + "]";
    }

}
