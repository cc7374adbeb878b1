/*
 * Generic callback that receives either a result of type V or the failure's throwable.
 */
package com.lordera.tv.interfaces;

public interface IWorkerCallback<V> {

	void onSuccess(V result);

	void onFailure(Throwable throwable);

}
