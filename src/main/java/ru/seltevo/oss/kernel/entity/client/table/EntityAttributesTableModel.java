/*
 * Holds the rows of the attribute table, built from a spec's attribute list paired with the
 * entity's values, and lets the table edit values in place. The table reports its selection into
 * selectedRow, which editors such as the address form read back through getSelectedRow. A cell
 * edit replaces the row's attribute with a new one carrying the spec attribute id and the typed
 * text.
 */
package ru.seltevo.oss.kernel.entity.client.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ru.seltevo.oss.kernel.entity.common.bean.Entity;
import ru.seltevo.oss.kernel.entity.common.bean.EntityAttr;
import ru.seltevo.oss.kernel.entity.common.bean.EntitySpec;
import ru.seltevo.oss.kernel.entity.common.bean.EntitySpecAttr;

/**
 * One row per spec attribute: its title and the entity's value. Address values (type 8) are
 * edited in their own editor, not in the table.
 */
public class EntityAttributesTableModel extends AbstractTableModel {

	public static final int TYPE_ADDRESS = 8;

	private static final String[] COLUMNS = { "Атрибут", "Значение" };

	private List<EntityAttrEntry> rows = new ArrayList<EntityAttrEntry>();
	/**
	 * -1 means no selection, the value JTable's getSelectedRow reports then.
	 */
	private int selectedRow = -1;

	public void setData(Entity entity, EntitySpec spec) {
		List<EntityAttrEntry> list = new ArrayList<EntityAttrEntry>();
		// A null spec gives an empty table.
		if (spec != null) {
			for (EntitySpecAttr specAttr : spec.getAttributeList()) {
				// A spec attribute with no value in the entity gets a null attr, shown as an empty
				// cell.
				list.add(new EntityAttrEntry(entity, specAttr, entity.getEntityAttributes().get(specAttr.getId())));
			}
		}
		setData(list);
	}

	public void setData(List<EntityAttrEntry> rows) {
		// The list is kept as given, not copied, so the caller shares it with the model.
		this.rows = rows;
		fireTableDataChanged();
	}

	public List<EntityAttrEntry> getRows() {
		return rows;
	}

	void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	/**
	 * The entry selected in the table, or null.
	 */
	public EntityAttrEntry getSelectedRow() {
		// The range check covers a selection left over after the rows shrink: selectedRow 5 with 3
		// rows gives null.
		return selectedRow >= 0 && selectedRow < rows.size() ? rows.get(selectedRow) : null;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		EntityAttrEntry entry = rows.get(rowIndex);
		if (columnIndex == 0) {
			return entry.getSpecAttr().getTitle();
		}
		return entry.getAttr() == null ? "" : entry.getAttr().toString();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the value column is editable, and not in address rows, which go to the address
		// editor.
		return columnIndex == 1 && rows.get(rowIndex).getSpecAttr().getType() != TYPE_ADDRESS;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		EntityAttrEntry entry = rows.get(rowIndex);
		// Example: typing 42 into the row of spec attribute 7 stores EntityAttr(7, "42").
		entry.setAttr(new EntityAttr(entry.getSpecAttr().getId(), String.valueOf(value)));
		fireTableRowsUpdated(rowIndex, rowIndex);
	}
}
