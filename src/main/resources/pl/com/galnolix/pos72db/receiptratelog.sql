-- ReceiptRateLog table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE ReceiptRateLog (
    CurrencyId INTEGER,
    Date TIMESTAMP,
    PosId INTEGER,
    Rate DECIMAL(19, 6),
    ReceiptId INTEGER,
    TableNumber VARCHAR(100),
    Type INTEGER
);
