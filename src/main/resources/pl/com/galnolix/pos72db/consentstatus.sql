-- ConsentStatus table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE ConsentStatus (
    CustomerId INTEGER NOT NULL,
    ConsentId INTEGER NOT NULL,
    ExternalId VARCHAR(100),
    LastUpdate TIMESTAMP,
    OperationDateStr VARCHAR(100),
    Status INTEGER,
    Version VARCHAR(100),
    PRIMARY KEY (CustomerId, ConsentId)
);
