package app.function;

import kotlin.Function;

/**
 * Marker type that adds nothing beyond Function.
 */
public interface FunctionMarkerM extends Function
{
}
