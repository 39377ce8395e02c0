-- Stand-in of the PC Market 7.2 back-office database (another program): table Pos, the POS stations that the mini-market functions read.
create table Pos (
    PosId integer not null,
    PosGroupId integer,
    Number integer,
    Name varchar(40),
    IsActive integer,
    Type integer,
    ExternalId varchar(40),
    Creation timestamp,
    LastUpdate timestamp
);
