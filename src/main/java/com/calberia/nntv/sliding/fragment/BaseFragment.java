package com.calberia.nntv.sliding.fragment;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calberia.nntv.net.ThreadCallBack;

/**
 * Base of the old home's (sliding) pages: a Fragment that net.ThreadManager.exeTask can call back.
 * Pages that request data override onCallbackFromThread; a failed request ends in
 * onCancelFromThread, which does nothing unless a page overrides it.
 */
public class BaseFragment extends Fragment implements ThreadCallBack {

    @Override
    public void onCallbackFromThread(String result, int flag) {
    }

    @Override
    public void onCancelFromThread(String cancel, int flag) {
    }

    /** A short toast, when the page is attached. */
    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
