package app.time2;

import e.d.c;

public final class SingletonProvider implements c
{
private static final SingletonProvider INSTANCE = new SingletonProvider();

public static SingletonProvider getInstance()
{
	return INSTANCE;
}

/**
 * Each call returns a new SystemClock; only the provider itself is shared.
 */
@Override
public Object get()
{
	return new SystemClock();
}
}
