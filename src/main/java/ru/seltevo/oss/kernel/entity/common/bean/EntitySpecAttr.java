package ru.seltevo.oss.kernel.entity.common.bean;

/**
 * An attribute of a spec; its type picks the editor (8: address).
 */
public class EntitySpecAttr {

	private int id;
	private String title;
	private int type;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
