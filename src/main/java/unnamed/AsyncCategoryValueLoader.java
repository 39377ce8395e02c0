/*
 * Loads records for an array of Value2 requests through the owner's productDb. Each record is
 * merged with a FieldStruct holding an empty STRUCT under CategoryValueTab, so every result
 * carries that entry. Output goes to results or error, and completion.end() always runs.
 */
package unnamed;

class AsyncCategoryValueLoader implements Runnable {
   final ProductManager owner;
   FieldAccessor[] results = null;
   DetailedException error = null;
   private Value2[] requests;
   private ProgressLogger completion = null;

   AsyncCategoryValueLoader(ProductManager productManager, Value2[] valueArray, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.requests = valueArray;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         FieldAccessor[] fieldAccessorArray = this.owner.productDb.loadRecords(this.requests);
         // One template struct is built and reused for every merge; results[i] comes from loaded
         // record i, so length and order match the loaded array.
         FieldStruct fieldStruct = new FieldStruct();
         StructValue structValue = new StructValue(DataType4.STRUCT);
         fieldStruct.setStructValue("CategoryValueTab", structValue);
         this.results = new FieldAccessor[fieldAccessorArray.length];

         for(int i = 0; i < fieldAccessorArray.length; ++i) {
            this.results[i] = DataUtils.merge(fieldStruct, fieldAccessorArray[i]);
         }
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } finally {
         this.completion.end();
      }

   }
}
