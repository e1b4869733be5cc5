/*
 * Abstract Callable holding its parameters in mParams; subclasses implement call().
 */
package com.vallalia.sight.utils;

import java.util.concurrent.Callable;

abstract class WorkerCallable<Params, Result> implements Callable<Result> {
	Params[] mParams;
}
