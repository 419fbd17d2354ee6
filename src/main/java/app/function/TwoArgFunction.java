package app.function;

import kotlin.Function;

/**
 * Function taking two arguments and returning an object.
 */
public interface TwoArgFunction extends Function
{
	Object invoke(Object first, Object second);
}
