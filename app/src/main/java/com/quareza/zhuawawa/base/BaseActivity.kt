/*
 * Gives subclass activities one shared startup and teardown sequence. onCreate first calls the
 * subclass's setupLayout, which must pass a layout to setLayoutId. It then sets the content view,
 * binds views with ButterKnife and adds a hidden progress bar. Next it copies the "data" bundle
 * extra into extras, runs initData and registers the activity with the ResetApplication. onDestroy
 * unregisters the activity and unbinds the views. The launch helpers store an optional bundle
 * under that same "data" key, so a launched BaseActivity finds it in extras.
 */
package com.quareza.zhuawawa.base

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import butterknife.ButterKnife
import butterknife.Unbinder

import com.quareza.zhuawawa.ResetApplication
import com.quareza.zhuawawa.splash.LoginListActiviy

abstract class BaseActivity : AppCompatActivity() {

    private var layoutId: Int? = null
    @JvmField protected var extras: Bundle? = null
    @JvmField protected var activity: AppCompatActivity? = null
    @JvmField protected var progressBar: ProgressBar? = null
    private var unbinder: Unbinder? = null
    private var application: ResetApplication? = null

    abstract fun setupLayout()

    protected fun setLayoutId(layoutId: Int?) {
        this.layoutId = layoutId
    }

    protected fun getActivity(): AppCompatActivity? {
        return activity
    }

    protected fun getExtras(): Bundle? {
        return extras
    }

    protected fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    /**
     * Adds a hidden, centered progress bar to the activity's content view.
     */
    protected fun createProgressBar(activity: AppCompatActivity, progressDrawable: Drawable?): ProgressBar {
        // The root content container is cast to FrameLayout, so the bar can be centered through
        // FrameLayout gravity; the cast throws if the root is another view type.
        val view = activity.findViewById(android.R.id.content) as FrameLayout
        val progressBarLp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        progressBarLp.gravity = Gravity.CENTER
        val progressBar = ProgressBar(activity)
        progressBar.visibility = View.GONE
        progressBar.layoutParams = progressBarLp
        if (progressDrawable != null) {
            progressBar.indeterminateDrawable = progressDrawable
        }
        view.addView(progressBar)

        return progressBar
    }

    protected fun launchActivityWithBundle(context: Context, bundle: Bundle?, claz: Class<*>) {
        val intent = Intent(context, claz)
        if (bundle != null) {
            // This key must match the getBundleExtra("data") call in onCreate, or the receiver's
            // extras stays null.
            intent.putExtra("data", bundle)
        }
        startActivity(intent)
    }

    protected fun launchActivity(context: Context, claz: Class<*>) {
        launchActivityWithBundle(context, null, claz)
    }

    protected fun navigateTo(context: Context, claz: Class<*>) = launchActivity(context, claz)

    protected fun launchLoginList() {
        launchActivity(this, LoginListActiviy::class.java)
    }

    protected fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    open fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()
        // This throws if setupLayout never called setLayoutId, so that call is a precondition for
        // every subclass.
        setContentView(layoutId!!)
        unbinder = ButterKnife.bind(this)
        // This must come after setContentView, because createProgressBar looks up the content view
        // it adds to.
        this.progressBar = createProgressBar(this, null)
        this.activity = this
        this.extras = intent.getBundleExtra("data")
        initData()
        // The application is set before addActivity, because addActivity does nothing while
        // application is null.
        if (application == null)
            application = getApplication() as ResetApplication
        addActivity()
    }

    /**
     * This forwards to the application's finishAll and does nothing before onCreate has set
     * application.
     */
    fun resetApp() {
        if (application != null) {
            application?.finishAll()
        }
    }

    fun addActivity() {
        if (application != null) {
            application?.addActivity(activity)
        }
    }

    fun removeActivity() {
        if (application != null) {
            application?.removeActivity(activity)
        }
    }

    override fun onDestroy() {
        // This unregisters from the application first; ButterKnife bindings are released only
        // after the framework teardown.
        removeActivity()
        super.onDestroy()
        unbinder?.unbind()
    }
}
