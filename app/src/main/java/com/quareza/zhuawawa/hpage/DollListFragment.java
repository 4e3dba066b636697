/*
 * Lists doll rooms in a two-column grid with pull-to-refresh and paged load-more. When the filter
 * string is empty, a header also shows an image banner, a flipping bulletin line and a detail
 * button. Rooms come ten per page, requested with the filter type and string from the arguments.
 * pageIndex and totalPages are shared by the refresh listener, the load-more listener and the
 * response handler: page 1 replaces the grid data and ends the refresh, while later pages append
 * and complete load-more. A separate request stores a video address, passed along with the machine
 * id and image path when a room is tapped.
 */
package com.quareza.zhuawawa.hpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.bean.DollBean;
import com.quareza.zhuawawa.bean.DollRoomBean;
import com.quareza.zhuawawa.hpage.adpater.DollGridAdapter;
import com.quareza.zhuawawa.hpage.bean.BannerPage;
import com.quareza.zhuawawa.hpage.bean.SystemBulletin;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.me.TopDetailActivity;
import com.quareza.zhuawawa.me.bean.VideoIPBean;
import com.quareza.zhuawawa.play.CatchDollKotlinCustomActivity;
import com.quareza.zhuawawa.play.fragment.BaseLazyFragment;
import com.quareza.zhuawawa.play.view.StatusLayout;
import com.quareza.zhuawawa.widget.VerticalSwipeRefreshLayout;
import com.quareza.zhuawawa.widget.banner.BannerLayout;

import java.util.ArrayList;

public class DollListFragment extends BaseLazyFragment {

    private RecyclerView dollRecycler;
    private DollGridAdapter gridAdapter;
    /**
     * Rooms loaded so far. It is cleared on page 1, and the status layout returns it as its net
     * data.
     */
    private ArrayList<DollBean> dolls = new ArrayList<>();
    private BannerLayout bannerLayout;
    private View headView;
    private ViewFlipper noticeFlipper;
    private TextView broadcastButton;
    /**
     * The 1-based page to request. Mode 1 resets it to 1; only load-more advances it, and only
     * while it is below totalPages.
     */
    private int pageIndex = 1;
    /**
     * Taken from the latest success. Until then it is 0, so load-more ends at once, because 1 < 0
     * is false.
     */
    private int totalPages = 0;
    private VerticalSwipeRefreshLayout refreshLayout;
    private int filterType = 0;
    /**
     * Stays "" until getVideoIP succeeds, so a tap before then passes an empty value.
     */
    private String videoIp="";
    private String filterString; //过滤字符串

    /**
     * Bulletin items in the order their flipper views were added; null until bulletins load.
     */
    private ArrayList<DollBean> flipperDolls;
    private StatusLayout stateView;

    /**
     * Stores the filter int and string under "filter" and "strfilter", which initArgs reads back.
     */
    public static DollListFragment newInstance(int filterType, String str) {
        DollListFragment fragment = new DollListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("filter", filterType);
        bundle.putString("strfilter", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void loadData() {
        loadRoomList(1);
    }

    public void initArgs() {
        Bundle arguments = getArguments();
        filterType = arguments.getInt("filter", 0);
        // Missing keys fall back to 0 and "". An empty string is what turns the header on in
        // initViews.
        filterString = arguments.getString("strfilter", "");
    }

    /**
     * Mode 1 restarts from page 1. Any other mode keeps pageIndex, which load-more has already
     * raised; for example, after page 2 of 3 it requests page 3.
     */
    private void loadRoomList(final int mode) {
        if (mode == 1) {
            pageIndex = 1;
        }

        RetrofitService.INSTANCE.createAPINoCache().getRoomList(filterType, filterString, pageIndex, 10
        ).enqueue(new MyCallback<DollRoomBean, HttpResult<DollRoomBean>>() {
            public void onSuccess(DollRoomBean roomBean) {
                // Refreshed on every success, so load-more compares against the newest count.
                totalPages = roomBean.getTotalPages();
                ArrayList<DollBean> data = roomBean.getVoList();
                // An empty page ends loading without touching the grid, so on page 1 the previous
                // rows stay visible.
                if (data.size() > 0) {
                    appendDolls(data);
                } else {
                    finishLoading();
                }
            }

            // pageIndex is not rolled back here. A failed later page only marks load-more as
            // failed in the adapter.
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                finishLoadFail();
                showToast(errorCtx.getErrorMsg());
            }

            public void onAutoLogin() {
            }
        });
    }

    /**
     * Page 1 hands the adapter the new list via setNewData, while later pages use addData. In both
     * cases, dolls receives the same rows.
     */
    private void appendDolls(ArrayList<DollBean> youWaList) {

        if (pageIndex == 1) {
            dolls.clear();
        }

        this.dolls.addAll(youWaList);
        if (pageIndex == 1) {
            gridAdapter.setNewData(youWaList);
            finishRefresh();
        } else {
            gridAdapter.addData(youWaList);
            gridAdapter.loadMoreComplete();
        }
    }

    private void loadBanners() {
        RetrofitService.INSTANCE.createAPI().getBannerList().enqueue(new MyCallback<BannerPage, HttpResult<BannerPage>>() {
            public void onSuccess(BannerPage page) {
                ArrayList<BannerPage.BannerBean> data = page.getVoList();
                ArrayList<String> ret = new ArrayList<>();
                ArrayList linkUrls = new ArrayList();
                int size = data.size();
                // Relative image paths get this prefix, and URLs already starting with "http" pass
                // unchanged; for example, "a.png" becomes the prefix followed by "a.png". Null or
                // empty URLs are added as they are.
                String cachePrefix = "http://images.banner.example/";
                for (int i = 0; i < size; ++i) {
                    String url = data.get(i).getImageUrl();
                    if (url != null && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
                        url = cachePrefix + url;
                    }
                    ret.add(url);
                    String linkUrl = data.get(i).getLinkUrl();
                    // A null link becomes "" so the click handler's indexOf never sees null. Both
                    // lists stay the same length as the banner data, so positions match.
                    if (linkUrl == null || TextUtils.isEmpty(linkUrl)) {
                        linkUrl = "";
                    }
                    linkUrls.add(linkUrl);
                }

                DollListFragment.this.bannerLayout.setImageUrls(ret);
                DollListFragment.this.bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    public void onBannerItemClick(int position) {
                        // Links containing "taoke" do nothing. Any other link, including "", opens
                        // TopDetailActivity with the link under "parm".
                        if (((String) linkUrls.get(position)).indexOf("taoke") != -1) {
                            return;
                        }

                        Intent intent = new Intent(DollListFragment.this.getContext(), TopDetailActivity.class);
                        intent.putExtra("parm", (String) linkUrls.get(position));
                        startActivity(intent);
                    }
                });
            }

            public void onFailed(HttpResult.ErrorCtx errorCtx) {
            }

            public void onAutoLogin() {
            }
        });
        // Runs independently of the banner request. Failure leaves videoIp as it was.
        RetrofitService.INSTANCE.createAPI().getVideoIP().enqueue(new MyCallback<VideoIPBean, HttpResult<VideoIPBean>>() {
            public void onSuccess(VideoIPBean ipBean) {
                if (ipBean == null)
                    return;
                videoIp = ipBean.getValue();
            }

            public void onFailed(HttpResult.ErrorCtx errorCtx) {
            }

            public void onAutoLogin() {
            }
        });
    }

    private void setupBroadcastButton() {
        broadcastButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Bundle bundle = new Bundle();
                // The displayed child index is used directly as an index into flipperDolls. This
                // relies on the flipper views having been added in list order, and it needs the
                // bulletins to have loaded first.
                int num = noticeFlipper.getDisplayedChild();
                bundle.putInt("id", flipperDolls.get(num).getId());
                Intent intent = new Intent(getContext(), BrodcastDtlActivity.class);
                // The id travels inside a Bundle stored under extra "data".
                intent.putExtra("data", bundle);
                getContext().startActivity(intent);
            }
        });
        loadSystemBulletins();
    }

    private void loadSystemBulletins() {
        RetrofitService.INSTANCE.createAPI().getSystemBannerList().enqueue(new MyCallback<SystemBulletin, HttpResult<SystemBulletin>>() {
            public void onSuccess(SystemBulletin bulletin) {
                // Replaces flipperDolls and adds one inflated text view per item to the flipper.
                flipperDolls = bulletin.getVoList();
                int size = bulletin.getVoList().size();
                for (int i = 0; i < size; ++i) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.flipper_content, (ViewGroup) null);
                    ((TextView) itemView.findViewById(R.id.flipper_text)).setText(flipperDolls.get(i).getName());
                    noticeFlipper.addView(itemView);
                }
            }

            public void onFailed(HttpResult.ErrorCtx errorCtx) {
            }

            public void onAutoLogin() {
            }
        });
    }

    private void finishLoading() {
        // With no new data, page 1 just ends the refresh, while later pages tell the adapter there
        // is nothing more.
        if (pageIndex == 1) {
            this.finishRefresh();
        } else {
            gridAdapter.loadMoreEnd();
        }
    }

    /**
     * Page-1 completion either stops the swipe spinner or switches the status layout to content,
     * depending on refreshLayout.isRefreshing().
     */
    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            stateView.showContent();
        }
    }

    private void finishLoadFail() {
        if (pageIndex == 1) {
            finishRefresh();
        } else {
            gridAdapter.loadMoreFail();
        }
    }

    protected void showToast(String toastStr) {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(context, toastStr, 1).show();
    }

    @Override
    protected void initViews() {
        gridAdapter = new DollGridAdapter();
        GridLayoutManager gridlayout = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL,false);
        //竖直布局 不反向排序
        dollRecycler.setLayoutManager(gridlayout);
        dollRecycler.setNestedScrollingEnabled(false);
        dollRecycler.setAdapter(gridAdapter);

        headView = LayoutInflater.from(getContext()).inflate(R.layout.main_head_view, null);

        //这里都是控件
        bannerLayout = (BannerLayout) headView.findViewById(R.id.banner);
        this.noticeFlipper = (ViewFlipper) headView.findViewById(R.id.filpper);
        this.broadcastButton = (TextView) headView.findViewById(R.id.dtl_btn);
        // The header is always added but starts hidden, so filtered lists show only the grid.
        headView.setVisibility(View.GONE);

        this.gridAdapter.addHeaderView(headView);
        // Comparing as "".equals(...) avoids a NullPointerException when filterString is null.
        if ("".equals(this.filterString)) {
            headView.setVisibility(View.VISIBLE);
            loadBanners();
            setupBroadcastButton();
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadRoomList(1);
            }
        });

        gridAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            public void onLoadMoreRequested() {

                // For example, with totalPages 3 and pageIndex 2, this requests page 3 with mode
                // 2. At page 3 it calls loadMoreEnd instead.
                if (pageIndex < totalPages) {
                    pageIndex++;
                    loadRoomList(2);
                } else {
                    gridAdapter.loadMoreEnd();
                }
            }
        },dollRecycler);


        gridAdapter.disableLoadMoreIfNotFullPage();

        gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), CatchDollKotlinCustomActivity.class);
                intent.putExtra("machineId",((DollBean) gridAdapter.getData().get(position)).getMachineId());
                intent.putExtra("imagePath",((DollBean) gridAdapter.getData().get(position)).getImagePath());
                // May still be "" if the video-address request has not returned yet.
                intent.putExtra("VideoIP",videoIp);
                startActivity(intent);
            }
        });
    }

    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.fragment_doll, null);
        //这里都是控件
        dollRecycler = (RecyclerView) contentView.findViewById(R.id.doll_recycler_list);
        refreshLayout = (VerticalSwipeRefreshLayout) contentView.findViewById(R.id.refresh);

        Log.i("DollListPageFragment", "setContentView()");

        View noBook = inflater.inflate(R.layout.layout_no_notice, null);
        // Wraps the list in a StatusLayout that is given the empty-state view. createContentView
        // supplies the real list, and the wrapper itself becomes the fragment's view.
        this.stateView = new StatusLayout(getContext(), noBook) {
            protected View createContentView() {
                return contentView;
            }

            // Retry repeats the header requests only for unfiltered lists, then always reloads
            // page 1.
            protected void onRetry() {
                if ("".equals(filterString)) {
                    loadBanners();
                    setupBroadcastButton();
                }

                loadRoomList(1);
            }

            public Object getNetData() {
                return dolls;
            }
        };
        return this.stateView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("DollListPageFragment", "onResume()");
    }
}
