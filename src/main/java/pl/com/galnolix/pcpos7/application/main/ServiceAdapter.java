package pl.com.galnolix.pcpos7.application.main;

import unnamed.CalendarDate;
import unnamed.CustomerException;
import unnamed.FieldDescriptor;
import unnamed.FieldGroup;
import unnamed.PaymentRegistry;
import unnamed.PosOperationException;
import unnamed.ShiftException;
import unnamed.Value2;

/**
 * Adapter interfejsu
 */

public class ServiceAdapter implements FieldGroup {

    /**
     * Wraps a PaymentRegistry, turning its exceptions into CustomerException while keeping the
     * cause.
     */
    private PaymentRegistry service= null;

    public ServiceAdapter(PaymentRegistry service) {
        this.service= service;
    }

    /**
     * Usuń pozycję o podanym kluczu.
     * 
     * @param key
     *            klucz pozycji
     * @throws CustomerException
     *             błąd usuwania pozycji
     */

    @Override
    public void setFieldColor(Value2 key) throws CustomerException {
        try {
            service.removePayment(key);
        }
        catch (ShiftException ex) {
            throw new CustomerException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldDescriptor[] getFields() {
        return service.getPayments();
    }

    /**
     * Sprawdź czy obiekt jest pusty
     * 
     * @return <code>true</code> jeśli obiekt jest pusty
     */

    @Override
    public boolean hasChanges() {
        // A read-only card format list setting forces true whatever the registry says.
        boolean result= service.isEmpty();

        if (MainApplication.getSessionManager().isReadOnlyListCustomerCardFormat())
            result= true;

        return result;
    }

    /**
     * Dodaj nową wpłatę
     */

    @Override
    public void addField(FieldDescriptor item) throws CustomerException {
        try {
            service.addPayment(item);
        }
        catch (ShiftException ex) {
            throw new CustomerException(ex.getMessage(), ex);
        }
    }

    /**
     * Znajdź wpłatę o podanym kluczu
     * 
     * @return wpłata
     */

    @Override
    public FieldDescriptor getFieldByName(String name) throws CustomerException {
        try {
            return service.findPayment(name);
        }
        catch (PosOperationException ex) {
            throw new CustomerException(ex.getMessage(), ex);
        }
    }

    /**
     * Wartość całkowita
     * 
     * @return kwota
     */

    @Override
    public CalendarDate getDefaultValue() {
        return service.getTotal();
    }

}
