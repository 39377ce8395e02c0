-- Stand-in of the PC Market 7.2 back-office database (another program): table Receipt, the documents that the mini-market functions keep pending.
create table Receipt (
    ReceiptId integer not null,
    PosId integer,
    IsActive integer,
    Type integer,
    DocNr varchar(40),
    IsPending integer,
    PendingOwner varchar(40),
    LastUpdate timestamp
);
