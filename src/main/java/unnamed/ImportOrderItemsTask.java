/*
 * Copies the line items of a delivery document onto the receipt, one new sale line for each item
 * whose net total is not zero. Each line is scanned by document number, given the item's rate
 * discount when that rate is positive, linked back to its order line and committed, and its
 * product code is then shown as the progress title. A failure on one item is logged at its
 * severity, clears success, and the loop moves on. Any other exception stops the loop and is
 * logged, and the progress always ends.
 */
package unnamed;

import pl.com.galnolix.pos72db.QuantityPolicy;

class ImportOrderItemsTask implements Runnable
{
   boolean success = true;

   private DeliveryDocument document = null;
   private ProgressLogger progress = null;
   private ReceiptRepository repository = null;
   private QuantityPolicy policy = null;    
	final ReceiptEditor2 editor;
   
   ImportOrderItemsTask(final ReceiptEditor2 editor, DeliveryDocument document,QuantityPolicy policy,ReceiptRepository repository,ProgressLogger progress){
   	this.editor = editor;
   	this.document = document;
   	// Set here in the constructor, so the flag is already in place before run; it becomes true
   	// only when typed description 137 equals "1", and a null description gives false.
   	editor.saveRequested = (this.document.getTypedDescription(137) != null &&
   			this.document.getTypedDescription(137).equals("1"));
   	this.repository = repository;
   	this.progress = progress;
   	this.policy = policy;
   }

   @Override
   public void run()
   {
      try {
         
         String prefix = document.getPrefix();
         
         ReceiptItemAccessor items = document.getLineItems();

         for(int i = 0; i < items.getCount(); i++){

            DocumentData doc = items.getDocumentData(i,policy);

            // Zero-total items are skipped with no line and no log entry, and success stays
            // unchanged.
            if(doc.getNetTotal().isZero()){
               continue;
            }
   
            String note = items.getItem(i).getLocationName();

            try {
               SaleLine line = repository.newLine(false);
               line.getProvider().scan(doc.getDocNumber(),new FoodSetHandler(doc,false),AddMode.NO, false);
               
               NumericRule partner = doc.getPartner();
               if(partner.getType() == DiscountMode.RATE && partner.getNumber().isPositive()){
                  line.applyDiscount(DiscountMode.RATE,partner.getNumber(),true,null);               
               }

               // The link to the order line is prefix, a semicolon, then the order line's external
               // position; for example prefix "A" and position "B" give "A;B".
               line.setLinkedItemUuid(prefix + ";" + note); //$NON-NLS-1$
               // The code is read before commit, which leaves the line editor on a fresh item.
               String code = line.getProvider().getProduct().getCode().asString();
               line.commit();
               
               progress.setTitle2(code);
            }
            catch(ReceiptEditingException hr){
            	success = false;
               progress.log(MessageSeverity.ERROR,hr.getMessage());   
            }
            catch(ReceiptEditingWarning hv){
            	success = false;
               progress.log(MessageSeverity.WARNING,hv.getMessage());
            }
            catch(RuntimeException e){
            	success = false;
               progress.log(MessageSeverity.ERROR,e.getMessage());  
            }
         }

      }
      catch(Exception e){
         progress.log(MessageSeverity.ERROR,e.getMessage());  
      }
      finally{
         progress.end();
      }
   }
}
