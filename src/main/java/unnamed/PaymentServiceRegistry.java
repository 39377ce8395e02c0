/*
 * Keeps the registered card readers in a list that is re-sorted by ServiceComparator after each
 * registration, looks them up by name ignoring case, and reports them as PaymentMethod2 snapshots.
 * With multiService false at most one service can be registered, and every lookup returns that
 * service whatever name is asked for.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

class PaymentServiceRegistry implements PaymentServiceRegistry2
{

    private boolean multiService;
    private ArrayList services;

    /**
     * Closes every service before emptying the list, so services are closed through the registry.
     */
    @Override
    public void clearServices()
    {
        for (int i = 0; i < services.size(); i++)
        {
            ((CardReader2) services.get(i)).close();
        }
        services.clear();
    }

    @Override
    public CardReader2 getService(String serviceName)
        throws ServiceException7
    {
        // Example: in multi-service mode with only one service registered, findServiceIndex
        // returns 0 for any name, so getService("X") returns that service. It returns -1 only for
        // an empty list, or for two or more services with no matching name.
        int index = findServiceIndex(serviceName);
        if (index == -1)
        {
            throw new ServiceException7("Serwis p\u0142atniczy nie zosta\u0142 znaleziony: " + serviceName);
        } else
        {
            return (CardReader2) services.get(index);
        }
    }

    @Override
    public void registerService(CardReader2 paymentService)
        throws ServiceException7
    {
        // The single-service limit is checked before the duplicate-name check, so in that mode a
        // second registration always fails with the one-service message.
        if (!multiService && services.size() > 0)
        {
            throw new ServiceException7("Dopuszczalny jest tylko jeden serwis p\u0142atniczy");
        }
        if (findServiceIndexByName(paymentService.getName()) != -1)
        {
            throw new ServiceException7("Serwis p\u0142atniczy o podanej nazwie ju\u017C istnieje: " + paymentService.getName());
        } else
        {
            services.add(paymentService);
            // Sorting on every add keeps getPaymentMethods in comparator order: a service named
            // spoof first, then the rest by description.
            Collections.sort(services, new ServiceComparator(this));
            return;
        }
    }

    @Override
    public PaymentMethod2[] getPaymentMethods()
    {
        // Builds new info objects on each call, so later registrations do not change an array
        // already returned.
        PaymentMethod2 paymentServices[] = new PaymentMethod2[services.size()];
        for (int i = 0; i < services.size(); i++)
        {
            CardReader2 paymentService = (CardReader2) services.get(i);
            paymentServices[i] = new PaymentServiceInfo(this, paymentService.getName(), 
                    paymentService.getDescription(), paymentService.supportsCashBack(), paymentService.supportsRefund(), paymentService.supportsVoid());
        }

        return paymentServices;
    }

    public PaymentServiceRegistry(boolean multiService)
    {
        this.multiService = false;
        services = null;
        this.multiService = multiService;
        services = new ArrayList();
    }

    private int findServiceIndex(String serviceName)
    {
        int result = -1;
        // In single-service mode the name is ignored once a service exists.
        if (!multiService && services.size() > 0)
        {
            return 0;
        }
        // A lone service is also returned for any name in multi-service mode.
        if (services.size() == 1)
        {
            return 0;
        }
        for (int i = 0; i < services.size(); i++)
        {
            if (((CardReader2) services.get(i)).getName().equalsIgnoreCase(serviceName))
            {
                return i;
            }
        }

        return result;
    }

    /**
     * Unlike findServiceIndex, this has no lone-service shortcut in multi-service mode, so
     * duplicates are found only by a case-insensitive name match.
     */
    private int findServiceIndexByName(String name)
    {
        int result = -1;
        if (!multiService && services.size() > 0)
        {
            return 0;
        }
        for (int i = 0; i < services.size(); i++)
        {
            if (((CardReader2) services.get(i)).getName().equalsIgnoreCase(name))
            {
                return i;
            }
        }

        return result;
    }
}
