/*
 * Lookup array indexed by the ordinal of DocumentType7 constants: WZ_OCZEKUJACE gives 1,
 * EXTERNAL_DELIVERY_CORRECTION gives 2, every other constant 0.
 */
package unnamed;

// Maps document type constants to switch case indices.
class CutOrdinalMap {
   static final int[] documentTypeIndex = new int[DocumentType7.values().length];

   static {
      // Each entry has its own try, so a missing constant skips only that entry.
      try {
         documentTypeIndex[DocumentType7.WZ_OCZEKUJACE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         documentTypeIndex[DocumentType7.EXTERNAL_DELIVERY_CORRECTION.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
   }
}
