package com.beldevik.model;

/**
 * Reply of the contact-us call.
 */
public class ContactDetails {
    private ContactDetail contact_details;

    public ContactDetail getContact_details() {
        return contact_details;
    }

    /**
     * The outcome of a sent message.
     */
    public static class ContactDetail {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
