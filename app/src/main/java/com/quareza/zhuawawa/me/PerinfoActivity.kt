/*
 * Lets the user view their saved name and avatar and replace the avatar with a camera shot or a
 * gallery pick. The picture is cropped in ClipImageActivity, uploaded with the Qiniu UploadManager
 * using a token fetched from the server, and its stored key is sent to editUserInfo. The fields
 * photoFile, croppedImagePath and personalBean carry state between the steps: launch, permission
 * callback, activity result, token request, upload and profile update. Each step starts the next
 * only from its callback, so the steps run strictly in that order.
 */
package com.quareza.zhuawawa.me

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler

import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.base.BaseActivity
import com.quareza.zhuawawa.hpage.bean.PersonalBean
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.bean.Empty
import com.quareza.zhuawawa.util.AppConfig
import com.quareza.zhuawawa.util.DensityUtils
import com.quareza.zhuawawa.util.ImageFileUtil
import com.quareza.zhuawawa.util.ImageLoader2
import com.quareza.zhuawawa.util.UserSession

import kotlinx.android.synthetic.main.activity_perinfo.*

import java.io.File
import java.io.IOException

import org.json.JSONObject

class PerinfoActivity : BaseActivity() {

    /**
     * Built on the first showAvatarDialog call and reused after that; it is only ever hidden,
     * never dismissed.
     */
    private var avatarDialog: Dialog? = null
    /**
     * Written by launchCamera before the camera starts, and read again in onActivityResult to crop
     * the captured shot.
     */
    private var photoFile: File? = null
    /**
     * The session user, refreshed in onResume and loadUserInfo; updateUserAvatar writes the new
     * headImage into it and saves it back.
     */
    private var personalBean: PersonalBean? = null
    private var avatarBitmap: Bitmap? = null

    /**
     * The request codes for permissions and for activity results are kept apart, so each callback
     * can tell which flow answered.
     */
    private val writeStorageRequestCode = 9
    private val cameraCaptureRequestCode = 100
    private val pickPhotoRequestCode = 101
    private val cropRequestCode = 102

    private val cameraPermissionRequestCode = 6
    private val galleryPermissionRequestCode = 10

    /**
     * Set from the crop result and read by uploadAvatarFile; an empty value makes the upload
     * return early.
     */
    private var croppedImagePath = ""

    /**
     * Sent to ClipImageActivity as its "type" extra.
     */
    private val clipType = 1

    /**
     * Re-reads the session name each time the screen returns, so a name changed in the session
     * while away is shown again.
     */
    override fun onResume() {
        super.onResume()
        if (UserSession.isLoggedIn()) {
            val savedUser = UserSession.getUser()!!
            personalBean = savedUser
            tv_username.text = savedUser.userName
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == cameraPermissionRequestCode || requestCode == writeStorageRequestCode) {
            // 0 is PackageManager.PERMISSION_GRANTED. Only one permission is requested per code,
            // so only the first result is read. The storage request (code 9) also ends in the camera.
            if (grantResults[0] == 0) {
                launchCamera()
            } else {
                Toast.makeText(this, resources.getString(R.string.camera_power), Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == galleryPermissionRequestCode){
            if (grantResults[0] == 0) {
                launchGalleryPicker()
            } else {
                Toast.makeText(this, resources.getString(R.string.phone_power), Toast.LENGTH_SHORT).show()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun setupLayout() {
        setLayoutId(R.layout.activity_perinfo)
    }

    /**
     * Runs in this order: title bar, saved profile, then listeners.
     */
    override fun initData() {
        super.initData()

        initTitleBar()

        loadUserInfo()

        bindClickListeners()
    }

    private fun initTitleBar() {
        tv_mine_title.text = resources.getString(R.string.perinfo)
        // Clears the shared title bar's right-hand text, so it shows nothing on this screen.
        mine_tv_loginout.text = ""
        iv_mine_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Shows the saved name and avatar only when a session exists.
     */
    private fun loadUserInfo() {
        if (UserSession.isLoggedIn()) {
            val savedUser = UserSession.getUser()!!
            personalBean = savedUser
            if (savedUser != null) {
                if (!TextUtils.isEmpty(savedUser.userName)) {
                    tv_username.text = savedUser.userName
                }
                val head = savedUser.headImage ?: ""
                if (!TextUtils.isEmpty(head)) {
                    // A headImage that already starts with "http" is used as it is; otherwise it
                    // is a path and AppConfig.downloadBaseUrl is prefixed to it.
                    val url = if (head.startsWith("http")) head else AppConfig.downloadBaseUrl + head
                    ImageLoader2.loadImage(this, url, iv_detail_avator)
                }
            }
        }
    }

    private fun bindClickListeners() {
        rl_head.setOnClickListener {
            showAvatarDialog()
        }

        ll_name.setOnClickListener {
            launchActivity(this, EditUserInfoActivity::class.java)
        }
    }

    /**
     * Camera path: a missing CAMERA permission requests code 6, whose grant goes straight to
     * launchCamera. With CAMERA held, the storage check in captureWithPermission runs first.
     * Gallery path: a missing permission requests code 10, whose grant opens the picker.
     */
    private fun showAvatarDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_avator, null)
        dialogView.findViewById<TextView>(R.id.tv_avator_camera).setOnClickListener {
            // The dialog is hidden before any permission prompt or launch, so it does not sit over
            // the system screens.
            avatarDialog?.hide()
            val cameraOk = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA")
            if (cameraOk != 0) {
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.CAMERA"), cameraPermissionRequestCode)
                return@setOnClickListener
            }
            captureWithPermission()
        }
        dialogView.findViewById<TextView>(R.id.tv_avator_photo).setOnClickListener {
            avatarDialog?.hide()
            val storageOk = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
            if (storageOk != 0) {
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), galleryPermissionRequestCode)
                return@setOnClickListener
            }
            launchGalleryPicker()
        }
        dialogView.findViewById<TextView>(R.id.btn_close).setOnClickListener {
            avatarDialog?.hide()
        }

        // The dialog is configured only once. A later call reuses it, so its content view and
        // window settings stay as first set.
        if (avatarDialog == null) {
            avatarDialog = Dialog(this, R.style.BottomDialog)
            avatarDialog!!.setContentView(dialogView)
            avatarDialog!!.setCanceledOnTouchOutside(true)
            val layoutParams = dialogView.layoutParams as ViewGroup.MarginLayoutParams
            // Width is the screen width less the pixel value DensityUtils gives for 10 dp. If that
            // value is 30 on a 1080 px wide screen, the dialog is 1050 px wide.
            layoutParams.width = resources.displayMetrics.widthPixels - DensityUtils.dpToPx(this, 10f)
            layoutParams.bottomMargin = DensityUtils.dpToPx(this, 8f)
            dialogView.layoutParams = layoutParams
            // Gravity and animation are set on the dialog window, so it slides in at the bottom of
            // the screen.
            avatarDialog!!.window!!.setGravity(Gravity.BOTTOM)
            avatarDialog!!.window!!.setWindowAnimations(R.style.BottomDialogAnim)
        }
        avatarDialog!!.show()
    }

    private fun captureWithPermission() {
        val permissionState = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
        if (permissionState != 0) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), writeStorageRequestCode)
            return
        }
        launchCamera()
    }

    /**
     * Launches only when some app can handle the capture intent and a target file was created. If
     * createImageFile throws, photoFile keeps its earlier value and the existence check decides.
     */
    private fun launchCamera() {
        val cameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
        if (cameraIntent.resolveActivity(this.packageManager) != null) {
            try {
                photoFile = ImageFileUtil.createImageFile(this)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (photoFile != null && photoFile!!.exists()) {
                val currentapiVersion = Build.VERSION.SDK_INT
                Log.e("currentapiVersion", "currentapiVersion====>$currentapiVersion")

                var photoUri: Uri? = null
                // Before API 24 the camera gets a plain file Uri. From 24 on, a file Uri given to
                // another app throws FileUriExposedException, so the app's FileProvider gives a
                // content Uri for the file.
                if (currentapiVersion < 24) {
                    photoUri = Uri.fromFile(photoFile)
                } else {
                    photoUri = FileProvider.getUriForFile(this, packageName + ".fileprovider", photoFile!!)
                }

                // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the full image
                // to photoFile instead of returning a thumbnail.
                cameraIntent.putExtra("output", photoUri)
                startActivityForResult(cameraIntent, cameraCaptureRequestCode)
            }
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        }
    }

    private fun launchGalleryPicker() {
        val pickPhoto = Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(Intent.createChooser(pickPhoto, resources.getString(R.string.select_picture)), pickPhotoRequestCode)
    }

    /**
     * -1 is Activity.RESULT_OK. A cancelled camera or picker returns without cropping.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            cameraCaptureRequestCode -> {
                if (resultCode != -1) {
                    return
                }
                // Crops the file that launchCamera created. The Uri is built from the file here
                // because this Uri stays inside the app.
                cropImage(Uri.fromFile(photoFile))
            }
            pickPhotoRequestCode -> {
                if (resultCode != -1) {
                    return
                }
                // Crops the picked image's content Uri. A null data intent gives null, and
                // cropImage then does nothing.
                cropImage(data?.data)
            }
            cropRequestCode -> {
                if (resultCode == -1 && data != null) {
                    val imageUri = data.data ?: return
                    // The cropped image comes back as a Uri and is turned into a file path,
                    // because the uploader takes a File.
                    croppedImagePath = ImageFileUtil.getPathFromUri(applicationContext, imageUri)
                    avatarBitmap = BitmapFactory.decodeFile(croppedImagePath)
                    // The progress bar stays visible through the token, upload and profile calls,
                    // and each failure branch hides it.
                    getProgressBar()?.visibility = View.VISIBLE
                    RetrofitService.createAPINoCache().getQiNiuToken().enqueue(object : MyCallback<String, HttpResult<String>>() {
                        override fun onAutoLogin() {

                        }

                        override fun onSuccess(t: String?) {
                            // The token is the Qiniu upload credential, which uploadAvatarFile
                            // passes to UploadManager.put.
                            uploadAvatarFile(t!!)
                        }

                        override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                            hideProgressBar()
                            showToast(errorCtx!!.errorMsg)
                        }
                    })
                }
            }
        }
    }

    /**
     * getProgressBar can return null, so the visibility change is guarded.
     */
    fun hideProgressBar() {
        val pb: ProgressBar? = getProgressBar()
        if (pb != null) pb.visibility = View.GONE
    }

    private fun uploadAvatarFile(token: String) {
        if (TextUtils.isEmpty(croppedImagePath)) {
            return
        }
        val file = File(croppedImagePath)
        val keyStr: String? = null
        // Passes a null key, so the stored name is read from the upload response, not chosen here.
        // The last argument, the upload options, is null.
        com.qiniu.android.storage.UploadManager().put(file, keyStr, token, object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                // Success needs a non-null info whose statusCode equals 200. The stored key is then read
                // from the response's "key" field.
                if (info != null && info.statusCode == 200) {
                    val beanKey = response?.getString("key")
                    updateUserAvatar(beanKey)
                } else {
                    hideProgressBar()
                    showToast("上传失败")
                }
            }
        }, null)
    }

    /**
     * Sends the uploaded key as "path" to editUserInfo. An empty key returns before any request is
     * made.
     */
    private fun updateUserAvatar(key: String?) {
        val params = hashMapOf<String, Any>()
        if (TextUtils.isEmpty(key)) {
            return
        }
        params["path"] = key!!
        RetrofitService.createAPINoCache().editUserInfo(params).enqueue(object : MyCallback<Empty, HttpResult<Empty>>(){
            override fun onAutoLogin() {

            }

            override fun onSuccess(t: Empty?) {
                hideProgressBar()

                // On success the new avatar is shown, and its full URL is stored as headImage and
                // saved to UserSession. loadUserInfo then uses that URL as it is, because it
                // starts with "http".
                val fileName = key
                ImageLoader2.loadImage(this@PerinfoActivity, "http://bucket.example/" + fileName, iv_detail_avator)
                this@PerinfoActivity.personalBean?.let {
                    it.headImage = "http://bucket.example/" + fileName
                    UserSession.saveUser(it)
                }
            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                hideProgressBar()
                showToast(errorCtx!!.errorMsg)
            }
        })

    }

    /**
     * Hands the image Uri to ClipImageActivity, whose result comes back under cropRequestCode; a
     * null Uri starts nothing.
     */
    fun cropImage(uri: Uri?) {
        uri ?: return
        val cropIntent = Intent()
        cropIntent.setClass(this, ClipImageActivity::class.java)
        cropIntent.putExtra("type", clipType)
        cropIntent.data = uri
        startActivityForResult(cropIntent, cropRequestCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the dialog so it is not left showing while the activity is destroyed.
        avatarDialog?.hide()
    }
}
