/*
 * Base Retrofit callback that links a request to a BaseActivity's progress indicator and error
 * dialogs. Subclasses supply any handling of the response body.
 */
package com.ralneza.buscame.network;

import com.ralneza.buscame.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BuscameCallback<T>  implements Callback<T> {
private BaseActivity activity;
private boolean progressActive;

    /**
     * The indicator appears as soon as the callback is built, and only onResponse or onFailure
     * hides it. So the callback belongs with a call that is actually enqueued.
     */
    public BuscameCallback(BaseActivity activity, boolean progressActive) {
        this.activity = activity;
        this.progressActive = progressActive;
        if(progressActive){
            activity.showProgress();
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if(progressActive){
            activity.hideProgress();
        }
        // A non-2xx answer still arrives in onResponse, not in onFailure, and gets the generic
        // error dialog.
        if(!response.isSuccessful()){
            activity.showDialogError();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if(progressActive){
            activity.hideProgress();
        }
        activity.showDialogError(t.getMessage());
    }
}
