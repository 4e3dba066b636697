/*
 * Screen for adding a new delivery address or editing an existing one. initData reads the "id"
 * extra; a positive id means edit mode, which loads the stored address, while the full
 * province/city/district tree is fetched at the same time. setData flattens that tree into three
 * parallel lists for a three-level picker. The picker and showData both write provinceId, cityId
 * and districtId. The save button validates the inputs, sends those ids with the form text, then
 * finishes and posts AddressBase on EventBus.
 */
package com.quareza.zhuawawa.me

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.meldatia.prizeclaw.resp.bean.CityBean
import com.meldatia.prizeclaw.resp.bean.ProvinceBean
import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.bean.AreaBean
import com.quareza.zhuawawa.base.BaseActivity
import com.quareza.zhuawawa.hpage.bean.PersonAddress
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.event.AddressBase
import com.quareza.zhuawawa.util.AnimUtils
import com.quareza.zhuawawa.util.ToastUtil
import kotlinx.android.synthetic.main.activity_push_address.*
import org.greenrobot.eventbus.EventBus

class PushAddressActivity : BaseActivity() {

    /**
     * The three selected beans are assigned only inside the picker's selection callback.
     */
    private var selectedProvince: ProvinceBean? = null
    private var selectedCity: CityBean? = null
    private var selectedArea: AreaBean? = null
    /**
     * Holds the address loaded in edit mode; the update request reads its id, so it must be loaded
     * before saving.
     */
    private var address: PersonAddress? = null
    /**
     * These ids are sent on save. They stay 0 until showData or a picker selection sets them.
     */
    private var provinceId = 0
    private var cityId = 0
    private var districtId = 0
    /**
     * Becomes true only in setData; until then the area field refetches instead of opening the
     * picker.
     */
    private var haveData = false

    //省级
    private val provinceItems = ArrayList<ProvinceBean>()

    //二级
    private val cityItems = ArrayList<ArrayList<CityBean>>()

    //三级
    private val districtItems = ArrayList<ArrayList<ArrayList<AreaBean>>>()

    //编号id
    private var id = -1

    /**
     * Builds cityItems[i] and districtItems[i] so that index i in every list refers to the same
     * province, as the picker needs. Empty levels are padded with one entry with empty text and
     * value 0. For example, a province whose second city has no districts gets districtList =
     * [city1.children, [AreaBean("", 0)]].
     */
    private fun setData(province: java.util.ArrayList<ProvinceBean>) {
        // Clearing first prevents duplicates when a second fetch, started from the area field's
        // click, also succeeds.
        provinceItems.clear()
        cityItems.clear()
        districtItems.clear()

        provinceItems.addAll(province)
        for (provinceBean in province) {
            val cityList = provinceBean.children
            val districtList = ArrayList<ArrayList<AreaBean>>()
            if (cityList != null && cityList.size > 0) {
                cityItems.add(cityList)
                for (cityBean in cityList) {
                    var districts = cityBean.children
                    if (districts == null || districts.size <= 0) {
                        districts = ArrayList()
                        val areaBean = AreaBean("", 0)
                        districts.add(areaBean)
                    }
                    districtList.add(districts)
                }
            } else {
                // A province with no cities gets one placeholder city, which carries a single
                // placeholder area.
                val areaBeanList = ArrayList<AreaBean>()
                val areaBean = AreaBean("", 0)
                areaBeanList.add(areaBean)
                districtList.add(areaBeanList)
                val oneCities = ArrayList<CityBean>()
                val cityBean = CityBean("", 0, areaBeanList)
                oneCities.add(cityBean)
                cityItems.add(oneCities)
            }
            districtItems.add(districtList)
        }
        haveData = true
        Log.i("test", " haveData: $haveData")
    }

    /**
     * Runs asynchronously. Success hands the list to setData, and failure only shows the server's
     * error message.
     */
    private fun getProvinceInfo() {
        RetrofitService.createAPINoCache().allAreas.enqueue(object :
            MyCallback<ArrayList<ProvinceBean>, HttpResult<ArrayList<ProvinceBean>>>() {
            override fun onAutoLogin() {
            }

            override fun onSuccess(t: ArrayList<ProvinceBean>?) {
                setData(t!!)
            }

            override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                showToast(ctx!!.errorMsg)
            }

        })

    }

    private fun bindListener() {

        findViewById<View>(R.id.tv_address_choose).setOnClickListener {
            // While the data is still loading, the tap re-requests it and returns without opening
            // the picker.
            if (!haveData) {
                ToastUtil.showToast("城市数据正在获取中...")
                getProvinceInfo()
                return@setOnClickListener
            }

            // Hides the soft keyboard so it does not cover the picker.
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isActive) {
                inputMethodManager.hideSoftInputFromWindow(addr_et_phone.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }

            var defOption1 = 0
            var defOption2 = 0
            var defOption3 = 0
            // In edit mode, finds preselection indices by matching the stored ids. The city and
            // district searches scan every province and keep the last matching inner index. For
            // example, a match at cityItems[3][2] gives defOption2 = 2. An id with no match leaves
            // its index at 0.
            if (id > 0) {
                for (i in provinceItems.indices) {
                    if (provinceId == provinceItems[i].value) {
                        defOption1 = i
                    }
                }

                for (i in cityItems.indices) {
                    for (j in cityItems[i].indices) {
                        if (cityId == cityItems[i][j].value) {
                            defOption2 = j
                        }
                    }
                }

                for (i in districtItems.indices) {
                    for (j in districtItems[i].indices) {
                        for (k in districtItems[i][j].indices) {
                            if (districtId == districtItems[i][j][k].value) {
                                defOption3 = k
                            }
                        }
                    }
                }
            }

            // The three indices address the parallel lists directly, which is why setData keeps
            // every level non-empty.
            val pvOptions = object : OptionsPickerView.Builder<Any>(this@PushAddressActivity, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                selectedProvince = provinceItems[options1]
                selectedCity = cityItems[options1][option2]
                selectedArea = districtItems[options1][option2][options3]

                // A selection replaces any ids filled in earlier by showData.
                provinceId = selectedProvince!!.value
                cityId = selectedCity!!.value
                districtId = selectedArea!!.value

                val tx = selectedProvince?.pickerViewText ?: ""
                val tx2 = selectedCity?.pickerViewText ?: ""
                val tx3 = selectedArea?.pickerViewText ?: ""

                // Empty text from placeholder entries is dropped from the label. A full pick gives
                // "A B C", and a province with only a placeholder city gives "A".
                var str = ""
                if (!TextUtils.isEmpty(tx)) {
                    if (!TextUtils.isEmpty(tx2)) {
                        str = "$tx $tx2"
                        if (!TextUtils.isEmpty(tx3)) {
                            str = "$str $tx3"
                        }
                    } else {
                        str = "$tx"
                    }
                }
                tv_address_choose.text = str//动态改变信息
            }){}.setSelectOptions(defOption1, defOption2, defOption3).build()
            pvOptions.setPicker(provinceItems, cityItems, districtItems)
            pvOptions.show()
        }

        // This view's text is set to the save label in initTitle.
        findViewById<View>(R.id.mine_tv_loginout).setOnClickListener {

            // The first failing check picks the message shown at the end. The else branch sends
            // the request and returns early, so that toast appears only for validation errors.
            val msgID = when {
                TextUtils.isEmpty(addr_et_name.text.toString().trim()) -> {
                    R.string.input_name
                }
                // The phone number must be exactly 11 characters after trimming.
                TextUtils.isEmpty(addr_et_phone.text.toString().trim()) || addr_et_phone.text.toString().trim().length != 11 -> {
                    R.string.input_phone
                }
                TextUtils.isEmpty(addr_et_address.text.toString().trim()) -> {
                    R.string.detail_address
                }
                else -> {
                    AnimUtils.fadeIn(mine_tv_loginout)
                    // The default flag is sent only when adding; in edit mode its row is hidden by
                    // getAddress.
                    val yesOrNo = if (set_defualt_acct.isChecked) "YES" else "NO"
                    // In edit mode, the update request uses the id of the loaded address.
                    val apiService = if (id > 0) {
                        RetrofitService.createAPI().updateAddress(
                            addr_et_address.text.toString().trim(),
                            cityId,
                            addr_et_name.text.toString().trim(),
                            addr_et_phone.text.toString().trim(),
                            districtId,
                            provinceId,
                            address!!.id
                        )
                    } else {
                        RetrofitService.createAPI().saveAddress(
                            addr_et_address.text.toString().trim(),
                            cityId,
                            addr_et_name.text.toString().trim(),
                            addr_et_phone.text.toString().trim(),
                            districtId,
                            provinceId,
                            yesOrNo
                        )
                    }
                    apiService.enqueue(object : MyCallback<Any, HttpResult<Any>>() {
                        override fun onAutoLogin() {

                        }

                        override fun onSuccess(t: Any?) {
                            showToast(if (id > 0) "亲，恭喜你修改成功喽" else "亲，恭喜你添加成功喽")
                            // A 1000 ms delay keeps the toast visible before the screen closes,
                            // then AddressBase is posted.
                            findViewById<TextView>(R.id.mine_tv_loginout).postDelayed({
                                finish()
                                EventBus.getDefault().post(AddressBase())
                            }, 1000)
                        }

                        override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                            showToast(ctx!!.errorMsg)
                        }

                    })
                    return@setOnClickListener
                }
            }

            ToastUtil.showToast(resources.getString(msgID))
        }
    }

    /**
     * Only acts in edit mode. It hides the default-address row and its divider, then loads the
     * address and stores it in the field before showData reads it.
     */
    private fun getAddress(id: Int) {
        if (id > 0) {
            val defCheck = findViewById<LinearLayout>(R.id.set_def_check)
            defCheck.visibility = View.GONE
            val blackBlock = findViewById<View>(R.id.black_block)
            blackBlock.visibility = View.GONE

            RetrofitService.createAPINoCache().getAddressById(id).enqueue(object :
                MyCallback<PersonAddress, HttpResult<PersonAddress>>() {
                override fun onAutoLogin() {

                }

                override fun onSuccess(t: PersonAddress?) {
                    address = t
                    showData(t!!)
                }

                override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                    showToast(ctx!!.errorMsg)
                }
            })
        }
    }

    private fun showData(address: PersonAddress) {
        // The ids come from the field just assigned, so saving without reopening the picker sends
        // the stored ids back unchanged.
        provinceId = this.address!!.province
        cityId = this.address!!.city
        districtId = this.address!!.district

        addr_et_name.setText(address.consigneeName)
        addr_et_phone.setText(address.contactNO)
        // The names are joined with no separator, unlike the space-separated label the picker
        // builds.
        tv_address_choose.text = address.provinceName + address.cityName + address.districtName
        addr_et_address.setText(address.address)


    }

    /**
     * The back button posts the same AddressBase event as a successful save.
     */
    private fun initTitle() {

        findViewById<ImageView>(R.id.iv_mine_back).setOnClickListener {
            finish()
            EventBus.getDefault().post(AddressBase())
        }
        findViewById<TextView>(R.id.tv_mine_title).text = resources.getString(R.string.add_address)

        findViewById<TextView>(R.id.mine_tv_loginout).text = resources.getString(R.string.save)

    }


    /**
     * id is read first because getAddress and both click handlers depend on it. The address
     * request and the area request run at the same time.
     */
    override fun initData() {
        super.initData()
        id = if (extras != null) extras!!.getInt("id", -1) else -1
        initTitle()
        getAddress(id)
        getProvinceInfo()
        bindListener()
    }

    /**
     * Supplies the layout whose views are accessed through the synthetic imports.
     */
    override fun setupLayout() {
        setLayoutId(R.layout.activity_push_address)
    }
}
