package app.function;

import app.lang.FunctionBase;

/**
 * Marker type that adds nothing beyond FunctionBase.
 */
public interface FunctionMarkerJ extends FunctionBase
{
}
