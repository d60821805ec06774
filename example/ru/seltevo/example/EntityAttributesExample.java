package ru.seltevo.example;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ru.seltevo.bgbilling.client.common.ClientContext;
import ru.seltevo.oss.kernel.entity.client.EntityAttributesForm;
import ru.seltevo.oss.kernel.entity.common.bean.Entity;
import ru.seltevo.oss.kernel.entity.common.bean.EntityAttr;

/**
 * The host's part for EntityAttributesForm: a window with the form for a new entity of the given
 * spec, loaded from the server; Ok prints the entity's attributes.
 * Started as: EntityAttributesExample <server address> <entity spec id>
 */
public class EntityAttributesExample {

    public static void main(String[] args) {
        Entity entity = new Entity();
        entity.setEntitySpecId(Integer.parseInt(args[1]));
        SwingUtilities.invokeLater(() -> {
            EntityAttributesForm form = new EntityAttributesForm(new AtomicReference<>(entity));
            form.setContext(new ClientContext(args[0]));
            JButton ok = new JButton("Ok");
            ok.addActionListener(e -> {
                form.performAction("ok");
                for (Map.Entry<Integer, EntityAttr> attr : entity.getEntityAttributes().entrySet()) {
                    System.out.println(attr.getKey() + ": " + attr.getValue());
                }
            });
            JFrame frame = new JFrame("Entity " + args[1]);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(form);
            frame.add(ok, BorderLayout.SOUTH);
            frame.setSize(500, 400);
            frame.setVisible(true);
            form.performAction("edit");
        });
    }
}
