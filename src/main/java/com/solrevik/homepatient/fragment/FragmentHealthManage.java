/*
 * Drives the patient's health-manager home screen. On resume, on swipe refresh and after a child
 * screen returns RESULT_OK, it fetches two things: the signed service package (doctor, hospital,
 * validity and service usage) and the user's profile. It then shows either the package card or a
 * prompt to choose a package. Taps on the bound views arrive through the Action1 call method and
 * are routed by view id to other screens, chats, video calls or the phone dialer. The signPackage
 * and baseInfo fields hold the latest results and stay null until their requests succeed. The
 * fragment also checks for app updates unless a check succeeded in the last 12 hours, and installs
 * a saved archive when it fits this app.
 */
package com.solrevik.homepatient.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.callback.PermissionCallback;
import com.solrevik.homepatient.activity.MainActivity;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.activity.health.ManagerReportListActivity;
import com.solrevik.homepatient.activity.health.ManagerTeamActivity;
import com.solrevik.homepatient.activity.health.MyCasesActivity;
import com.solrevik.homepatient.activity.health.UpdateReportActivity;
import com.solrevik.homepatient.activity.login.LoginActivity;
import com.solrevik.homepatient.activity.mine.BasicFileActivity;
import com.solrevik.homepatient.activity.mine.HtmlViewActivity;
import com.solrevik.homepatient.activity.sign.HealthServerActivity;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.entity.AppVersionVo;
import com.solrevik.homepatient.entity.BaseInfo;
import com.solrevik.homepatient.entity.ServiceRecord;
import com.solrevik.homepatient.entity.SignPackage;
import com.solrevik.homepatient.network.DeviceUtils;
import com.solrevik.homepatient.retrofit.api.ApiService2;
import com.solrevik.homepatient.retrofit.api.ApiService3;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.http.ApkInstaller;
import com.solrevik.homepatient.retrofit.http.DownloadHelper;
import com.solrevik.homepatient.retrofit.http.RetrofitClient;
import com.solrevik.homepatient.seehealth.utils.AppHelper;
import com.solrevik.homepatient.ui.StatusBarUtils;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.util.AvatarUploader;
import com.solrevik.homepatient.util.ActivityNavigator;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.CommonUtils;
import com.solrevik.homepatient.util.ContactDialogs;
import com.solrevik.homepatient.util.ImageLoader;
import com.solrevik.homepatient.util.PhoneDialer;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.util.SpUtils;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 *  主页--健康管家
 */
public class FragmentHealthManage extends BaseFragment2 implements Action1 {

    @BindView(R.id.status_bar_height)
    View mStatusBarHeight;
    @BindView(R.id.iv_open_slide)
    View ivOpenSlide;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.title_layout)
    View mTitleLayout;
    @BindView(R.id.serverItem)
    RecyclerView mServerItemList;

    @BindView(R.id.iv_add_report)
    View ivAddReport;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.tv_cases)
    View tvCases;
    @BindView(R.id.tv_medical)
    View tvMedical;
    @BindView(R.id.tv_report)
    View tvReport;
    @BindView(R.id.ll_basic_file)
    View llBasicFile;

    @BindView(R.id.btn_manage_report)
    View btnManageReport;
    @BindView(R.id.btn_health_server)
    View btnHealthServer;

    @BindView(R.id.tv_clinic)
    TextView tvClinic;
    @BindView(R.id.tv_server_time)
    TextView tvServerTime;
    @BindView(R.id.tv_server_name)
    TextView tvServerName;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_server_avatar)
    ImageView ivDocAvatar;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_call) View llCall;
    @BindView(R.id.tv_tuwen)
    TextView tvTuwen;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_doc_report)
    TextView tvDocReport;
    @BindView(R.id.ll_select_package) View llSelectPackage;
    @BindView(R.id.ll_package) View llPackage;
    @BindView(R.id.tv_packageName)
    TextView tvPackageName;
    @BindView(R.id.ll_detail) View llDetail;
    @BindView(R.id.rl_team) View rlTeam;

    /**
     * Shows one row per service record in the signed package, as name x total count and used
     * count. lazyLoad replaces its data each time a package with a non-empty id arrives.
     */
    BaseQuickAdapter<ServiceRecord, BaseViewHolder> serviceAdapter;

    /**
     * Filled in lazyLoad with the hospital name, the order time and the formatted end time. It
     * reads as "service provided by X, valid from start to end".
     */
    String serviceValidFormat = "服务由%s所提供\n有效期:%s-%s";
    /**
     * Filled in lazyLoad with the package's remaining days, for example "5" gives 【5天到期】.
     */
    String expireFormat = "【%s天到期】";

    /**
     * Version name of the installed app, set in initViews. It is compared with the saved archive's
     * version and with the server's latest version.
     */
    String versionName;

    /**
     * Latest profile from loadBaseInfo. While it is null, openSelfHealth does nothing for a
     * logged-in user.
     */
    BaseInfo baseInfo;
    /**
     * Latest signed package from lazyLoad. The doctor-related actions in onViewClick check it
     * before use.
     */
    SignPackage signPackage;

    public static FragmentHealthManage newInstance(){
        return new FragmentHealthManage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_manage;
    }

    @Override
    public void initViews(View view) {
        // Created before checkAppVersion can run, because that request's completion action
        // dismisses this dialog.
        loadingDialog = new LoadingDialog(getContext());

        // Sizes the spacer view to the status bar height, so the content below it starts under the
        // status bar.
        ViewGroup.LayoutParams params = mStatusBarHeight.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(getContext());
        mStatusBarHeight.setLayoutParams(params);

        RecyclerViewUtils.setLinearLayout(getContext(), mServerItemList);

        // 服务项目列表
        serviceAdapter = new BaseQuickAdapter<ServiceRecord, BaseViewHolder>(R.layout.adapter_server_item) {
            @Override
            protected void convert(BaseViewHolder helper, ServiceRecord item) {
                bindRecord(helper, item);
            }

            protected void bindRecord(BaseViewHolder helper, ServiceRecord item) {
                helper.setText(R.id.tv_server1, item.getServiceName() + "x" + item.getNumber());
                helper.setText(R.id.tv_server1_count, "已用" + item.getUseNumber());
            }
        };
        mServerItemList.setAdapter(serviceAdapter);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        // A pull reloads both the package and the profile. The spinner is stopped in
        // onRequestResult and also in lazyLoad's success handler.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lazyLoad();
                loadBaseInfo();
            }
        });

        // Must be read before the update and archive checks below, since both compare against it.
        versionName = DeviceUtils.getPackageVersionName(getActivity().getPackageName(), getActivity());

        // 检测新的版本
        long lastTime = SpUtils.getLong(getActivity(), PrefKeys.CHECKED_UPDATE, 0L);
        // 12 * 60 * 60 * 1000 = 43,200,000 ms, which is 12 hours. The default of 0 makes the first
        // launch always check. If a check stored a timestamp at 08:00, a launch at 19:59 skips the
        // check and a launch at 20:00 runs it.
        if (System.currentTimeMillis() - 12 * 60 * 60 * 1000 >= lastTime) {
            checkAppVersion();
        }

        // 检测Apk文件是否下载了
        checkDownloadedApk();
    }

    /**
     * Installs an archive whose path an earlier download saved to preferences. Three conditions
     * must hold: its version name differs from the running one, its package name equals this
     * app's, and its signatures match. The saved path is cleared only after install is started. In
     * every other case it stays, and the check repeats the next time initViews runs.
     */
    private void checkDownloadedApk() {
        String downloadedApk = SpUtils.getString(getActivity(), PrefKeys.INSTALL_APK_PATH, "");
        if (!TextUtils.isEmpty(downloadedApk)) {
            PackageManager pm = getActivity().getPackageManager();
            // GET_ACTIVITIES plus GET_SIGNATURES; the signatures read here are what
            // hasSameSignatures compares against the installed app. A null result means the saved
            // path is no longer a parseable archive, and the path is then kept as it is.
            PackageInfo info = pm.getPackageArchiveInfo(downloadedApk, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                String appName = pm.getApplicationLabel(appInfo).toString();
                String packageName = appInfo.packageName;
                // Equality, not order, is tested here: an archive of 2.0.3 passes while 2.1.0 is
                // installed, and an archive of the running version is skipped.
                if (!info.versionName.equals(versionName)
                        && getActivity().getPackageName().equals(packageName)
                        && hasSameSignatures(pm, info)) {
                    // The path is cleared right after starting the install, so the same archive is
                    // not offered again on the next launch.
                    ApkInstaller.install(downloadedApk);
                    // 删除存储的路径
                    SpUtils.putString(getActivity(), PrefKeys.INSTALL_APK_PATH, "");
                }
            }
        }
    }

    /**
     * Compares the archive's signers with the installed app's as sets, so order and duplicates do
     * not matter. It returns false when either side has no signatures or this package cannot be
     * looked up.
     */
    private boolean hasSameSignatures(PackageManager pm, PackageInfo archiveInfo) {
        Signature[] archived = archiveInfo.signatures;
        if (archived == null || archived.length == 0) {
            return false;
        }
        try {
            Signature[] installed = pm.getPackageInfo(getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            // For example, installed {A} against archived {A} gives true, and installed {A}
            // against archived {A, B} gives false.
            return installed != null && installed.length > 0
                    && new HashSet<Signature>(Arrays.asList(installed)).equals(new HashSet<Signature>(Arrays.asList(archived)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void setListeners() {
        // Each of these 16 views passes this fragment as the Action1, so a throttled click reaches
        // call and then onViewClick. Every view listed here has a matching case in onViewClick.
        ClickBinder.setThrottledClickListeners(this, tvSelf, ivOpenSlide, tvCases, tvMedical, tvReport, ivAddReport,
           btnManageReport, btnHealthServer, llBasicFile, rlTeam, tvPhone, llCall, tvTuwen,
                tvVideo, tvDocReport, llDetail);

        // Pull-to-refresh is enabled only while the scroll view is at its top. A downward drag
        // further down therefore scrolls the content instead of starting a reload.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getScrollY() == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });


    }

    @Override
    public void call(Object obj) {
        // Every object passed here is one of the views bound in setListeners, so the cast to View
        // holds.
        onViewClick((View)obj);
    }

    /**
     * Dispatches on the clicked view's id. The health-server and basic-file screens start with
     * request codes 1 and 2. onActivityResult does not tell these codes apart and refreshes on any
     * RESULT_OK.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open_slide:
                ((MainActivity)getActivity()).toggleDrawer();
                break;
            case R.id.btn_manage_report:
                ActivityNavigator.startActivity(getContext(), ManagerReportListActivity.class);
                break;
            case R.id.btn_health_server:
                startActivityForResult(new Intent(getActivity(), HealthServerActivity.class), 1);
                break;
            case R.id.tv_self:
                openSelfHealth();
                break;
            case R.id.ll_basic_file:
                startActivityForResult(new Intent(getActivity(), BasicFileActivity.class), 2);
                break;
            case R.id.tv_cases:
                // Cases, medical and report all open MyCasesActivity, passing model 0, 1 or 2. The
                // doctor-report case below also passes 0.
                ActivityNavigator.startActivityWithModel(getContext(), MyCasesActivity.class, 0);
                break;
            case R.id.tv_medical:
                ActivityNavigator.startActivityWithModel(getContext(), MyCasesActivity.class, 1);
                break;
            case R.id.tv_report:
                ActivityNavigator.startActivityWithModel(getContext(), MyCasesActivity.class, 2);
                break;
            case R.id.iv_add_report:
                ActivityNavigator.startActivity(getContext(), UpdateReportActivity.class);
                break;
            case R.id.tv_doc_report:
                ActivityNavigator.startActivityWithModel(getContext(), MyCasesActivity.class, 0);
                break;
            case R.id.tv_video:
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    // Asks for camera and microphone under request code 1. The call starts only
                    // when the result is not PERMISSION_DENIED.
                    mainActivity.checkAndRequestPermissions("请求语音和相机权限", 1, new PermissionCallback() {
                        @Override
                        public void onPermissionResult(int status) {
                            if (status == PackageManager.PERMISSION_DENIED) return;
                            // The doctor's phone number is the call target, so a package with an
                            // empty doctor phone starts no call.
                            if (RongIM.getInstance() != null && signPackage != null &&
                                    !TextUtils.isEmpty(signPackage.getDocPhone())) {
                                RongCallKit.startSingleCall(getContext(), signPackage.getDocPhone(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                            }
                        }

                    }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                }
                break;
            case R.id.tv_tuwen:
                if (RongIM.getInstance() != null && signPackage != null &&
                        !TextUtils.isEmpty(signPackage.getDocPhone())) {
                    // The chat target is the doctor's phone number. The title is the doctor's
                    // name, or the phone number when the name is empty.
                    RongIM.getInstance().startPrivateChat(v.getContext(),
                            signPackage.getDocPhone()
                            , TextUtils.isEmpty(signPackage.getDocName()) ? signPackage.getDocPhone() : signPackage.getDocName());
                }
                break;
            case R.id.tv_phone:
                // This case dials the doctor's own phone, while ll_call below dials the package's
                // tel number.
                if (signPackage != null) {
                    PhoneDialer.callPhone(getContext(), signPackage.getDocPhone());
                }
                break;
            case R.id.ll_call:
                if (signPackage != null) {
                    PhoneDialer.callPhone(getContext(), signPackage.getTel());
                }
                break;
            case R.id.ll_detail:
                if (signPackage != null) {
                    Intent intent = new Intent(getContext(), HtmlViewActivity.class);
                    // HtmlViewActivity reads the page URL from "webviewurl" and its heading from
                    // "title".
                    intent.putExtra("webviewurl", signPackage.getLinkPath());
                    intent.putExtra("title", "服务详情");
                    startActivity(intent);
                }
                break;
            case R.id.rl_team:
                if (signPackage != null) {
                    Intent intent = new Intent(getContext(), ManagerTeamActivity.class);
                    // Passes the package's manager id to the team screen under "common_model".
                    intent.putExtra("common_model", signPackage.getManagerId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Reloads both requests on every resume, so data changed elsewhere shows up when the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
        loadBaseInfo();
    }

    /**
     * Runs after requests made through this fragment and stops the refresh spinner. The spinner is
     * only touched when the bound view is set.
     */
    @Override
    public void onRequestResult(HttpRequestResult result) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a refresh, from either request code. The spinner is turned on
        // first, and onRequestResult or lazyLoad turns it off when data returns.
        if (resultCode == Activity.RESULT_OK) {
            // 刷新数据
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            lazyLoad();
            loadBaseInfo();

            // 刷新侧滑栏
            ((MainActivity)getActivity()).loadAccountInfo();
        }
    }

    /**
     * Builds its own ApiService2 client, where lazyLoad uses the base class's apiService. It
     * stores the call in the shared observable field and passes that field straight to request, so
     * nothing should assign observable in between.
     */
    private void loadBaseInfo() {
        observable = RetrofitClient.getInstance().create(ApiService2.class)
                .getBaseInfo(UserSession.getInstance().getUserId(getContext()), UserSession.getInstance().getToken(getContext()));
        request(this.observable, new RequestSubscriber(this, new ResponseCallback<BaseInfo>() {
            @Override
            public void onSuccess(BaseInfo result) {
                if (result != null) {
                    baseInfo = result;

                    // The avatar is shown and cached only when non-empty, so an empty value keeps
                    // whatever avatar was shown before.
                    if (!TextUtils.isEmpty(baseInfo.getAvatar())) {
                        ImageLoader.displayAvatar(ivAvatar, baseInfo.getAvatar());
                        SpUtils.putString(getContext(), PrefKeys.USER_AVATAR, baseInfo.getAvatar());
                    }


                    // The summary line needs name, sex and birthday all present. Sex "0" maps to 男
                    // and any other value to 女. For example, "Name", "0" and a birthday 34 years
                    // back give "Name 男 34岁".
                    if (!TextUtils.isEmpty(baseInfo.getRealName()) && !TextUtils.isEmpty(baseInfo.getSex()) &&
                            !TextUtils.isEmpty(baseInfo.getBirthday())) {
                        String info = baseInfo.getRealName() + " " + (baseInfo.getSex().equals("0") ? "男" : "女") +
                                " " + CommonUtils.getAgeFromBirthday(baseInfo.getBirthday()) + "岁";
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null) {
                            mainActivity.showUserInfo(baseInfo.getAvatar(), baseInfo.getRealName());
                        }
                        tvName.setText(info);

                        SpUtils.putString(getContext(), PrefKeys.USER_NAME, baseInfo.getRealName());
                    }

                    // Runs even when the name line was skipped, so the chat library's user cache
                    // is refreshed after every non-null profile.
                    RongIM.getInstance().refreshUserInfoCache(UserSession.getInstance().buildUserInfo(getContext()));
                }
            }
        }));
    }

    /**
     * Opens the partner health page for the logged-in user. A user without an id goes to login. A
     * logged-in user with no profile loaded yet gets no response. A missing phone or real name
     * shows a toast instead.
     */
    private void openSelfHealth() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId(getContext()))) {
            if (baseInfo != null) {
                if (!TextUtils.isEmpty(UserSession.getInstance().getPhone(getContext())) && !TextUtils.isEmpty(baseInfo.getRealName())) {
                    if (TextUtils.isEmpty(baseInfo.getBirthday())) {
                        // The default birthday is written into baseInfo itself, so it stays until
                        // the next loadBaseInfo replaces the object.
                        baseInfo.setBirthday("1990-09-09");
                    }

                    // Prefixes uploadUrl unless the avatar already starts with it, so the prefix
                    // is never doubled. Without an avatar it stays empty (no head image).
                    String avatar = TextUtils.isEmpty(baseInfo.getAvatar()) ? "" : baseInfo.getAvatar().startsWith(AvatarUploader.uploadUrl)
                            ? baseInfo.getAvatar() : AvatarUploader.uploadUrl + baseInfo.getAvatar();
                    // Maps this app's sex code to the form the call expects: "0" or empty gives
                    // "1", and any other value, such as "1", gives "2".
                    String sex = (!TextUtils.isEmpty(baseInfo.getSex()) && !"0".equals(baseInfo.getSex())) ? "2" : "1";

                    // Only the first six characters of the user id are sent, so the id must be at
                    // least six characters long, or substring throws. A missing address is sent as
                    // 未知.
                    AppHelper.submitHealthData(getActivity(), UserSession.getInstance().getPhone(getContext()), AppHelper.PAGE_ADD_DEVICE,
                            baseInfo.getRealName(), sex, baseInfo.getBirthday(), "", UserSession.getInstance().getUserId(getContext()).substring(0, 6),
                            TextUtils.isEmpty(baseInfo.getAddress()) ? "未知" : baseInfo.getAddress(), avatar);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善您的个人信息！");
                }
            }
        } else {
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Names the service interface the base class uses for apiService; the casts in lazyLoad and
     * checkAppVersion depend on it being ApiService3.
     */
    @Override
    public Class<?> getServiceClass() {
        return ApiService3.class;
    }

    @Override
    public void lazyLoad() {
        // Like loadBaseInfo, this writes the shared observable field just before passing it to
        // request.
        observable = ((ApiService3)apiService)
                .getSignPackage(UserSession.getInstance().getUserId(getContext()), UserSession.getInstance().getToken(getContext()));
        request(this.observable, new RequestSubscriber(this, new ResponseCallback<SignPackage>() {
            @Override
            public void onSuccess(SignPackage result) {
                // Stops the spinner here as well, so a successful package load always ends a
                // pull-to-refresh.
                mSwipeRefreshLayout.setRefreshing(false);
                // signPackage is replaced even with null, which disables the doctor actions in
                // onViewClick.
                signPackage = result;
                // A package counts as signed only when it has a non-empty pRid. A null result or
                // an empty id shows the choose-package prompt.
                if (result != null && !TextUtils.isEmpty(result.getpRid())) {
                    // Joins department, title and work time, for example "Cardiology/Chief/10"
                    // gives "Cardiology/Chief/10工作经验". The title bar below uses the same text.
                    String desc = signPackage.getDepName() + "/" + signPackage.getTitle() + "/" + signPackage.getWorkTime() + "工作经验";
                    UserSession.getInstance().saveUserInfo(getContext(), signPackage.getDocName(), signPackage.getDocPhone(),
                            desc, signPackage.getDocAvatar(), signPackage.getEndTime());
                    SpUtils.putString(getContext(), PrefKeys.MANAGER_ID, signPackage.getManagerId());

                    llPackage.setVisibility(View.VISIBLE);
                    llSelectPackage.setVisibility(View.GONE);
                    ImageLoader.displayAvatar(ivDocAvatar, result.getDocAvatar());
                    tvAddress.setText(result.getHosName());
                    tvTitle.setText(result.getDepName() + "/" + result.getTitle() + "/" + result.getWorkTime() + "工作经验");
                    tvPackageName.setText(result.getpName());
                    // For example, hospital H, order time T and an end time formatted as E give
                    // "服务由H所提供\n有效期:T-E".
                    tvClinic.setText(String.format(Locale.CHINESE, serviceValidFormat, result.getHosName(),
                            result.getOrderTime(), CommonUtils.formatTimestamp(result.getEndTime())));
                    tvServerTime.setText(String.format(Locale.CHINESE, expireFormat, result.getLastDays()));
                    tvServerName.setText(signPackage.getDocName());
                    // Replaces the whole list with the package's records rather than appending to
                    // it.
                    serviceAdapter.setNewData(result.getServiceRecordList());
                } else {
                    // The adapter keeps its previous rows here, but they sit inside the hidden
                    // package card.
                    llPackage.setVisibility(View.GONE);
                    llSelectPackage.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * 检测版本更新
     */
    private void checkAppVersion() {
        // 版本更新
        request(((ApiService3)apiService).checkVersion("1", "0"), new RequestSubscriber(this, new ResponseCallback<AppVersionVo>() {

            // The check time is stored before the null test, so a null response still counts as a
            // check and holds off the next one for 12 hours.
            @Override
            public void onSuccess(final AppVersionVo result) {
                // 更新检测时间
                SpUtils.putLong(getActivity(), PrefKeys.CHECKED_UPDATE, System.currentTimeMillis());

                if (result == null) {
                    return;
                }

                // Only a strictly newer server version prompts; an equal or older one does
                // nothing.
                if (CommonUtils.isVersionGreater(result.getVersion(), versionName)) {
                    // 申请文件读写权限
                    BaseActivity activity = (BaseActivity) getActivity();
                    // Asks for storage write permission under request code 99. The download prompt
                    // appears only if the result is not PERMISSION_DENIED, and the download starts
                    // only after the user confirms it.
                    activity.checkAndRequestPermissions("请求读写文件权限", 99, new PermissionCallback() {
                        @Override
                        public void onPermissionResult(int status) {
                            if (status == PackageManager.PERMISSION_DENIED) return;
                            ContactDialogs.showTipDialog(getActivity(), "确定", "确定下载新的版本？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadHelper.download(getActivity(), 1, result.getLinkUrl(), result.getVersion());
                                    dialog.dismiss();
                                }
                            });
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

        }), new Action0() {
            // Passed to request as an extra action that dismisses the loading dialog created in
            // initViews.
            @Override
            public void call() {
                loadingDialog.dismiss();
            }
        });
    }
}
