package com.beldevik.model;

import java.util.List;

/**
 * Groups the ceremony part of a billing request: for whom the ceremonies are held, the
 * husband/wife-if-not-alive answer, and a list of CeremonyDetails. It is a plain holder.
 */
public class BillingCeremoney {

    private String ceremonies_for_whom;
    private String husband_wife_if_not_alive;

    /**
     * The list is stored and returned by reference with no copy or null check, so changes through
     * the caller's list show here.
     */
    private List<CeremonyDetails> ceremoniesList;

    public String getCeremonies_for_whom() {
        return ceremonies_for_whom;
    }

    public void setCeremonies_for_whom(String ceremonies_for_whom) {
        this.ceremonies_for_whom = ceremonies_for_whom;
    }

    public String getHusband_wife_if_not_alive() {
        return husband_wife_if_not_alive;
    }

    public void setHusband_wife_if_not_alive(String husband_wife_if_not_alive) {
        this.husband_wife_if_not_alive = husband_wife_if_not_alive;
    }

    public List<CeremonyDetails> getCeremoniesList() {
        return ceremoniesList;
    }

    public void setCeremoniesList(List<CeremonyDetails> ceremoniesList) {
        this.ceremoniesList = ceremoniesList;
    }
}
