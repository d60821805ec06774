/*
 * An immutable attribute value tied to the id of its spec attribute.
 */
package ru.seltevo.oss.kernel.entity.common.bean;

/**
 * The value of a spec attribute, as text.
 */
public class EntityAttr {

	private final int entitySpecAttrId;
	private final String value;

	public EntityAttr(int entitySpecAttrId, String value) {
		this.entitySpecAttrId = entitySpecAttrId;
		this.value = value;
	}

	public int getEntitySpecAttrId() {
		return entitySpecAttrId;
	}

	@Override
	public String toString() {
		// Gives the raw value, which the table and address editor show; it is null when built with
		// null.
		return value;
	}
}
