package com.calberia.nntv.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool of worker threads for network requests. It grows as needed: a list's first
 * load waits on a pool thread for its own requests, which run on this pool too.
 */
public class ThreadManager {

    private static ThreadPool mThreadPool;

    public static synchronized ThreadPool getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }

    public static class ThreadPool {
        private final ExecutorService mExecutor;

        private ThreadPool() {
            mExecutor = Executors.newCachedThreadPool();
        }

        public void execute(Runnable runnable) {
            if (runnable != null) {
                mExecutor.execute(runnable);
            }
        }
    }
}
