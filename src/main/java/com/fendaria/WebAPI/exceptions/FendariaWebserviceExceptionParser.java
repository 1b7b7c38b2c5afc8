package com.fendaria.WebAPI.exceptions;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Turns a failed website API call into an exception; throwRetrofitError never returns normally.
 */
public final class FendariaWebserviceExceptionParser
{
	private FendariaWebserviceExceptionParser()
	{
	}

	/**
	 * A network failure is thrown as UncheckedIOException; any other failure as
	 * IllegalStateException whose cause is an UnknownException naming the HTTP status and body.
	 */
	public static void throwRetrofitError(RetrofitError error)
	{
		if (error.getKind() == RetrofitError.Kind.NETWORK)
		{
			IOException cause = error.getCause() instanceof IOException
				? (IOException) error.getCause()
				: new IOException(error.getMessage(), error.getCause());
			throw new UncheckedIOException(error.getMessage(), cause);
		}

		String detail = error.getMessage();
		Response response = error.getResponse();
		if (response != null)
		{
			detail = "HTTP " + response.getStatus() + " " + response.getReason() + ": " + readBody(response.getBody());
		}
		UnknownException unknown = new UnknownException(detail);
		unknown.initCause(error);
		throw new IllegalStateException(unknown);
	}

	private static String readBody(TypedInput body)
	{
		if (body == null)
		{
			return "";
		}
		try (InputStream in = body.in())
		{
			return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return "";
		}
	}
}
