package com.calteria.statusdp;

import io.b.g_2;

/**
 * Every post goes to the single object that observe returns.
 */
public class EventBus {

	private io.b.i.a_2<Object> subject = io.b.i.a_2.g();

	public g_2<Object> observe() {
		return subject;
	}

	/**
	 * Events are passed on as untyped Objects. Subscribers have to check the type themselves.
	 */
	public void post(Object event) {
		subject.a_(event);
	}
}
