/*
 * Drives EntityAttributesForm in a real Swing frame against the stub's EntityService, which builds
 * entity specs by id from a properties file. show() wraps the entity in an AtomicReference and
 * gives the form a ClientContext whose processException collects errors in a queue. On the event
 * thread it then shows the form and starts editing. The first test waits for the spec's attributes
 * to fill the table, edits one attribute through its AddressEditor and another in a table cell,
 * and checks what ok writes into the entity. The second test checks that an unknown spec id
 * reaches the context as an error.
 */
package ru.seltevo.oss.kernel.entity.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.seltevo.bgbilling.client.common.ClientContext;
import ru.seltevo.bgbilling.common.BGException;
import ru.seltevo.oss.kernel.entity.client.editor.AddressEditor;
import ru.seltevo.oss.kernel.entity.common.bean.Entity;
import ru.seltevo.stubs.BillingServerStub;

public class EntityAttributesFormTest {

    private static String address;
    /**
     * A blocking queue, so the second test can wait a bounded time for the first error the form
     * reports.
     */
    private final LinkedBlockingQueue<Throwable> errors = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void start() throws Exception {
        address = "http://localhost:" + BillingServerStub.start(0, new ByteArrayInputStream(new byte[0])).getAddress().getPort();
    }

    private EntityAttributesForm show(Entity entity) throws Exception {
        EntityAttributesForm form = new EntityAttributesForm(new AtomicReference<>(entity));
        form.setContext(new ClientContext(address) {
            @Override
            public void processException(Throwable e) {
                errors.add(e);
            }
        });
        // The frame is built and edit is performed on the event thread, and invokeAndWait returns
        // only after both. The table rows arrive later, which is why the first test polls for
        // them.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            frame.add(form);
            frame.setSize(400, 300);
            frame.setVisible(true);
            form.performAction("edit");
        });
        return form;
    }

    /**
     * Searches the component tree depth-first and returns the first component of the type in
     * component order, or null if there is none.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test(timeout = 30000)
    public void attributesEditedIntoEntity() throws Exception {
        Entity entity = new Entity();
        entity.setEntitySpecId(1);
        EntityAttributesForm form = show(entity);
        JTable table = find(form, JTable.class);
        // Polls off the event thread until the spec's three rows are in the table. The test
        // timeout bounds the wait.
        while (table.getRowCount() < 3) {
            Thread.sleep(100);
        }

        SwingUtilities.invokeAndWait(() -> {
            // Row 1 is the attribute titled Телефон. Row 2's value cell is not editable in place,
            // so it is changed through its editor below.
            assertEquals("Телефон", table.getValueAt(1, 0));
            assertFalse(table.isCellEditable(2, 1));

            table.changeSelection(2, 1, false, false);
            // With row 2 selected, attribute.edit opens an AddressEditor for it and disables the
            // table while the editor is open; ok on the editor enables the table again.
            form.performAction("attribute.edit");
            assertFalse(table.isEnabled());
            AddressEditor addressEditor = find(form, AddressEditor.class);
            find(addressEditor, JTextField.class).setText("Lenina 1");
            addressEditor.performAction("ok");
            assertTrue(table.isEnabled());

            table.changeSelection(1, 1, false, false);
            table.editCellAt(1, 1);
            ((JTextField) table.getEditorComponent()).setText("555-12");
            form.performAction("ok");
        });
        // Only the two edited attributes reach the entity, keyed 2 and 3. The first row, left
        // untouched, adds nothing.
        assertEquals(2, entity.getEntityAttributes().size());
        assertEquals("555-12", entity.getEntityAttributes().get(2).toString());
        assertEquals("Lenina 1", entity.getEntityAttributes().get(3).toString());
        assertTrue(errors.isEmpty());
    }

    @Test(timeout = 30000)
    public void unknownSpecReachesContext() throws Exception {
        Entity entity = new Entity();
        entity.setEntitySpecId(99);
        show(entity);
        // Spec 99 is not known to the stub, whose entitySpecGet throws BGException. The error must
        // reach the context within 20 seconds, wrapped in an ExecutionException; otherwise poll
        // gives null and the assert fails.
        Throwable error = errors.poll(20, TimeUnit.SECONDS);
        assertTrue(error instanceof ExecutionException && error.getCause() instanceof BGException);
    }
}
