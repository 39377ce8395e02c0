-- PosPaymentForm table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE PosPaymentForm (
    Creation TIMESTAMP,
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    PaymentFormId INTEGER,
    PosId INTEGER
);
