package app.function;

import app.lang.FunctionBase;

/**
 * Function taking no arguments and returning an object.
 */
public interface NoArgFunction extends FunctionBase
{
	Object invoke();
}
