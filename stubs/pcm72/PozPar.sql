-- Stand-in of the PC Market 7.2 back-office database (another program): table PozPar, the lines of the receipts.
create table PozPar (
    ParId integer,
    TowId integer
);
