/*
 * A plain bean for an entity: the id of its spec and a map from spec attribute id to value, which
 * the attribute table reads when it builds its rows.
 */
package ru.seltevo.oss.kernel.entity.common.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * An entity of a spec, its attributes keyed by spec attribute id.
 */
public class Entity {

	private int entitySpecId;
	private Map<Integer, EntityAttr> entityAttributes = new HashMap<Integer, EntityAttr>();

	public int getEntitySpecId() {
		return entitySpecId;
	}

	public void setEntitySpecId(int entitySpecId) {
		this.entitySpecId = entitySpecId;
	}

	/**
	 * The live map is returned, so callers read and add values to it directly.
	 */
	public Map<Integer, EntityAttr> getEntityAttributes() {
		return entityAttributes;
	}

	public void setEntityAttributes(Map<Integer, EntityAttr> entityAttributes) {
		this.entityAttributes = entityAttributes;
	}
}
