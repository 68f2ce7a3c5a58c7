package com.android.motherlovestreet.carttag;

/**
 * 属性标签的数据
 */
public class TagData {

	/** 属性值ID */
	private String id;

	/** 显示的文字 */
	private String text;

	/** 所属属性组的序号 */
	private int groupIndex;

	/** 状态：-1为不可选（无库存），0为可选 */
	private int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	/**
	 * State -1 disables the tag in TagListView.updateTag; any other value leaves it selectable.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
