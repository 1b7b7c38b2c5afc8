/*
 * Mutable holder for one contact: UUID ids, name, email, language and country codes, and an
 * integer state. Fields are set either through the plain setters or through the nested Builder,
 * which writes straight into a single instance it creates up front. Unset UUIDs and strings stay
 * null and State stays 0.
 */
package com.fendaria.common.service.core.model;

import java.util.UUID;

public class ContactInfo {
    /**
     * Fields are package-private, which is what lets Builder assign them directly instead of
     * calling the setters.
     */
    UUID ContactId;
    String CountryCode;
    String Email;
    String LanguageCode;
    String Name;
    UUID PublisherAccountId;
    /**
     * Integer code with no range check in this class; it defaults to 0.
     */
    int State;
    UUID SubscriptionId;

    public UUID getContactId() {
        return ContactId;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getEmail() {
        return Email;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public String getName() {
        return Name;
    }

    public UUID getPublisherAccountId() {
        return PublisherAccountId;
    }

    public int getState() {
        return State;
    }

    public UUID getSubscriptionId() {
        return SubscriptionId;
    }

    public void setContactId(UUID ContactId) {
        this.ContactId = ContactId;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setLanguageCode(String LanguageCode) {
        this.LanguageCode = LanguageCode;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPublisherAccountId(UUID PublisherAccountId) {
        this.PublisherAccountId = PublisherAccountId;
    }

    public void setState(int State) {
        this.State = State;
    }

    public void setSubscriptionId(UUID SubscriptionId) {
        this.SubscriptionId = SubscriptionId;
    }

    @Override
    public String toString() {
        // Prints all eight fields, with the two codes last and unquoted, unlike Email and Name.
        return "ContactInfo{" +
                "ContactId=" + ContactId +
                ", Email='" + Email + '\'' +
                ", Name='" + Name + '\'' +
                ", PublisherAccountId=" + PublisherAccountId +
                ", State=" + State +
                ", SubscriptionId=" + SubscriptionId +
                ", LanguageCode=" + LanguageCode +
                ", CountryCode=" + CountryCode +
                '}';
    }

    /**
     * Creates its ContactInfo once in the constructor and mutates that one object in place.
     */
    public static class Builder {
        private final ContactInfo contactInfo;

        public Builder() {
            contactInfo = new ContactInfo();
        }

        /**
         * Returns the same instance on every call, so builder setter calls made after build also
         * change the contact already returned.
         */
        public ContactInfo build() {
            return contactInfo;
        }

        public Builder setContactId(final UUID ContactId) {
            contactInfo.ContactId = ContactId;
            return this;
        }

        public Builder setCountryCode(final String CountryCode) {
            contactInfo.CountryCode = CountryCode;
            return this;
        }

        public Builder setEmail(final String Email) {
            contactInfo.Email = Email;
            return this;
        }

        public Builder setLanguageCode(final String LanguageCode) {
            contactInfo.LanguageCode = LanguageCode;
            return this;
        }

        public Builder setName(final String Name) {
            contactInfo.Name = Name;
            return this;
        }

        public Builder setPublisherAccountId(final UUID PublisherAccountId) {
            contactInfo.PublisherAccountId = PublisherAccountId;
            return this;
        }

        public Builder setState(final int State) {
            contactInfo.State = State;
            return this;
        }

        public Builder setSubscriptionId(final UUID SubscriptionId) {
            contactInfo.SubscriptionId = SubscriptionId;
            return this;
        }
    }
}
