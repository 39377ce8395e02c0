/*
 * Holds one license plate string of a customer row.
 */
package unnamed;

class LicensePlate
{
    String plate = "";
    final CustomerBuffer owner;
    
    LicensePlate(final CustomerBuffer owner, String plate) throws CustomerException
    {
        this.owner = owner;
        this.plate = plate;
    }
}
