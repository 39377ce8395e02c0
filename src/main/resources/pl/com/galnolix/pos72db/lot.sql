-- Lot table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE Lot (
    LastUpdate TIMESTAMP,
    MainPosId INTEGER,
    MainReceiptId INTEGER,
    MainReceiptItemId INTEGER
);
