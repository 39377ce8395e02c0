/*
 * Holds the settings of one serial reader for the ReaderConfig interface, all fixed at
 * construction. The port object is taken from MainApplication when the request is built rather
 * than passed in, and getPortName returns the parameters string.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.serialport.ISerialPort;

import unnamed.ConfigException2;
import unnamed.ReaderConfig;

class SerialPortRequest
	implements ReaderConfig
{
	private final MainApplication owner;
	private final String name;
	private final ISerialPort serialPort;
	private final String parameters;
	private final boolean enabled;
	private final byte[] request, response, signature;
	private final int timeout;
	
	SerialPortRequest( MainApplication owner,
				String name, String parameters,
				boolean enabled, byte[] request,
				byte[] response, byte[] signature, int timeout )
		throws ConfigException2
	{
		this.owner = owner;
		this.name = name;
		this.serialPort = MainApplication.getSerialPort();
		this.parameters = parameters;
		this.enabled = enabled;
		this.request = request;
		this.response = response;
		this.signature = signature;
		this.timeout = timeout;
	}

	public String getName()
	{
		return name;
	}

	public String getPortName()
	{
		return parameters;
	}

	public ISerialPort getSerialPort()
	{
	    return serialPort;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * The byte arrays are returned as stored, so callers share them with this object: request is
	 * the init sequence, response the enable sequence and signature the disable sequence.
	 */
	public byte[] getInitBytes()
	{
		return request;
	}

	public byte[] getEnableBytes()
	{
		return response;
	}

	public byte[] getDisableBytes()
	{
		return signature;
	}

	public int getTimeout()
	{
		return timeout;
	}
}
