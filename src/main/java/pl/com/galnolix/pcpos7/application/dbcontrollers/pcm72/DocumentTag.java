/*
 * Holds one tag's numeric code and text; collectGroup keeps at most one per code.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Wewnetrzna struktura do obslugi tagow
 */
class DocumentTag {
    Integer code;
    String text;
    
    final DocumentMapper2 owner;
    
    DocumentTag(DocumentMapper2 owner){
        this.owner = owner;
    }
}
