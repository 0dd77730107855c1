package com.beldevik.model;

/**
 * Holds extra booking details as plain strings: download types, estimated time, selected pujas,
 * free-text notes and the priest count. Each getter returns exactly what its setter stored, null
 * until set, with no checks.
 */
public class AdditionalInformation {
    private String downloadtypes;
    private String estimatedtime;
    private String selectpujas;
    private String additionalinformation;

    /**
     * The priest count is text, so any arithmetic needs parsing first and must cope with null or
     * non-numeric values.
     */
    private String noofpriests;

    public String getDownloadtypes() {
        return downloadtypes;
    }

    public void setDownloadtypes(String downloadtypes) {
        this.downloadtypes = downloadtypes;
    }

    public String getEstimatedtime() {
        return estimatedtime;
    }

    public void setEstimatedtime(String estimatedtime) {
        this.estimatedtime = estimatedtime;
    }

    public String getSelectpujas() {
        return selectpujas;
    }

    public void setSelectpujas(String selectpujas) {
        this.selectpujas = selectpujas;
    }

    public String getAdditionalinformation() {
        return additionalinformation;
    }

    public void setAdditionalinformation(String additionalinformation) {
        this.additionalinformation = additionalinformation;
    }

    public String getNoofpriests() {
        return noofpriests;
    }

    public void setNoofpriests(String noofpriests) {
        this.noofpriests = noofpriests;
    }
}
