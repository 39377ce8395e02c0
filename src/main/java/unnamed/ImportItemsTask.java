/*
 * Turns each item of an import result into a committed sale line on the receipt: the item's
 * document number is scanned into a fresh line, its product code is shown as the progress title,
 * and the line is committed. A failing item is logged and the loop goes on with the next one.
 * Afterwards a linked id that is neither null nor isNull is added to the editor's
 * frozenReceiptIds. The result is closed and progress ended in every case.
 */
package unnamed;

import java.util.logging.Level;

class ImportItemsTask implements Runnable{
   /**
    * Cleared by any failed item; an ImportException2 is only logged and leaves it as it is.
    */
   boolean success = true;
   private ImportResult result = null;
   private ProgressLogger progress = null;
   private ReceiptRepository repository = null;
	final ReceiptEditor2 editor;
   
   ImportItemsTask(final ReceiptEditor2 editor, ImportResult result,ReceiptRepository repository,ProgressLogger progress){
   	this.editor = editor;
   	this.result = result;
   	this.repository = repository;
   	this.progress = progress;
   }

   @Override
   public void run(){
      try {
         
         
         for(int i = 0; i < result.getItemCount(); i++){

            DocumentData doc = result.getItem(i);

            try {
                SaleLine line = repository.newLine(false); 
                line.getProvider().scan(doc.getDocNumber(),new FoodSetHandler(doc,false),AddMode.NO, false);

                progress.setTitle2(line.getProvider().getProduct().getCode().asString());
                
                line.commit();
            }
            catch(ReceiptEditingException hr){
            	success = false;
               // Only for this document type is the failure also written at WARNING level to the
               // settings log, naming the item's document number.
               if(result.getDocumentType() == DocumentEditType.edtWebServiceZamowienieZewnetrzne){
              		ReceiptRefundFactory.getSettings().log(Level.WARNING,
							"Z usługi WebService nie zaimportowano towaru o kodzie " + doc.getDocNumber() +
							"  . Przyczyna brak towaru w lokalnej bazie danych", (Throwable)null);
               }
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

         Value2 remainder = result.getLinkedCustomer();
         if(remainder != null && !remainder.isNull()){
            editor.frozenReceiptIds.add(remainder);
         }

      }
      catch(ImportException2 tl){
         progress.log(MessageSeverity.ERROR,tl.getMessage());
      }
      finally{
      	result.close();         
         progress.end();
      }
   }
}
