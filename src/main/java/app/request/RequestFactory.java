package app.request;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Glide uses this wherever it builds a RequestManager; each call returns a new AppRequest, and
 * nothing is cached here.
 */
public final class RequestFactory implements RequestManagerRetriever.RequestManagerFactory{
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context){
        return new app.custom.AppRequest(glide,lifecycle,treeNode,context);
    }
}
