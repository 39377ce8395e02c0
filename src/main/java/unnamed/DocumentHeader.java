/*
 * Reads a document's date, party identifiers, payment term and texts from a struct. Texts are
 * mapped from comment type to text, keeping only the types that DocumentHeaderUpdater allows for
 * the given document type.
 */
package unnamed;

import java.util.HashMap;

class DocumentHeader {
	CalendarDate date;
	String kontrExternalId;
	String platnikExternalId;
	int terminPlat;
	HashMap texts = new HashMap();
	
	DocumentHeader(FieldAccessor udrStruct, int typDok) throws DataException {
		date = DateFactory.fromCompact(udrStruct.getDate("Data"));
		kontrExternalId = udrStruct.getString("KontrExternalId");
		platnikExternalId = udrStruct.getString("PlatnikExternalId");
		// Unboxed, so TerminPlat must be present.
		terminPlat = udrStruct.getInteger("TerminPlat").intValue();
		texts = loadTexts(udrStruct.getTable("TekstDokTable"), typDok);
	}
	
	private HashMap loadTexts(ValueList3 textTable, int docType) throws DataException {
		HashMap textMap = new HashMap();
		
		for (int i = 0; i < textTable.size(); i++) {
			FieldAccessor text = (FieldAccessor) textTable.getItem(i);
			String tekst = text.getString("tekst");
			int znaczenie = DocumentExporter.mapCommentType(text.getInteger("znaczenie").intValue());

			// When the mapping gives -1, a raw value of 17 on document type 31 is kept as type 0
			// instead.
			if ((znaczenie == (-1)) && (docType == 31) && (text.getInteger("znaczenie").intValue() == 17))
			{
				znaczenie = 0;
			}
			
			if (DocumentHeaderUpdater.getDescriptionTypes(docType).contains(znaczenie)) {
				// A later text of the same type replaces an earlier one.
				textMap.put(znaczenie, text.getString("tekst"));
			}
		}
		
		return textMap;
	}

}
