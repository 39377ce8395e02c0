-- ReceiptPaymentBon table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE ReceiptPaymentBon (
    BonCode VARCHAR(100),
    BonType INTEGER,
    BonValue DECIMAL(19, 4),
    CurrencyId INTEGER,
    OrderNumber INTEGER,
    PaymentFormId INTEGER,
    PosId INTEGER,
    ReceiptId INTEGER,
    ServiceName VARCHAR(255),
    TransactionId VARCHAR(100),
    TransactionTime TIMESTAMP
);
