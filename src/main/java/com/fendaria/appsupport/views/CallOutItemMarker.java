package com.fendaria.appsupport.views;

/**
 * Declares no methods; implementing it only marks a type as a call-out item.
 */
public interface CallOutItemMarker {
    //tag interface
}
