/*
 * Shows a paged list of catch records of one record type, read from the fragment arguments and
 * fetched 20 per request. Pull-to-refresh sets page back to 1 and reloads. The adapter's load-more
 * listener advances page while it is below totalPages. Each response ends in one of three places:
 * appendRecords for a non-empty page, showEmptyState for an empty one, or onLoadFailed on error.
 * Each of these checks page == 1 to choose between ending the refresh or status loading and
 * reporting to the adapter's load-more footer. The fields page, totalPages and catchRecords are
 * shared by the network callback, the listeners and the status layout.
 */
package com.quareza.zhuawawa.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.me.adapter.CatchRecordAdapter;
import com.quareza.zhuawawa.me.bean.CatchRecordPage;
import com.quareza.zhuawawa.play.fragment.BaseLazyFragment;
import com.quareza.zhuawawa.play.view.StatusLayout;
import com.quareza.zhuawawa.util.DividerItemDecoration;
import com.quareza.zhuawawa.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 娃娃相关记录, 切换不同模式进行显示
 */
public class CatchRecordFragment extends BaseLazyFragment{

    /**
     * 1-based number of the page being requested; 1 also marks a first load or a refresh.
     */
    private int page = 1;
    /**
     * Set from each successful response; while it is 0, a load-more request fails the page <
     * totalPages test and ends at once.
     */
    private int totalPages = 0;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;

    private CatchRecordAdapter adapter;
    private int recordType;
    /**
     * All records loaded so far; the status layout reads it through getNetData.
     */
    private List<CatchRecordPage.CatchRecordBean> catchRecords = new ArrayList<>();

    /**
     * If the pull-down spinner is active it is simply stopped; otherwise the load came from the
     * status layout's own path, so control goes back to it through statusView.loadData().
     */
    private void stopRefreshing(){
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        } else {
            statusView.loadData();
        }
    }

    private void onLoadFailed(){
        if (page == 1)
            stopRefreshing();
        else
            adapter.loadMoreFail();
    }

    /**
     * Page 1 replaces the list and later pages append, e.g. a second page of 20 records after a
     * first page of 20 leaves catchRecords holding 40 and the adapter footer re-armed by
     * loadMoreComplete.
     */
    private void appendRecords(ArrayList<CatchRecordPage.CatchRecordBean> records){
        if (page == 1)
            catchRecords.clear();

        catchRecords.addAll(records);
        //添加数据
        if (page == 1) {
            adapter.setNewData(records);
            stopRefreshing();
        } else {
            adapter.addData(records);
            adapter.loadMoreComplete();
        }
    }

    private void loadRecords(){
        RetrofitService.INSTANCE
                .createAPINoCache()
                .getCatchRecord(page, 20, recordType)
                .enqueue(new MyCallback<CatchRecordPage, HttpResult<CatchRecordPage>>() {
                    @Override
                    public void onSuccess(CatchRecordPage data) {
                        // Refreshed on every success, so a changed total from the server takes
                        // effect on the next load-more.
                        totalPages = data.getTotalPages();
                        ArrayList<CatchRecordPage.CatchRecordBean> records = data.getVoList();
                        if (records.size() > 0)
                            appendRecords(records);
                        else
                            showEmptyState();
                    }

                    @Override
                    public void onAutoLogin() {
                        // On auto-login only the loading indicator is hidden; no new request is
                        // made here.
                        statusView.setLoadingVisible(false);
                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx errCtx) {
                        // Shows the server's message first, then lets onLoadFailed decide between
                        // ending the refresh and failing the footer.
                        ToastUtil.showToast(errCtx.getErrorMsg());
                        onLoadFailed();
                    }
                });
    }

    /**
     * @param type 记录类型
     */
    public static CatchRecordFragment newInstance(int type) {
        // The type is stored under the key "type", the same key initArgs reads back.
        CatchRecordFragment frg = new CatchRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * On the first page this hides the reload text and ends loading; on later pages it marks the
     * footer as having no more data.
     */
    private void showEmptyState(){
        if (page == 1) {
            statusView.hideReloadText();
            stopRefreshing();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void loadData(){
        loadRecords();
    }
    @Override
    public void initArgs() {
        Bundle bundle = getArguments();
        // getArguments() is null unless the fragment was built with arguments, so it must be
        // created through newInstance.
        recordType = bundle.getInt("type");
    }

    @Override
    protected void initViews() {
        adapter = new CatchRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL, R.drawable.recycler_line_shape, 28));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        TextView empty = new TextView(context);
        empty.setText("数据加载中^_^");
        empty.setGravity(Gravity.CENTER);
        // The adapter shows this text while its list is empty.
        adapter.setEmptyView(empty);
        //下拉刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //网络请求数据
                page = 1;
                // page was just reset to 1, so the response replaces the list instead of appending
                // to it.
                loadRecords();
            }
        });
        //绑定上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With totalPages 3, being on page 2 requests page 3; a scroll from page 3 ends
                // loading.
                if (page < totalPages) {
                    page++;
                    loadRecords();
                } else {
                    //设置没有更多的数据
                    adapter.loadMoreEnd();
                }

            }
        }, recyclerView);
        // Keeps the load-more footer from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View content = inflater.inflate(R.layout.fragment_catch_record, null);
        recyclerView = (RecyclerView) content.findViewById(R.id.catch_record_list);
        swipeRefresh = (SwipeRefreshLayout) content.findViewById(R.id.swipe_refresh);
        View empty = inflater.inflate(R.layout.layout_no_notice, null);
        // Wraps the list with an empty view. A retry reloads the current page, and the loaded
        // records are exposed through getNetData.
        return statusView = new StatusLayout(getContext(), empty) {
            @Override
            protected View createContentView() {
                return content;
            }

            @Override
            protected void onRetry() {
                loadRecords();
            }

            @Override
            public Object getNetData() {
                return catchRecords;
            }
        };
    }
}
