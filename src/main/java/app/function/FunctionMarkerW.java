package app.function;

import kotlin.Function;

/**
 * Marker type that adds nothing beyond Function.
 */
public interface FunctionMarkerW extends Function
{
}
