package app.function;

import app.lang.FunctionBase;

/**
 * Function taking two arguments and returning an object.
 */
public interface TwoArgFunction extends FunctionBase
{
	Object invoke(Object first, Object second);
}
