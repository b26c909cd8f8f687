/*
 * Holds one entry with opn_name, ans_status, op_id, qs_id, opn_image and an isSelected flag. Its
 * fields are only Strings and a boolean, so with Serializable it can be written by standard Java
 * serialization, including inside the list that Quizmain_ans_model holds.
 */
package com.symeno.model;

import java.io.Serializable;

public class Quiz_ans_model implements Serializable {
    private String opn_name,ans_status;
    private String op_id,qs_id,opn_image;
    /**
     * The only constructor assigns this field from its argument, so every instance takes the
     * caller's value.
     */
    private boolean isSelected = true;

    public Quiz_ans_model(String opn_name, String ans_status, String op_id, String qs_id, String opn_image, boolean isSelected) {
        this.opn_name = opn_name;
        this.ans_status = ans_status;
        this.op_id = op_id;
        this.qs_id = qs_id;
        this.opn_image = opn_image;
        this.isSelected = isSelected;
    }

    public String getAns_status() {
        return ans_status;
    }

    public String getOp_id() {
        return op_id;
    }

    public String getOpn_image() {
        return opn_image;
    }

    public String getOpn_name() {
        return opn_name;
    }

    public String getQs_id() {
        return qs_id;
    }

    /**
     * The boolean getter is named isSelected to match the field, while its setter is setSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setAns_status(String ans_status) {
        this.ans_status = ans_status;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public void setOpn_image(String opn_image) {
        this.opn_image = opn_image;
    }

    public void setOpn_name(String opn_name) {
        this.opn_name = opn_name;
    }

    public void setQs_id(String qs_id) {
        this.qs_id = qs_id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
