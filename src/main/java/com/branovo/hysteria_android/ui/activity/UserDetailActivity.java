/*
 * Shows a user's profile card and its actions. The user id comes from the launching intent. The
 * views are first filled from the locally stored UserBean, then the presenter is asked for fresh
 * data. On success the data is saved, the chat library's user-info cache is refreshed, and the
 * views are redrawn. initializeData is the one place that maps a UserBean onto the views; it runs
 * on initialization, resume, new intents and after each remote load. The shared userId and
 * userBean fields feed the chat, phone and flower handlers, whose presenter replies come back
 * through sucGetData keyed by request type.
 */
package com.branovo.hysteria_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.litesuits.android.log.Log;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.DataView;
import com.branovo.hysteria_android.presenter.UserDetailLogicI;
import com.branovo.hysteria_android.ui.adapter.GridViewImagesAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.ui.widget.ExpandableHeightGridView;
import com.branovo.hysteria_android.ui.widget.TagGroup;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.RongUtil;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.ViewAnimatorHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class UserDetailActivity extends WrapperBaseActivity implements DataView {

  /**
   * Intent extra holding the viewed user's id as a long; when the extra is absent it reads as 0.
   */
  public final static String BUNDLE_KEY_ID = "BUNDLE_KEY_ID";

  @Bind(R.id.abl_appbar)
  AppBarLayout mAppBarLayout;

  @Bind(R.id.ctl_collaspingToolbar)
  CollapsingToolbarLayout mCollapsingToolbarLayout;

  @Bind(R.id.aty_main_layout_head)
  RelativeLayout mHeaderLayout;

  @Bind(R.id.tb_toolbar)
  Toolbar mToolbar;

  @Bind(R.id.iv_avatar)
  ImageView mAvatar;

  @Bind(R.id.tv_info)
  TextView mInfo1;

  @Bind(R.id.tv_occupation)
  TextView mOccupation;

  @Bind(R.id.tv_id)
  TextView mId;

  @Bind(R.id.tv_income)
  TextView mIncome;

  @Bind(R.id.tv_education)
  TextView mEducation;

  @Bind(R.id.tv_residence)
  TextView mResidence;

  @Bind(R.id.tv_marriage)
  TextView mMarriage;

  @Bind(R.id.tv_birthplace)
  TextView mBirthplace;

  @Bind(R.id.tv_house)
  TextView mHouse;

  @Bind(R.id.tv_descr)
  TextView mDescr;

  @Bind(R.id.tg_character)
  TagGroup mCharacters;

  @Bind(R.id.gv_images)
  ExpandableHeightGridView mImages;
  /**
   * Rebuilt from the bean's image URLs on every initializeData call.
   */
  private GridViewImagesAdapter mImageAdapter;

  @Bind(R.id.tv_rqage)
  TextView mRqage;

  @Bind(R.id.tv_rqheight)
  TextView mRqheight;

  @Bind(R.id.tv_rqeducation)
  TextView mRqeducation;

  @Bind(R.id.tv_rqincome)
  TextView mRqincome;

  @Bind(R.id.tv_rqbirthplace)
  TextView mRqbirthplace;

  @Bind(R.id.tv_rqhouse)
  TextView mRqhouse;

  @Bind(R.id.tv_rqmarriage)
  TextView mRqmarriage;

  @Bind(R.id.tg_requirements)
  TagGroup mRequirements;

  @Bind(R.id.tv_rqdescr)
  TextView mRqDescr;

  @Bind(R.id.iv_certification)
  ImageView authSign;

  @Bind(R.id.btn_chat)
  Button chatButton;

  @Bind(R.id.tv_phone_check)
  TextView phoneBtn;

  @Bind(R.id.gift_view)
  LinearLayout giftView;

  @Bind(R.id.user_detail_edit_group)
  LinearLayout userDetailEdit;

  @Bind(R.id.tv_rose_plus)
  TextView tvRosePlus;

  @Bind(R.id.tv_send_rose)
  TextView sendRoseView;

  /**
   * Id of the profile on screen, re-read from the intent by both onInitData2Remote and
   * initializeData, and sent with the phone and flower requests.
   */
  private long userId;
  /**
   * Last bean drawn, taken from the local database or a remote load; chatClick does nothing while
   * it is null.
   */
  private UserBean userBean;
  /**
   * Captured so the avatar click listener opens the most recently drawn avatar URL.
   */
  private String userAvatar = "";

  @Override
  protected Class getLogicClazz() {
    // Presenter class the base activity builds mPresenter from; mPresenter is cast to
    // BaseLogicImpl for the remote calls below.
    return UserDetailLogicI.class;
  }

  @Override
  protected void onInitData2Remote() {
    super.onInitData2Remote();

    Intent data = getIntent();
    if (data == null) {
      Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
    } else {

      // Defaults to 0 when the extra is missing; the remote load below is sent for any
      // non-negative id.
      userId = data.getLongExtra(BUNDLE_KEY_ID, 0L);

      if (userId >= 0L) {
        ((BaseLogicImpl) mPresenter).onLoadUserData2Remote(userId);
      }
    }
  }

  @Override
  protected void onResume() {
    Log.d(getClass().getName(), "onResume");
    super.onResume();
    // Re-reads only the local database, so a profile change written there while this screen was
    // hidden shows on return without a new request.
    initializeData(null);
  }

  @Override
  public void sucLoadUserData(UserBean user) {
    Log.d(getClass().getName(), "sucLoadUserData");
    userBean = user;
    // Saving before drawing means later onResume calls, which read only the database, still show
    // this fresh copy.
    DbHelper.getInstance(this).save(user);
    // Keeps the chat library's cached info for this user in step with the loaded profile.
    RongIM.getInstance().refreshUserInfoCache(RongUtil.getUserInfo(user));

    initializeData(user);
  }

  /**
   * A failed load leaves whatever the local copy already put on screen.
   */
  @Override
  public void failed() {

  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_user_detail;
  }

  @Override
  protected void onInitialization(Bundle savedInstanceState) {
    Log.d(getClass().getName(), "onInitialization");

    setSupportActionBar(mToolbar);
    mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Sets the collapsing title to "Matchmaking card" while the offset is at most half the header
    // height, otherwise to a single space.
    mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset <= mHeaderLayout.getHeight() / 2) {
          mCollapsingToolbarLayout.setTitle("相亲名片");

        } else {
          mCollapsingToolbarLayout.setTitle(" ");
        }
      }
    });

    // Besides drawing the cached profile, this sets userId from the intent, which the ownership
    // check below relies on.
    initializeData(null);

    String currentUserid = DbHelper.getConfig(this, "userid");
    // The stored "userid" config string is compared with userId in decimal form; on one's own
    // profile the edit group shows and chat, gift and phone are hidden, otherwise the reverse.
    if (currentUserid != null && currentUserid.equals(String.valueOf(userId))) {
      userDetailEdit.setVisibility(View.VISIBLE);
      chatButton.setVisibility(View.GONE);
      giftView.setVisibility(View.GONE);
      phoneBtn.setVisibility(View.GONE);

    } else {
      userDetailEdit.setVisibility(View.GONE);
      chatButton.setVisibility(View.VISIBLE);
      giftView.setVisibility(View.VISIBLE);
      phoneBtn.setVisibility(View.VISIBLE);
    }


  }

  @Override
  protected void onNewIntent(Intent intent) {
    Log.d(getClass().getName(), "onNewIntent");
    super.onNewIntent(intent);
    // Redraws from the local copy first, then asks the presenter for fresh data.
    initializeData(null);
    onInitData2Remote();
  }

  /**
   * With a null argument, reads the id from the intent and the bean from the local database,
   * returning quietly if no row exists so a later remote load can fill the views; a non-null bean
   * is drawn as given.
   */
  private void initializeData(UserBean user) {
    Log.d(getClass().getName(), "initializeData");
    if (user == null) {
      Intent data = getIntent();
      if (data == null) {
        Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        return;
      } else {
        userId = data.getLongExtra(BUNDLE_KEY_ID, 0L);
        // Zero or negative ids show an "unable to get user info" toast and draw nothing.
        if (userId <= 0L) {
          Toast.makeText(this, "无法获取用户信息", Toast.LENGTH_SHORT).show();
          return;
        }
        user = DbHelper.getInstance(this).queryById(userId, UserBean.class);

        if (user == null) {
          return;
        } else {
          userBean = user;
        }
      }

    }
    // 顶部头像
    if (!TextUtils.isEmpty(user.getAvatar())) {
      Glide.with(this).load(user.getAvatar()).into(mAvatar);
      // Only set for a non-empty avatar; otherwise the earlier image and listener stay as they
      // were.
      userAvatar = user.getAvatar();

      mAvatar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the gallery on a one-item array at index 0.
          UIHelper.startGalleryActivity(UserDetailActivity.this, new String[]{userAvatar}, 0);
        }
      });
    }
    mOccupation.setText(user.getOccupation());
    // The format resource takes age first, then height.
    mInfo1.setText(String.format(getString(R.string.activity_detail_info1), user.getAge(), user.getHeight()));


    // Prefers the qj_number display id and falls back to the numeric id when it is null.
    if (user.getQj_number() != null) {
      mId.setText(user.getQj_number());
    } else {
      mId.setText(String.valueOf(user.getId()));
    }

    // 基本信息
    mEducation.setText(TextUtils.isEmpty(user.getEducation()) ? "未填写" : user.getEducation());
    // Empty text fields show "Not filled in".
    mResidence.setText(TextUtils.isEmpty(user.getResidence()) ? "未填写" : user.getResidence());
    mBirthplace.setText(TextUtils.isEmpty(user.getBirthplace()) ? "未填写" : user.getBirthplace());
    mHouse.setText(TextUtils.isEmpty(user.getHouse()) ? "未填写" : user.getHouse());

    int _income = user.getIncome();
    // Buckets monthly income by its lower bound: 25000 fails the >49999 and >29999 tests and
    // passes >19999, giving "20k to 30k"; 0 means not filled, and anything from 1 to 4999 falls to
    // "under 5k".
    if (_income == 0) {
      mIncome.setText("未填写");
    } else if (_income > 49999) {
      mIncome.setText("5万以上");
    } else if (_income > 29999) {
      mIncome.setText("3万到5万");
    } else if (_income > 19999) {
      mIncome.setText("2万到3万");
    } else if (_income > 9999) {
      mIncome.setText("1万到2万");
    } else if (_income > 4999) {
      mIncome.setText("5千到1万");
    } else {
      mIncome.setText("5千以内");
    }

    mMarriage.setText(TextUtils.isEmpty(user.getMarriage()) ? "未填写" : user.getMarriage());
    mDescr.setText(TextUtils.isEmpty(user.getDescr()) ? "无" : user.getDescr());

    // 性格标签
    mCharacters.setTags(user.getCharacterStrings());

    // 相册部分
    mImageAdapter = new GridViewImagesAdapter(this, user.getImagesUrl());
    mImages.setAdapter(mImageAdapter);
    mImages.setFocusable(false);

    // 择偶条件
    if (user.getRq_birthyear_from() == 0 && user.getRq_birthyear_to() == 0) {
      mRqage.setText("不限");
    } else {
      mRqage.setText(String.format(this.getString(R.string.activity_detail_rqage), user.getRq_birthyear_from(), user.getRq_birthyear_to()));
    }
    // A height of 0 means "no limit"; 170 shows as "170 cm".
    mRqheight.setText(user.getRq_height() == 0 ? "不限" : String.valueOf(user.getRq_height()) + " cm");
    // The stored education is turned into a picker position and back into that picker's label, so
    // the display follows the picker's wording.
    mRqeducation.setText(TextUtils.isEmpty(user.getRq_education()) ? "不限" : CommonPickerContentProvider.getRqEducation(CommonPickerContentProvider.getRqEducationPosition(user.getRq_education())));

    int _rqIncome = user.getRq_income();
    // Same buckets as the user's own income, except that 0 reads "no limit" here.
    if (_rqIncome == 0) {
      mRqincome.setText("不限");
    } else if (_rqIncome > 49999) {
      mRqincome.setText("5万以上");
    } else if (_rqIncome > 29999) {
      mRqincome.setText("3万到5万");
    } else if (_rqIncome > 19999) {
      mRqincome.setText("2万到3万");
    } else if (_rqIncome > 9999) {
      mRqincome.setText("1万到2万");
    } else if (_rqIncome > 4999) {
      mRqincome.setText("5千到1万");
    } else {
      mRqincome.setText("5千以内");
    }

    if (TextUtils.isEmpty(user.getRq_birthplace())) {
      mRqbirthplace.setText("不限");
    } else {
      mRqbirthplace.setText(user.getRq_birthplace());
    }

    mRqhouse.setText(TextUtils.isEmpty(user.getRq_house()) ? "不限" : user.getRq_house());
    mRqmarriage.setText(TextUtils.isEmpty(user.getRq_marriage()) ? "不限" : user.getRq_marriage());

    mRequirements.setTags(user.getRq_hopeStrings());
    mRqDescr.setText(TextUtils.isEmpty(user.getRq_descr()) ? "无" : user.getRq_descr());
    // Only status 1 shows the certification badge; every other value hides it.
    if (user.getAuthenticated() == 1) {//已经通过认证
      authSign.setVisibility(View.VISIBLE);
    } else {
      authSign.setVisibility(View.GONE);
    }
  }

  /**
   * Maps "男" to "儿子" and "女" to "女儿" (son and daughter); null or any other input gives an empty
   * string.
   */
  public static String gender_convert(String g) {
    String ret = "";
    if (g == null) {
      return ret;
    }

    switch (g) {
      case "男":
        ret = "儿子";
        break;
      case "女":
        ret = "女儿";
        break;
      default:
        ret = "";
        break;
    }
    return ret;
  }

  /**
   * The edit icon and the edit text both route to userDetailEditClick.
   */
  @OnClick(R.id.user_detail_edit_image)
  public void userDetailEditIconClick(View view) {
    userDetailEditClick();
  }

  @OnClick(R.id.user_detail_edit_text)
  public void userDetailEditTextClick(View view) {
    userDetailEditClick();
  }

  public void userDetailEditClick() {
    UIHelper.startCustomActivity(this, UserEditActivity2.class);
  }

  @OnClick(R.id.btn_chat)
  public void chatClick(View v) {
    // A null auth header counts as logged out: the prompt's no-argument callback opens
    // LoginActivity. When logged in, the chat only opens once a bean is loaded.
    String auth = DbHelper.getAuthHeader(this);
    if (auth == null) {
      UIHelper.showWarningMessage(this, "登录后可聊天，是否立即登录？", true, new SimpleCallback() {
        @Override
        public void doCallback() {
          UIHelper.startCustomActivity(UserDetailActivity.this, LoginActivity.class);
        }

        @Override
        public void doCallback(String info) {

        }
      });
    } else if (userBean != null) {
      // Opens a private conversation keyed by the viewed user's id, titled with that user's
      // occupation.
      RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, String.valueOf(userBean.getId()), userBean.getOccupation());
    }
  }

  @OnClick(R.id.tv_phone_check)
  public void phoneClick(View v) {
    //判断当前是否为认证用户

    String userid = DbHelper.getConfig(this, "userid");
    // Reads the signed-in user's own locally stored record, not the viewed profile's.
    UserBean currentUser = userid == null ? null : DbHelper.getInstance(this).queryById(userid, UserBean.class);
    //没记录或者认证被拒绝
    if (currentUser == null || currentUser.getAuthenticated() == 0 || currentUser.getAuthenticated() == 2) {
      UIHelper.showWarningMessage(this, "提示", "抱歉，为了用户信息安全，请认证后查看", true, "取消", "立即认证", new SimpleCallback() {
        @Override
        public void doCallback() {

        }

        @Override
        public void doCallback(String info) {
          UIHelper.startCustomActivity(UserDetailActivity.this, CertificationActivity.class);
        }
      });
    } else if (currentUser.getAuthenticated() == 1) {//认证通过
      String auth = DbHelper.getAuthHeader(this);

      ((BaseLogicImpl) mPresenter).onGetUserPhoneNumber(auth, userId);

    } else if (currentUser.getAuthenticated() == 3) {//审核中
      UIHelper.showWarningMessage(this, "提示", "您的认证信息正在审核中，请认证通过后再试");
    } else if (currentUser.getAuthenticated() == 4) {
      UIHelper.showWarningMessage(this, "提示", "您还未上传认证资料！", true, "取消", "立即上传", new SimpleCallback() {
        @Override
        public void doCallback() {

        }

        @Override
        public void doCallback(String info) {
          Intent intent = new Intent(UserDetailActivity.this, UploadDocumentActivity.class);
          String payChannelS = DbHelper.getConfig(UserDetailActivity.this, "pay_type");
          // The stored "pay_type" config is passed on as the PAY_TYPE extra, defaulting to 1 when
          // absent.
          int payChannel = 1;
          if (payChannelS != null) {
            payChannel = Integer.valueOf(payChannelS);
          }
          intent.putExtra("PAY_TYPE", payChannel);
          startActivity(intent);
        }
      });
    }

  }

  @OnClick(R.id.tv_send_rose)
  public void sendRoseClick(View v) {
    //送鲜花
    String auth = DbHelper.getAuthHeader(this);
    // Sent only when logged in; userId is narrowed to int for this request.
    if (auth != null) {
      ((BaseLogicImpl) mPresenter).onGetUserSendFlower(auth, (int) userId);
    }
  }

  @Override
  public void sucGetData(JsonObject data, int type) {
    super.sucGetData(data, type);
    switch (type) {
      case DataView.USERSENDFLOWERDATA:
        if (data != null) {
          // An errCode of 0 means the flower was sent: the "+1" view floats up and the locally
          // stored flower count drops by one.
          if (data.get("errCode") != null && data.get("errCode").getAsInt() == 0) {
            //成功
            ViewAnimatorHelper.floatUpAndFade(tvRosePlus);
            String flowersString = DbHelper.getConfig(this, "flowers");
            int flowers = 1;
            // A missing or unparsable count is treated as 1, so it is saved as 0; a stored "5"
            // becomes "4" and 4 is broadcast.
            if (!TextUtils.isEmpty(flowersString)) {
              try {
                flowers = Integer.valueOf(flowersString);
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }
            }
            DbHelper.saveOrUpdateConfig(this, new ConfigBean("flowers", String.valueOf(flowers - 1), 1));

            flowersUpdate(flowers - 1);

          } else if (data.get("detail") != null) {
            //失败
            UIHelper.showWarningMessage(this, data.get("detail").getAsString());
          } else {
            UIHelper.showWarningMessage(this, "网络错误");
          }
        }
        break;
      case DataView.PHONE_NUMBER_DATA:
        // errCode is compared as a string: "0" shows the phone number with a courtesy note, "2"
        // shows the server's detail, and anything else says the user set no phone contact.
        String errCode = data.get("errCode").getAsString();
        if (errCode.equals("0")) {
          //获取手机号成功
          UIHelper.showWarningMessage(this, "对方手机号为：" + data.get("phone").getAsString() + "\n联系时请告知对方，“我是大亲家认证用户”，以免唐突。");
        } else if (errCode.equals("2")) {
          UIHelper.showWarningMessage(this, data.get("detail").getAsString());
        } else {
          UIHelper.showWarningMessage(this, "当前用户未设置手机联系方式，可联系大亲家客服与对方联系");
        }
        break;
    }

  }

  /**
   * Posts the new count on the app-wide RxBus under "tag_flowers_update" so subscribed screens can
   * refresh their flower display.
   */
  public void flowersUpdate(int flowers) {
    MainApp.RxBus.getBus().post("tag_flowers_update", flowers);
  }

  @Override
  public void failGetData(JsonObject errorData, int type) {
    super.failGetData(errorData, type);
  }
}
