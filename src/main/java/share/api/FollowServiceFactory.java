/*
 * Builds a new Retrofit FollowService client on every call and never caches one. JSON goes through
 * Gson, and the OkHttp client waits 15 seconds to connect and 15 to read. Calls pass through
 * WrappingCallAdapterFactory's default adapter. The method is synchronized on the class, so
 * concurrent callers build their clients one at a time.
 */
package share.api;

import app.timestamp.WrappingCallAdapterFactory;
import app.follow.api.FollowService;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class FollowServiceFactory
{
public static synchronized FollowService createService(String base_url)
{
	Retrofit.Builder builder = new Retrofit.Builder();
	// Retrofit throws IllegalArgumentException here if base_url cannot be parsed as an HTTP URL.
	builder.baseUrl(base_url);
	builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new Gson()));
	HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
	// Level NONE makes the interceptor log nothing; raising the level turns on request and
	// response logging with no other change.
	interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
	OkHttpClient.Builder client = new OkHttpClient.Builder();
	client.addInterceptor(interceptor);
	client.readTimeout(15L, TimeUnit.SECONDS);
	client.connectTimeout(15L, TimeUnit.SECONDS);
	builder.client(client.build());
	builder.addCallAdapterFactory(WrappingCallAdapterFactory.getDefault());
	Retrofit retrofit = builder.build();
	return retrofit.create(FollowService.class);
}
}
