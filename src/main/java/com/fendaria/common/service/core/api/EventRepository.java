package com.fendaria.common.service.core.api;

/**
 * A source of records of one type, registered by name in ShareConfig.
 */
public interface EventRepository<T> {
}
