/*
 * Dagger factory kept as one shared instance; each get() call returns a newly built SystemClock.
 */
package app.time2;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory
{
private static final SingletonProvider INSTANCE = new SingletonProvider();

public static SingletonProvider getInstance()
{
	return INSTANCE;
}

@Override
public Object get()
{
	return new SystemClock();
}
}
