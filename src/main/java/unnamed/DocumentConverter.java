/*
 * Adapts DocumentMapper to the serialize and deserialize hooks of AbstractFileDocumentIO:
 * documents are written through toStruct and read back as a DeliveryDocument3 through
 * toLegacyDocument.
 */
package unnamed;

public class DocumentConverter extends AbstractFileDocumentIO {

    DocumentConverter(String fileName) {
        super(fileName);
    }

    @Override
    protected FieldAccessor serialize(ImportResult doc) throws ImportException2 {
        return DocumentMapper.toStruct(doc);
    }

    @Override
    protected ImportResult deserialize(FieldAccessor fields) throws ImportException2 {
        return DocumentMapper.toLegacyDocument(fields);
    }
}
