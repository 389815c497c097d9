/*
 * Checks the route strings that SrvURIBuilder and JsonURIBuilder build from handler annotations,
 * which are read by reflection from the two empty methods declared here.
 */
package com.yy.ent.srv.builder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RouteBuilderTest {

	@Dispatch(uri = 8087, max = 10, min = 1)
	@JsonURI(uri = "/demo/echo", type = "1")
	public void typed() {
	}

	@JsonURI(uri = "/demo/echo")
	public void untyped() {
	}

	@Test
	public void dispatchRouteIsUriMaxMin() throws Exception {
		Dispatch dispatch = getClass().getMethod("typed").getAnnotation(Dispatch.class);
		assertEquals("8087/10/1", new SrvURIBuilder().build(dispatch));
	}

	@Test
	public void jsonRouteAppendsOnlyANonBlankType() throws Exception {
		JsonURIBuilder builder = new JsonURIBuilder();
		assertEquals("/demo/echo/1", builder.build(getClass().getMethod("typed").getAnnotation(JsonURI.class)));
		// The type "1" is added after a slash, and a JsonURI with no type gives the bare uri.
		assertEquals("/demo/echo", builder.build(getClass().getMethod("untyped").getAnnotation(JsonURI.class)));
	}
}
