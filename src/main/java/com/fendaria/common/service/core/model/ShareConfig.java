package com.fendaria.common.service.core.model;

import com.fendaria.common.service.core.api.EventRepository;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.api.ShareSyncServiceListener;
import com.fendaria.common.service.core.api.ShareTimestamp;
import com.fendaria.common.service.core.api.UserCredentialsListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Share Configuration class to store various values that are needed for the normal usage of
 * the library.
 */
@SuppressWarnings("unused")
public class ShareConfig {

    private final UserCredentialsListener userCredentialsListener;
    private final Map<String, EventRepository<ShareTimestamp>> eventRepositories;
    private final ShareServiceRepository shareServiceRepository;
    private final ShareSyncServiceListener shareSyncServiceListener;

    /**
     * Initializes the shareConfig object based on the Builder passed in.
     *
     * @param shareConfigBuilder Build instance of ShareConfig
     */
    public ShareConfig(ShareConfigBuilder shareConfigBuilder){
        // The event repository map is taken by reference, not copied. Calling eventRepository on
        // the same builder after build() also changes this config's map.
        this.userCredentialsListener = shareConfigBuilder.userCredentialsListener;
        this.shareServiceRepository = shareConfigBuilder.shareServiceRepository;
        this.shareSyncServiceListener = shareConfigBuilder.m_shareSyncServiceListener;
        this.eventRepositories = shareConfigBuilder.eventRepositories;
        // Runs after every field is assigned. A failure throws out of the constructor, so no
        // instance missing a required value is ever returned.
        validate();
    }

    /**
     * Validate makes sure the required properties are set.  If these aren't set, an
     * {@link IllegalArgumentException} will be thrown.
     */
    private void validate(){
        // Checked first, so when both required values are missing the message names the
        // credentials listener.
        if(userCredentialsListener == null ){
            throw new IllegalArgumentException("UserCredentialListener cannot be null!");
        }

        // Only these two values are required. The sync listener may stay null.
        if(shareServiceRepository == null){
            throw new IllegalArgumentException("ShareServiceRepository cannot be null.");
        }
    }

    /**
     * Gets the event repositories
     *
     * @return the event repositories by identifier, empty if none were added
     */
    public Map<String, EventRepository<ShareTimestamp>> getEventRepositories() {
        return eventRepositories;
    }

    /**
     * gets the share service repository
     *
     * @return the share service repository
     */
    public ShareServiceRepository getShareServiceRepository() {
        return shareServiceRepository;
    }

    /**
     * gets the interface to get the result of when the share service sync ends
     *
     * @return the interface for the result of when the share sync service ends
     */
    public ShareSyncServiceListener getShareSyncServiceListener() {
        return shareSyncServiceListener;
    }

    /**
     * gets the interface for the User's credentials
     *
     * @return the interface to get the user's credentials
     */
    public UserCredentialsListener getUserCredentialsListener() {
        return userCredentialsListener;
    }

    /**
     * Configuration Builder
     */
    public static class ShareConfigBuilder{
        /**
         * The UserCredentialsListener
         */
        UserCredentialsListener userCredentialsListener;

        /**
         * The share service repository
         */
        ShareServiceRepository shareServiceRepository;

        /**
         * Interface that can be set to be notified when sync service starts and stops
         */
        ShareSyncServiceListener m_shareSyncServiceListener;

        /**
         * Event repositories by identifier
         */
        Map<String, EventRepository<ShareTimestamp>> eventRepositories = new HashMap<>();

        /**
         * Set the event repositories
         *
         * @param inputID the identifier to ID the input maps to
         * @param inputRepository the event repository associated to the identifier
         * @return this builder for chaining
         */
        public ShareConfigBuilder eventRepository(String inputID, EventRepository<ShareTimestamp> inputRepository){
            // The field is package-visible and could have been set to null from outside, so it is
            // recreated here before use.
            if(eventRepositories == null){
                eventRepositories = new HashMap<>();
            }
            // Adding an existing identifier replaces the earlier repository. HashMap also accepts
            // a null identifier or a null repository.
            eventRepositories.put(inputID, inputRepository);
            return this;
        }

        /**
         * Interface to notify when the share sync service ends
         * @param listener reference to the listener
         * @return this builder for chaining
         */
        public ShareConfigBuilder shareSyncServiceListener(ShareSyncServiceListener listener){
            this.m_shareSyncServiceListener = listener;
            return this;
        }

        /**
         * Interface that allows for the user's credentials to be manipulated
         *
         * @param userCredentialsListener reference to the listener
         * @return this builder for chaining
         */
        public ShareConfigBuilder userCredentialsListener(UserCredentialsListener userCredentialsListener){
            this.userCredentialsListener = userCredentialsListener;
            return this;
        }

        /**
         * Sets the share service repository
         *
         * @param repository the service repository
         * @return this builder for chaining
         */
        public ShareConfigBuilder shareServiceRepository(ShareServiceRepository repository){
            shareServiceRepository = repository;
            return this;
        }

        /**
         * Return the new shareConfig based on the passed in builder's properties
         *
         * @return new ShareConfig
         */
        public ShareConfig build(){
            // Every call creates a new ShareConfig, but all of them share this builder's single
            // repository map.
            return new ShareConfig(this);
        }
    }
}
