/*
 * Serves customer lookups for a customer manager. A single lookup goes through the manager's data
 * source and is converted using the customer config, while name and code searches read the
 * manager's local store. Only the single lookup turns a DetailedException into a
 * CustomerException.
 */
package unnamed;

 class ServiceDataSource implements ProductLookup2 {

    final CustomerManager owner;

    ServiceDataSource(CustomerManager aOwner) {
        owner = aOwner;
    }

    public Customer2 findCustomer(Value2 aCriteria) throws CustomerException {
        try {
            return DocumentFactory4.createContractorFrom(owner.dataSource.shiftDocumentGet(aCriteria, owner.customerAccountSupported), owner.customerConfig);
        } catch (DetailedException ex) {
            throw new CustomerException(ex.getMessage(), ex);
        }

    }

    public Customer2[] searchByName(String aMnemonic) throws CustomerException {
        return owner.localStore.findEntries(aMnemonic, owner.customerAccountSupported);
    }

    public Customer2[] findByCode(String aCode) throws CustomerException {
        return owner.localStore.findAllEntries(aCode);
    }

}
