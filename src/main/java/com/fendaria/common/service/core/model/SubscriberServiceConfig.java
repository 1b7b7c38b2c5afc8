/*
 * Holds the ShareServiceRepository passed at construction in a final field and returns that same
 * reference from its getter.
 */
package com.fendaria.common.service.core.model;

import com.fendaria.common.service.core.api.ShareServiceRepository;

public class SubscriberServiceConfig
{
    public SubscriberServiceConfig (final ShareServiceRepository shareServiceRepository)
    {
        this.repo = shareServiceRepository;
    }

    public ShareServiceRepository getShareServiceRepository()
    {
        return repo;
    }

    private final ShareServiceRepository repo;
}
