/*
 * A form for an address attribute: edit takes the table model's selected row and shows its text,
 * Ok writes a new value into that row and refreshes the table, Cancel leaves the row as it was. It
 * shows and hides itself through the nearest BGEditor ancestor, so it must lie inside one, and the
 * row picked by edit is kept for Ok.
 */
package ru.seltevo.oss.kernel.entity.client.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ru.seltevo.bgbilling.client.common.BGEditor;
import ru.seltevo.bgbilling.client.common.BGUPanel;
import ru.seltevo.common.client.AbstractBGUPanel;
import ru.seltevo.bgbilling.client.common.ClientContext;
import ru.seltevo.oss.kernel.entity.client.table.EntityAttrEntry;
import ru.seltevo.oss.kernel.entity.client.table.EntityAttributesTableModel;
import ru.seltevo.oss.kernel.entity.common.bean.Entity;
import ru.seltevo.oss.kernel.entity.common.bean.EntityAttr;

/**
 * Edits the address of the selected row in the editor area it is added to.
 */
public class AddressEditor extends BGUPanel {

	private final EntityAttributesTableModel model;
	private final JTextField address = new JTextField();
	/**
	 * The row being edited, set by edit and read by Ok; null before the first edit.
	 */
	private EntityAttrEntry entry;

	public AddressEditor(AtomicReference<? extends Entity> entityRef, EntityAttributesTableModel model) {
		super(new BorderLayout());
		this.model = model;
	}

	@Override
	protected void jbInit() {
		add(new JLabel("Адрес: "), BorderLayout.WEST);
		add(address, BorderLayout.CENTER);
	}

	@Override
	protected void initActions() {
		// Each DefaultAction registers itself under its id when created, so performAction("edit")
		// works only after initActions has run.
		new AbstractBGUPanel<ClientContext, BGUPanel>.DefaultAction("edit", "Редактировать") {
			@Override
			public void actionPerformedImpl(ActionEvent e) {
				// With no row selected getSelectedRow gives null, so the call below throws and
				// DefaultAction hands the error to the context.
				entry = model.getSelectedRow();
				address.setText(entry.getAttr() == null ? "" : entry.getAttr().toString());
				getEditor().setEdit(AddressEditor.this, true);
			}
		};
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new JButton(new AbstractBGUPanel<ClientContext, BGUPanel>.DefaultAction("ok", "Ok") {
			@Override
			public void actionPerformedImpl(ActionEvent e) {
				// The new value goes into the row only; the entity's attribute map is not touched
				// here.
				entry.setAttr(new EntityAttr(entry.getSpecAttr().getId(), address.getText()));
				// The whole table is refreshed, since the edited row's index is not kept.
				model.fireTableDataChanged();
				// Hiding the editor fires its "edit" property from true to false.
				getEditor().setEdit(AddressEditor.this, false);
			}
		}));
		buttons.add(new JButton(new AbstractBGUPanel<ClientContext, BGUPanel>.DefaultAction("cancel", "Отмена") {
			@Override
			public void actionPerformedImpl(ActionEvent e) {
				getEditor().setEdit(AddressEditor.this, false);
			}
		}));
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Null when the form does not lie inside a BGEditor.
	 */
	private BGEditor getEditor() {
		return (BGEditor) SwingUtilities.getAncestorOfClass(BGEditor.class, this);
	}
}
