-- Contract table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE Contract (
    ContractEnd TIMESTAMP,
    ContractId INTEGER,
    ContractStart TIMESTAMP,
    ContractType INTEGER,
    Creation TIMESTAMP,
    CustomerId INTEGER,
    Desc1 VARCHAR(255),
    Desc2 VARCHAR(255),
    Desc3 VARCHAR(255),
    Desc4 VARCHAR(255),
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Priority INTEGER
);
