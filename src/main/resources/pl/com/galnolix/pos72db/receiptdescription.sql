-- ReceiptDescription table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ReceiptDescription (
    Description VARCHAR(1000),
    DescType INTEGER,
    Ordinal INTEGER,
    PosId INTEGER,
    ReceiptId INTEGER
);
