/*
 * Generic option for a single-choice list. Only the selected flag can change after construction;
 * the id of type T and the content are fixed by the constructor, as in new RadioModel<>(false, 2,
 * "Two").
 */
package com.garrovio.MFPParkingYY.model;

/** 单选项：是否选中、标识、显示文字。 */
public class RadioModel<T> {
    private boolean select;
    private T id;
    private String content;

    public RadioModel(boolean select, T id, String content) {
        this.select = select;
        this.id = id;
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public T getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
