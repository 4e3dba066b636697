/*
 * Test screen that shows DollDetailFragment in fl_content and fires two requests together,
 * getUserInfo and machineDetail(3), combined with Observable.zip.
 */
package com.quareza.zhuawawa.play;

import android.os.Bundle;

import butterknife.ButterKnife;

import io.reactivex.Observable;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.play.bean.MachineDetailBean;
import com.quareza.zhuawawa.play.bean.UserInfoBean;
import com.quareza.zhuawawa.play.fragment.DollDetailFragment;

public class TestByChCActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_by_ch_c);
        ButterKnife.bind(this);

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, DollDetailFragment.newInstance()).commit();
        // zip pairs the first item of each source and emits only after both have answered; the
        // function keeps the machine result and drops the user one. Calling subscribe() is what
        // starts both requests, and no consumer is attached to the emitted value.
        Observable.zip(
                RetrofitService.INSTANCE.createAPI().getUserInfo(),
                RetrofitService.INSTANCE.createAPI().machineDetail(3),
                new io.reactivex.functions.BiFunction<HttpResult<UserInfoBean>, HttpResult<MachineDetailBean>, HttpResult<MachineDetailBean>>() {
                    @Override
                    public HttpResult<MachineDetailBean> apply(HttpResult<UserInfoBean> userHttpResult, HttpResult<MachineDetailBean> machineHttpResult) {
                        return machineHttpResult;
                    }
                }).subscribe();
    }
}
