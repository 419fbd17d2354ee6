/*
 * Gives every CacheCallback hook except onSuccess and convertResponse an empty default, so a
 * subclass only has to write those two. onError is the one default that does something: it passes
 * the response's exception to ResponseHelper.handleError.
 */
package app.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import app.model.Response;
import app.util.ResponseHelper;

/**
 * <p>描述：对 CacheCallback 的封装，方便 UI 界面只需要关心最重要的数据回调</p>
 */
public abstract class AbstractCallback implements CacheCallback {

    /**
     * 请求开始，还没有发出去
     */
    @Override
    public void onStart(Request request) {
    }

    /**
     * 请求失败，交给 ResponseHelper 处理异常
     */
    @Override
    public void onError(Response response) {
        ResponseHelper.handleError(response.getException());
    }

    /**
     * 上传过程中的进度回调
     */
    @Override
    public void uploadProgress(Progress progress) {
    }

    /**
     * 请求结束
     */
    @Override
    public void onFinish() {
    }

    /**
     * 从缓存获取数据成功的回调
     */
    @Override
    public void onCacheSuccess(Response response) {
    }
}
