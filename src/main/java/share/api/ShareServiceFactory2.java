package share.api;

import app.timestamp.WrappingCallAdapterFactory;
import app.follow.api.FollowService;

import com.google.gson.Gson;

import j.y;

import java.util.concurrent.TimeUnit;

public class ShareServiceFactory2
{
/**
 * Synchronized, so concurrent callers build one at a time; every call builds a new client and
 * service, and nothing is cached between calls.
 */
public static synchronized FollowService createService(String base_url)
{
	y.b builder = new y.b();
	builder.a(base_url);
	builder.a(j.B.a.a.a(new Gson()));
	g.K.a interceptor = new g.K.a(g.K.a.b.a);
	interceptor.a(g.K.a.a_2.NONE);
	g.y.b client = new g.y.b();
	client.a(interceptor);
	client.c(15L, TimeUnit.SECONDS);
	client.b(15L, TimeUnit.SECONDS);
	builder.a(client.a());
	builder.a(WrappingCallAdapterFactory.getDefault());
	y retrofit = builder.a();
	return retrofit.a(FollowService.class);
}
}
