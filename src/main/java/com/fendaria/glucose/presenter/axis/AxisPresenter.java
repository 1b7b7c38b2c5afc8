/*
 * Glucose axis presenter contract: the TickMarkAxis interface with nothing added.
 */
package com.fendaria.glucose.presenter.axis;

import app.graph.axis.TickMarkAxis;

public interface AxisPresenter extends TickMarkAxis {}
