-- LotClear table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE LotClear (
    Date TIMESTAMP,
    LastUpdate TIMESTAMP,
    LotId INTEGER,
    PosId INTEGER,
    Quantity DECIMAL(19, 4),
    ReceiptId INTEGER,
    ReceiptItemId INTEGER,
    Type INTEGER
);
