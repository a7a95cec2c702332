package com.garrovio.MFPParkingYY.model;

/**
 * 单选项：是否选中、编号、显示内容
 */
public class RadioModel<T> {
	private boolean select;
	private T id;
	private String content;

	public RadioModel(boolean select, T id, String content) {
		this.select = select;
		this.id = id;
		this.content = content;
	}

	public T getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
