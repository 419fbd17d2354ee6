package app.function;

import kotlin.Function;

/**
 * Function taking no arguments and returning an object.
 */
public interface NoArgFunction extends Function
{
	Object invoke();
}
