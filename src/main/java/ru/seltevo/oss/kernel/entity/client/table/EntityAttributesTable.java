package ru.seltevo.oss.kernel.entity.client.table;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The attribute table; it keeps the model's selected row.
 */
public class EntityAttributesTable extends JTable {

	public EntityAttributesTable(final EntityAttributesTableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSelectionModel().addListSelectionListener(e -> model.setSelectedRow(getSelectedRow()));
	}
}
