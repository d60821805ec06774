package ru.seltevo.oss.kernel.entity.client.table;

import ru.seltevo.oss.kernel.entity.common.bean.Entity;
import ru.seltevo.oss.kernel.entity.common.bean.EntityAttr;
import ru.seltevo.oss.kernel.entity.common.bean.EntitySpecAttr;

/**
 * A row of the attribute table: a spec attribute of the entity and its value, null when unset.
 */
public class EntityAttrEntry {

	private final Entity entity;
	private final EntitySpecAttr specAttr;
	private EntityAttr attr;

	public EntityAttrEntry(Entity entity, EntitySpecAttr specAttr, EntityAttr attr) {
		this.entity = entity;
		this.specAttr = specAttr;
		this.attr = attr;
	}

	public EntitySpecAttr getSpecAttr() {
		return specAttr;
	}

	public EntityAttr getAttr() {
		return attr;
	}

	public void setAttr(EntityAttr attr) {
		this.attr = attr;
	}
}
