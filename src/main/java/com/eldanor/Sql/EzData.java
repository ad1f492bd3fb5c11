/*
 * Holds one saved calculation as thirteen strings: the row id plus the twelve columns
 * DatabaseHandler writes and reads. No parsing or rounding happens here; each getter returns
 * exactly what its setter stored, including null. It is Serializable, so a list of records can
 * travel in an Intent extra as RetriveActivity sends it, and toString gives the label that list
 * shows.
 */
package com.eldanor.Sql;

import java.io.Serializable;

/** One saved calculation. Every value is kept as the text the screen showed. */
public class EzData implements Serializable {

    /**
     * This stays null on a new object, because toValues never writes it and only getAllEzData sets
     * it from the row. A record gets an id only by being read back.
     */
    private String id;
    private String noofpeople;
    private String checkamount;
    private String percentage;
    private String billamount;
    private String totalamount;
    private String dividenoofpeople;
    private String perpersionup;
    private String perpersiondown;
    private String totalserveup;
    private String totalservedown;
    /**
     * Kept as text like the other fields, so whatever string is set here is saved and returned
     * unchanged.
     */
    private String isupselected;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoofpeople() {
        return noofpeople;
    }

    public void setNoofpeople(String noofpeople) {
        this.noofpeople = noofpeople;
    }

    public String getCheckamount() {
        return checkamount;
    }

    public void setCheckamount(String checkamount) {
        this.checkamount = checkamount;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getBillamount() {
        return billamount;
    }

    public void setBillamount(String billamount) {
        this.billamount = billamount;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getDividenoofpeople() {
        return dividenoofpeople;
    }

    public void setDividenoofpeople(String dividenoofpeople) {
        this.dividenoofpeople = dividenoofpeople;
    }

    public String getPerpersionup() {
        return perpersionup;
    }

    public void setPerpersionup(String perpersionup) {
        this.perpersionup = perpersionup;
    }

    public String getPerpersiondown() {
        return perpersiondown;
    }

    public void setPerpersiondown(String perpersiondown) {
        this.perpersiondown = perpersiondown;
    }

    public String getTotalserveup() {
        return totalserveup;
    }

    public void setTotalserveup(String totalserveup) {
        this.totalserveup = totalserveup;
    }

    public String getTotalservedown() {
        return totalservedown;
    }

    public void setTotalservedown(String totalservedown) {
        this.totalservedown = totalservedown;
    }

    public String getIsupselected() {
        return isupselected;
    }

    public void setIsupselected(String isupselected) {
        this.isupselected = isupselected;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The row the saved list shows. */
    @Override
    public String toString() {
        // A null field prints as the word "null" through string concatenation. With checkamount
        // "50.00", percentage "15" and totalamount "57.50", the text after the date and three
        // spaces is "$50.00 + 15%   Total $57.50".
        return date + "   $" + checkamount + " + " + percentage + "%   Total $" + totalamount;
    }
}
