package com.fendaria.WebAPI.exceptions;

/**
 * The website API answered with something the client cannot use: an unreadable response or an
 * HTTP error.
 */
public class UnknownException extends Exception
{
	public UnknownException(String message)
	{
		super(message);
	}
}
