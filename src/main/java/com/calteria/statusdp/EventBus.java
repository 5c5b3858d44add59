/*
 * Passes posted objects to subscribers through an RxJava PublishSubject, which delivers each event
 * only to observers already subscribed and replays nothing.
 */
package com.calteria.statusdp;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class EventBus {

	private PublishSubject<Object> subject = PublishSubject.create();

	public Observable<Object> observe() {
		return subject;
	}

	public void post(Object event) {
		subject.onNext(event);
	}
}
