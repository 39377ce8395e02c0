package unnamed;

/**
 * Holds one plate string as stored, untrimmed.
 */
class LicensePlate
{
    String plate = "";
    final CustomerBuffer owner;
    
    LicensePlate(final CustomerBuffer owner, String plate)
    {
        this.owner = owner;
        this.plate = plate;
    }
}
