-- LotStore table of the PC-POS Premium database: the columns the program's SQL uses; LotId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE LotStore (
    LotId SERIAL,
    Date TIMESTAMP,
    DocNr VARCHAR(100),
    ExpireDate TIMESTAMP,
    ExternalId VARCHAR(100),
    LastUpdate TIMESTAMP,
    LotNr VARCHAR(100),
    PosId INTEGER,
    ProductId INTEGER,
    ProductionDate TIMESTAMP,
    ProductionNr VARCHAR(100),
    PurchasePrice DECIMAL(19, 4),
    Quantity DECIMAL(19, 4),
    ReceiptId INTEGER,
    ReceiptItemId INTEGER,
    Remaining DECIMAL(19, 4),
    Reserved DECIMAL(19, 4),
    Status INTEGER,
    StoreId INTEGER,
    VatRate DECIMAL(19, 4),
    PRIMARY KEY (LotId)
);
