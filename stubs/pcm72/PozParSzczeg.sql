-- Stand-in of the PC Market 7.2 back-office database (another program): table PozParSzczeg, the details of the receipt lines.
create table PozParSzczeg (
    ParId integer
);
