/*
 * Shows the signed-in user's saved delivery addresses and lets them open the screen for adding
 * one. initData sets up the list and adapter and then calls loadAddressList. A non-empty result
 * goes to renderAddressList and an empty one to showEmptyState, which also wires the add button
 * and the region picker. The activity registers with EventBus in initData and unregisters in
 * onDestroy; in between, any AddressBase event reloads the list. When the "type" extra is 2,
 * choosing an entry posts an AddressItem to EventBus and closes the screen.
 */
package com.quareza.zhuawawa.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.meldatia.prizeclaw.resp.bean.CityBean;
import com.meldatia.prizeclaw.resp.bean.ProvinceBean;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.bean.AreaBean;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.login.bean.AddressInfoPage;
import com.quareza.zhuawawa.me.adapter.AddressAdapter;
import com.quareza.zhuawawa.me.event.AddressBase;
import com.quareza.zhuawawa.me.event.AddressItem;
import com.quareza.zhuawawa.util.AppUtils;
import com.quareza.zhuawawa.util.DividerItemDecoration;
import com.quareza.zhuawawa.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DelivertAdressActivity extends BaseActivity {

    /**
     * Created lazily by findViewCached and keyed by view id, so each id goes through findViewById
     * once and later calls reuse the stored view.
     */
    private HashMap viewCache;

    /**
     * The three lists are parallel: cities.get(i) holds the cities of provinces.get(i), and
     * areas.get(i).get(j) holds the areas of that city. The picker and its callback index all
     * three with the same positions, so their shapes must stay aligned.
     */
    private final ArrayList<ProvinceBean> provinces = new ArrayList();
    private final ArrayList<ArrayList<CityBean>> cities = new ArrayList();
    private final ArrayList<ArrayList<ArrayList<AreaBean>>> areas = new ArrayList();
    private ProvinceBean selectedProvince;
    private CityBean selectedCity;
    private AreaBean selectedArea;
    /**
     * Gates the region picker; while it is false, tapping the picker field only shows a toast.
     */
    private boolean cityDataReady;
    private AddressAdapter adapter;
    /**
     * Page index sent with a fixed page size of 10.
     */
    private int pageNum = 1;
    /**
     * Read from the "type" extra in initData, with 1 as the default; only the value 2 changes
     * behaviour, by switching the adapter into pick-and-return mode.
     */
    private Integer addressType = 1;

    /**
     * Fetches one page through the no-cache API. The callback picks the empty or filled layout,
     * shows a toast with the server message on failure, or swaps this screen for login when
     * onAutoLogin is called.
     */
    private void loadAddressList() {
        RetrofitService.INSTANCE.createAPINoCache().getAddressList(this.pageNum, 10).enqueue(new MyCallback<AddressInfoPage, HttpResult<AddressInfoPage>>() {
            @Override
            public void onSuccess(AddressInfoPage info) {
                ArrayList<AddressInfoPage.AddressInfo> list = info.getVoList();
                // A zero-length page counts as "no addresses" and shows the empty view instead of
                // an empty list.
                if (list.size() == 0) {
                    DelivertAdressActivity.this.showEmptyState();
                }else{
                    DelivertAdressActivity.this.renderAddressList(list);
                }

            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                String errorMsg = errorCtx.getErrorMsg();
                DelivertAdressActivity.this.showToast(errorMsg);
            }

            @Override
            public void onAutoLogin() {
                DelivertAdressActivity.this.finish();
                AppUtils.startLoginActivity(DelivertAdressActivity.this.getActivity());
            }
        });
    }

    /**
     * 渲染地址列表
     */
    private void renderAddressList(ArrayList<AddressInfoPage.AddressInfo> data) {
        ((RecyclerView) this.findViewCached(com.quareza.zhuawawa.R.id.adr_list)).setVisibility(View.VISIBLE);
        ((LinearLayout) this.findViewCached(com.quareza.zhuawawa.R.id.no_data_view)).setVisibility(View.GONE);
        // The filled layout reuses the shared header: the title becomes the address heading, and
        // the right-hand text becomes an add entry.
        TextView mMineTitleTV = (TextView) this.findViewCached(com.quareza.zhuawawa.R.id.tv_mine_title);
        mMineTitleTV.setText((CharSequence) this.getResources().getString(com.quareza.zhuawawa.R.string.receive_address));
        TextView mLogoutTV = (TextView) this.findViewCached(com.quareza.zhuawawa.R.id.mine_tv_loginout);
        mLogoutTV.setText((CharSequence) this.getResources().getString(com.quareza.zhuawawa.R.string.add));
        ((TextView) this.findViewCached(com.quareza.zhuawawa.R.id.mine_tv_loginout)).setOnClickListener(
                new View.OnClickListener() {
                    // Opens the same PushAddressActivity as the empty-state button, so adding
                    // works from both layouts.
                    @Override
                    public final void onClick(View it) {
                        DelivertAdressActivity.this.launchActivity((Context) DelivertAdressActivity.this, PushAddressActivity.class);
                    }
                }
        );
        // Hands the rows to the adapter only after the visibility and header have switched.
        this.refreshAdapter(data);
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        ((TextView) this.findViewCached(com.quareza.zhuawawa.R.id.add_address_btn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        DelivertAdressActivity.this.launchActivity((Context) DelivertAdressActivity.this,
                                PushAddressActivity.class);
                    }
                });
        ((TextView) this.findViewCached(com.quareza.zhuawawa.R.id.tv_address_choose_deliver))
                .setOnClickListener(new View.OnClickListener() {
                    // Opens a three-level province/city/area picker over the parallel lists and
                    // writes the chosen names into the tapped text view.
                    @Override
                    public final void onClick(View it) {
                        if (!DelivertAdressActivity.this.cityDataReady) {
                            ToastUtil.showToast("城市数据正在获取中...");
                        } else {
                            OptionsPickerView pvOptions = (new OptionsPickerView.Builder(DelivertAdressActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    // The picker reports one index per level; each index selects
                                    // from the list nested under the previous choice, so
                                    // options1=2, option2=0 and options3=1 read provinces[2],
                                    // cities[2][0] and areas[2][0][1].
                                    DelivertAdressActivity.this.selectedProvince = (ProvinceBean)DelivertAdressActivity.this.provinces.get(options1);
                                    DelivertAdressActivity.this.selectedCity = (CityBean)((ArrayList)DelivertAdressActivity.this.cities.get(options1)).get(option2);
                                    DelivertAdressActivity.this.selectedArea = (AreaBean)((ArrayList)((ArrayList)DelivertAdressActivity.this.areas.get(options1)).get(option2)).get(options3);
                                    // Each level's picker text becomes "" when the selection or
                                    // its text is null, so the join below only needs emptiness
                                    // checks.
                                    String province = "";
                                    if (DelivertAdressActivity.this.selectedProvince != null) {
                                        ProvinceBean provinceBean = DelivertAdressActivity.this.selectedProvince;
                                        province = provinceBean != null ? provinceBean.getPickerViewText() : null;
                                        if (province == null) {
                                            province = "";
                                        }
                                    }

                                    String city = "";
                                    if (DelivertAdressActivity.this.selectedCity != null) {
                                        CityBean cityBean = DelivertAdressActivity.this.selectedCity;
                                        city = cityBean != null ? cityBean.getPickerViewText() : null;
                                        if (city == null) {
                                            city = "";
                                        }
                                    }

                                    String area = "";
                                    if (DelivertAdressActivity.this.selectedArea != null) {
                                        AreaBean areaBean = DelivertAdressActivity.this.selectedArea;
                                        area = areaBean != null ? areaBean.getPickerViewText() : null;
                                        if (area == null) {
                                            area = "";
                                        }
                                    }

                                    // Joins the names with single spaces, and each level is added
                                    // only if every level above it is non-empty. Province "P",
                                    // city "C" and area "" give "P C"; an empty province gives ""
                                    // even when the city is set.
                                    String address = "";
                                    if (!TextUtils.isEmpty(province)) {
                                        address = province;
                                        if (!TextUtils.isEmpty(city)) {
                                            address = province + ' ' + city;
                                            if (!TextUtils.isEmpty(area)) {
                                                address = address + ' ' + area;
                                            }
                                        }
                                    }

                                    TextView chooseView = (TextView) DelivertAdressActivity.this.findViewCached(R.id.tv_address_choose_deliver);
                                    chooseView.setText((CharSequence) address);
                                }
                            })).build();
                            // The lists are passed as a linked set, so the picker's city and area
                            // columns follow the current province and city choice.
                            pvOptions.setPicker(DelivertAdressActivity.this.provinces, DelivertAdressActivity.this.cities, DelivertAdressActivity.this.areas);
                            pvOptions.show();
                        }

                    }
                });
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter(ArrayList<AddressInfoPage.AddressInfo> data) {
        // Relies on initData having created the adapter before loadAddressList runs; the adapter
        // receives the page's list and then redraws every row.
        AddressAdapter currentAdapter = this.adapter;
        currentAdapter.setAddressList(data);
        currentAdapter = this.adapter;
        currentAdapter.notifyDataSetChanged();
    }

    /**
     * 显示空视图
     */
    private void showEmptyState() {
        ((LinearLayout) this.findViewCached(com.quareza.zhuawawa.R.id.no_data_view)).setVisibility(View.VISIBLE);
        ((RecyclerView) this.findViewCached(com.quareza.zhuawawa.R.id.adr_list)).setVisibility(View.GONE);
        // The empty layout retitles the header to the add-address text and blanks the right-hand
        // text.
        TextView addressTitleTv = (TextView) this.findViewCached(com.quareza.zhuawawa.R.id.tv_mine_title);
        addressTitleTv.setText((CharSequence) this.getResources().getString(com.quareza.zhuawawa.R.string.add_address));
        TextView mineTvLoginOut = (TextView) this.findViewCached(com.quareza.zhuawawa.R.id.mine_tv_loginout);
        mineTvLoginOut.setText((CharSequence) "");
        // Only the empty state wires the add button and the region picker; each call installs new
        // listeners that replace the previous ones.
        this.bindClickListeners();
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and released in onDestroy; AddressBase events that arrive in between
        // trigger a reload.
        EventBus.getDefault().register(this);
        Bundle bundle = this.getExtras();

        // Unboxed into the Integer field, with 1 when the extra is absent.
        this.addressType = bundle.getInt("type", 1);
        ((ImageView) this.findViewCached(com.quareza.zhuawawa.R.id.iv_mine_back)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        DelivertAdressActivity.this.finish();
                    }
                }
        );
        // A vertical LinearLayoutManager plus a divider decoration, set up once before the adapter
        // is attached.
        RecyclerView addressList = (RecyclerView) this.findViewCached(com.quareza.zhuawawa.R.id.adr_list);
        addressList.setLayoutManager(new LinearLayoutManager((Context) this));
        ((RecyclerView) this.findViewCached(com.quareza.zhuawawa.R.id.adr_list))
                .addItemDecoration(new DividerItemDecoration(this, 1, com.quareza.zhuawawa.R.drawable.recycler_line_block, 0));
        this.adapter = new AddressAdapter(this);
        addressList = (RecyclerView) this.findViewCached(com.quareza.zhuawawa.R.id.adr_list);
        addressList.setAdapter(this.adapter);
        // The request runs asynchronously. The no-op EmptyClickListener set on the header text
        // just after this call stays in place until renderAddressList installs the add launcher on
        // a non-empty result.
        this.loadAddressList();
        ((TextView) this.findViewCached(R.id.mine_tv_loginout))
                .setOnClickListener(new EmptyClickListener());
        // Type 2: choosing an address posts it back to the caller and closes this screen
        Integer type = this.addressType;
        // The null check comes before unboxing, so pick mode starts only when the extra was
        // exactly 2.
        if (type != null && type == 2) {
            AddressAdapter currentAdapter = this.adapter;

            // In pick mode the adapter's default-address callback becomes the selection hook; in
            // other modes no listener is set here.
            currentAdapter.setListener(
                    new AddressAdapter.AddressDefaultListener() {
                        @Override
                        public void onDefaultAddressSet(AddressInfoPage.AddressInfo info) {
                            // The chosen entry's fields are copied into an AddressItem and passed
                            // to EventBus.getDefault(), then the screen closes.
                            EventBus eventBus = EventBus.getDefault();
                            String consigneeName = info.getConsigneeName();
                            String isDefault = info.isDefault();
                            String fullAddress = info.getFullAddress();
                            int id = info.getId();
                            String contactNO = info.getContactNO();
                            eventBus.post(new AddressItem(consigneeName, isDefault, fullAddress, id, contactNO));
                            DelivertAdressActivity.this.finish();
                        }
                    }
            );
        }

    }

    @Override
    public void setupLayout() {
        this.setLayoutId(com.quareza.zhuawawa.R.layout.activity_delivert_address);
    }

    /**
     * Lazily creates the map on first use and returns the stored view for an id, falling back to
     * findViewById on a miss.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A stored null reads the same as a miss, so an id that findViewById could not resolve is
        // looked up again on every call rather than cached as absent.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can change views directly. It hides the empty
     * view and fetches the page again, letting the reply choose the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(AddressBase evnt) {
        LinearLayout noDataLl = (LinearLayout) this.findViewCached(com.quareza.zhuawawa.R.id.no_data_view);
        noDataLl.setVisibility(View.GONE);
        this.loadAddressList();
    }

}
