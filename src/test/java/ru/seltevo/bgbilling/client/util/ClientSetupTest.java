/*
 * Checks a ClientSetup built from two sources: the base setup served at the stub's /setup path,
 * and a user config file written beforehand under a temporary user.home. The class-level start
 * runs once, so the tests share one ClientSetup and see each other's changes to its user config.
 * Module and plugin parameters come from the stub's admin GetModulePluginParams answer. Any other
 * action gets an error status from the stub.
 */
package ru.seltevo.bgbilling.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.seltevo.common.ParameterMap;
import ru.seltevo.stubs.BillingServerStub;
import seltevo.billing.module.admin.DBInfo;
import seltevo.billing.module.admin.TransferManager;
import seltevo.billing.module.common.DBInfoManager;
import seltevo.billing.module.common.Request;

public class ClientSetupTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private static ClientSetup setup;

    @BeforeClass
    public static void start() throws Exception {
        // This must be set before ClientSetup is initialized, because the config file written next
        // is expected under the .bgbilling folder of this home.
        System.setProperty("user.home", home.getRoot().getPath());
        File config = new File(home.newFolder(".bgbilling"), "config");
        // These user values are what userFileOverServerSetup expects to read back; for example,
        // contract.tab.count comes back as 9.
        Files.write(config.toPath(), "contract.tab.count=9\ncontract.user.only=yes\n".getBytes(StandardCharsets.UTF_8));

        // Port 0 lets the stub take any free port, and the empty stream feeds it no shell tasks.
        String address = "http://localhost:" + BillingServerStub.start(0, new ByteArrayInputStream(new byte[0])).getAddress().getPort();
        DBInfoManager.getManager().getAuthList().add(new DBInfo(address));
        ClientSetup.initSetup(new URL(address + "/setup"));
        setup = ClientSetup.getInstance();
    }

    @Test
    public void userFileOverServerSetup() {
        // server.name is not in the user file, so it reaches get from the served setup.
        // contract.tab.count is read from the user file, and getInt parses it to 9.
        assertEquals("Stand-in server", setup.get("server.name", null));
        assertEquals(9, setup.getInt("contract.tab.count", 0));
        // sub strips the prefix, so contract.tab.count is found as tab.count, still as the string
        // 9.
        ParameterMap sub = setup.sub("contract.");
        assertEquals("9", sub.get("tab.count", null));
        assertEquals("yes", sub.get("user.only", null));
    }

    @Test
    public void moduleAndPluginParameters() {
        // Module 1's value arrives in the moduleParams element that the stub builds from
        // module.1.* lines of params.properties.
        assertEquals("70", setup.getModuleParameterValue(1, "autopayment.mode.week.sum", null));
        assertEquals("Internet", setup.getModuleParameterPreferences(2).get("title"));
        // A missing module parameter gives null even when a default is passed. The plugin lookup
        // below returns its default instead.
        assertNull(setup.getModuleParameterValue(3, "title", "def"));
        assertEquals("true", setup.getPluginParameterValue("bonus", "enable", null));
        assertEquals("def", setup.getPluginParameterValue("bonus", "other", "def"));
    }

    @Test
    public void saveLoadAndRemove() {
        setup.getUserConfig().set("saved.a", "1");
        // The value contains an equals sign, which must survive the save and load round trip.
        setup.getUserConfig().set("saved.b", "x=y");
        setup.saveUserConfig();
        // This is set after saving, so the reload must drop it: loadUserConfig replaces the
        // in-memory user values with the file's.
        setup.getUserConfig().set("saved.c", "unsaved");
        setup.loadUserConfig();
        assertEquals("x=y", setup.get("saved.b", null));
        assertNull(setup.get("saved.c", null));

        // Removing the saved. keys also keeps them out of the shared setup for the other tests.
        setup.removeAllWithPrefixFromUserConfig("saved.");
        assertNull(setup.get("saved.a", null));

        setup.putAll(Collections.singletonMap("base.key", "v"));
        assertEquals("v", setup.get("base.key", null));
        setup.removeAllWithPrefix("base.");
        assertNull(setup.get("base.key", null));
    }

    @Test
    public void emailsWithCommonAddressFirst() {
        setup.saveUserEmail("mail", Arrays.asList("b@x.ru", "admin@example.ru", "c@x.ru"));
        setup.loadUserConfig();
        assertEquals(Arrays.asList("admin@example.ru", "b@x.ru", "c@x.ru"), setup.getUserEmail("mail"));
    }

    @Test
    public void unknownActionIsNotOk() {
        // The request goes through TransferManager to the stub, whose action handler answers with
        // status error for anything other than ShellTaskGet and admin GetModulePluginParams.
        Request request = new Request();
        request.setModule("admin");
        request.setAction("NoSuchAction");
        assertFalse(ClientUtils.checkStatus(TransferManager.getDocument(request)));
    }
}
