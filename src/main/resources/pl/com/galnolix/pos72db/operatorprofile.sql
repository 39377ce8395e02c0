-- OperatorProfile table of the PC-POS Premium database: the columns the program's SQL uses; ProfileId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE OperatorProfile (
    ProfileId SERIAL,
    Creation TIMESTAMP,
    ExternalId VARCHAR(100),
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Type INTEGER,
    PRIMARY KEY (ProfileId)
);
