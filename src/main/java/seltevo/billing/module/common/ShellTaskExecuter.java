/*
 * A background thread that starts itself when constructed and, once a second, asks each authorised
 * database connection for a pending shell task; a task of the form open_contract:<id> opens that
 * contract's editor tab.
 */
package seltevo.billing.module.common;

import seltevo.billing.module.admin.DBInfo;

import org.w3c.dom.Document;

import ru.seltevo.bgbilling.client.BGClient;
import ru.seltevo.common.Utils;

public class ShellTaskExecuter extends Thread
{
    public ShellTaskExecuter()
    {
        start();
    }

    public void run()
    {
        try
        {
            while(true)
            {
                // The list is fetched from the manager again on each pass, so each pass polls
                // whatever connections it returns at that time.
                for(DBInfo dbInfo : DBInfoManager.getManager().getAuthList())
                {
                    try
                    {
                        // Read on every request, so the debug flag can be switched while the
                        // thread runs.
                        boolean debug = "true".equals(System.getProperty("debug.ShellTaskExecuter", "false"));
                        TransferData transferData = dbInfo.getTransferData();

                        Request request = new Request();
                        request.setModule("admin");
                        request.setAction("ShellTaskGet");
                        transferData.postData(request, debug);

                        Document doc = transferData.getDocument(debug);
                        String task = doc.getDocumentElement().getAttribute("task");
                        // Any task not starting with open_contract is ignored.
                        if(Utils.notBlankString(task) && task.startsWith("open_contract"))
                        {
                            int cid = 0;
                            int pos = task.indexOf(":");
                            // For "open_contract:42" pos is 13 and cid becomes 42; without a
                            // colon, or unless the parsed id is above zero, no tab is opened.
                            if(pos > 0)
                            {
                                cid = Utils.parseInt(task.substring(pos + 1));
                            }
                            if(cid > 0)
                            {
                                BGClient.getFrame().getTabbedPane().addContractEditorTab(cid);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // A failed poll is printed, and the other connections and the next passes go on.
                        e.printStackTrace();
                    }
                }
                sleep(1000);
            }
        }
        catch(Exception e)
        {
            // An interrupted sleep ends polling.
            e.printStackTrace();
        }
    }
}
