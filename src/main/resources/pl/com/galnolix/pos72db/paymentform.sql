-- PaymentForm table of the PC-POS Premium database: the columns the program's SQL uses; PaymentFormId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE PaymentForm (
    PaymentFormId SERIAL,
    CardPaymentService VARCHAR(100),
    Creation TIMESTAMP,
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    IsAuthorization INTEGER,
    IsChangeAllowed INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Ordinal INTEGER,
    Type INTEGER,
    PRIMARY KEY (PaymentFormId)
);
