/*
 * Implements a transaction context for the case where no customer is set. Most getters return
 * neutral values such as zero, empty strings or empty arrays, and the setters do nothing. Calls
 * that need a customer, such as card assignment or a customer reset, fail with a
 * ReceiptEditingException. The settings view and the repository are built lazily from the provider
 * on first use. Two helper lookups, by license plate and by NIP, run the provider search on a
 * separate thread, wait on the request's progress object, and ask the pinpad request to pick one
 * customer when several match.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public abstract class AbstractCustomerContext implements TransactionContext
{
    /**
     * Built on the first call to getRepository and then kept; it stays null for as long as
     * creation keeps failing.
     */
    protected CustomerRepository editor = null;
    protected ProductCatalog4 provider = null;
    protected TransactionView2 settings = null;

    private FieldGroup mode;

    /**
     * The settings argument may be null, in which case getSettings fetches it from the provider on
     * first use; the repository is not built here.
     */
    public AbstractCustomerContext( ProductCatalog4 provider, TransactionView2 settings, FieldGroup mode )
    {
        this.settings = settings;
        this.provider = provider;
        this.mode = mode;
    }

    protected TransactionView2 getSettings()
    {
        if ( settings == null )
        {
            settings = provider.getView();
        }
        return settings;
    }

    @Override
    public CustomerRepository getRepository()
    {
        try
        {
            if ( editor == null )
            {
                // Passes getSettings() instead of the field, so a null settings value from the
                // constructor is filled in before creation.
                editor = DocumentFactory4.createExporterWithForm( provider, getSettings(), mode );
            }
        }
        catch ( CustomerEditingException ex )
        {
            // The failure is logged at SEVERE and swallowed, so this call returns null and the
            // next call tries again.
            ReceiptRefundFactory.getSettings().log( Level.SEVERE,
                Messages.getInstance().getString(
                    "TReceiptInvoiceEditor.Blad_podczas_utworzenia_edytora_listy_asortymentow" ), ex );
        }
        return editor;
    }

    @Override
    public INumber getPointsTotal()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public RefreshableView getLoyaltyTransactions()
    {
        // An empty field array produces a cursor with no rows.
        return DataUtils.asCursor( new FieldAccessor[] {} );
    }

    @Override
    public String getSavedCardNumber()
    {
        return "";
    }

    @Override
    public String getDisplayCardNumber()
    {
        // Goes through getSavedCardNumber, so a subclass that overrides only that method changes
        // both results; here both are empty.
        return getSavedCardNumber();
    }
    
    @Override
    public void assignCardNumber( String method, PaymentTerminal id )
    {
        // This override declares no checked exception, so sneakyThrow is used; callers still
        // receive the checked ReceiptEditingException with CUSTOMER_NOT_SET_ERROR.
        throw sneakyThrow( new ReceiptEditingException( ReceiptError.CUSTOMER_NOT_SET_ERROR ) );
    }

    @Override
    public void assignPinpadCard( PinpadResult selected, PaymentTerminal payment )
        throws ReceiptEditingException
    {
        throw new ReceiptEditingException( ReceiptError.CUSTOMER_NOT_SET_ERROR );
    }

    @Override
    public String getCardNumber()
    {
        return "";
    }

    @Override
    public PromoOptions getPromoOptions()
    {
        return null;
    }

    @Override
    public void resetLists()
    {
    }

    @Override
    public void setNip( String customerNip )
    {
    }

    @Override
    public void setComment( String addressLabel )
    {
    }

    @Override
    public void setChanged( boolean changed )
    {
    }

    @Override
    public void setCleared( boolean cleared )
    {
    }

    @Override
    public void setText( String text )
    {
    }

    @Override
    public String getText()
    {
        return "";
    }

    @Override
    public void setForceAssign( boolean customerEnabled )
    {
    }

    @Override
    public void setSilentMode( boolean enabled )
    {
    }

    @Override
    public boolean isSilentMode()
    {
        return false;
    }

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public void resetCustomer( boolean required, boolean set )
        throws ReceiptEditingException
    {
        // Every call fails whatever the flags are, because this context holds no customer to
        // reset.
        throw new ReceiptEditingException( ReceiptError.CUSTOMER_CANNOT_BE_NULL );
    }

    @Override
    public void update( boolean recalc, boolean notify )
    {
        // No customer is set in this context, so there is nothing to bring up to date.
    }

    @Override
    public INumber getDiscountAmount()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public CardRule[] getCardRules()
    {
        return new CardRule[] {};
    }

    /**
     * Returns the only match directly, or asks the request to choose when there are several, then
     * finds the chosen id in the list by compareTo.
     */
    protected Customer2 findByLicensePlate( String number, PinpadRequest request )
        throws RequestException,
        CustomerException
    {
        // the lookup runs on a worker thread; the waiter blocks until the task signals completion
        AwaitableProgress waiter = request.getProgress();
        LicensePlateLookupTask task = new LicensePlateLookupTask( this, number, waiter );
        new Thread( task ).start();
        if ( waiter != null )
        {
            waiter.await();
        }

        // The task stores its results or its error before it calls end(), so once await returns
        // both fields show the outcome; a search CustomerException is rethrown unchanged.
        if ( task.error != null )
        {
            throw task.error;
        }

        Customer2 foundCustomer = null;
        Customer2 list[] = task.results;
        // Example: three matches lead to selectCustomer being called, while exactly one match is
        // returned without asking.
        if ( list.length > 1 )
        {
            PinpadResult2 selected = request.selectCustomer( CustomerIdType.LICENSE_PLATE, list, number, false );
            // A null selection or one with an empty customer id counts as no choice and raises
            // LICENSE_PLATE_NOT_SELECTED.
            if ( selected != null && !selected.getCustomerId().isNull() )
            {
                Value2 nrRej = selected.getCustomerId();
                try
                {
                    for ( Customer2 object : list )
                    {
                        // If no customer's id matches the chosen one, null is returned.
                        if ( object.getId().compareTo( nrRej ) == 0 )
                        {
                            foundCustomer = object;
                            break;
                        }
                    }
                }
                catch ( DataException ex )
                {
                    // A failing id comparison is rethrown as a CustomerException with the same
                    // message and the DataException as its cause.
                    throw new CustomerException( ex.getMessage(), ex );
                }
            }
            else
            {
                throw new CustomerException( CustomerExceptionCode.LICENSE_PLATE_NOT_SELECTED );
            }

        }
        else
        {
            foundCustomer = list[0];
        }

        return foundCustomer;
    }

    /**
     * Same flow as findByLicensePlate but for NIP. Here only a null selection counts as no choice;
     * an empty customer id is not checked.
     */
    protected Customer2 findByNip( String number, PinpadRequest request )
        throws RequestException,
        CustomerException
    {

        AwaitableProgress waiter = request.getProgress();
        NipLookupTask task = new NipLookupTask( this, number, waiter );
        new Thread( task ).start();
        if ( waiter != null )
        {
            waiter.await();
        }

        if ( task.error != null )
        {
            // A failure from the provider's findByCode search is rethrown here, before any
            // selection is attempted.
            throw task.error;
        }

        Customer2 list[] = task.results;
        Customer2 foundCustomer = null;
        if ( list.length > 1 )
        {
            PinpadResult2 selected = request.selectCustomer( CustomerIdType.NIP, list, number, false );
            if ( selected != null )
            {
                Value2 selectedNip = selected.getCustomerId();
                try
                {
                    for ( Customer2 object : list )
                    {
                        // Ids are matched by exact compareTo equality, and the first equal entry
                        // in the list wins.
                        if ( object.getId().compareTo( selectedNip ) == 0 )
                        {
                            foundCustomer = object;
                            break;
                        }
                    }
                }
                catch ( DataException ex )
                {
                    throw new CustomerException( ex.getMessage(), ex );
                }
            }
            else
            {
                throw new CustomerException( CustomerExceptionCode.NIP_NOT_SELECTED );
            }
        }
        else
        {
            foundCustomer = list[0];
        }

        return foundCustomer;
    }

    // throws a checked exception that the overridden method does not declare
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown )
        throws T
    {
        // Generic types are erased at runtime, so the cast does not check the type and the
        // original exception object is thrown unchanged. The RuntimeException return value is
        // never produced; it only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
