/*
 * Starts the client against a BillingServerStub, stops that server, and restarts it on the same
 * port with two shell tasks queued. It then waits for the contract tab that the client's task
 * polling opens. The stop and the sleep make the first polls fail, so the test also checks that
 * polling survives failed requests. The task whose id is not a number must open nothing.
 */
package ru.seltevo.bgbilling.client;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTabbedPane;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.seltevo.stubs.BillingServerStub;

public class BGClientTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test(timeout = 30000)
    public void shellTaskOpensContractTab() throws Exception {
        // Setting user.home to the temporary folder means any per-user files the client reads or
        // writes under the home folder go there instead of the real home.
        System.setProperty("user.home", home.getRoot().getPath());
        byte[] tasks = "open_contract:abc\nopen_contract:12\n".getBytes(StandardCharsets.UTF_8);
        HttpServer server = BillingServerStub.start(0, new ByteArrayInputStream(new byte[0]));
        int port = server.getAddress().getPort();

        BGClient.main(new String[] { "http://localhost:" + port });
        // polls fail while the server is away, and polling goes on once it is back
        server.stop(0);
        Thread.sleep(1500);
        // Reuses the port the client was started with. The stub hands out one queued task per
        // ShellTaskGet request, in line order, and an empty task once the queue is drained.
        BillingServerStub.start(port, new ByteArrayInputStream(tasks));

        JTabbedPane tabs = BGClient.getFrame().getTabbedPane();
        // This loop has no timeout of its own; the 30-second test timeout ends it if no tab ever
        // appears.
        while (tabs.getTabCount() == 0) {
            Thread.sleep(100);
        }
        // the task without an id came first and opened nothing
        assertEquals(1, tabs.getTabCount());
        // The tab is titled with the contract id and is the one selected.
        assertEquals("12", tabs.getTitleAt(0));
        assertEquals(0, tabs.getSelectedIndex());
    }
}
