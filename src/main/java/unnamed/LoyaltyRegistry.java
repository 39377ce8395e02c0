/*
 * Keeps payment terminals in an insertion-ordered map keyed by each terminal's getCardNumber
 * value, so names passed to the lookups must equal those keys. openSession and
 * findTerminalOrCreate scan terminals in registration order and return the first one that
 * qualifies. The isOnline, isLocked and isReady checks and the getSettings and getLog accessors
 * first look for a terminal under a fixed name. Failing that, they fall back to a
 * CompositeLoyaltySystem registered under its serviceName and ask it for the matching subsystem.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class LoyaltyRegistry implements PosSession2 {

    /**
     * Registering a second terminal with the same key replaces the first but keeps the original
     * position in iteration order, which is the order in which openSession tries terminals.
     */
    private LinkedHashMap services = new LinkedHashMap();

    @Override
    public void setTerminal(PaymentTerminal terminal) {
        services.put(terminal.getCardNumber(), terminal);
    }

    @Override
    public Transaction2 openSession() throws DiscountException3 {
        // Returns the first terminal that yields an active card; a DiscountException3 moves on to the
        // next terminal. It throws only if every terminal fails or none are registered.
        for (Iterator i = services.values().iterator(); i.hasNext();) {
            PaymentTerminal terminal = (PaymentTerminal)i.next();
            try {
                return terminal.getActiveCard();
            } catch (DiscountException3 ex) {
                continue;
            }
        }
        throw new DiscountException3("Żaden z serwisów lojalnościowych nie obsługuje domyślnej sesji klienta");
    }

    @Override
    public PaymentTerminal findTerminal(final String terminalName) {
        // Returns null when nothing is registered under that exact key.
        return (PaymentTerminal)services.get(terminalName);
    }

    @Override
    public PaymentTerminal findTerminalOrCreate(final String terminalName, final boolean create) {
        // The first qualifying terminal in registration order wins; with create false the loop
        // still runs but never matches.
        for (Iterator i = services.values().iterator(); i.hasNext();) {
            PaymentTerminal terminal = (PaymentTerminal)i.next();
            // Matches only when create is set and the terminal has a pinpad driver that is not the
            // demo one; it returns null otherwise.
            if (create && terminal.getStatus() != null && !terminal.getStatus().isDemo() && terminal.isCardAccepted(terminalName)) {
                return terminal;
            }
        }
        return null;
    }

    @Override
    public String[] getTerminalNames() {
        Set ids = services.keySet();
        // Names come back in registration order; an empty registry gives an empty array.
        return (String[])ids.toArray(new String[ids.size()]);
    }

    @Override
    public void closeSession() {
        for (Iterator i = services.values().iterator(); i.hasNext();) {
            PaymentTerminal terminal = (PaymentTerminal)i.next();
            // An exception thrown by one reset ends the loop, so the terminals after it are not
            // reset.
            terminal.reset();
        }
    }

    @Override
    public PaymentTerminal[] getTerminals() {
        Collection terminalsCollection = services.values();
        return (PaymentTerminal[])terminalsCollection.toArray(new PaymentTerminal[terminalsCollection.size()]);
    }

    @Override
    public boolean isOnline() {
        if (findTerminal("PcLoyalty") != null) {
            return true;
        } else {
            PaymentTerminal terminal = findTerminal(CompositeLoyaltySystem.serviceName);
            // The fallback assumes the entry under serviceName is a CompositeLoyaltySystem; any
            // other type makes this cast throw ClassCastException.
            if (terminal != null && ((CompositeLoyaltySystem)terminal).getLoyaltySystem() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLocked() {
        if (findTerminal("MPlatform") != null) {
            return true;
        } else {
            PaymentTerminal terminal = findTerminal(CompositeLoyaltySystem.serviceName);
            if (terminal != null && ((CompositeLoyaltySystem)terminal).getStandaloneSystem() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isReady() {
        if (findTerminal("X") != null) {
            return true;
        } else {
            PaymentTerminal terminal = findTerminal(CompositeLoyaltySystem.serviceName);
            if (terminal != null && ((CompositeLoyaltySystem)terminal).getDedicatedSystem() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PcLoyaltyTerminal getSettings() {
        // Returns the directly registered terminal cast to PcLoyaltyTerminal, else the composite's
        // loyalty system, which may itself be null, else null when neither is registered.
        PaymentTerminal terminal = findTerminal("PcLoyalty");
        if (terminal != null) {
            return (PcLoyaltyTerminal)terminal;
        } else {
            terminal = findTerminal(CompositeLoyaltySystem.serviceName);
            if (terminal != null) {
                return ((CompositeLoyaltySystem)terminal).getLoyaltySystem();
            }
        }
        return null;
    }

    @Override
    public ProfitCardLoyalty2 getLog() {
        // Uses the same two-step lookup as getSettings, but for the ProfitCardLoyalty name and the
        // composite's profit card system.
        PaymentTerminal terminal = findTerminal("ProfitCardLoyalty");
        if (terminal != null) {
            return (ProfitCardLoyalty2)terminal;
        } else {
            terminal = findTerminal(CompositeLoyaltySystem.serviceName);
            if (terminal != null) {
                return (ProfitCardLoyalty2)((CompositeLoyaltySystem)terminal).getProfitCardSystem();
            }
        }
        return null;
    }

}
