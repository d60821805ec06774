package ru.seltevo.bgbilling.client;

import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ru.seltevo.bgbilling.client.util.ClientSetup;
import seltevo.billing.module.admin.DBInfo;
import seltevo.billing.module.common.DBInfoManager;
import seltevo.billing.module.common.ShellTaskExecuter;

/**
 * The client program, started as {@code BGClient <server address>}: the main window with a tab a
 * contract, opened on the server's shell tasks.
 */
public class BGClient extends JFrame {

    private static BGClient frame;

    private final ContractTabbedPane tabbedPane = new ContractTabbedPane();

    private BGClient(String title) {
        super(title);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        add(tabbedPane);
        setSize(800, 600);
    }

    public static void main(String[] args) throws Exception {
        String address = args[0];
        DBInfoManager.getManager().getAuthList().add(new DBInfo(address));
        ClientSetup.initSetup(new URL(address + "/setup"));
        SwingUtilities.invokeAndWait(() -> {
            frame = new BGClient(address);
            frame.setVisible(true);
        });
        new ShellTaskExecuter();
    }

    public static BGClient getFrame() {
        return frame;
    }

    public ContractTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public static class ContractTabbedPane extends JTabbedPane {

        /**
         * The contract editor is not part of this client: the tab, titled with the id, holds a
         * plain panel.
         */
        public void addContractEditorTab(int cid) {
            SwingUtilities.invokeLater(() -> {
                addTab(String.valueOf(cid), new JPanel());
                setSelectedIndex(getTabCount() - 1);
            });
        }
    }
}
