/*
 * Generic interface with one method that turns a log tag into a ResultType<T>.
 */
package com.fendaria.common.service.internal.model;

import app.timestamp.ResultType;

public interface ServerCallExecutor<T> {
    ResultType<T> createSignedRequestCall(String LogTag);
}
