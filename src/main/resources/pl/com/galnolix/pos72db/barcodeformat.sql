-- BarcodeFormat table of the PC-POS Premium database: the columns the program's SQL uses; BarcodeFormatId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE BarcodeFormat (
    BarcodeFormatId SERIAL,
    Creation TIMESTAMP,
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    NumberLength INTEGER,
    PluGroupIdentifier INTEGER,
    Prefix VARCHAR(100),
    PriceVerifier INTEGER,
    WeighedInterpretation INTEGER,
    WeighedPrecision INTEGER,
    PRIMARY KEY (BarcodeFormatId)
);
