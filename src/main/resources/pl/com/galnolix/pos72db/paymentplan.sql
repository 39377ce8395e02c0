-- PaymentPlan table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE PaymentPlan (
    Completed INTEGER,
    Ordinal INTEGER,
    PaymentDate TIMESTAMP,
    PaymentFormType INTEGER,
    PosId INTEGER,
    ReceiptId INTEGER,
    Type INTEGER
);
