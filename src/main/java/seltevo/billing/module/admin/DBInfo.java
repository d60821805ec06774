package seltevo.billing.module.admin;

import seltevo.billing.module.common.TransferData;

/**
 * One server connection.
 */
public class DBInfo
{
	private final String address;

	public DBInfo(String address)
	{
		this.address = address;
	}

	/**
	 * A new exchange each call, so threads polling the same server don't share one.
	 */
	public TransferData getTransferData()
	{
		return new TransferData(address);
	}
}
