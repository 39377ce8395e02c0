package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Adapter of DocumentService to FieldGroup
 * 
 */
public class RecordAccess implements FieldGroup {
    private DocumentService service = null;
    
    
  @Override
public void setFieldColor(Value2 id) throws CustomerException {
    try {
        this.service.deleteFieldDescriptor(id);
    }
    catch(DbException e) {
        throw new CustomerException(e.getMessage(),e);
    }
  }

  @Override
public FieldDescriptor[] getFields() {
    return this.service.getFieldDescriptors();
  }

  @Override
public boolean hasChanges() {
    boolean changes = this.service.hasPendingChanges();
    // A read-only card format list setting forces true, whatever the service says.
    if(MainApplication.getSessionManager().isReadOnlyListCustomerCardFormat()) changes=true;        
    return changes;
  }

  @Override
public void addField(FieldDescriptor snapshot) throws CustomerException {
    try {
        this.service.saveFieldDescriptor(snapshot);
    }
    catch(DbException e) {
        throw new CustomerException(e.getMessage(),e);
    }
  }

  @Override
public FieldDescriptor getFieldByName(String name) throws CustomerException {
    try {
        return this.service.findFieldDescriptor(name);
    }
    catch(PosOperationException e) {
        throw new CustomerException(e.getMessage(),e);
    }
  }
  
  public RecordAccess(DocumentService rep) {
    this.service = rep;
  }

    @Override
    public CalendarDate getDefaultValue() {
        // The default of the service's fields: the default validity date of its card format
        // registry (getTaxRates, which also gives getFieldDescriptors), as ServiceAdapter answers it.
        return this.service.getTaxRates().getTotal();
    }
}
