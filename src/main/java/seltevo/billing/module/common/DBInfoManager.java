/*
 * Holds one process-wide list of server connections; the client adds one at startup and
 * TransferManager posts through the first.
 */
package seltevo.billing.module.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import seltevo.billing.module.admin.DBInfo;

/**
 * The client's connections to servers.
 */
public class DBInfoManager
{
	private static final DBInfoManager manager = new DBInfoManager();

	/**
	 * Copy-on-write, so a reader iterating the list is not disturbed by a concurrent add.
	 */
	private final List<DBInfo> authList = new CopyOnWriteArrayList<DBInfo>();

	public static DBInfoManager getManager()
	{
		return manager;
	}

	public List<DBInfo> getAuthList()
	{
		return authList;
	}
}
