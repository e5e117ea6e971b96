package com.privitix.core.base;

public interface Presenter<V> {

    /**
     * Binds presenter with a view.
     */
    void attachView(V view);

    /**
     * Drops the reference to the view.
     */
    void detachView();

}
