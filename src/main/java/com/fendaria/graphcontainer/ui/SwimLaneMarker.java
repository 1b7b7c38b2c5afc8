package com.fendaria.graphcontainer.ui;

/**
 * Marker interface for swim lanes.
 */
public interface SwimLaneMarker {
}
