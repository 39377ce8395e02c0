package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Typ pola tabeli w bazie
 */
enum FieldType {
    DATE_TIME,
    STRING,
    INTEGER,
    NUMBER
}
