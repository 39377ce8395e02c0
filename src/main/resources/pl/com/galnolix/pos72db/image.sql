-- Image table of the PC-POS Premium database: the columns the program's SQL uses; ImageId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3), writes BYTEA as LONGBLOB).
CREATE TABLE Image (
    ImageId SERIAL,
    Creation TIMESTAMP,
    Describe VARCHAR(255),
    ExternalId VARCHAR(100),
    GroupType INTEGER,
    Img BYTEA,
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Size INTEGER,
    PRIMARY KEY (ImageId)
);
