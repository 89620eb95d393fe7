/*
 * Shows one health report or case record so it can be created, viewed, edited or forwarded, chosen
 * by the intent's "common_model" id and "data" mode. initViews picks the visible panels from those
 * two extras, builds a three-column image grid and, except when creating, calls loadData, whose
 * response fills the fields, inserts the image URLs into the grid and keeps the entity in report.
 * Clicks on the bound views arrive in call: the right title view saves through submitNewReport or
 * submitEditedReport, while btn_send either hands report back to the caller or messages the doctor
 * and opens the chat. A picked picture comes back through onActivityResult, which starts an
 * upload, and onComplete, the UpCompleteListener callback, writes the uploaded path into the
 * adapter's items.
 */
package com.solrevik.homepatient.activity.health;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.qqtheme.framework.picker.DatePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.BigImageActivity;
import com.solrevik.homepatient.activity.SelectPicActivity;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.activity.sign.HealthServerActivity;
import com.solrevik.homepatient.entity.Position;
import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.entity.ReportImage;
import com.solrevik.homepatient.entity.ReportMessage;
import com.solrevik.homepatient.retrofit.api.ReportService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.ActivityNavigator;
import com.solrevik.homepatient.util.AvatarUploader;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.CommonUtils;
import com.solrevik.homepatient.util.ContactDialogs;
import com.solrevik.homepatient.util.ImageLoader;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.view.MoveLayout;
import com.upyun.library.listener.UpCompleteListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class UpdateReportActivity extends BaseRequestActivity implements UpCompleteListener, Action1<View> {


    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_my_cases)
    View rlMyCases;
    @BindView(R.id.rl_floating)
    View rlFloating;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.content_layout)
    MoveLayout mMoveLayout;
    @BindView(R.id.ev_describe)
    EditText evDescribe;
    @BindView(R.id.ll_manage_report)
    View llManageReport;
    @BindView(R.id.tv_analysisContent)
    TextView tvAnalysisContent;
    @BindView(R.id.tv_proposalContent)
    TextView tvProposalContent;
    @BindView(R.id.iv_doctor_avatar)
    ImageView ivDoctorAvatar;
    @BindView(R.id.tv_package_time)
    TextView tvPackageTime;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.btn_send)
    Button btnSend;

    /**
     * Record id from the "common_model" extra; when it is empty the screen creates a new report
     * and the save button calls submitNewReport, otherwise loadData fetches this id and
     * submitEditedReport sends it back.
     */
    String commonModel;
    /**
     * Mode from the "data" extra: -1 selects report detail or creation, 2 selects forwarding
     * (btn_send returns report to the caller), and any other value selects case editing; any value
     * other than -1 also makes loadData call getCaseDetail and makes the adapter hide every delete
     * icon.
     */
    int mode = -1;
    ReportImageAdapter adapter;
    /**
     * Local path of the last picked picture; it is set in onActivityResult and cleared again when
     * the upload fails.
     */
    private String photoPath;
    /**
     * Value returned by uploadAvatar; onComplete prefixes it with AvatarUploader.uploadUrl to form
     * the image URL.
     */
    private String uploadedPath;
    /**
     * Adapter position of the last tapped picture, or -1 before any tap; onComplete writes into
     * this item when an existing record is being edited.
     */
    int clickedIndex = -1;
    /**
     * Loaded entity, set only by a successful loadData; the mode-2 send path and sendReportMessage
     * read it.
     */
    ReportEntity report;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_report;
    }

    @Override
    public void initViews() {
        commonModel = getIntent().getStringExtra("common_model");
        mode = getIntent().getIntExtra("data", -1);
        loadingDialog = new LoadingDialog(this);
        // Removes every drawable from the right title view so that it shows only its text.
        getRightView().setCompoundDrawables(null, null, null, null);

        // Empty id with mode -1 means creating: nothing is loaded and both the analysis panel and
        // the send button stay hidden. An id with mode -1 shows detail, mode 2 also hides the
        // floating doctor card, and any other mode shows the analysis panel. loadData can later
        // override the panel and button visibility from readType.
        if (TextUtils.isEmpty(commonModel) && mode == -1) {
            //新增
            setTitleText("");
            llManageReport.setVisibility(View.GONE);
            btnSend.setVisibility(View.GONE);
            setRightText("");
        } else if (mode == -1) {
            //详情
            llManageReport.setVisibility(View.GONE);
            setTitleText("");
            setRightText("");
            loadData();
        } else if (mode == 2) {
            llManageReport.setVisibility(View.GONE);
            rlFloating.setVisibility(View.GONE);
            setTitleText("");
            loadData();
        } else {
            //修改病例
            llManageReport.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
            setTitleText("");
            loadData();
        }
        // Images appear three per row with a transparent divider of 10 between them.
        GridLayoutManager manager = new GridLayoutManager(getBaseActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        RecyclerViewUtils.addTransparentDivider(getBaseActivity(),mRecyclerView,10);
        adapter = new ReportImageAdapter(R.layout.activity_update_report_adapter, null);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);

        // Appends the empty "add" tile when creating or in mode -1. Images from loadData are
        // inserted at indices 0..n-1, so this tile stays last; in mode 2 or edit mode with an id,
        // no tile is added.
        if (TextUtils.isEmpty(commonModel) || mode == -1) {
            adapter.addData(new ReportImage());
        }
        // Makes the floating doctor card the view that MoveLayout lets the user drag.
        mMoveLayout.setDragViewId(R.id.rl_floating);
    }

    @Override
    public void loadData() {
        // The cast holds because getServiceClass returns ReportService.class.
        ReportService reportService = (ReportService) apiService;
        // Mode -1 fetches report detail and every other mode fetches case detail, both for
        // commonModel with a single space as the second argument.
        if (mode == -1) {
            requestObservable = reportService.getReportDetail(commonModel, " ");
        } else {
            requestObservable = reportService.getCaseDetail(commonModel, " ");
        }
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<ReportEntity>() {

            @Override
            public void onSuccess(ReportEntity report) {
                if (report != null) {
                    UpdateReportActivity.this.report = report;
                    String type = "";
                    // Maps reportType "2", "1" or any other value to the label shown in tvType;
                    // sendReportMessage repeats the same mapping for the message.
                    if ("2".equals(report.getReportType())) {
                        type = "";
                    } else if ("1".equals(report.getReportType())) {
                        type = "";
                    } else {
                        type = "";
                    }
                    tvType.setText(type);
                    tvTime.setText(CommonUtils.formatTimestamp(report.getVisitingTime()));
                    evDescribe.setText(report.getSymptomDescription());
                    if (!TextUtils.isEmpty(report.getSymptomDescription())) {
                        // Moves the cursor to the end of the loaded description instead of leaving
                        // it at the start.
                        evDescribe.setSelection(report.getSymptomDescription().length());
                    }
                    String imageUrls = report.getPicturePath();
                    if (!TextUtils.isEmpty(imageUrls)) {
                        // picturePath is a comma-separated list, and each entry goes in at its own
                        // index so the order is kept ahead of the add tile; for example
                        // "a.jpg,b.jpg" with the tile present gives [a.jpg, b.jpg, tile].
                        String[] imageArray = imageUrls.split(",");
                        for (int i = 0; i < imageArray.length; i++) {
                            ReportImage image = new ReportImage();
                            image.url = imageArray[i];
                            adapter.addData(i, image);
                        }
                    }

                    // The doctor card is shown only when the session holds a doctor name; the
                    // package line shows the days left until the package end time.
                    if (!TextUtils.isEmpty(UserSession.getInstance().getDoctorName(getBaseActivity()))) {
                        rlFloating.setVisibility(View.VISIBLE);
                        ImageLoader.displayAvatar(ivDoctorAvatar, UserSession.getInstance().getDoctorAvatar(getBaseActivity()));
                        tvDoctorName.setText(UserSession.getInstance().getDoctorName(getBaseActivity()));
                        tvPackageTime.setText(CommonUtils.daysUntil(UserSession.getInstance().getPackageEndTime(getBaseActivity())) + "" + "");
                    }

                    // readType "1" shows the analysis and proposal text and hides send; any other
                    // value shows send and hides the panel, whatever initViews chose.
                    if ("1".equals(report.getReadType())) {
                        btnSend.setVisibility(View.GONE);
                        llManageReport.setVisibility(View.VISIBLE);
                        tvAnalysisContent.setText(report.getAnalysisContent());
                        tvProposalContent.setText(report.getProposalContent());
                    } else { //未读状态
                        btnSend.setVisibility(View.VISIBLE);
                        llManageReport.setVisibility(View.GONE);
                    }
                }
            }
        }));

    }

    @Override
    public void initListeners() {
        // These six views send their throttled clicks to call(View), because the activity is an
        // Action1<View>.
        ClickBinder.setThrottledClickListeners(this, rlMyCases, rlFloating, tvTime, tvType, getRightView(), btnSend);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                // A tap on the add tile (empty url) opens the picture picker with request code
                // 153, which onActivityResult matches. A tap on a real image opens it large, with
                // AvatarUploader.uploadUrl put in front unless the URL already contains "http", so
                // "x.jpg" becomes uploadUrl + "x.jpg".
                if (view.getId() == R.id.iv_pic) {//放大图片或选择图片
                    clickedIndex = position;
                    if (TextUtils.isEmpty(adapter.getItem(position).url)) {
                        Intent intent = new Intent(UpdateReportActivity.this, SelectPicActivity.class);
                        intent.putExtra("select_pic_model", 2);
                        startActivityForResult(intent, 153);
                    } else {
                        Intent intent = new Intent(UpdateReportActivity.this, BigImageActivity.class);
                        String url = adapter.getItem(position).url;
                        intent.putExtra("common_model", TextUtils.isEmpty(url) || url.contains("http") ? url : AvatarUploader.uploadUrl + url);
                        intent.putExtra("EXTRA_POSITION", Position.from(view, true));
                        startActivity(intent);
                    }

                } else {//删除
                    // bindImage registers only iv_pic and iv_del as child clicks, so every other
                    // click here comes from the delete icon.
                    adapter.remove(position);
                }
            }
        });
    }

    @Override
    public void call(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                // The selected type text is written straight into tvType, which the submit methods
                // later validate and map to a number.
                ContactDialogs.showTypeSelectDialog(this, new ContactDialogs.TypeSelectCallback() {
                    @Override
                    public void onTypeSelected(Dialog dialog, String type) {
                        tvType.setText(type);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_time:
                showTimePicker();
                break;
            case R.id.rl_floating:
                ContactDialogs.showDoctorDialog(this, UserSession.getInstance().getDoctorName(this),
                        UserSession.getInstance().getDoctorAvatar(this), UserSession.getInstance().getDoctorName(this), UserSession.getInstance().getDoctorPhone(this));
                break;
            case R.id.btn_send:
                // In mode 2 the loaded report goes back to the caller under "common_model" on the
                // starting intent, with RESULT_OK.
                if (mode == 2) {
                    Intent intent = getIntent();
                    intent.putExtra("common_model", report);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (TextUtils.isEmpty(UserSession.getInstance().getDoctorPhone(this))) {
                        ToastUtils.showShort(this, "");
                        ActivityNavigator.startActivityForResult(this, HealthServerActivity.class, 1);
                    } else {
                        sendReportMessage();
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", UserSession.getInstance().getDoctorPhone(this))
                                .appendQueryParameter("title", TextUtils.isEmpty(UserSession.getInstance().getDoctorName(this)) ? UserSession.getInstance().getDoctorPhone(this) : UserSession.getInstance().getDoctorName(this)).build();
                        startActivity(new Intent("android.intent.action.VIEW", uri));
                        finish();
                    }
                }
                break;
            case R.id.tv_right://保存
                // No id means the record is new, so it is added; otherwise the existing record is
                // updated.
                if (TextUtils.isEmpty(commonModel)) {
                    //保存新增的档案
                    submitNewReport();
                } else {
                    submitEditedReport();
                }
                break;


        }
    }

    /**
     * Checks that a type and a time are entered, type first, showing a toast and stopping at the
     * first one missing, then posts a new report built from the form.
     */
    private void submitNewReport() {
        if (TextUtils.isEmpty(tvType.getText().toString())) {
            ToastUtils.showShort(this, "");
        } else if (TextUtils.isEmpty(tvTime.getText().toString())) {
            ToastUtils.showShort(this, "");
        } else {

            // type stays 0 when tvType matches neither label.
            int type = 0;
            if (tvType.getText().toString().equals("")) {
                type = 1;
            } else if (tvType.getText().toString().equals("")) {
                type = 2;
            }
            String imageUrls = "";
            // Joins the non-empty URLs with commas, which skips the add tile; items "a", "" and
            // "b" give "a,b".
            for (int i = 0; i < adapter.getItemCount(); i++) {
                String url = adapter.getItem(i).url;
                if (!TextUtils.isEmpty(url)) {
                    if (TextUtils.isEmpty(imageUrls)) {
                        imageUrls = url;
                    } else {
                        imageUrls += "," + url;
                    }
                }
            }
            ReportService reportService = (ReportService) apiService;
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("", "");
            params.put("userId", UserSession.getInstance().getUserId(this));
            params.put("reportType", type);
            params.put("visitingTime", tvTime.getText().toString());
            params.put("picturePath", imageUrls);
            params.put("symptomDescription", evDescribe.getText().toString());
            params.put("token", "");
            // The whole parameter map is serialized to one JSON string with RequestParams' Gson
            // before it goes to addReport.
            requestObservable = reportService.addReport(RequestParams.getGson().toJson(params));

            // On success the screen reports RESULT_OK and closes; the Action0 passed to request
            // dismisses the loading dialog created in initViews.
            request(requestObservable, new RequestSubscriber(this, new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    ToastUtils.showShort(getBaseActivity(), "");
                    setResult(RESULT_OK);
                    finish();
                }
            }), new Action0() {
                @Override
                public void call() {
                    loadingDialog.dismiss();
                }
            });
        }
    }


    /**
     * Follows the same checks and URL join as submitNewReport, but also requires at least one
     * image, and sends commonModel in the map to updateReport instead of addReport.
     */
    private void submitEditedReport() {
        if (TextUtils.isEmpty(tvType.getText().toString())) {
            ToastUtils.showShort(this, "");
        } else if (TextUtils.isEmpty(tvTime.getText().toString())) {
            ToastUtils.showShort(this, "");
        } else {

            int type = 0;
            if (tvType.getText().toString().equals("")) {
                type = 1;
            } else if (tvType.getText().toString().equals("")) {
                type = 2;
            }
            String imageUrls = "";
            for (int i = 0; i < adapter.getItemCount(); i++) {
                String url = adapter.getItem(i).url;
                if (!TextUtils.isEmpty(url)) {
                    if (TextUtils.isEmpty(imageUrls)) {
                        imageUrls = url;
                    } else {
                        imageUrls += "," + url;
                    }
                }
            }
            // A record with no image is not sent; only a toast is shown.
            if (TextUtils.isEmpty(imageUrls)) {
                ToastUtils.showShort(this, "");
            } else {
                ReportService reportService = (ReportService) apiService;
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("", commonModel);
                params.put("userId", UserSession.getInstance().getUserId(this));
                params.put("reportType", type);
                params.put("visitingTime", tvTime.getText().toString());
                params.put("picturePath", imageUrls);
                params.put("symptomDescription", evDescribe.getText().toString());
                params.put("token", "");
                requestObservable = reportService.updateReport(RequestParams.getGson().toJson(params));

                request(requestObservable, new RequestSubscriber(this, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showShort(getBaseActivity(), "");
                        setResult(RESULT_OK);
                        finish();
                    }
                }), new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                });
            }

        }
    }


    /**
     * Opens a date picker whose custom header has cancel and OK views; OK writes the selected
     * year, month and day into tvTime, joined by hyphens.
     */
    private void showTimePicker() {
        Calendar.getInstance();
        final DatePicker picker = new DatePicker(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_picker, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = picker.getSelectedYear();
                String month = picker.getSelectedMonth();
                String day = picker.getSelectedDay();
                tvTime.setText(year + "-" + month + "-" + day);
                picker.dismiss();
            }
        });
        picker.setHeaderView(view);
        picker.b(true);
        picker.a(true);
        // The top padding is 20 converted to pixels for this screen.
        picker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(this, 20.0F));
        picker.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picker result for request 153 that carries data starts an upload of the returned
        // "photo_path" file.
        if (requestCode == 153 && data != null) {
            photoPath = data.getStringExtra("photo_path");
            File file = new File(photoPath);
            uploadedPath = AvatarUploader.getInstance().uploadAvatar(file, this, null);
        }
    }

    @Override
    public void onComplete(boolean isSuccess, String result) {
        // On failure the picked path is dropped and a toast is shown, and the grid is left as it
        // was.
        if (!isSuccess) {
            photoPath = null;
            ToastUtils.showShort(this, "");
        } else {
            // When creating with five or more items, the last item (the add tile) gets the URL and
            // is swapped to index 0, so [a, b, c, d, tile] becomes [new, b, c, d, a]. With fewer
            // items, the new image is inserted at index 0 and the tile stays last: [a, tile]
            // becomes [new, a, tile].
            if (TextUtils.isEmpty(commonModel)) {
                if (adapter.getItemCount() >= 5) {//此时最后一个为+号的item
                    ReportImage data = adapter.getItem(adapter.getItemCount() - 1);
                    if (data != null) {
                        data.url = AvatarUploader.uploadUrl + uploadedPath;
                        Collections.swap(adapter.getData(), adapter.getItemCount() - 1, 0);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ReportImage data = new ReportImage();
                    data.url = AvatarUploader.uploadUrl + uploadedPath;
                    adapter.addData(0, data);
                }

            } else {
                // When editing, the URL goes into the tapped item, and a new add tile is appended
                // while the grid holds fewer than five items: tapping the tile in [a, tile] gives
                // [a, new], then [a, new, tile].
                if (clickedIndex > -1) {
                    ReportImage item = adapter.getItem(clickedIndex);
                    if (item != null) {
                        item.url = AvatarUploader.uploadUrl + uploadedPath;
                        adapter.notifyDataSetChanged();
                        if (adapter.getItemCount() < 5) {//再加一个+号的item
                            adapter.addData(new ReportImage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Grid adapter for ReportImage items; an item whose url is empty acts as the add tile.
     */
    private class ReportImageAdapter extends BaseQuickAdapter<ReportImage, BaseViewHolder> {

        protected void bindImage(BaseViewHolder helper, ReportImage report) {
            ImageView imageview = (ImageView) helper.itemView.findViewById(R.id.iv_pic);
            // The delete icon is hidden on the add tile in mode -1 and on every item in other
            // modes, so only real images in mode -1 show it and register its click. iv_pic is
            // registered for every item so that initListeners receives the tap.
            if (TextUtils.isEmpty(report.url) && mode == -1) {//添加默认不显示x
                helper.setVisible(R.id.iv_del, false);
            } else {
                if (mode != -1) {
                    helper.setVisible(R.id.iv_del, false);
                    ImageLoader.display(imageview, report.url);
                } else {
                    helper.setVisible(R.id.iv_del, true);
                    ImageLoader.display(imageview, report.url);
                    helper.addOnClickListener(R.id.iv_del);
                }
            }
            helper.addOnClickListener(R.id.iv_pic);
        }

        public ReportImageAdapter(@LayoutRes int layoutResId, @Nullable List<ReportImage> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ReportImage reportImage) {
            bindImage(baseViewHolder, reportImage);

        }
    }

    @Override
    public Class<?> getServiceClass() {
        return ReportService.class;
    }



    /**
     * Builds a ReportMessage from the loaded report and sends it to the doctor's private
     * conversation; it relies on report having been set by loadData.
     */
    private void sendReportMessage() {
        ReportMessage reportMessage = new ReportMessage();
        String type = "";
        if ("2".equals(report.getReportType())) {
            type = "";
        } else if ("1".equals(report.getReportType())) {
            type = "";
        } else {
            type = "";
        }

        reportMessage.setCaseId(report.getId());
        reportMessage.setUserId(report.getUserId());
        reportMessage.setCaseTypeName(type);
        reportMessage.setSymptomDescription(report.getSymptomDescription());
        reportMessage.setLinkPath(report.getLinkPath());
        reportMessage.setPicturePath(report.getPicturePath());
        reportMessage.setReportType(report.getReportType());
        // The analysis text of the report becomes the message content.
        reportMessage.setContent(report.getAnalysisContent());
        reportMessage.setVisitingTime(report.getVisitingTime());


        // The doctor's phone is the conversation target id, the same value used as targetId in the
        // chat URI opened right after.
        final Message message = Message.obtain(UserSession.getInstance().getDoctorPhone(this), Conversation.ConversationType.PRIVATE, reportMessage);
        // Every send callback is empty, so neither success nor an error changes the screen, which
        // finishes right after this call.
        RongIM.getInstance().sendMessage(
                message, "收到一条新的报告", (String) null, new IRongCallback.ISendMediaMessageCallback() {

                    @Override
                    public void onProgress(Message message, int progress) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }

                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
    }
}
