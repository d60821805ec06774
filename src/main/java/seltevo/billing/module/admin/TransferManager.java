package seltevo.billing.module.admin;

import org.w3c.dom.Document;

import seltevo.billing.module.common.DBInfoManager;
import seltevo.billing.module.common.Request;
import seltevo.billing.module.common.TransferData;

public class TransferManager
{
	/**
	 * Posts through the client's first connection. A failed exchange is printed and gives null.
	 */
	public static Document getDocument(Request request)
	{
		try
		{
			TransferData transferData = DBInfoManager.getManager().getAuthList().get(0).getTransferData();
			transferData.postData(request, false);
			return transferData.getDocument(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
