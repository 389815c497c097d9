package com.yy.ent.srv.example;

import com.yy.ent.commons.protopack.marshal.StringMarshal;
import com.yy.ent.srv.builder.Dispatch;
import com.yy.ent.srv.builder.JsonURI;
import com.yy.ent.srv.handler.BaseSrvHandler;
import com.yy.ent.srv.handler.JSONResponse;
import com.yy.ent.srv.handler.MessageResponse;

/**
 * Example handler: answers the PC combo sender with something read from its request.
 */
public class EchoHandler extends BaseSrvHandler {

	/**
	 * PC combo YYP module 10/1: answers with the sender's user ip.
	 */
	@Dispatch(uri = 8087, max = 10, min = 1)
	public void echo() throws Exception {
		MessageResponse rsp = new MessageResponse(10, 2);
		rsp.putUint(getComboYYHeader().getUserIp());
		sendUnicast(rsp);
	}

	/**
	 * PC combo JSONP module "/example/echo": greets the name in the client's JSON body.
	 */
	@JsonURI(uri = "/example/echo", type = "1")
	public void echoJson() throws Exception {
		JSONResponse rsp = new JSONResponse("/example/echo");
		rsp.putContent(new StringMarshal("hello " + getClientString("name")));
		sendUnicastJSONP(rsp);
	}
}
