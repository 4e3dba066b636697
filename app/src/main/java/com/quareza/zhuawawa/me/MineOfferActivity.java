/*
 * Shows either the user's diamond transaction history or their orders in one RecyclerView, chosen
 * by the "type" extra. Diamond records load 20 per page with endless scroll. pageNum and
 * totalPages are shared state: the load-more listener advances pageNum, and loadDiamonds requests
 * pageNum and refreshes totalPages from each response. Orders are fetched once and shown with an
 * empty view whose button goes back to the main screen. Views are found through getCachedView,
 * which remembers findViewById results.
 */
package com.quareza.zhuawawa.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.me.adapter.OfferRecordAdapter;
import com.quareza.zhuawawa.me.adapter.OrderRecordAdapter;
import com.quareza.zhuawawa.me.bean.DiamondDtlPageBean;
import com.quareza.zhuawawa.me.bean.MyOrderBean;
import com.quareza.zhuawawa.util.AnimUtils;
import com.quareza.zhuawawa.util.DividerItemDecoration;
import com.quareza.zhuawawa.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MineOfferActivity extends BaseActivity {

    private OrderRecordAdapter orderAdapter;
    private OfferRecordAdapter offerAdapter;
    /**
     * Screen mode from the "type" extra: 1 builds the diamond list, 4 the order list.
     */
    private Integer type = 1;
    private Integer state = 1;
    /**
     * 1-based page last requested from the diamond endpoint. It is reset to 1 whenever a
     * first-page load starts.
     */
    private int pageNum = 1;
    /**
     * Page count from the latest diamond response. It is 0 until the first response, so load-more
     * ends at once if asked earlier (1 < 0 is false).
     */
    private int totalPages;
    /**
     * Lazily created map from view id to the View found for it.
     */
    private HashMap viewCache;

    /**
     * Any page other than 1 means "append". The page actually fetched is pageNum.
     */
    private final void requestPage(int page) {
        loadDiamonds(page);
    }

    /**
     * page only chooses between replacing the list (1) and appending (anything else). The request
     * always asks for pageNum with 20 rows. For example, load-more raises pageNum to 3 and calls
     * with 2, so page 3 is fetched and appended.
     */
    private final void loadDiamonds(final int page) {
        if (page == 1)
            pageNum = 1;
        RetrofitService.INSTANCE
            .createAPINoCache()
            .getDiamondDtl(pageNum, 20)
            .enqueue(new MyCallback<DiamondDtlPageBean, HttpResult<DiamondDtlPageBean>>() {

                @Override
                public void onAutoLogin() {

                }
                @Override
                public void onFailed(HttpResult.ErrorCtx errorCtx) {
                    showMessage(errorCtx.getErrorMsg());
                    // Puts the adapter's load-more footer into its failed state.
                    offerAdapter.loadMoreFail();
                }

                @Override
                public void onSuccess(DiamondDtlPageBean diamondDtlPageBean) {
                    ArrayList<DiamondDtlPageBean.DiamondDtlBean> voList = diamondDtlPageBean.getVoList();
                    // Refreshed on every success, so the next load-more check uses the server's
                    // latest count.
                    totalPages = diamondDtlPageBean.getTotalPages();
                    // First page: old rows are cleared, the new ones added, and load-more is
                    // turned back on.
                    if (page == 1) {
                        if (offerAdapter != null) {
                            List data = offerAdapter.getData();
                            if (data != null) {
                                data.clear();
                            }
                        }
                        if (offerAdapter != null) {
                            offerAdapter.addData(voList);
                        }
                        if (offerAdapter != null) {
                            offerAdapter.setEnableLoadMore(true);
                        }
                    } else {
                        // Later pages: a null or empty list ends paging even if totalPages
                        // suggested more.
                        if (voList != null && voList.size() > 0) {
                            offerAdapter.addData(voList);
                            offerAdapter.loadMoreComplete();
                        } else {
                            offerAdapter.loadMoreEnd();
                        }
                    }
                }
            });
    }

    private final void navigate(Context context, Class activity) {
        launchActivity(context, activity);
    }

    private final void showMessage(String message) {
        showToast(message);
    }

    private final void initOfferView() {
        TextView title =(TextView) this.getCachedView(R.id.tv_mine_title);
        title.setText(getResources().getString(R.string.offer_record));
        ((RecyclerView) this.getCachedView(R.id.order_list))
            .addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.recycler_line_shape, 0));
        offerAdapter = new OfferRecordAdapter();
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.order_list);
        recyclerView.setAdapter(offerAdapter);
        if (offerAdapter != null) {
            offerAdapter.bindToRecyclerView((RecyclerView) this.getCachedView(R.id.order_list));
        }
        // Placeholder shown while the list has no rows.
        TextView notDataView = new TextView(this);
        notDataView.setText("加载中");
        notDataView.setGravity(17);
        if (offerAdapter != null) {
            offerAdapter.setEmptyView(notDataView);
        }
        // The first page is requested before the load-more listener is attached. Its result
        // arrives asynchronously.
        this.loadDiamonds(1);

        offerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                // Advances only while pages remain. With pageNum 2 and totalPages 5, pageNum
                // becomes 3 and is fetched. At 5 of 5 the footer shows the end.
                if (getPageNum() < getTotalPages()) {
                    setPageNum(getPageNum() + 1);
                    requestPage(2);
                } else {
                    offerAdapter.loadMoreEnd();
                }

            }
        }, (RecyclerView) this.getCachedView(R.id.order_list));
        // Asks the adapter to turn off load-more if the current rows don't fill the list. At this
        // point the first page may still be loading.
        offerAdapter.disableLoadMoreIfNotFullPage();
    }

    private final void initOrderView() {
        TextView title =(TextView) this.getCachedView(R.id.tv_mine_title);
        title.setText(getResources().getString(R.string.my_order));
        orderAdapter = new OrderRecordAdapter();
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView = (RecyclerView) this.getCachedView(R.id.order_list);
        recyclerView.setAdapter(orderAdapter);
        if (orderAdapter != null) {
            orderAdapter.bindToRecyclerView((RecyclerView) this.getCachedView(R.id.order_list));
        }
        // Empty view for having no orders. Its to_home button is wired below.
        View empty = LayoutInflater.from(this).inflate(R.layout.no_doll_layout, null);

        if (orderAdapter != null) {
            orderAdapter.setEmptyView(empty);
        }
        TextView to_home = (TextView) empty.findViewById(R.id.to_home);

        to_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // Closes this screen, then opens MainActivity.
                finish();
                navigate(MineOfferActivity.this, MainActivity.class);
            }
        });


        ArrayList
            aDoll = new ArrayList();
        // In this mode nothing changes pageNum, so only page 1 of 20 orders is requested, and no
        // load-more is set up.
        RetrofitService.INSTANCE.createAPINoCache().getMyOrders(pageNum, 20).enqueue(new MyCallback<MyOrderBean, HttpResult<MyOrderBean>>() {

            @Override
            public void onAutoLogin() {

            }
            @Override
            public void onSuccess(MyOrderBean obj) {
                // setNewData replaces any rows already in the adapter.
                orderAdapter.setNewData(obj.getVoList());
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                ToastUtil.showToast(errorCtx.getErrorMsg());
            }
        });
    }

    private final void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.order_list);
        // A vertical linear layout is set for both modes before the mode-specific setup.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Integer currentType = type;
        // Any type other than 1 or 4 leaves the list with no adapter.
        if (currentType != null && currentType == 1) {
            this.initOfferView();
        } else if (currentType != null && currentType == 4) {
            initOrderView();
        }

    }

    private final void initToolbar() {
        TextView logoutView = (TextView) this.getCachedView(R.id.mine_tv_loginout);
        // The logout label is blanked on this screen.
        logoutView.setText("");
        ((ImageView) this.getCachedView(R.id.iv_mine_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The fade animation starts just before the activity finishes.
                AnimUtils.fadeIn((ImageView)getCachedView(R.id.iv_mine_back));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A missing key gives 0 from getInt, which matches neither handled type.
        Bundle extras = this.getExtras();

        this.type = extras.getInt("type");
        extras = this.getExtras();

        this.state = extras.getInt("state");
        this.initToolbar();
        this.initRecyclerView();
    }

    @Override
    public void setupLayout() {
        this.setLayoutId(R.layout.activity_mine_offers);
    }


    /**
     * Looks up each id at most once while it resolves to a view. A null result is stored, but get
     * then returns null again, so the id is looked up anew next time.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
    public final OfferRecordAdapter getOfferAdapter() {
        return this.offerAdapter;
    }

    public final OrderRecordAdapter getOrderAdapter() {
        return orderAdapter;
    }

    /**
     * Read and advanced by the load-more listener in initOfferView.
     */
    public final int getPageNum() {
        return pageNum;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Compared with pageNum by the load-more listener to decide whether another page exists.
     */
    public final int getTotalPages() {
        return totalPages;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
