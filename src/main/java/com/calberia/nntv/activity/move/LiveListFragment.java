/*
 * Shows a channel's programme schedule in a pull-to-refresh list whose colours follow a stored
 * day/night theme flag. The type argument picks one of four schedule URLs in getRefreshData, which
 * hands the request to ThreadManager with task id 7. onCallbackFromThread parses the returned JSON
 * with Gson and installs a fresh Live_List_Adapter when the status is 1. For each row, getProgram
 * turns the raw start and end strings into a display time and an airing state (0 ended, 1 on now,
 * 2 upcoming), which getView maps to a label and colours. onResume re-reads the theme flag and
 * repaints only when it has changed.
 */
package com.calberia.nntv.activity.move;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.model.ProgramListEntity;
import com.calberia.nntv.model.Program_list;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.sliding.fragment.BaseFragment;
import com.calberia.nntv.util.DateUtil;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends BaseFragment{
	public PullToRefreshListView mListView;
	private Context mContext;
	private LinearLayout processBar;
	private Live_List_Adapter mLive_list_adapter;
	/**
	 * Page name passed to MobclickAgent; onResume starts the page and onPause ends it with this
	 * same name.
	 */
	private String pagename="spzbfragment";
	private View fm_main;
	/**
	 * Last theme flag applied to this fragment: true means night (dark background), false means
	 * day; onResume compares it with the stored preference.
	 */
	private boolean blFlag;
	/**
	 * Channel selector read from the "type" argument; only "1" to "4" map to a schedule URL in
	 * getRefreshData.
	 */
	private String type = "";

	List<Program_list> programlist=new ArrayList<Program_list>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			type = bundle.getString("type");
		}
	}

	/**
	 * Builds the fragment with the type in its arguments bundle, so onCreate can read it back
	 * after the system recreates the fragment.
	 */
	public static LiveListFragment getInstances(String type) {
		LiveListFragment mLiveListFragment = new LiveListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		mLiveListFragment.setArguments(bundle);
		return mLiveListFragment;
	}

	/******************
	 * 友盟统计页面访问
	 *************/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pagename);
		// Repaints only when the stored "MyTheme" flag differs from the cached blFlag, for example
		// after the user toggles night mode on another screen; the adapter refresh makes getView
		// re-read the flag and recolour the rows.
		if (blFlag != PreferencesUtil.getMQBoolean(getActivity()
				, "MyTheme",false)) {
			blFlag = PreferencesUtil.getMQBoolean(getActivity(),"MyTheme",false);
			if(! blFlag){
				fm_main.setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				fm_main.setBackgroundColor(Color.parseColor("#151515"));
			}
			if(mLive_list_adapter!=null){
				mLive_list_adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pagename);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContext = getActivity();
		RelativeLayout baseLayout = (RelativeLayout) inflater
				.inflate(R.layout.colum_list_layout, null);
		blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme",
				false);
		// The activity theme is switched before any content from this layout is shown, so it
		// matches the current day/night flag.
		if (!blFlag) {
			getActivity().setTheme(R.style.MyThemeDefault);
		} else {
			getActivity().setTheme(R.style.MyThemeNight);
		}
		this.fm_main = baseLayout.findViewById(R.id.fm_main);
		processBar = (LinearLayout) baseLayout.findViewById(R.id.processBar);
		mListView = (PullToRefreshListView) baseLayout
				.findViewById(R.id.listView);
		mListView.getRefreshableView().setDividerHeight(2);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getRefreshData();
					}
				});
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// The title header is added here, before onCallbackFromThread sets any adapter, because
		// older ListView versions reject headers added after setAdapter.
		View header = getActivity().getLayoutInflater().inflate(R.layout.live_list_title_show, mListView, false);
		header.setLayoutParams(layoutParams);
		ListView lv = mListView.getRefreshableView();
		lv.addHeaderView(header);
		// Starts the first load as soon as the view exists; pull-to-refresh calls the same method
		// later.
		getRefreshData();


		return baseLayout;
	}

	/**
	 * Handles the response string given to it; taskId is not checked, so any delivered result is
	 * treated as a programme list.
	 */
	@Override
	public void onCallbackFromThread(String resultData, int taskId) {
		Log.e("live",""+resultData);
		// Skips all view work once the fragment is detached, since the list and progress bar may
		// no longer be attached.
		if (!isDetached()) {
			mListView.onRefreshComplete();
			if (!StringUtil.isEmpty(resultData)) {
				ProgramListEntity programListEntity = null;
				try {
					programListEntity = new Gson().fromJson(resultData, ProgramListEntity.class);
				} catch (Exception e) {
					Log.e("live", "programme list parse failed", e);
					processBar.setVisibility(View.GONE);
				}
				// Only a parsed entity with status 1 replaces the adapter; any other status still
				// ends the refresh but leaves the old rows and the progress bar as they were.
				if (programListEntity != null && programListEntity.getStatus() == 1) {
					List<ProgramListEntity.ListBean>list=programListEntity.getList();
					// A new adapter is created on every successful load, so each refresh replaces
					// all rows rather than appending.
					mLive_list_adapter=new Live_List_Adapter(mContext,list,mListView);
					mListView.setAdapter(mLive_list_adapter);
					processBar.setVisibility(View.GONE);
					mLive_list_adapter.notifyDataSetChanged();

				}
			}
		}
	}

	/**
	 * Maps type to a schedule URL that differs only in the vid parameter (type "1" uses vid 101,
	 * "2" uses 105, "3" uses 104, "4" uses 103) and submits it as task 7.
	 */
	public void getRefreshData() {
		programlist.clear();

		String url = "";
		if ("1".equals(type)) {
			url = "http://user.tvportal.example/platform/?mod=api&ac=tidecms&m=programlist2&inajax=1&vid=101";
		} else if ("2".equals(type)) {
			url = "http://user.tvportal.example/platform/?mod=api&ac=tidecms&m=programlist2&inajax=1&vid=105";
		} else if ("3".equals(type)) {
			url = "http://user.tvportal.example/platform/?mod=api&ac=tidecms&m=programlist2&inajax=1&vid=104";
		} else if ("4".equals(type)) {
			url = "http://user.tvportal.example/platform/?mod=api&ac=tidecms&m=programlist2&inajax=1&vid=103";
		}else{
			// For an unknown type the progress bar is hidden here, but the task below is still
			// submitted, with an empty URL.
			if(processBar!=null){
				processBar.setVisibility(View.GONE);
			}
		}
		ThreadManager.exeTask(this, 7, null, url);
	}

	/**
	 * 转换Api原始数据
	 * @param program_list
	 * @param i
	 * @return
     */
	public Program_list getProgram(ProgramListEntity.ListBean program_list, int i) {
		// Converts one raw entry into a Program_list whose start text and airing state drive
		// getView; the airing state compares both times with the current clock.
		String starttime=program_list.getStart_time();
		String endtime=program_list.getEnd_time();
		long startdateTime = DateUtil.toTimeMillis(starttime);
		long enddateTime = DateUtil.toTimeMillis(endtime);
		long time = System.currentTimeMillis();
		// Both strings must contain a space, and the start time needs at least five characters
		// after it; otherwise the index or substring calls throw.
		String[] split_start = starttime.split(" ");
		String[] split_end = endtime.split(" ");
		// Keeps hours and minutes only: a start value whose part after the space is "19:30:00"
		// becomes "19:30".
		String starttiem_new = split_start[1].substring(0, 5);
		String endtime_new = "";
		int position;
		// Start and end are inclusive: now between them gives 1 (playing), an end before now gives
		// 0 (played), and anything else, meaning it has not started, gives 2.
		if(startdateTime<=time && enddateTime>=time){
			position=1;
		}else if(enddateTime<time){
			position=0;
		}else{
			position=2;
		}
		Program_list mProgram_list=new Program_list("","",starttiem_new,endtime_new,position);
		return mProgram_list;
	}
	/**
	 * Returns the first entry whose airing state equals position, or null when none matches or the
	 * list is empty.
	 */
	public Program_list orderProgram(List<Program_list> program_list, int position) {
		for(Program_list program_list1:program_list){
			if(program_list1.getPosition()==position){
				return program_list1;
			}
		}
		return null;
	}


	/**
	 * Inner adapter so it can call getProgram and getResources on the enclosing fragment; rows
	 * come straight from the API's ListBean list.
	 */
	class Live_List_Adapter extends BaseAdapter {
		private Context mContext;
		private List<ProgramListEntity.ListBean> mList;
		private LayoutInflater mInflator;
		private View mListView;
		public List<ProgramListEntity.ListBean>getList(){
			return mList;
		}

		public Live_List_Adapter(Context pContext, List<ProgramListEntity.ListBean> imgList,
								 View pListView) {
			mContext = pContext;
			mList = imgList;
			mInflator = LayoutInflater.from(mContext);
			mListView = pListView;
		}

		@Override
		public int getCount() {
			// A null or empty list yields zero rows, which also keeps getItem from being called on
			// a missing list.
			return (mList != null && mList.size() > 0 ? mList.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return (mList != null && mList.size() > 0 ? mList.get(position)
					: null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The theme flag is read for every row so that notifyDataSetChanged in onResume
			// recolours the existing rows.
			boolean mbl = PreferencesUtil.getMQBoolean(mContext,
					"MyTheme", false);
			// Standard view-holder reuse: the three TextViews are looked up once per inflated row
			// and cached in its tag.
			if (convertView == null) {
				convertView = mInflator.inflate(R.layout.live_list_item, null);
				holder = new ViewHolder();
				holder.time = (TextView)convertView.findViewById(R.id.live_list_time);
				holder.content = (TextView)convertView.findViewById(R.id.live_list_content);
				holder.state=(TextView)convertView.findViewById(R.id.live_list_state);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			ProgramListEntity.ListBean program_list = (ProgramListEntity.ListBean) getItem(position);
			if (program_list != null) {
				Program_list mProgram_list = getProgram(program_list, position);
				if(mProgram_list!=null) {
					holder.time.setText(mProgram_list.getTime_one());
					holder.content.setText(""+program_list.getTitle());
					// Night theme uses white text and day theme black; the row that is playing now
					// is red in both themes.
					int textColor = mbl ? Color.WHITE : getResources().getColor(R.color.black);
					// All three cases set the label and all three colours, so a recycled row never
					// keeps its previous state; getProgram produces only 0, 1 or 2.
					switch (mProgram_list.getPosition()) {
						case 1:
							holder.state.setText("正在播放");
							holder.state.setTextColor(getResources().getColor(R.color.red));
							holder.time.setTextColor(getResources().getColor(R.color.red));
							holder.content.setTextColor(getResources().getColor(R.color.red));
							break;
						case 0:
							holder.state.setText("已播放");
							holder.state.setTextColor(textColor);
							holder.time.setTextColor(textColor);
							holder.content.setTextColor(textColor);
							break;
						case 2:
							holder.state.setText("未播放");
							holder.state.setTextColor(textColor);
							holder.time.setTextColor(textColor);
							holder.content.setTextColor(textColor);
							break;
					}
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView time,content,state;

		}

	}
}
