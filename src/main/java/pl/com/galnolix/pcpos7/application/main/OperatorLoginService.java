/*
 * Adapts a PosDataService to the operator profile source interface. delete, find and save forward
 * to the delegate and rethrow its StorageException as DbSaveException, and find also wraps
 * LookupException in WrappedException2. getProfiles turns the delegate's profile view into
 * OperatorEntry objects. Roles come from the shared PrivilegeController2.privilegeLevels table,
 * and isEnabled lets the session manager's forced flag override the delegate.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.LookupException;
import unnamed.StorageException;
import unnamed.PosDataService;
import unnamed.Role2;
import unnamed.DbSaveException;
import unnamed.WrappedException2;
import unnamed.Operator2;
import unnamed.OperatorProfileSource;
import unnamed.ProfileRef;
import unnamed.DriverList;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.OperatorEditingException;

public class OperatorLoginService implements OperatorProfileSource {

    /**
     * Set only by the constructor and dereferenced by every method, so a null delegate fails on
     * the first call.
     */
    private PosDataService delegate = null;

    @Override
    public void delete(Value2 username) throws DbSaveException {
        try {
            delegate.delete(username);
        } catch (StorageException e) {
            // The message is copied and the original is kept as the cause, so callers only need to
            // handle DbSaveException.
            throw new DbSaveException(e.getMessage(), e);
        }
    }

    @Override
    public DriverList getDriverList() {
        return delegate.getDriverList();
    }

    @Override
    public boolean isEditable() {
        return delegate.isEditable();
    }

    @Override
    public boolean isEnabled() {

        boolean result = delegate.isEnabled();
        // The delegate is still asked first, but a forced enable wins: delegate false plus forced
        // true gives true.
        if (MainApplication.getSessionManager().isEnableForced()) {
            result = true;
        }
        return result;
    }

    @Override
    public Operator2 find(Value2 id) throws DbSaveException, WrappedException2 {

        try {
            return delegate.find(id);
        } catch (StorageException e) {
            throw new DbSaveException(e.getMessage(), e);
        } catch (LookupException e) {
            throw new WrappedException2(e.getMessage(), e);
        }
    }

    @Override
    public void save(Operator2 operator) throws DbSaveException {

        try {
            delegate.save(operator);
        } catch (StorageException e) {
            throw new DbSaveException(e.getMessage(), e);
        }
    }

    @Override
    public Role2[] getRoles() {
        // Hands back the shared static array that OperatorEntry also searches, not a copy.
        return PrivilegeController2.privilegeLevels;
    }

    public OperatorLoginService(PosDataService delegate) throws OperatorEditingException {
        this.delegate = delegate;
    }

    @Override
    public ProfileRef[] getProfiles() {
        ArrayList list = new ArrayList();
        try {
            RefreshableView rv = delegate.listProfiles();
            try {
                while (rv.next()) {
                    // Each row of the view becomes one OperatorEntry, which reads Role, Name and
                    // ProfileId from the current model and keeps this service as its outer
                    // reference.
                    list.add(new OperatorEntry(this, rv.getModel()));
                }
            } finally {
                // Runs on every path, so the view is released even when moveNext or getCurrent throws.
                rv.close();
            }
            return (ProfileRef[]) list.toArray(new ProfileRef[list.size()]);
        } catch (StorageException e) {
            e.printStackTrace();
        } catch (DataException e) {
            e.printStackTrace();
        }
        // Reached only after a StorageException or DataException has been printed; entries already
        // built are dropped and an empty array is returned.
        return new ProfileRef[0];
    }
}
