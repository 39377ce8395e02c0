/*
 * Holds database connection settings. isDefault is true only while every field still equals the
 * value set by the constructor: empty strings and 50 cursors.
 */
package unnamed;

/**
 * Struktura danych opisująca ustawienia połaczenia z bazą danych.
 *
 */
public class DbSettings
{
	public String connectString;
	public String drivers;
	public int maxCursors;

	public String serialNo;
	public String userName;

	public DbSettings()
	{
		this.connectString = "";
		this.drivers = "";
		this.maxCursors = 50;
		this.serialNo = "";
		this.userName = "";
	}

	public boolean isDefault()
	{
		return (drivers.length() == 0) && (connectString.length() == 0) && (userName.length() == 0) && (serialNo.length() == 0) && (maxCursors == 50);
	}
}
