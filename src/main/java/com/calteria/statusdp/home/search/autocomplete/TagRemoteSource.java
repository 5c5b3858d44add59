/*
 * Turns typed tag queries into a stream of search responses. submit pushes each Query into a
 * PublishSubject, and fetchTags chains a debounce, an empty-text filter and an API call per query,
 * wrapping each call's outcome in a NetworkResponseModel that is delivered on the Android main
 * thread. Only queries submitted after fetchTags subscribes are seen.
 */
package com.calteria.statusdp.home.search.autocomplete;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.home.search.autocomplete.TagSearch.Query;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;
import io.realm.RealmList;

import java.util.concurrent.TimeUnit;

public class TagRemoteSource {
    private final ApiService api;
    private PublishSubject<Query> searches = PublishSubject.create();

    public TagRemoteSource(ApiService service) {
        this.api = service;
    }

    public Disposable fetchTags(DisposableObserver<NetworkResponseModel<RealmList<Tag>>> observer) {
        // Debounce keeps only the last query of a burst: queries at 0, 100 and 250 ms pass only
        // the 250 ms one, once 200 ms go by with no new query.
        return this.searches.debounce(200, TimeUnit.MILLISECONDS).filter(new Predicate<Query>() {
            @Override
            public boolean test(Query query) {
                // Empty text never triggers a request.
                return query.getText().length() > 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Function<Query, Observable<NetworkResponseModel<RealmList<Tag>>>>() {
            @Override
            public Observable<NetworkResponseModel<RealmList<Tag>>> apply(Query query) {
                // Type 0 searches status tags and any other type searches picture tags. Each
                // request emits inProgress first, then either success or a failure carrying the
                // message, so one failed request does not end the outer stream.
                return (query.getType() == 0 ? TagRemoteSource.this.api.searchStatusTags(query.getText()) : TagRemoteSource.this.api.searchPictureTags(query.getText())).map( new Function<RealmList<Tag>, NetworkResponseModel<RealmList<Tag>>>() {
                    @Override
                    public NetworkResponseModel<RealmList<Tag>> apply(RealmList<Tag> tags) {
                        return NetworkResponseModel.onSuccess(tags);
                    }
                }).onErrorReturn( new Function<Throwable, NetworkResponseModel<RealmList<Tag>>>() {
                    @Override
                    public NetworkResponseModel<RealmList<Tag>> apply(Throwable throwable) {
                        return NetworkResponseModel.onFailure(throwable.getMessage());
                    }
                }).startWith(NetworkResponseModel.inProgress());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeWith( observer);
    }

    public void submit(Query query) {
        this.searches.onNext(query);
    }
}
