package com.calberia.nntv.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool of worker threads for network requests.
 */
public class ThreadManager {

    private static ThreadPool mThreadPool;

    public static synchronized ThreadPool getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool(5);
        }
        return mThreadPool;
    }

    public static class ThreadPool {
        private final ExecutorService mExecutor;

        private ThreadPool(int threads) {
            mExecutor = Executors.newFixedThreadPool(threads);
        }

        public void execute(Runnable runnable) {
            if (runnable != null) {
                mExecutor.execute(runnable);
            }
        }
    }
}
