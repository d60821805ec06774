/*
 * Swing panel that shows an entity's attributes in a table built from the entity's specification,
 * with an inline editor panel for address-type attributes. The entity comes from a shared
 * AtomicReference. Each refresh copies it into the current field, fetches its specification from
 * EntityService on a SwingWorker, and fills the table model on the event thread. The ok action
 * writes the table's attribute values back into that same current entity, so it relies on an
 * earlier refresh having set it.
 */
package ru.seltevo.oss.kernel.entity.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.EventHandler;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellEditor;

import ru.seltevo.bgbilling.client.common.BGEditor;
import ru.seltevo.bgbilling.client.common.BGUPanel;
import ru.seltevo.bgbilling.client.common.ClientContext;
import ru.seltevo.bgbilling.common.BGException;
import ru.seltevo.common.client.AbstractBGUPanel;
import ru.seltevo.common.client.BGSwingUtilites;
import ru.seltevo.oss.kernel.entity.client.editor.AddressEditor;
import ru.seltevo.oss.kernel.entity.client.table.EntityAttrEntry;
import ru.seltevo.oss.kernel.entity.client.table.EntityAttributesTable;
import ru.seltevo.oss.kernel.entity.client.table.EntityAttributesTableModel;
import ru.seltevo.oss.kernel.entity.common.bean.Entity;
import ru.seltevo.oss.kernel.entity.common.bean.EntityAttr;
import ru.seltevo.oss.kernel.entity.common.bean.EntitySpec;
import ru.seltevo.oss.kernel.entity.common.bean.EntitySpecAttr;
import ru.seltevo.oss.kernel.entity.common.service.EntityService;

public class EntityAttributesForm extends BGUPanel {

	private EntityAttributesTableModel model = new EntityAttributesTableModel();
	private EntityAttributesTable table;

	private final BGEditor editor = new BGEditor();
    /**
     * Shared with AddressEditor, so both work on whatever entity the reference holds when they
     * read it.
     */
    private final AtomicReference<? extends Entity> currentRef;
    /**
     * Set only by refresh. It stays null until a refresh finds a non-null entity in the reference.
     */
    private Entity current;

    public EntityAttributesForm(AtomicReference<? extends Entity> entityRef) {
		super(new GridBagLayout());
        this.currentRef = entityRef;
	}

    /**
     * Maps an attribute type code to the panel that edits attributes of that type. Types with no
     * entry cannot be edited through attribute.edit.
     */
    private Map<Integer, BGUPanel> editors = new HashMap<Integer, BGUPanel>();

    @Override
	protected void jbInit() {
		table = new EntityAttributesTable(model);
		add(new JScrollPane(table), new GridBagConstraints(0, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(3, 3, 3, 3), 0, 0));

		add(editor, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		BGUPanel attributeEditor = new AddressEditor(currentRef, model);
		// Address attributes open the address editor.
		editors.put(EntityAttributesTableModel.TYPE_ADDRESS, attributeEditor);
		editor.addForm(attributeEditor);

		// Sets the table's enabled property to the old value of each "edit" change. When editing
		// starts (false to true), the table is disabled, and when editing ends, it is enabled
		// again.
		this.editor
				.addPropertyChangeListener(
						"edit",
						EventHandler.create(PropertyChangeListener.class, table,
								"enabled", "oldValue"));

		addHierarchyListener(new HierarchyListener() {
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if (e.getChanged() == EntityAttributesForm.this) {
					// Only events whose flags are exactly SHOWING_CHANGED are handled. Events that
					// combine it with other flags are skipped.
					if (e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED) {
						if (EntityAttributesForm.this.isVisible()) {
							try {
								// A partial refresh reloads the specification but keeps the
								// attribute values already in the table rows.
								refresh(false);
							} catch (BGException e1) {
								getContext().processException(e1);
							}
						}
					}
				}
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
			}
		});
		BGSwingUtilites.handleEdit(table, this, "attribute.edit");
	}

	AbstractBGUPanel<ClientContext, BGUPanel>.DefaultAction ok = new AbstractBGUPanel<ClientContext, BGUPanel>.DefaultAction(
			"ok", "Ok") {
		@Override
		public void actionPerformedImpl(ActionEvent e) throws Exception {
			// An active cell edit is stopped first so that the value being typed reaches the model
			// before the rows are read.
			if (table.getSelectedRow() > -1
					&& table.isCellEditable(table.getSelectedRow(),
							table.getSelectedColumn())) {
                TableCellEditor editor = table.getCellEditor(table.getSelectedRow(),
                                                             table.getSelectedColumn());
                if (editor != null) {
                    editor.stopCellEditing();
                }
            }

            // Rows without an attribute value are left out. If two rows share a spec attribute id,
            // the later row's value wins. The result replaces the entity's whole attribute map.
            Map<Integer, EntityAttr> entityAttributes = new HashMap<Integer, EntityAttr>();
            for (EntityAttrEntry entry : model.getRows()) {
                EntityAttr attr = entry.getAttr();
                if (attr != null) {
                    entityAttributes.put(attr.getEntitySpecAttrId(), attr);
                }
            }
            current.setEntityAttributes(entityAttributes);
		}
	};

	@Override
	protected void initActions() {
		// Both this action and the edit action below do a full refresh, which rebuilds the model
		// from the entity and its specification.
		new AbstractBGUPanel<ClientContext, BGUPanel>.DefaultAction("new",
				"Добавить") {
			@Override
			public void actionPerformedImpl(ActionEvent e) throws Exception {
                refresh();
			}
		};

		new AbstractBGUPanel<ClientContext, BGUPanel>.DefaultAction("edit",
				"Редактировать") {
			@Override
			public void actionPerformedImpl(ActionEvent e) throws Exception {
                refresh();
			}
		};
		new AbstractBGUPanel<ClientContext, BGUPanel>.DefaultAction(
				"attribute.edit", "Редактировать атрибут") {
			@Override
			public void actionPerformedImpl(ActionEvent e) throws Exception {
				EntitySpecAttr entitySpecAttr = model.getSelectedRow().getSpecAttr();
				if (entitySpecAttr != null) {
					// Selects the editor by the attribute's type. For example, an address-type
					// attribute opens AddressEditor.
					BGUPanel form = editors.get(entitySpecAttr.getType());
					if (form != null) {
						form.performAction("edit");
					}
				}
			}
		};
	}

    public void refresh() throws BGException {
        refresh(true);
    }

	/**
	 * Returns without doing anything when the reference is empty. The editor panel is hidden until
	 * an edit shows it again.
	 */
	public void refresh(final boolean full) throws BGException {
        current = currentRef.get();
        if (current == null) return;
        // The worker keeps the entity of its own refresh, whatever a later refresh sets.
        final Entity entity = current;

		editor.setVisible(false);

		new SwingWorker<EntitySpec, Void>() {
			@Override
			protected EntitySpec doInBackground() throws Exception {
                EntityService service = getContext().getPort(EntityService.class);
                return service.entitySpecGet(entity.getEntitySpecId());
			}

			@Override
			protected void done() {
				try {
					if (full) {
						// A full refresh lets the model build its rows from the entity and the
						// fetched specification.
						model.setData(entity, get());
					} else {
                        // A partial refresh keeps the current row values, keyed by spec attribute
                        // id, and rebuilds one row per spec attribute. For example, if the rows
                        // hold values for ids 5 and 7 and the spec now lists 5 and 9, row 5 keeps
                        // its value, row 9 gets none, and value 7 is dropped.
                        Map<Integer, EntityAttr> entityAttributes = new HashMap<Integer, EntityAttr>();
                        for (EntityAttrEntry entry : model.getRows()) {
                            EntityAttr attr = entry.getAttr();
                            if (attr != null) {
                                entityAttributes.put(attr.getEntitySpecAttrId(), attr);
                            }
                        }

                        List<EntityAttrEntry> list = new ArrayList<EntityAttrEntry>();
						// If the service returns no specification, the table is cleared.
						if (get() != null) {
							for (EntitySpecAttr specAttr : get().getAttributeList()) {
                                list.add(new EntityAttrEntry(entity, specAttr, entityAttributes.get(specAttr.getId())));
							}
						}
						model.setData(list);
					}
				} catch (Exception e) {
					// get() rethrows a failure from the background fetch, and that failure is
					// reported here on the event thread.
					getContext().processException(e);
				}
			}
		}.execute();
	}

}
