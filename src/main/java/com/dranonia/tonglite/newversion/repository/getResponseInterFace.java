/*
 * Contract for a repository: the query values to send and an Observable of T.
 */
package com.dranonia.tonglite.newversion.repository;

import io.reactivex.Observable;

import java.util.Map;

public interface getResponseInterFace<T> {
    Map<String, String> queryValuesMap();
    Observable<T> getResponse();
}
