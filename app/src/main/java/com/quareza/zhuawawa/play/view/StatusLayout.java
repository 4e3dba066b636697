/*
 * Wraps a subclass-supplied content view in a frame that also holds a loading view and an error
 * view, showing at most one of these overlays according to state. loadData calls getNetData on the
 * caller's thread, maps the result to a state and posts updateVisibility to the main thread. A
 * retry comes either from a caller-supplied error layout's reload text, which calls onRetry, or
 * from the default error page's reload button, which reloads on a new thread.
 */
package com.quareza.zhuawawa.play.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.util.AppUtils;

import java.util.List;

public abstract class StatusLayout extends FrameLayout implements View.OnClickListener {
    public final int STATE_LOADING = 101;
    public final int STATE_EMPTY = 102;
    public final int STATE_CONTENT = 103;
    /**
     * Starts as STATE_LOADING, so the loading view shows as soon as initViews calls
     * updateVisibility.
     */
    public int state = STATE_LOADING;
    private View loadingView;
    private View errorView;
    private View contentView;
    private Button retryButton;
    private TextView reloadText;

    /**
     * createContentView is called from this constructor, so a subclass's implementation runs
     * before that subclass's own fields are initialised.
     */
    public StatusLayout(Context context, View errorLayout) {
        super(context, null, 0);
        initViews(context, errorLayout);
    }

    private void initViews(Context context, View errorLayout) {
        if (loadingView == null) {
            loadingView = View.inflate(context, R.layout.page_loading, null);
        }
        // A supplied layout must contain R.id.txt_reload. reloadText is set only in this branch,
        // which hideReloadText relies on, while retryButton is set only in the other branch.
        if (errorLayout != null) {
            errorView = errorLayout;
            reloadText = (TextView) errorLayout.findViewById(R.id.txt_reload);
            reloadText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading();
                    onRetry();
                }
            });
        } else {
            if (errorView == null) {
                errorView = View.inflate(context, R.layout.page_error, null);
                retryButton = errorView.findViewById(R.id.btn_reload);
                retryButton.setOnClickListener(this);
            }
        }
        if (contentView == null) {
            contentView = createContentView();
        }
        // Added in this order so the loading and error views draw above the content; the content
        // view is never hidden, only covered.
        addView(contentView);
        addView(loadingView);
        addView(errorView);
        updateVisibility();
    }

    protected abstract View createContentView();

    public abstract Object getNetData();

    //根据返回的net data，null或空List为空数据状态，否则为数据视图状态
    private int resolveState(Object netData) {
        if (netData == null) {
            return STATE_EMPTY;
        }
        // Only a List is checked for emptiness; any other non-null object, such as an empty
        // String, counts as content.
        if (netData instanceof List) {
            if (((List) netData).size() > 0) {
                return STATE_CONTENT;
            } else {
                return STATE_EMPTY;
            }
        }
        return STATE_CONTENT;
    }

    public void hideReloadText() {
        reloadText.setVisibility(View.GONE);
    }

    /**
     * May run off the main thread, as it does from onClick; state is written on the calling thread
     * and only the view update is posted.
     */
    public void loadData() {
        Object netData = getNetData();
        state = resolveState(netData);
        AppUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                updateVisibility();
            }
        });
    }

    /**
     * 点击重试时用户要进行的操作
     */
    protected abstract void onRetry();

    public void showLoading() {
        state = STATE_LOADING;
        updateVisibility();
    }

    public void showContent() {
        state = STATE_CONTENT;
        updateVisibility();
    }

    public void setLoadingVisible(boolean loadingVisible) {
        loadingView.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides both overlays first so that each state shows at most one of them; STATE_CONTENT, or
     * any other value, leaves both hidden.
     */
    public void updateVisibility() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        switch (state) {
            case STATE_CONTENT:
                break;
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                errorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_reload:
                state = STATE_LOADING;
                updateVisibility();
                // getNetData runs on a plain background thread here, so it may block on network
                // I/O; onRetry is not called on this path.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }).start();
                break;
        }
    }
}
