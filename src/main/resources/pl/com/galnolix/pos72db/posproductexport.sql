-- PosProductExport table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE PosProductExport (
    Barcode VARCHAR(100),
    Creation TIMESTAMP,
    ExportStatus INTEGER,
    LastUpdate TIMESTAMP,
    Plu INTEGER,
    PosId INTEGER,
    Price DECIMAL(19, 4),
    ProductId INTEGER,
    Type INTEGER
);
