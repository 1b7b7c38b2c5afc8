package com.fendaria.common.service.core.api;

/**
 * Source of events of type T, registered in ShareConfig by identifier.
 */
public interface EventRepository<T> {
}
