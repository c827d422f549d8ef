/*
 * Lists votes in a ListView built in code and opens a tapped vote as a web page. onCreateView
 * calls load, which fetches the list with xUtils and keeps the parsed VoteEntity in a field;
 * openVote reads that field to find the tapped vote. A user name must be stored before a vote
 * opens, and the stored token is added to the detail address.
 */
package com.calberia.nntv.sliding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.activity.ui.NewsDetail_Activity;
import com.calberia.nntv.adapter.VoteAdapter;
import com.calberia.nntv.model.VoteEntity;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The 投票 (votes) page of the old home: the vote list of Vote_Activity (GET votes/list →
 * VoteEntity); a tap opens the vote in NewsDetail_Activity, or the login screen when no user is
 * logged in.
 */
public class VoteFragmentContainer extends BaseFragment {
    private static final String LIST_URL = "http://api.backend.example/api/votes/list?site_id=1";
    /**
     * openVote appends the vote id and then the token to this prefix.
     */
    private static final String DETAIL_URL = "http://api.backend.example/api/votes/detail?id=";

    private ListView listView;
    /**
     * Stays null until a list reply parses; openVote ignores taps until then.
     */
    private VoteEntity voteEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openVote(position);
            }
        });
        // Runs on every view creation, so returning to the page loads the list again.
        load();
        return listView;
    }

    private void load() {
        x.http().get(new RequestParams(LIST_URL), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply that arrives after the fragment has left its activity, or an empty one,
                // is ignored.
                if (getActivity() == null || StringUtil.isEmpty(result)) {
                    return;
                }
                voteEntity = new Gson().fromJson(result, VoteEntity.class);
                // Only status 200 fills the list; any other status leaves it empty with no
                // message.
                if (voteEntity != null && voteEntity.getStatus_code() == 200) {
                    listView.setAdapter(new VoteAdapter(getActivity(), voteEntity, listView));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // showToast checks that the fragment is attached, so a late error cannot crash
                // here.
                showToast("网络错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void openVote(int position) {
        // Ignores taps before the list has loaded, and positions beyond the loaded data.
        if (voteEntity == null || voteEntity.getData() == null || position >= voteEntity.getData().size()) {
            return;
        }
        // A missing user name counts as logged out: the user sees a toast and the login screen,
        // and the vote does not open.
        if (StringUtil.isEmpty(PreferencesUtil.getUserName(getActivity()))) {
            Toast.makeText(getActivity(), "请先登录噢！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), LoginOrRegisterActivity.class));
            return;
        }
        VoteEntity.DataEntity vote = voteEntity.getData().get(position);
        Intent intent = new Intent(getActivity(), NewsDetail_Activity.class);
        intent.putExtra("TAG", "投票");
        // For vote id 12 this becomes the detail prefix followed by 12, then &token= and the
        // stored token.
        intent.putExtra("URL", DETAIL_URL + vote.getId() + "&token=" + PreferencesUtil.getToken(getActivity()));
        intent.putExtra("TITLE_VOTE", vote.getTitle());
        intent.putExtra("IMAGE_VOTE", vote.getImage_url());
        intent.putExtra("LINK", vote.getLink());
        startActivity(intent);
    }
}
