/*
 * A placeholder fragment that inflates the fragment_test layout and does nothing else. Every
 * BaseFragment hook here is empty, no data is requested and no listeners are set.
 */
package com.calberia.nntv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calberia.nntv.R;

public class TestFragment extends BaseFragment {
    private final String TAG = TestFragment.class.getSimpleName();

    private View mView;

    /**
     * The tid argument is not stored, so the fragment gets an empty Bundle.
     */
    public static TestFragment newInstance(String tid) {
        Bundle bundle = new Bundle();
        TestFragment newsFragment = new TestFragment();
        newsFragment.setArguments(bundle);
        return newsFragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_test, container, false);
        return mView;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initValidata() {

    }

    public void requestData() {
    }

    private void getNewsFromCache() {
    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }


}
