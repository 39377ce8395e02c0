-- CustomerCard table of the PC-POS Premium database: the columns the program's SQL uses; CustomerCardId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE CustomerCard (
    CustomerCardId SERIAL,
    AccountId INTEGER,
    CardCode VARCHAR(100),
    CardType INTEGER,
    CustomerId INTEGER,
    Desc1 VARCHAR(255),
    Desc2 VARCHAR(255),
    ExternalId VARCHAR(100),
    Invalidated TIMESTAMP,
    IsActive INTEGER,
    IsSuspended INTEGER,
    Owner VARCHAR(255),
    ValidFrom TIMESTAMP,
    ValidUntil TIMESTAMP,
    PRIMARY KEY (CustomerCardId)
);
