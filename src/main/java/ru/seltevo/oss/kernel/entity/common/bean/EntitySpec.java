/*
 * A plain bean for a spec: id, title and the attribute list, whose order becomes the row order of
 * the attribute table.
 */
package ru.seltevo.oss.kernel.entity.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What attributes the entities of a kind have, in order.
 */
public class EntitySpec {

	private int id;
	private String title;
	/**
	 * Starts empty, so a spec with no attributes gives a table with no rows.
	 */
	private List<EntitySpecAttr> attributeList = new ArrayList<EntitySpecAttr>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<EntitySpecAttr> getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(List<EntitySpecAttr> attributeList) {
		this.attributeList = attributeList;
	}
}
