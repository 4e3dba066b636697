/*
 * Runs the home screen: it builds a tabbed doll-list pager from server tags and starts background
 * requests that store settings through ResetApplication. Startup also sets off a chain of popups.
 * loadPopInfo may call loadSignDetail, which opens the sign-in dialog. Dismissing that dialog
 * opens the share dialog, and dismissing the share dialog loads the prize dialog if firstLogin was
 * set. The fields signList, signId, diamonds and firstLogin carry data between these asynchronous
 * callbacks, so they are filled before the dialogs that read them. The header buttons lead to
 * other screens, and a double back press within two seconds closes the activity.
 */
package com.quareza.zhuawawa.hpage

import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.ResetApplication
import com.quareza.zhuawawa.base.BaseActivity
import com.quareza.zhuawawa.hpage.adpater.FragmentTabAdapter
import com.quareza.zhuawawa.hpage.bean.PopBean
import com.quareza.zhuawawa.hpage.bean.PrizeCountBean
import com.quareza.zhuawawa.hpage.bean.VersionInfoBean
import com.quareza.zhuawawa.hpage.service.UpdateService
import com.quareza.zhuawawa.hpage.view.SignDialog
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.MeActivity
import com.quareza.zhuawawa.me.MyInvitationCodeActivity
import com.quareza.zhuawawa.me.RechargeActivity
import com.quareza.zhuawawa.me.SearchActivity
import com.quareza.zhuawawa.me.bean.MyInvitationInfoBean
import com.quareza.zhuawawa.me.bean.PicExchangeRoleBean
import com.quareza.zhuawawa.me.bean.PicOfflineMachineBean
import com.quareza.zhuawawa.me.bean.SignDtlBean
import com.quareza.zhuawawa.me.bean.ToptagBean
import com.quareza.zhuawawa.me.bean.WechatBean
import com.quareza.zhuawawa.util.DensityUtils
import com.quareza.zhuawawa.util.DownloadUtils
import com.quareza.zhuawawa.util.ImageFileUtil
import com.quareza.zhuawawa.util.TabPageIndicator
import com.quareza.zhuawawa.util.ToastUtil
import com.quareza.zhuawawa.util.UniqueIdUtils

import kotlinx.android.synthetic.main.activity_main.*

import java.io.File
import java.io.IOException

class MainActivity : BaseActivity() {

    /**
     * Assigned only in setupViewPager, after the top-tag request returns a non-empty tag list.
     */
    private var pagerAdapter: FragmentTabAdapter? = null

    /**
     * Starts empty in initData and is replaced by the server list in loadSignDetail.
     * showSignDialog hands it to SignDialog, and it is not shown when empty.
     */
    var signList: ArrayList<SignDtlBean.SignDtl>? = null

    private var prizeDialog: Dialog? = null

    private var shareDialog: Dialog? = null

    /**
     * Latched to true by loadPopInfo and never cleared here. The share dialog's dismiss listener
     * reads it to decide whether to load the prize dialog.
     */
    private var firstLogin = false
    /**
     * Set and cleared inside the same loadPopInfo callback, so it only marks the response being
     * handled.
     */
    private var dayFirstLogin = false

    /**
     * Matched in onRequestPermissionsResult to decide whether a grant should open the camera.
     */
    private val requestCameraPermission = 6

    private val requestStoragePermission = 9

    private val requestGalleryPick = 10

    /**
     * Passed to startActivityForResult by openCamera. onActivityResult only forwards the result to
     * super.
     */
    private val requestImageCapture = 100

    private val requestLocationPermission = 101

    private val requestContactsPermission = 102

    /**
     * Target file for the camera output, set by openCamera before the capture intent is launched.
     */
    private var photoFile: File? = null

    private var firstRun = true

    /**
     * A value of 0 means no entry has been chosen yet. loadSignDetail fills it with the first
     * entry whose status is 0, and nothing here resets it, so later loads keep the earlier pick.
     */
    var signId: Int = 0

    private var pendingSignId = -1

    /**
     * Time of the last back press in milliseconds, compared against a 2000 ms window in
     * exitOnDoubleBack.
     */
    private var lastBackPressTime = 0L

    private val sessionToken = UniqueIdUtils.generate()

    private var keyword: String = ""

    /**
     * Comma-separated tags from the server. Each entry becomes one tab and one fragment after the
     * fixed "全部" tab.
     */
    private var tagList: ArrayList<String> = ArrayList()

    /**
     * Reward of the chosen sign entry, truncated to an Int when shown in the sign-in success
     * toast.
     */
    private var diamonds = 0f

    /**
     * Holds "全部" first, then one title per tag. It lines up by index with fragments.
     */
    private val tabTitles: ArrayList<String> = ArrayList()

    /**
     * Assigned only in showSignDialog. requestSignIn runs only from that dialog's click listener,
     * so the property is set before its callbacks touch it.
     */
    private lateinit var signDialog: SignDialog


    private val fragments: ArrayList<Fragment> = ArrayList()


    /**
     * Builds the share dialog the first time and reuses it afterwards, so the listeners are
     * attached only once. Every dismissal loads the prize count when firstLogin is set, whether it
     * comes from the close button, the share button or an outside touch.
     */
    private fun createShareDialog() {
        if (shareDialog == null){
            shareDialog = Dialog(this,R.style.UpdateDialog)
            val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_share,null) ?: return
            //关闭
            val close:ImageView = rootView.findViewById(R.id.close_btn)
            close.setOnClickListener {
                shareDialog?.dismiss()
            }
            val toShare:TextView = rootView.findViewById(R.id.to_share)
            toShare.setOnClickListener {
                shareDialog?.dismiss()
                // Closes the dialog first, so the dismiss listener can start the prize request
                // while the invitation screen opens.
                launchActivity(MainActivity@this, MyInvitationCodeActivity::class.java)
            }


            shareDialog?.setContentView(rootView)
            shareDialog?.setCanceledOnTouchOutside(true)
            shareDialog?.setOnDismissListener {
                if (firstLogin){
                    loadPrizeCount()
                }
            }
        }
        shareDialog?.show()
    }

    /**
     * Sends the chosen sign id. On success it shows the diamonds of that entry and dismisses the
     * sign dialog, which through its dismiss listener opens the share dialog. On failure it
     * re-enables the sign button so the user can tap it again.
     */
    private fun requestSignIn(signId:String) {

        RetrofitService.createAPINoCache().userSign(signId).enqueue(object :MyCallback<Any,HttpResult<Any>>(){
            override fun onSuccess(bean: Any?) {
                showToast("签到成功，获得${diamonds.toInt()}钻石")
                signDialog.dismiss()

            }

            override fun onAutoLogin() {
                launchLoginList()
            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                // With no error context the callback returns before re-enabling the button.
                if (errorCtx == null){
                    return
                }
                showToast(errorCtx.errorMsg)
                signDialog.setSignButtonEnabled(true)
            }
        })
    }

    /**
     * For example, a press at 10000 ms shows the toast and stores the time. A second press at
     * 11500 ms is 1500 ms later, within 2000, so the activity finishes. A press at 12500 ms
     * instead is 2500 ms later, so the toast shows again and the timer restarts.
     */
    private fun exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }




    /**
     * Stores the user's invitation code via ResetApplication.setCounter. Failures and auto-login
     * callbacks are ignored.
     */
    private fun getInviationMsg(){
        if (RetrofitService.createAPINoCache()==null || RetrofitService.createAPINoCache().myInvitationInfo() == null){
            return
        }

        RetrofitService.createAPINoCache().myInvitationInfo().enqueue(object : MyCallback<MyInvitationInfoBean,HttpResult<MyInvitationInfoBean>>(){
            override fun onSuccess(bean: MyInvitationInfoBean?) {
                if (bean == null){
                    return
                }
                ResetApplication.setCounter(bean.invitationCode)
            }

            override fun onAutoLogin() {
            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx) {
            }
        })
    }


    /**
     * Reads the popup flags from the server. Called from initData and from onNewIntent, so each
     * new intent can start the sign-in popup chain again.
     */
    private fun loadPopInfo(){
        RetrofitService.createAPI().getPop().enqueue(object :MyCallback<PopBean,HttpResult<PopBean>>(){
            override fun onSuccess(bean: PopBean?) {
                if (bean == null){
                    return
                }
                if (bean.firstLogin){
                    firstLogin= true
                }
                // A first login of the day starts the chain: sign detail, then sign dialog, then
                // share dialog, then the prize dialog if firstLogin is set.
                if (bean.dayFirstLogin){
                    dayFirstLogin = true
                    loadSignDetail()
                }
                if (dayFirstLogin){
                    dayFirstLogin = false
                }

            }

            override fun onAutoLogin() {
            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                showToast(errorCtx!!.errorMsg)
            }
        })
    }

    /**
     * Stores the sign list, picks the next unsigned entry and opens the sign dialog. An empty or
     * missing list shows nothing.
     */
    private fun loadSignDetail() {
        RetrofitService.createAPI().getSignDetail().enqueue(object : MyCallback<SignDtlBean,HttpResult<SignDtlBean>>(){
            override fun onSuccess(bean: SignDtlBean?) {
                if (bean == null){
                    return
                }
                signList = bean.voList

                if (signList == null || signList!!.size < 1){
                    return
                }
                // For example, statuses [1,1,0,0] with ids [11,12,13,14] give signId 13 and its
                // diamonds. Id 14 is skipped because signId is no longer 0. If no entry has status
                // 0, signId stays 0 but the dialog still opens.
                for (index in 0 until signList!!.size){
                    if (signList!![index].status == 0 && signId == 0){
                        signId = signList!![index].id
                        diamonds = signList!![index].diamonds
                    }
                }

                showSignDialog()
            }

            override fun onAutoLogin() {
            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
            }
        })
    }

    /**
     * Creates a new bottom dialog on each call. The amount is truncated, so diamonds 50.9 shows
     * "钻石+50", and the purpose text is shown underneath.
     */
    private fun showPrizeDialog(bean: PrizeCountBean) {
        prizeDialog = Dialog(this,R.style.BottomDialog)
        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_xinyonghu,null);
        //关闭
        val closeDia = rootView.findViewById<ImageView>(R.id.close_dia);
        val gainPrize = rootView.findViewById<TextView>(R.id.gain_prize)
        val diamondCount = rootView.findViewById<TextView>(R.id.diamond_count)
        diamondCount.text = "钻石+${bean.diamonds.toInt()}"

        val catchCount = rootView.findViewById<TextView>(R.id.catch_count)
        catchCount.text = bean.purpose

        closeDia.setOnClickListener {
            prizeDialog?.dismiss()
        }
        gainPrize.setOnClickListener {
            // Blocks repeat taps while the award request is sent. The dialog is dismissed right
            // away without waiting for the response, and its dismiss listener makes the button
            // clickable again.
            gainPrize.isClickable = false
            RetrofitService.createAPI().userAward().enqueue(object : MyCallback<Any,HttpResult<Any>>(){
                override fun onSuccess(bean: Any?) {
                    showToast("恭喜你已领取钻石，可以去抓娃娃啦")
                }

                override fun onAutoLogin() {
                    launchLoginList()
                }

                override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                    showToast(errorCtx!!.errorMsg)
                }

            })
            prizeDialog?.dismiss()
        }
        prizeDialog!!.setOnDismissListener {
            gainPrize.isClickable = true
        }
        prizeDialog!!.setContentView(rootView)
        // Outside touches do not close it, so only the close or claim buttons dismiss it.
        prizeDialog!!.setCanceledOnTouchOutside(false)
        prizeDialog!!.show()
    }

    /**
     * Gives the fixed tab index 1 with an empty tag, then index+2 for each tag. For example, tags
     * ["A","B"] give (1,""), (2,"A") and (3,"B"), which match the titles ["全部","A","B"].
     */
    private fun setupViewPager() {
        //先给fragment默认全部内容
        fragments.add(DollListFragment.newInstance(1, ""))
        for ((index,item) in tagList.withIndex()){
            fragments.add(DollListFragment.newInstance(index+2, item))
        }
        pagerAdapter = FragmentTabAdapter(supportFragmentManager, fragments, tabTitles)
        hp_page.adapter = pagerAdapter
        // This runs after loadTopTags sets the limit to tabTitles.size, so the value left in place
        // is 3.
        hp_page.offscreenPageLimit = 3
    }


    /**
     * Creates a new SignDialog on each call. Its dismiss listener re-enables the sign button and
     * then opens the share dialog, so closing the sign dialog in any way continues the popup
     * chain.
     */
    private fun showSignDialog(){
        if (signList == null || signList!!.size < 1){
            return
        }

        signDialog = SignDialog(MainActivity@this, signList!!)
        signDialog.setListener(object :SignDialog.OnSignClickListener{
            override fun onSignClick() {
                requestSignIn(signId.toString())
            }
        })
        signDialog.setOnDismissListener {
            signDialog.setSignButtonEnabled(true)
            //邀请弹窗
            createShareDialog()
        }
        signDialog.show()

    }




    /**
     *  load all  TopTags
     */

    private fun loadTopTags() {
        // Added before the request is sent, so "全部" is always the first title. The tabs and pager
        // are set up only if the response holds at least one tag.
        tabTitles.add("全部")
        RetrofitService.createAPI().getTopTag().enqueue(object : MyCallback<ToptagBean, HttpResult<ToptagBean>>(){
            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                if (errorCtx == null){
                    return
                }
                // On failure, the progress bar is hidden so the screen does not stay in a loading
                // state.
                progressBar!!.visibility = View.GONE
                showToast(errorCtx.errorMsg)
            }

            override fun onAutoLogin() {
            }

            override fun onSuccess(bean: ToptagBean?) {
                if (bean == null){
                    return
                }
                val tagValue = bean.value

                if (!tagValue.isNullOrEmpty()) {
                    // For example, "A,B" gives ["A","B"]. Empty pieces are kept, so "A,,B" yields
                    // an empty-titled tab.
                    tagList = tagValue.split(",") as ArrayList<String>

                    if (tagList.size >= 1){
                        for (item in tagList){
                            tabTitles.add(item)
                        }

                        tabLayout.setTab(tabTitles)
                        tabLayout.setViewPager(hp_page)
                        hp_page.offscreenPageLimit = tabTitles.size
                        tabLayout.setSliderColor(resources.getColor(R.color.white))
                        tabLayout.setTextSize(15f)
                        tabLayout.setSelectTextSize(17f)
                        tabLayout.setSelectTextColor(resources.getColor(R.color.white))
                        tabLayout.setUnSelectTextColor(resources.getColor(R.color.white))
                        setupViewPager()
                    }
                }
            }
        })
        // Runs right away, before the tag response arrives.
        tabLayout.setSliderSize(DensityUtils.dp2px(this@MainActivity, 32f),DensityUtils.dp2px(this@MainActivity, 2f))  //导航条宽度

        getInviationMsg()
    }


    /**
     *  Open  the  camera
     */

    private fun openCamera() {
        // Reached only from onRequestPermissionsResult after the camera permission is granted. It
        // creates the output file, builds a URI for it and launches the capture with
        // requestImageCapture.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                photoFile = ImageFileUtil.createImageFile(this)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (photoFile != null && photoFile!!.exists()) {
                val currentapiVersion = android.os.Build.VERSION.SDK_INT;
                var photoURI: Uri? = null
                Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
                if (currentapiVersion < 24) {
                    // 从文件中创建uri
                    photoURI = Uri.fromFile(photoFile)
                } else {
                    var contentValues = ContentValues(1)
                    contentValues.put(MediaStore.Images.Media.DATA, photoFile!!.getAbsolutePath());
                    photoURI = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, requestImageCapture)
            }
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Wires the buttons, loads the tags, the invitation info and the popup flags, and collapses
     * the search row. It then fires independent requests that save the official account, picture
     * settings and update info.
     */
    override fun initData() {
        super.initData()
        signList = ArrayList()
        setupClickListeners()
        loadTopTags()
        getInviationMsg()
        loadPopInfo()

        // The search row starts at height 0, and img_sousuo toggles it open.
        val height = 0
        val lineSearch = findViewById<LinearLayout>(R.id.line_sousuo)
        val translateAnimation = lineSearch.layoutParams
        translateAnimation.height = height
        findViewById<LinearLayout>(R.id.line_sousuo).layoutParams = translateAnimation

        var result: List<String>
        RetrofitService.createAPI().getWechat().enqueue(object : MyCallback<WechatBean,HttpResult<WechatBean>>(){
            override fun onSuccess(bean: WechatBean?) {
                if (bean == null){
                    return
                }
                // The server value is a comma list. For "a,b,c", (1..3) is shuffled; if 2 comes
                // first, result[1] = "b" is stored.
                result = bean.value.split(',')
                var resultString = "example_official"
                if (result.isNotEmpty()) {
                    // 随机选取一个公众号
                    resultString = (1..result.size).shuffled().first().let { i -> result[i-1] }
                }

                ResetApplication.putPref("wechat_official",resultString)
            }

            override fun onAutoLogin() {

            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx) {

            }
        })

        RetrofitService.createAPI().getPicExchangeRole().enqueue(object : MyCallback<PicExchangeRoleBean,HttpResult<PicExchangeRoleBean>>(){
            override fun onSuccess(bean: PicExchangeRoleBean?) {
                if (bean == null){
                    return
                }

                // Only a non-empty value overwrites the saved pref, so an empty reply keeps the
                // previous setting.
                if (bean!!.value != null && bean!!.value.isNotEmpty()) {
                    ResetApplication.putPref("pic_exchange_role",bean.value)
                }
            }

            override fun onAutoLogin() {

            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx) {

            }
        })

        RetrofitService.createAPI().getPicOfflineMachine().enqueue(object :MyCallback<PicOfflineMachineBean,HttpResult<PicOfflineMachineBean>>(){
            override fun onSuccess(bean: PicOfflineMachineBean?) {
                if (bean == null){
                    return
                }

                // The same rule applies here: an empty value leaves the stored
                // "pic_offline_machine" pref unchanged.
                if (bean!!.value != null && bean!!.value.isNotEmpty()) {
                    ResetApplication.putPref("pic_offline_machine",bean.value)
                }
            }

            override fun onAutoLogin() {

            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx) {

            }
        })

        RetrofitService.createAPI().getVersionInfo().enqueue(object : MyCallback<VersionInfoBean,HttpResult<VersionInfoBean>>(){
            override fun onSuccess(bean: VersionInfoBean?) {
                // A newer version than the installed one is downloaded, and UpdateService shows its progress.
                if (bean != null && isNewer(bean.currentVersion, packageManager.getPackageInfo(packageName, 0).versionName)) {
                    // The download is triggered with the server's URL, and then the update service
                    // is started.
                    DownloadUtils.download(this@MainActivity, bean.downUrl)
                    startService(Intent(this@MainActivity, UpdateService::class.java))
                }
            }

            override fun onAutoLogin() {
            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
            }
        })

        Handler().postDelayed({


        }, 100)
    }

    /**
     * Supplies activity_main as the layout id to BaseActivity.
     */
    override fun setupLayout() {
        setLayoutId(R.layout.activity_main)
    }


    /**
     * Wires the header: the avatar opens MeActivity, the doll icon opens RechargeActivity, the
     * search icon toggles the search row and the search button launches SearchActivity.
     */
    private fun setupClickListeners() {
        img_head.setOnClickListener {
            launchActivity(MainActivity@this, MeActivity::class.java)
        }
        img_wawa.setOnClickListener {
            launchActivity(MainActivity@this, RechargeActivity::class.java)
        }

        img_sousuo.setOnClickListener{
            val lineSearch = findViewById<LinearLayout>(R.id.line_sousuo)
            val translateAnimation = lineSearch.layoutParams
            // Flips between 0 and 80 as a raw pixel height: 0 becomes 80, and 80 becomes 0.
            translateAnimation.height = if (translateAnimation.height == 0) 80 else 0
            findViewById<LinearLayout>(R.id.line_sousuo).layoutParams = translateAnimation
        }

        btn_sousuo.setOnClickListener {
            // The keyword reaches SearchActivity as "parm" inside a Bundle stored under the extra
            // "data". Any non-empty text passes the check, including a single space.
            var strKey = findViewById<EditText>(R.id.edt_soukey).text.toString()//获取文本框中输入的值
            if (strKey.length > 0){
                var bundle = Bundle()
                bundle.putString("parm",strKey)
                var intsou = Intent(this,SearchActivity::class.java)
                intsou.putExtra("data",bundle)
                startActivity(intsou)
            }else{
                ToastUtil.showToast("请输入商品名称")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()

    }




    /**
     * Only the first back event is consumed and routed to exitOnDoubleBack. Repeats from a held
     * key, with repeatCount above 0, fall through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            exitOnDoubleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Re-runs loadPopInfo so a new intent can trigger the sign-in popup again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadPopInfo()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty result returns early, before super is called.
        if (grantResults.size < 1) {
            return
        }

        if (requestCode == requestCameraPermission) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                // A denied camera permission shows the camera_power string instead of opening the
                // camera.
                Toast.makeText(this, getResources().getString(com.quareza.zhuawawa.R.string.camera_power), Toast.LENGTH_SHORT).show()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /** Compares dotted version numbers part by part, so "1.10" is newer than "1.9". */
    private fun isNewer(version: String, than: String): Boolean {
        // For example, "1.2" against "1.2.1" pads the missing third part to 0, so the diff is -1
        // and the result is false. A non-numeric part such as "2-beta" also counts as 0, and equal
        // versions return false.
        val a = version.split(".")
        val b = than.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = (a.getOrNull(i)?.toIntOrNull() ?: 0) - (b.getOrNull(i)?.toIntOrNull() ?: 0)
            if (diff != 0) return diff > 0
        }
        return false
    }

    /**
     * Called from the share dialog's dismiss listener when firstLogin is set. A non-null reply
     * opens the prize dialog, and failures are ignored.
     */
    fun loadPrizeCount(){
        RetrofitService.createAPI().getPrizeCount().enqueue(object : MyCallback<PrizeCountBean,HttpResult<PrizeCountBean>>(){
            override fun onSuccess(bean: PrizeCountBean?) {
                if (bean == null){
                    return
                }
                showPrizeDialog(bean)
            }

            override fun onAutoLogin() {
            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
            }
        })
    }
}
