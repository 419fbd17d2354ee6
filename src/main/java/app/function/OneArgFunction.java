package app.function;

import app.lang.FunctionBase;

/**
 * Function taking one argument and returning an object.
 */
public interface OneArgFunction extends FunctionBase
{
	Object invoke(Object argument);
}
