/*
 * Describes the payment limits of one tender type and copies them into an IfcTenderDescriptor;
 * only tenderType is skipped when null, while both flags and the minimum and maximum amounts are
 * always set.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTenderDescriptor;

public class TenderDescriptorData {
   
   public String tenderType;
   
   public boolean overpayAllowed;
   
   public boolean underpayAllowed;
   
   public long minAmount;
   
   public long maxAmount;
   
   public IfcTenderDescriptor toIfcDescriptor(){
      
      IfcTenderDescriptor descriptor = new IfcTenderDescriptor();
      if (tenderType!=null)
         descriptor.setTenderType(tenderType);
      descriptor.setOverpayAllowed(overpayAllowed);
      descriptor.setUnderpayAllowed(underpayAllowed);
      descriptor.setMinAmount(minAmount);
      descriptor.setMaxAmount(maxAmount);
      
      return descriptor;
      
   }
}
