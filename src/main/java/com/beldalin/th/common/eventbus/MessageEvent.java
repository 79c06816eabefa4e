/*
 * Immutable event object that carries one int value.
 */
package com.beldalin.th.common.eventbus;

public class MessageEvent {
	public final int message;

	public MessageEvent(int message) {
		this.message = message;
	}

	public int getMessage() {
		return message;
	}
}
