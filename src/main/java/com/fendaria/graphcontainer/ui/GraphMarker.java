/*
 * Empty marker interface, extended by SwimLaneContainerView.
 */
package com.fendaria.graphcontainer.ui;

public interface GraphMarker {
}
