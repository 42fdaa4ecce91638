package app.request;

import android.content.Context;

import app.request.core.Lifecycle;
import app.request.core.RequestProvider;
import app.request.core.RequestListener;

public final class RequestFactory implements RequestProvider.Factory{
    @Override
    public Request createRequest(RequestHost builder, Lifecycle lifecycle, RequestListener selfListener, Context context){
        return new app.custom.AppRequest(builder,lifecycle,selfListener,context);
    }
}
