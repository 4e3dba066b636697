/*
 * Drives the account screen: it shows the user's profile, balance, cache size and invitation
 * stats, sends menu taps to other activities, and binds three preference switches and a
 * music-volume seek bar. onViewCreated registers on EventBus, fills the title, calls
 * refreshCacheSize (which also fires the profile and invitation requests), wires the listeners and
 * then sets up audio; onDestroyView undoes each of these. Network callbacks write fields such as
 * balance, invitationCode and bindCode that later taps read, and every view lookup goes through
 * findCachedView's map. Most actions first check UserSession and otherwise only show a
 * not-logged-in toast.
 */
package com.quareza.zhuawawa.me;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ResetApplication;
import com.quareza.zhuawawa.base.BaseFragment;
import com.quareza.zhuawawa.hpage.bean.PersonalBean;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.me.bean.MyInvitationInfoBean;
import com.quareza.zhuawawa.me.event.AddressUtils;
import com.quareza.zhuawawa.splash.LoginListActiviy;
import com.quareza.zhuawawa.util.AppUtils;
import com.quareza.zhuawawa.util.CacheUtil;
import com.quareza.zhuawawa.util.DialogHelper;
import com.quareza.zhuawawa.util.ImageLoader;
import com.quareza.zhuawawa.util.PrefsUtil;
import com.quareza.zhuawawa.util.ToastUtil;
import com.quareza.zhuawawa.util.UserSession;
import com.suke.widget.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MeInfoFragment extends BaseFragment {
   /**
    * Latest dialog built by the txt_zhuxiao tap; kept so onDestroyView can dismiss it and it does
    * not outlive the view.
    */
   private AlertDialog alertDialog;
   /**
    * Session user read in onResume and used there to repaint the header before the profile request
    * answers.
    */
   private PersonalBean personalBean;
   /**
    * Set in setupAudio; the seek bar listener and VolumeChangeReceiver read it through
    * getAudioManager and throw NullPointerException if it is still null.
    */
   private AudioManager audioManager;
   /**
    * Starts at 0 so the recharge tap has a value before any profile arrives; updateProfile
    * overwrites it with each loaded balance.
    */
   private Float balance = Float.valueOf(0.0F);
   private Boolean loggedIn = true;
   /**
    * Created and registered on the context in setupAudio and unregistered in onDestroyView.
    */
   private MeInfoFragment.VolumeChangeReceiver volumeReceiver;
   /**
    * Filled by loadInvitationInfo; 0 means nothing has loaded yet, and the invitation code tap
    * refuses to open the code screen while it is 0.
    */
   private int invitationCode;
   /**
    * Also filled by loadInvitationInfo; it is passed to the input screen only when non-zero.
    */
   private int bindCode;
   /**
    * Raw map from view id to View, created on first use by findCachedView and emptied by
    * releaseViews.
    */
   private HashMap viewCache;

   /**
    * Fetches invitation stats through the no-cache API, unlike the profile request, and on success
    * shows the count and diamond total, enables the code tile and stores both codes. It runs from
    * refreshCacheSize and again on every AddressUtils event.
    */
   private final void loadInvitationInfo() {
      RetrofitService.INSTANCE.createAPINoCache().myInvitationInfo().enqueue(new MyCallback<MyInvitationInfoBean, HttpResult<MyInvitationInfoBean>>() {
         @Override
         public void onSuccess(MyInvitationInfoBean meFg) {
            // The reply can arrive after the view is gone; findCachedView then returns null and
            // the whole update, codes included, is skipped.
            if (MeInfoFragment.this.findCachedView(R.id.txt_invitation_number) != null) {
               FrameLayout fl_my_invitation_code1 = (FrameLayout)MeInfoFragment.this.findCachedView(R.id.fl_my_invitation_code);
               Intrinsics.checkExpressionValueIsNotNull(fl_my_invitation_code1, "fl_my_invitation_code");
               // Re-enables the tile that onAutoLogin may have made unclickable.
               fl_my_invitation_code1.setClickable(true);
               TextView txt_invitation_number = (TextView)MeInfoFragment.this.findCachedView(R.id.txt_invitation_number);
               Intrinsics.checkExpressionValueIsNotNull(txt_invitation_number, "txt_invitation_number");
               StringBuilder builder = new StringBuilder();
               // Builds two lines of text; e.g. an invitation count of 3 and a sum of 30 give
               // 已邀请3人, a newline, then 获30钻石.
               txt_invitation_number.setText(builder.append("已邀请").append(meFg.getInvitationCount()).append('人').append("\n").append('获').append(meFg.getSumInvite()).append("钻石").toString());
               MeInfoFragment.this.invitationCode = meFg.getInvitationCode();
               ResetApplication.setCounter(invitationCode);
               MeInfoFragment.this.bindCode = meFg.getBindCode();
            }

         }

         @Override
         public void onAutoLogin() {
            // Reached when the server asks for a login: the tile shows a log-in prompt and is made
            // unclickable so it cannot open the code screen.
            if (MeInfoFragment.this.findCachedView(R.id.txt_invitation_number) != null) {
               TextView txt_invitation_number = (TextView)MeInfoFragment.this.findCachedView(R.id.txt_invitation_number);
               Intrinsics.checkExpressionValueIsNotNull(txt_invitation_number, "txt_invitation_number");
               txt_invitation_number.setText((CharSequence)(new StringBuilder()).append("登录即可获取邀请码").toString());
               FrameLayout fl_my_invitation_code = (FrameLayout)MeInfoFragment.this.findCachedView(R.id.fl_my_invitation_code);
               Intrinsics.checkExpressionValueIsNotNull(fl_my_invitation_code, "fl_my_invitation_code");
               fl_my_invitation_code.setClickable(false);
            }

         }

         @Override
         public void onFailed(HttpResult.ErrorCtx ctx) {
            // A null error context throws NullPointerException instead of showing a toast.
            if (ctx == null) {
               Intrinsics.throwNpe();
            }

            ToastUtil.showToast(ctx.getErrorMsg());
         }
      });
   }

   /**
    * Static bridges that the anonymous listeners and callbacks use to reach private members; each
    * one only forwards to the instance method or field of the fragment passed in.
    */
   public static final void updateCacheSize(MeInfoFragment fragment) {
      fragment.refreshCacheSize();
   }

   public static final void setProfile(MeInfoFragment fragment, PersonalBean userInfo) {
      fragment.updateProfile(userInfo);
   }

   public static final void setBindCode(MeInfoFragment fragment, int code) {
      fragment.bindCode = code;
   }

   public static final void setInvitationCode(MeInfoFragment fragment, int code) {
      fragment.invitationCode = code;
   }

   public static final void startActivityWithBundle(MeInfoFragment fragment, Context context, Bundle bundle, Class target) {
      fragment.openActivityWithBundle(context, bundle, target);
   }

   public static final void startActivityOf(MeInfoFragment fragment, Context context, Class target) {
      fragment.openActivity(context, target);
   }

   public static final void setLoginState(MeInfoFragment fragment, boolean login) {
      fragment.applyLoginViews(login);
   }

   public static final AudioManager getAudioManager(MeInfoFragment fragment) {
      return fragment.audioManager;
   }

   public static final Float getBalance(MeInfoFragment fragment) {
      return fragment.balance;
   }

   public static final int getBindCode(MeInfoFragment fragment) {
      return fragment.bindCode;
   }

   public static final int getInvitationCode(MeInfoFragment fragment) {
      return fragment.invitationCode;
   }

   /**
    * Shows (0, VISIBLE) or removes (8, GONE) the user id, grade and login button and toggles
    * whether the avatar opens the profile screen. Each view is null-checked first, so calling this
    * after the view is gone does nothing.
    */
   private final void applyLoginViews(boolean login) {
      if (login) {
         if ((TextView)this.findCachedView(R.id.user_id) != null) {
            TextView user_id1 = (TextView)this.findCachedView(R.id.user_id);
            Intrinsics.checkExpressionValueIsNotNull(user_id1, "user_id");
            user_id1.setVisibility(0);
         }

         if ((TextView)this.findCachedView(R.id.grade) != null) {
            TextView grade1 = (TextView)this.findCachedView(R.id.grade);
            Intrinsics.checkExpressionValueIsNotNull(grade1, "grade");
            grade1.setVisibility(0);
         }

         if ((TextView)this.findCachedView(R.id.btn_login) != null) {
            TextView btn_login1 = (TextView)this.findCachedView(R.id.btn_login);
            Intrinsics.checkExpressionValueIsNotNull(btn_login1, "btn_login");
            btn_login1.setVisibility(0);
         }

         if ((CircleImageView)this.findCachedView(R.id.img_head) != null) {
            CircleImageView img_head1 = (CircleImageView)this.findCachedView(R.id.img_head);
            Intrinsics.checkExpressionValueIsNotNull(img_head1, "img_head");
            img_head1.setClickable(true);
         }
      } else {
         if ((TextView)this.findCachedView(R.id.user_id) != null) {
            TextView user_id = (TextView)this.findCachedView(R.id.user_id);
            Intrinsics.checkExpressionValueIsNotNull(user_id, "user_id");
            user_id.setVisibility(8);
         }

         if ((TextView)this.findCachedView(R.id.grade) != null) {
            TextView grade = (TextView)this.findCachedView(R.id.grade);
            Intrinsics.checkExpressionValueIsNotNull(grade, "grade");
            grade.setVisibility(8);
         }

         if ((TextView)this.findCachedView(R.id.btn_login) != null) {
            TextView btn_login = (TextView)this.findCachedView(R.id.btn_login);
            Intrinsics.checkExpressionValueIsNotNull(btn_login, "btn_login");
            btn_login.setVisibility(8);
         }

         if ((CircleImageView)this.findCachedView(R.id.img_head) != null) {
            CircleImageView img_head = (CircleImageView)this.findCachedView(R.id.img_head);
            Intrinsics.checkExpressionValueIsNotNull(img_head, "img_head");
            img_head.setClickable(false);
         }
      }

   }

   /**
    * Binds the seek bar to the system music stream (3): its range is the stream's maximum, user
    * drags set the volume, and VolumeChangeReceiver mirrors volume changes made elsewhere. It
    * needs the inflated view for the bar and a non-null getContext().
    */
   private final void setupAudio() {
      // The "audio" service is the AudioManager; a null result throws on the check below.
      this.audioManager = (AudioManager)this.getContext().getSystemService("audio");
      AudioManager audioManager = this.audioManager;
      if (audioManager == null) {
         Intrinsics.throwNpe();
      }

      // The bar range equals the stream's volume steps; e.g. a maximum of 15 gives a bar from 0 to
      // 15, one position per step.
      int maxVolume = audioManager.getStreamMaxVolume(3);
      SeekBar music_seek_bar = (SeekBar)this.findCachedView(R.id.music_seek_bar);
      Intrinsics.checkExpressionValueIsNotNull(music_seek_bar, "music_seek_bar");
      music_seek_bar.setMax(maxVolume);
      audioManager = this.audioManager;
      if (audioManager == null) {
         Intrinsics.throwNpe();
      }

      SeekBar music_seek_bar1 = (SeekBar)this.findCachedView(R.id.music_seek_bar);
      Intrinsics.checkExpressionValueIsNotNull(music_seek_bar1, "music_seek_bar");
      // The bar starts at the music stream's current volume
      music_seek_bar1.setProgress(audioManager.getStreamVolume(3));
      audioManager = this.audioManager;
      if (audioManager == null) {
         Intrinsics.throwNpe();
      }

      music_seek_bar1 = (SeekBar)this.findCachedView(R.id.music_seek_bar);
      Intrinsics.checkExpressionValueIsNotNull(music_seek_bar1, "music_seek_bar");
      // Writes the bar value back to the system, the volume it was read from. Flag 0 shows no
      // system volume UI.
      audioManager.setStreamVolume(3, music_seek_bar1.getProgress(), 0);
      ((SeekBar)this.findCachedView(R.id.music_seek_bar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
            // Only user drags write the volume; the setProgress calls below and in the receiver
            // arrive with fromUser false, so they never loop back into setStreamVolume.
            if (fromUser) {
               AudioManager manager = MeInfoFragment.getAudioManager(MeInfoFragment.this);
               if (manager == null) {
                  Intrinsics.throwNpe();
               }

               manager.setStreamVolume(3, progress, 0);
               AudioManager manager1 = MeInfoFragment.getAudioManager(MeInfoFragment.this);
               if (manager1 == null) {
                  Intrinsics.throwNpe();
               }

               // Reads the volume back and snaps the bar to it, so the bar shows the level the
               // system actually applied.
               int currentvolume = manager1.getStreamVolume(3);
               seekBar.setProgress(currentvolume);
            }

         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
            Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
         }
      });
      this.volumeReceiver = new MeInfoFragment.VolumeChangeReceiver();
      IntentFilter volumeFilter = new IntentFilter();
      volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
      // Registered on getContext(), the same context onDestroyView unregisters it from, so the
      // receiver stays active only while the view exists.
      this.getContext().registerReceiver((BroadcastReceiver)this.volumeReceiver, volumeFilter);
   }

   /**
    * Wires every tap target on the screen. Most navigation taps check UserSession.isLoggedIn first
    * and otherwise only log and toast, while several, such as address, about, agreement, broadcast
    * messages, back and recharge, open without a check. It also seeds the three switches from
    * PrefsUtil before attaching their listeners.
    */
   private final void setupClickListeners() {
      ((TextView)this.findCachedView(R.id.mine_order_list)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            if (UserSession.INSTANCE.isLoggedIn()) {
               Bundle bundle = new Bundle();
               // The order list and offer record taps open the same MineOfferActivity and differ
               // only in the type extra, 4 here and 1 below, both with state 1.
               bundle.putInt("type", 4);
               bundle.putInt("state", 1);
               MeInfoFragment fragment = MeInfoFragment.this;
               Context context = fragment.getContext();
               Intrinsics.checkExpressionValueIsNotNull(context, "context");
               MeInfoFragment.startActivityWithBundle(fragment, context, bundle, MineOfferActivity.class);
            } else {
               // Logged-out branch: the tap only logs and shows a toast, a pattern repeated by the
               // other guarded taps.
               Log.i("test", " onResume() 没有登录");
               ToastUtil.showToast("您没有登录");
            }

         }
      });
      ((TextView)this.findCachedView(R.id.offer_record_btn)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            if (UserSession.INSTANCE.isLoggedIn()) {
               Bundle bundle = new Bundle();
               bundle.putInt("type", 1);
               bundle.putInt("state", 1);
               MeInfoFragment fragment = MeInfoFragment.this;
               Context context = fragment.getContext();
               Intrinsics.checkExpressionValueIsNotNull(context, "context");
               MeInfoFragment.startActivityWithBundle(fragment, context, bundle, MineOfferActivity.class);
            } else {
               Log.i("test", " onResume() 没有登录");
               ToastUtil.showToast("您没有登录");
            }

         }
      });
      ((TextView)this.findCachedView(R.id.catch_record_btn)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            if (UserSession.INSTANCE.isLoggedIn()) {
               MeInfoFragment fragment = MeInfoFragment.this;
               Context context = fragment.getContext();
               Intrinsics.checkExpressionValueIsNotNull(context, "context");
               MeInfoFragment.startActivityOf(fragment, context, CatchRecordActivity.class);
            } else {
               Log.i("test", " onResume() 没有登录");
               ToastUtil.showToast("您没有登录");
            }

         }
      });
      ((TextView)this.findCachedView(R.id.brodcast_msg_btn)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            MeInfoFragment fragment = MeInfoFragment.this;
            Context context = fragment.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            MeInfoFragment.startActivityOf(fragment, context, BordeCaseMsgActivity.class);
         }
      });
      ((TextView)this.findCachedView(R.id.share_friend_btn)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            if (UserSession.INSTANCE.isLoggedIn()) {
               MeInfoFragment fragment = MeInfoFragment.this;
               Context context = fragment.getContext();
               Intrinsics.checkExpressionValueIsNotNull(context, "context");
               MeInfoFragment.startActivityOf(fragment, context, ShareRePrizeActivity.class);
            } else {
               Log.i("test", " onResume() 没有登录");
               ToastUtil.showToast("您没有登录");
            }

         }
      });
      ((LinearLayout)this.findCachedView(R.id.clear_cache_btn)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            DialogHelper.getInstance().showClearCacheDialog(MeInfoFragment.this.getMContext(), R.layout.dialog_clean_cache, (TextView)MeInfoFragment.this.findCachedView(R.id.cache_size));
         }
      });
      ((TextView)this.findCachedView(R.id.deliver_address)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            MeInfoFragment fragment = MeInfoFragment.this;
            Context context = fragment.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            MeInfoFragment.startActivityWithBundle(fragment, context, bundle, DelivertAdressActivity.class);
         }
      });
      ((TextView)this.findCachedView(R.id.about_us)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            MeInfoFragment fragment = MeInfoFragment.this;
            Context context = fragment.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            MeInfoFragment.startActivityOf(fragment, context, AboutUsActivity.class);
         }
      });
      ((ImageView)this.findCachedView(R.id.iv_mine_back)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // Back finishes the whole hosting activity, not only this fragment.
            MeInfoFragment.this.getActivity().finish();
         }
      });
      ((TextView)this.findCachedView(R.id.recharge_btn)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            Bundle bundle = new Bundle();
            // Carries the last stored balance, 0 before any profile loads; a null value throws
            // before the bundle is built.
            Float currentBalance = MeInfoFragment.getBalance(MeInfoFragment.this);
            if (currentBalance == null) {
               Intrinsics.throwNpe();
            }

            bundle.putFloat("balance", currentBalance);
            MeInfoFragment fragment = MeInfoFragment.this;
            Context context = fragment.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            MeInfoFragment.startActivityWithBundle(fragment, context, bundle, RechargeActivity.class);
         }
      });
      ((CircleImageView)this.findCachedView(R.id.img_head)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            MeInfoFragment fragment = MeInfoFragment.this;
            Context context = fragment.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            MeInfoFragment.startActivityOf(fragment, context, PerinfoActivity.class);
         }
      });
      ((TextView)this.findCachedView(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // The callback is attached after the dialog is shown; only its onConfirm does
            // anything, sending the logout request.
            DialogHelper.getInstance().showDialog(MeInfoFragment.this.getMContext(), R.layout.dialog_logout);
            DialogHelper.getInstance().setListener(new DialogHelper.Callback() {
               public void onCancel() {
               }

               public void onConfirm() {
                  // Success clears the session and calls refreshCacheSize, which redraws the cache
                  // size and re-requests profile and invitation data without a session; failures
                  // are ignored silently.
                  RetrofitService.INSTANCE.createAPI().logout().enqueue(new MyCallback<Object, HttpResult<Object>>() {
                     @Override
                     public void onSuccess(Object t) {
                        UserSession.INSTANCE.clearUserInfo();
                        MeInfoFragment.updateCacheSize(MeInfoFragment.this);
                     }

                     @Override
                     public void onFailed(HttpResult.ErrorCtx ctx) {
                     }

                     @Override
                     public void onAutoLogin() {
                        Context context = MeInfoFragment.this.getMContext();
                        if (context == null) {
                           Intrinsics.throwNpe();
                        }

                        MeInfoFragment.startActivityOf(MeInfoFragment.this, context, LoginListActiviy.class);
                     }
                  });
               }
            });
         }
      });
      SwitchButton sb_bg_music = (SwitchButton)this.findCachedView(R.id.sb_bg_music);
      Intrinsics.checkExpressionValueIsNotNull(sb_bg_music, "sb_bg_music");
      // Each switch defaults to on when its preference was never written; setChecked runs before
      // the listener is attached, so seeding the switch does not write the preference back.
      sb_bg_music.setChecked(PrefsUtil.getBoolean("isPlayBgMusic", true));
      ((SwitchButton)this.findCachedView(R.id.sb_bg_music)).setOnCheckedChangeListener(BgMusicSwitchListener.INSTANCE);
      SwitchButton sb_sound = (SwitchButton)this.findCachedView(R.id.sb_sound);
      Intrinsics.checkExpressionValueIsNotNull(sb_sound, "sb_sound");
      sb_sound.setChecked(PrefsUtil.getBoolean("isPlayBgSound", true));
      ((SwitchButton)this.findCachedView(R.id.sb_sound)).setOnCheckedChangeListener(BgSoundSwitchListener.INSTANCE);
      SwitchButton sb_vcr = (SwitchButton)this.findCachedView(R.id.sb_vcr);
      Intrinsics.checkExpressionValueIsNotNull(sb_vcr, "sb_vcr");
      sb_vcr.setChecked(PrefsUtil.getBoolean("isPlayVcr", true));
      ((SwitchButton)this.findCachedView(R.id.sb_vcr)).setOnCheckedChangeListener(VcrSwitchListener.INSTANCE);
      ((FrameLayout)this.findCachedView(R.id.fl_my_invitation_code)).setOnClickListener(new View.OnClickListener() {
         // Opens the code screen only for a logged-in user with a loaded code; both other cases
         // fall through to a single toast with their message.
         public final void onClick(View it) {
            String message;
            if (UserSession.INSTANCE.isLoggedIn()) {
               if (MeInfoFragment.this.invitationCode != 0) {
                  Intent intent = new Intent(MeInfoFragment.this.getMContext(), MyInvitationCodeActivity.class);
                  intent.putExtra("invitationCode", invitationCode);
                  MeInfoFragment.this.startActivity(intent);
                  return;
               }

               // A zero code means the invitation info has not been loaded
               message = "请检查网络连接";
            } else {
               Log.i("test", " onResume() 没有登录");
               message = "您没有登录";
            }

            ToastUtil.showToast(message);
         }
      });
      ((TextView)this.findCachedView(R.id.txt_input_invitation_code)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // The input screen opens even when logged out.
            Intent intent = new Intent(MeInfoFragment.this.getMContext(), InputInvitationCodeActivity.class);
            MeInfoFragment.getBindCode(MeInfoFragment.this);
            // The bindCode extra is added only when non-zero, so the input screen gets no extra at
            // all while the code is 0 or unloaded.
            if (MeInfoFragment.getBindCode(MeInfoFragment.this) != 0) {
               intent.putExtra("bindCode", bindCode);
            }

            MeInfoFragment.this.startActivity(intent);
         }
      });
      ((TextView)this.findCachedView(R.id.txt_add_wechat)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            if (UserSession.INSTANCE.isLoggedIn()) {
               Intent intent = new Intent(MeInfoFragment.this.getMContext(), AddWechatActivity.class);
               intent.putExtra("wechatid", 1);
               MeInfoFragment.this.startActivity(intent);
            } else {
               Log.i("test", " onResume() 没有登录");
               ToastUtil.showToast("您没有登录");
            }

         }
      });
      ((TextView)this.findCachedView(R.id.txt_my_doll)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            if (UserSession.INSTANCE.isLoggedIn()) {
               Intent intent = new Intent(MeInfoFragment.this.getMContext(), MineDollActivity.class);
               MeInfoFragment.this.startActivity(intent);
            } else {
               Log.i("test", " onResume() 没有登录");
               ToastUtil.showToast("您没有登录");
            }

         }
      });
      ((TextView)this.findCachedView(R.id.txt_xieyi)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            Intent intent = new Intent(MeInfoFragment.this.getContext(), CatchDollAgreeActivity.class);
            MeInfoFragment.this.startActivity(intent);
         }
      });
      ((TextView)this.findCachedView(R.id.txt_zhuxiao)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MeInfoFragment.this.getContext());
            builder.setTitle((CharSequence)"注销账号、撤销权限和更正删除个人信息");
            builder.setMessage((CharSequence)"1、撤销权限、更正和删除部分个人信息请电话联系13000000000高级客服进行处理，并点击下方”取消”按键\n2、注销账号和删除所有个人信息，我们将停止为您服务从物理上删除您所有信息，请点击”注销账号删除所有信息按钮”");
            // Logout is sent once the deletion succeeded. Only the logout response clears the
            // local session.
            builder.setPositiveButton((CharSequence)"注销账号删除所有信息按钮", new DialogInterface.OnClickListener() {
               // The login check runs when the button is pressed, not when the dialog opens; a
               // logged-out user only gets a toast.
               public final void onClick(DialogInterface dialog, int which) {
                  if (UserSession.INSTANCE.isLoggedIn()) {
                     RetrofitService service = RetrofitService.INSTANCE;
                     // DeleteMemberCallback toasts and runs this lambda only on success, so a
                     // failed deletion leaves the session as it is; the lambda then sends logout
                     // with the same handling as the logout dialog.
                     service.createAPI().deleteMember().enqueue(new DeleteMemberCallback(() -> service.createAPI().logout().enqueue(new MyCallback<Object, HttpResult<Object>>() {
                        @Override
                        public void onSuccess(Object t) {
                           UserSession.INSTANCE.clearUserInfo();
                           MeInfoFragment.updateCacheSize(MeInfoFragment.this);
                        }

                        @Override
                        public void onFailed(HttpResult.ErrorCtx ctx) {
                        }

                        @Override
                        public void onAutoLogin() {
                           Context context = MeInfoFragment.this.getMContext();
                           if (context == null) {
                              Intrinsics.throwNpe();
                           }

                           MeInfoFragment.startActivityOf(MeInfoFragment.this, context, LoginListActiviy.class);
                        }
                     })));
                  } else {
                     Log.i("test", " onResume() 没有登录");
                     ToastUtil.showToast("您没有登录");
                  }

               }
            });
            // The shared cancel listener only dismisses this dialog.
            builder.setNegativeButton((CharSequence)"取消", DialogCancelListener.INSTANCE);
            AlertDialog dialog = builder.create();
            Intrinsics.checkExpressionValueIsNotNull(dialog, "builder.create()");
            // The dialog was just created and is not showing yet, so show() runs on every tap.
            if (!dialog.isShowing()) {
               dialog.show();
            }

            // Replaces any earlier reference, so onDestroyView dismisses only the latest dialog.
            MeInfoFragment.this.setAlertDialog(dialog);
         }
      });
   }

   /**
    * Shows the total cache size from CacheUtil, then re-requests profile and invitation data; it
    * runs at view creation and after a logout succeeds, and a null getMContext() throws.
    */
   private final void refreshCacheSize() {
      TextView cache_size = (TextView)this.findCachedView(R.id.cache_size);
      Intrinsics.checkExpressionValueIsNotNull(cache_size, "cache_size");
      Context context = this.getMContext();
      if (context == null) {
         Intrinsics.throwNpe();
      }

      cache_size.setText((CharSequence)CacheUtil.getTotalCacheSize(context.getApplicationContext()));
      this.loadPersonalInfo();
      this.loadInvitationInfo();
   }

   private final void updateProfile(PersonalBean userInfo) {
      String fullAvatar = AppUtils.toFullUrl(userInfo.getHeadImage());
      String nickName;
      // Avatar and nickname are each guarded on their own, so an empty value keeps what is already
      // shown and a missing avatar does not stop the nickname update.
      if (fullAvatar != null && !TextUtils.isEmpty((CharSequence)fullAvatar) && (CircleImageView)this.findCachedView(R.id.img_head) != null) {
         ImageLoader.getInstance().display(this, fullAvatar, (CircleImageView)this.findCachedView(R.id.img_head));
      }

      nickName = userInfo.getUserName();
      if (nickName != null && !TextUtils.isEmpty((CharSequence)nickName) && (TextView)this.findCachedView(R.id.txt_nickname) != null) {
         TextView txt_nickname = (TextView)this.findCachedView(R.id.txt_nickname);
         Intrinsics.checkExpressionValueIsNotNull(txt_nickname, "txt_nickname");
         txt_nickname.setText((CharSequence)nickName);
      }

      if ((TextView)this.findCachedView(R.id.user_id) != null) {
         TextView user_id = (TextView)this.findCachedView(R.id.user_id);
         Intrinsics.checkExpressionValueIsNotNull(user_id, "user_id");
         StringBuilder builder = new StringBuilder();
         // E.g. a user id of 1024 is shown as ID：1024, with a full-width colon.
         user_id.setText((CharSequence)builder.append("ID：").append(userInfo.getUserId()).toString());
      }

      // Stored even when the view is gone, so a later recharge tap still passes the latest
      // balance.
      this.balance = userInfo.getBalance();
      if ((TextView)this.findCachedView(R.id.diamond_num) != null) {
         TextView diamond_num = (TextView)this.findCachedView(R.id.diamond_num);
         Intrinsics.checkExpressionValueIsNotNull(diamond_num, "diamond_num");
         // The balance is shown as plain text, e.g. 12.5 shows 12.5 and 0 shows 0.0.
         diamond_num.setText((CharSequence)String.valueOf(userInfo.getBalance()));
      }

      TextView grade = (TextView)this.findCachedView(R.id.grade);
   }

   /**
    * Requests the profile: success saves it to UserSession and redraws the header, onAutoLogin
    * resets the screen to a logged-out state, and failure toasts the server message.
    */
   private final void loadPersonalInfo() {
      RetrofitService.INSTANCE.createAPI().getPersonalInfo().enqueue(new MyCallback<PersonalBean, HttpResult<PersonalBean>>() {
         @Override
         public void onAutoLogin() {
            // Clears the session first, so later isLoggedIn checks fail and the guarded taps only
            // toast.
            UserSession.INSTANCE.clearUserInfo();
            Log.i("test", "没有登录！");
            if ((TextView)MeInfoFragment.this.findCachedView(R.id.txt_nickname) != null) {
               TextView txt_nickname = (TextView)MeInfoFragment.this.findCachedView(R.id.txt_nickname);
               Intrinsics.checkExpressionValueIsNotNull(txt_nickname, "txt_nickname");
               txt_nickname.setText((CharSequence)"点击登录");
            }

            if ((CircleImageView)MeInfoFragment.this.findCachedView(R.id.img_head) != null) {
               ((CircleImageView)MeInfoFragment.this.findCachedView(R.id.img_head)).setImageResource(R.mipmap.header2);
            }

            if ((TextView)MeInfoFragment.this.findCachedView(R.id.diamond_num) != null) {
               TextView diamond_num = (TextView)MeInfoFragment.this.findCachedView(R.id.diamond_num);
               Intrinsics.checkExpressionValueIsNotNull(diamond_num, "diamond_num");
               // The same text a zero balance produces in updateProfile.
               diamond_num.setText((CharSequence)"0.0");
            }

            // Hides the id, grade and login button and stops the avatar from opening the profile
            // screen.
            MeInfoFragment.setLoginState(MeInfoFragment.this, false);
            // The whole header then opens the login list; nothing in this class removes that
            // listener after a later login.
            if ((LinearLayout)MeInfoFragment.this.findCachedView(R.id.ll_me) != null && MeInfoFragment.this.getMContext() != null) {
               ((LinearLayout)MeInfoFragment.this.findCachedView(R.id.ll_me)).setOnClickListener(new View.OnClickListener() {
                  public final void onClick(View it) {
                     Context context = MeInfoFragment.this.getMContext();
                     if (context == null) {
                        Intrinsics.throwNpe();
                     }

                     MeInfoFragment.startActivityOf(MeInfoFragment.this, context, LoginListActiviy.class);
                  }
               });
            }

         }

         @Override
         public void onSuccess(PersonalBean t) {
            Log.i("test", "获取个人信息成功！");
            UserSession session = UserSession.INSTANCE;
            // A null profile throws before it reaches saveUser.
            if (t == null) {
               Intrinsics.throwNpe();
            }

            // The profile is saved to the session first and then drawn into the header.
            session.saveUser(t);
            MeInfoFragment.setProfile(MeInfoFragment.this, t);
         }

         @Override
         public void onFailed(HttpResult.ErrorCtx ctx) {
            if (ctx == null) {
               Intrinsics.throwNpe();
            }

            ToastUtil.showToast(ctx.getErrorMsg());
         }
      });
   }

   // Caches view lookups by id; cleared in releaseViews()
   public View findCachedView(int id) {
      // Created on first use, so lookups also work after releaseViews has emptied the map.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // Only a miss searches the layout; the result is stored even when null, and a stored null
      // misses again on the next lookup.
      if (view == null) {
         View root = this.getView();
         // With no view yet, or after it is destroyed, null is returned and nothing is cached,
         // which is what the null checks in the callbacks rely on.
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void releaseViews() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Any AddressUtils event posted on the bus reloads the invitation info on the main thread,
    * refreshing the counts and both codes.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void invitationSuccess(AddressUtils invitationSuccess) {
      Intrinsics.checkParameterIsNotNull(invitationSuccess, "invitationSuccess");
      this.loadInvitationInfo();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_meinfo, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The guard avoids registering twice, which EventBus rejects with an exception; initViews
      // and setupClickListeners need the view in place for their lookups.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      this.initViews();
      this.setupClickListeners();
      this.setupAudio();
   }

   @Override
   public void onDestroyView() {
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

      AlertDialog dialog = this.alertDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      super.onDestroyView();
      // Needs setupAudio to have run; unregistering a receiver that was never registered throws
      // IllegalArgumentException.
      this.getContext().unregisterReceiver((BroadcastReceiver)this.volumeReceiver);
      this.releaseViews();
   }

   @Override
   public void onResume() {
      // Runs each time the screen comes back: a logged-in user gets the logged-in views, a fresh
      // profile request and an immediate redraw from the session user; otherwise only a toast is
      // shown.
      super.onResume();
      UserSession session = UserSession.INSTANCE;
      if (session.isLoggedIn()) {
         this.applyLoginViews(true);
         this.loadPersonalInfo();
         // The saved user paints the header right away, and the request above redraws it again
         // when it answers.
         this.personalBean = session.getUser();
         if (this.personalBean != null) {
            PersonalBean bean = this.personalBean;
            if (bean == null) {
               Intrinsics.throwNpe();
            }

            this.updateProfile(bean);
         }

      } else {
         Log.i("test", " onResume() 没有登录");
         ToastUtil.showToast("您没有登录");
      }
   }

   public final void initViews() {
      // The title comes first, then refreshCacheSize fills the cache size and starts both network
      // requests.
      this.initTitleViews();
      this.refreshCacheSize();
   }

   public final void initTitleViews() {
      TextView tv_mine_title = (TextView)this.findCachedView(R.id.tv_mine_title);
      Intrinsics.checkExpressionValueIsNotNull(tv_mine_title, "tv_mine_title");
      tv_mine_title.setText((CharSequence)this.getResources().getString(R.string.mine));
      TextView mine_tv_loginout = (TextView)this.findCachedView(R.id.mine_tv_loginout);
      Intrinsics.checkExpressionValueIsNotNull(mine_tv_loginout, "mine_tv_loginout");
      // The logout label in the title bar is blanked on this screen.
      mine_tv_loginout.setText((CharSequence)"");
   }

   public final void setAlertDialog(AlertDialog dialog) {
      this.alertDialog = dialog;
   }

   // Keeps the seek bar in sync with volume changes made outside the fragment
   private final class VolumeChangeReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(intent, "intent");
         // The filter registers only this action, but the check keeps any other intent from
         // touching the bar.
         if (Intrinsics.areEqual(intent.getAction(), "android.media.VOLUME_CHANGED_ACTION")) {
            AudioManager manager = MeInfoFragment.getAudioManager(MeInfoFragment.this);
            if (manager == null) {
               Intrinsics.throwNpe();
            }

            int currentVolume = manager.getStreamVolume(3);
            SeekBar music_seek_bar = (SeekBar)MeInfoFragment.this.findCachedView(R.id.music_seek_bar);
            Intrinsics.checkExpressionValueIsNotNull(music_seek_bar, "music_seek_bar");
            // Setting progress from code reaches onProgressChanged with fromUser false, so the
            // volume is not written back again.
            music_seek_bar.setProgress(currentVolume);
         }

      }

      public VolumeChangeReceiver() {
      }
   }
}
