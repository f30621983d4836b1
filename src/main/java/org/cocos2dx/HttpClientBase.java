/*
 * Per-environment HTTP client base. The key is fixed at construction, while context, account and
 * client key arrive later through initialize, which returns this for chaining.
 */
package org.cocos2dx;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** An HTTP client for one environment, with its account, key and background executor. */
public class HttpClientBase {
    public final String key;
    /**
     * A single-thread executor, so tasks passed to execute run one at a time in submission order.
     * Each instance creates its own executor and OkHttpClient.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Context context;
    public String accountId;
    public String clientKey;
    public Call.Factory callFactory = new OkHttpClient();

    public HttpClientBase(String key) {
        this.key = key;
    }

    public HttpClientBase initialize(Context context, String accountId, String clientKey) {
        this.context = context;
        this.accountId = accountId;
        this.clientKey = clientKey;
        return this;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
