/*
 * Pairs a question id with the option chosen for it, both as strings that are stored and returned
 * unchanged.
 */
package com.evnotro.technology.bean;

public class SelectItemBean {
    // 题目id
    private String questionid;
    // 选择的项
    private String selectItem;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }
}
