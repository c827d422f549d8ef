/*
 * Builds the services page as a plain list of fixed service names; every row starts the same
 * services screen, and the tapped position is not passed on.
 */
package com.calberia.nntv.sliding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calberia.nntv.activity.ui.MainActivity_Service;

/**
 * The 服务 (services) page of the old home: the list of city services; a tap opens the services
 * screen (MainActivity_Service), whose tabs hold them.
 */
public class YingYongFragment extends BaseFragment {
    /**
     * The rows appear in this array's order; adding or removing a name changes only the list,
     * since the click handler ignores the position.
     */
    private static final String[] SERVICES = {"天气", "邕江水情", "空气质量", "实时路况", "公交查询", "公共自行车",
            "机场航班", "加油站", "快递查询", "预约挂号", "出入境", "户政服务", "违章查询", "住房公积金"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code with no layout file, so it is itself the fragment's whole root
        // view returned below.
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, SERVICES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), MainActivity_Service.class));
            }
        });
        return listView;
    }
}
