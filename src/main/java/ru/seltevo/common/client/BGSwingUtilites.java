/*
 * Wires a table's double click and Enter key to one named panel action; both paths go through
 * performAction, so the action must be registered by then.
 */
package ru.seltevo.common.client;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class BGSwingUtilites {

    /**
     * A double click or Enter on a row of the table runs that action of the panel.
     */
    public static void handleEdit(JTable table, final AbstractBGUPanel<?, ?> panel, final String actionId) {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a click count of exactly 2 fires; single clicks just select the row.
                if (e.getClickCount() == 2) {
                    panel.performAction(actionId);
                }
            }
        });
        // Enter is bound while focus is inside the table, keyed by the action id, so Enter runs
        // the action instead of moving to the next row.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), actionId);
        table.getActionMap().put(actionId, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panel.performAction(actionId);
            }
        });
    }
}
