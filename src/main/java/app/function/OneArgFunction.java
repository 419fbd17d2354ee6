package app.function;

import kotlin.Function;

/**
 * Function taking one argument and returning an object.
 */
public interface OneArgFunction extends Function
{
	Object invoke(Object argument);
}
