-- CustomerAccount table of the PC-POS Premium database: the columns the program's SQL uses; AccountId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE CustomerAccount (
    AccountId SERIAL,
    Balance DECIMAL(19, 4),
    CustomerId INTEGER,
    ExternalId VARCHAR(100),
    InitialBalance DECIMAL(19, 4),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    LastUpdateBalance TIMESTAMP,
    Name VARCHAR(255),
    Type INTEGER,
    PRIMARY KEY (AccountId)
);
