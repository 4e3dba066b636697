/*
 * Lists a machine's success records, fetched from the network the first time the fragment's view
 * exists and the fragment is visible. newInstance stores the machine id in the arguments, and
 * initArgs reads it back during onCreateView. loadData sends one successRecord request. On success
 * the response's list replaces records and goes to the adapter, and both outcomes end by calling
 * statusView.loadData.
 */
package com.quareza.zhuawawa.play.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.play.adapter.RecentCatchAdapter;
import com.quareza.zhuawawa.play.bean.SuccessRecord;
import com.quareza.zhuawawa.play.view.StatusLayout;
import com.quareza.zhuawawa.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近成功记录的页面
 */
public class RecentCatchFragment extends BaseLazyFragment {
    @BindView(R.id.ryl_common)
    RecyclerView rylCommon;

    private List<SuccessRecord.VoListBean> records = new ArrayList<>();
    private RecentCatchAdapter adapter;
    private int machineId;

    //设置机器的ID
    public static RecentCatchFragment newInstance(int machineId) {
        RecentCatchFragment fragment = new RecentCatchFragment();
        Bundle args = new Bundle();
        args.putInt("machineId", machineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // This runs only after onCreateView, so adapter and machineId are already set. Besides the
        // machine id, the fixed values 1 and 20 are passed.
        RetrofitService.INSTANCE.createAPINoCache().successRecord(machineId, 1, 20).enqueue(new MyCallback<SuccessRecord, HttpResult<SuccessRecord>>() {
            @Override
            public void onAutoLogin() {
            }
            @Override
            public void onFailed(HttpResult.ErrorCtx ctx) {
                //成功数据获取失败
                ToastUtil.showToast(ctx.getErrorMsg());
                // The failure path still refreshes statusView, which reads records, still
                // unchanged from before the request, through getNetData.
                statusView.loadData();
            }
            @Override
            public void onSuccess(SuccessRecord response) {
                //获取成功数据，并且渲染出去
                records = response.getVoList();
                // records is replaced rather than filled, so from now on getNetData returns the
                // response's list. The adapter built in initViews receives the same list through
                // setNewData.
                adapter.setNewData(records);
                statusView.loadData();
            }
        });
    }

    @Override
    public void initArgs() {
        // Falls back to machine id 1 when the key is missing. It expects the arguments set by
        // newInstance, because getArguments returns null when none were set.
        machineId = getArguments().getInt("machineId", 1);
    }

    @Override
    protected void initViews() {

        adapter = new RecentCatchAdapter(records);
        rylCommon.setLayoutManager(new LinearLayoutManager(context));
        rylCommon.setAdapter(adapter);

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {

        // successView holds ryl_common for the list, and v goes to the StatusLayout constructor.
        View successView = inflater.inflate(R.layout.common_part_ryl,null);
        View v = inflater.inflate(R.layout.layout_no_notice,null);
        statusView = new StatusLayout(getContext(),v) {
            @Override
            protected View createContentView() {//初始化成功的布局
                return successView;
            }

            @Override
            protected void onRetry() {
                // Unlike DollDetailFragment, retry sends the network request again.
                RecentCatchFragment.this.loadData();
                //重新读取数据
            }

            @Override
            public Object getNetData() {
                return records;
            }
        };

        return statusView;
    }
}
