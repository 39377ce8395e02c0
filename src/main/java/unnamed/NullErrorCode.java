/*
 * Supplies an error code that is never recoverable and whose description is always empty. It keeps
 * the printer passed in at construction.
 */
package unnamed;

class NullErrorCode implements ErrorCode4
{

    // references
    final ElzabOmegaPrinter owner;

    // ************************************************************************
    // constructor
    // ************************************************************************

    NullErrorCode(ElzabOmegaPrinter owner)
    {
        this.owner = owner;
    }

    // ************************************************************************
    //                      isRecoverable
    // ************************************************************************

    @Override
    public boolean isRecoverable()
    {
        // Returns false unconditionally, without consulting the owner.
        return false;
    }

    // ************************************************************************
    //                       getDescription
    // ************************************************************************
    @Override
    public String getDescription()
    {
        // Returns the same empty text that AldelinErrorCode gives for a code it does not know.
        return "";
    }
}
