/*
 * Server response that carries a max type and min type pair alongside the superclass's response
 * data.
 */
package com.yy.ent.srv.handler;

import com.yy.ent.cherrio.yyp.ServerResponse;

public class MessageResponse extends ServerResponse {

	private int maxType;

	private int minType;

	public MessageResponse() {
		super();
	}

	/**
	 * Both types are set after the superclass constructor; the no-argument form leaves them at 0.
	 */
	public MessageResponse(int maxType, int minType) throws Exception {
		super();
		this.maxType = maxType;
		this.minType = minType;
	}

	public int getMaxType() {
		return maxType;
	}

	public void setMaxType(int maxType) {
		this.maxType = maxType;
	}

	public int getMinType() {
		return minType;
	}

	public void setMinType(int minType) {
		this.minType = minType;
	}

}
