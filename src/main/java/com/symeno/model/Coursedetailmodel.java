/*
 * Stores five string fields and one int, BG, for one course detail entry. It is built either empty
 * or all at once, and each field can be changed through its matching setter.
 */
package com.symeno.model;

public class Coursedetailmodel {
    /**
     * totalpkg and totalque are strings, so any counting or arithmetic on them needs parsing by
     * the caller.
     */
    private String id,moduleimg,moduletyp,totalpkg,totalque;
    /**
     * The only primitive field; it keeps whatever int is passed in, with no range check.
     */
    private int BG;

    /**
     * With this constructor the strings start as null and BG as 0.
     */
    public Coursedetailmodel() {
    }

    public Coursedetailmodel(String id, String moduleimg, String moduletyp, String totalpkg, String totalque, int BG) {
        this.id = id;
        this.moduleimg = moduleimg;
        this.moduletyp = moduletyp;
        this.totalpkg = totalpkg;
        this.totalque = totalque;
        this.BG = BG;
    }

    public int getBG() {
        return BG;
    }

    public String getId() {
        return id;
    }

    public String getModuleimg() {
        return moduleimg;
    }

    public String getModuletyp() {
        return moduletyp;
    }

    public String getTotalpkg() {
        return totalpkg;
    }

    public String getTotalque() {
        return totalque;
    }

    public void setBG(int BG) {
        this.BG = BG;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleimg(String moduleimg) {
        this.moduleimg = moduleimg;
    }

    public void setModuletyp(String moduletyp) {
        this.moduletyp = moduletyp;
    }

    public void setTotalpkg(String totalpkg) {
        this.totalpkg = totalpkg;
    }

    public void setTotalque(String totalque) {
        this.totalque = totalque;
    }
}
