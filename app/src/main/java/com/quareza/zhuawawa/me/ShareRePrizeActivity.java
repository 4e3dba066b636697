/*
 * Invitation-reward screen. It sets up the title bar, fills a five-column grid of friend entries,
 * and wires a more button that switches the grid between a preview and the full list. It also
 * binds three share buttons to singleton listeners. initData runs these steps in that order,
 * because bindListeners uses shareFriends, previewFriends and friendsAdapter, which initFriendList
 * sets. Views are fetched through findViewCached, which keeps findViewById results keyed by id.
 */
package com.quareza.zhuawawa.me;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.me.adapter.ShareFriendsAdapter;
import com.quareza.zhuawawa.me.bean.FriendsBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请有礼
 */
public final class ShareRePrizeActivity extends BaseActivity {
    private ArrayList<FriendsBean> shareFriends;
    private ArrayList<FriendsBean> previewFriends;
    private ShareFriendsAdapter friendsAdapter;
    /**
     * True while the adapter shows the full list; starts false to match the preview shown first.
     */
    private Boolean expanded = false;

    private void initTitleBar() {
        TextView title = (TextView) findViewCached(R.id.tv_mine_title);
        title.setText(getResources().getString(R.string.yaoqing_jiangli));

        TextView loginout = (TextView) findViewCached(R.id.mine_tv_loginout);
        // Blanks the logout text of the shared title bar, which this screen does not use.
        loginout.setText("");

        ImageView back = (ImageView) findViewCached(R.id.iv_mine_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShareRePrizeActivity.this.finish();
            }
        });
    }

    private void initFriendList() {

        RecyclerView friendList = (RecyclerView) findViewCached(R.id.share_friend_list);
        Context context = this;
        int spanCount = 5;
        boolean reverseLayout = false;
        // Orientation 1 is vertical, so entries fill rows of five.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, spanCount, 1, reverseLayout);
        friendList.setLayoutManager(layoutManager);


        this.shareFriends = new ArrayList<FriendsBean>();
        // Indices 0 to 8 give nine placeholder friends with empty strings.
        for (int index = 0; index <= 8; ++index) {
            this.shareFriends.add(new FriendsBean(""));
        }

        ShareFriendsAdapter adapter;
        // More than five entries shows only the preview with the more button visible; otherwise
        // the full list is shown and the button is made invisible but still takes up its space.
        if (this.shareFriends.size() > 5) {

            ImageView moreIcon = (ImageView) findViewCached(R.id.more_btn);
            moreIcon.setVisibility(View.VISIBLE);

            previewFriends = new ArrayList<FriendsBean>();

            // Indices 0 to 4 copy five entries, one full row of the five-span grid.
            for (int index = 0; index <= 4; ++index) {
                previewFriends.add(this.shareFriends.get(index));
            }

            adapter = new ShareFriendsAdapter(previewFriends);
        } else {
            ImageView moreIcon = (ImageView) findViewCached(R.id.more_btn);
            moreIcon.setVisibility(View.INVISIBLE);

            adapter = new ShareFriendsAdapter(shareFriends);
        }

        friendsAdapter = adapter;

        friendList = (RecyclerView) findViewCached(R.id.share_friend_list);
        friendList.setAdapter(friendsAdapter);
    }

    private void bindListeners() {
        ImageView moreBtn = (ImageView) findViewCached(R.id.more_btn);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ArrayList<FriendsBean>  friends = shareFriends;
                // With the nine placeholders, the first click shows all nine and swaps to the up
                // arrow, and the next click restores the five-entry preview and the more icon.
                if (friends.size() > 6) {
                    Boolean xpd = expanded;
                    if (!xpd ) {
                        ShareFriendsAdapter adapter = friendsAdapter;
                        adapter.setNewData(shareFriends);
                        ((ImageView) findViewCached(R.id.more_btn)).setImageResource(R.mipmap.ic_my_invite_46x26px_up);
                        expanded = true;
                    } else {
                        ShareFriendsAdapter adapter = friendsAdapter;
                        adapter.setNewData(previewFriends);
                        ((ImageView) findViewCached(R.id.more_btn)).setImageResource(R.mipmap.ic_my_invite_46x26px_more);
                        expanded = false;
                    }
                }

            }
        });
        FrameLayout weixinShare = (FrameLayout) findViewCached(R.id.weixin_share);
        weixinShare.setOnClickListener(WeixinShareClickListener.INSTANCE);

        FrameLayout qqShare = (FrameLayout) findViewCached(R.id.qq_share);
        qqShare.setOnClickListener(QqShareClickListener.INSTANCE);

        FrameLayout pyouShare = (FrameLayout) findViewCached(R.id.pyou_share);
        pyouShare.setOnClickListener(PengyouShareClickListener.INSTANCE);
    }

    @Override
    public void initData() {
        super.initData();
        initTitleBar();
        initFriendList();
        bindListeners();
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.activity_share_prize);
    }

    private HashMap viewCache;

    /**
     * The map is created on first use and keyed by the boxed id. A null lookup result is stored,
     * but get then returns null, so the view is looked up again next time.
     */
    public View findViewCached(int id) {
        if (viewCache == null)
            viewCache = new HashMap();

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public final ArrayList<FriendsBean> getShareFriends() {
        return this.shareFriends;
    }

    public final ArrayList<FriendsBean> getPreviewFriends() {
        return previewFriends;
    }

    public final ShareFriendsAdapter getFriendsAdapter() {
        return friendsAdapter;
    }

    public final Boolean isExpanded() {
        return this.expanded;
    }

    public final void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }
}
