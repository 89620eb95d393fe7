/*
 * Shows one report, fetched by the id in the "common_model" extra, and lets the user send it on.
 * initViews reads the id and the open mode, hides the manage and floating sections, starts
 * loadData, and sets up two three-column grids, one for pictures and one for PDF links. The
 * success callback fills the type, time and description, fills both grids, and shows either the
 * send button or the analysis section, depending on the read type. The send button returns the
 * report to the caller in open mode 2, asks the user to sign a manager service if no manager id is
 * stored, or else sends a Rong IM message to the manager and opens the private conversation with
 * them.
 */
package com.solrevik.homepatient.activity.health;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.BigImageActivity;
import com.solrevik.homepatient.activity.SelectPicActivity;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.activity.mine.HtmlViewActivity;
import com.solrevik.homepatient.activity.sign.HealthServerActivity;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.util.ImageLoader;
import com.solrevik.homepatient.util.ActivityNavigator;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.entity.Position;
import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.entity.ReportImage;
import com.solrevik.homepatient.entity.ReportMessage;
import com.solrevik.homepatient.retrofit.api.ReportService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.view.MoveLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import rx.functions.Action1;

public class ReportDetailActivity extends BaseRequestActivity implements Action1<View> {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.recyclerView1)
    RecyclerView pdfRecyclerView;
    @BindView(R.id.rl_my_cases)
    View rlMyCases;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.rl_floating)
    View rlFloating;
    @BindView(R.id.content_layout)
    MoveLayout mMoveLayout;
    @BindView(R.id.ll_manage_report)
    View llManageReport;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.ev_describe)
    EditText evDescribe;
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


    /**
     * From the "common_model" extra; it is the id sent to getReportDetail.
     */
    String reportId;
    ReportImageAdapter imageAdapter, pdfAdapter;
    /**
     * Set only by a successful loadData; the send paths and sendReportMessage read it.
     */
    ReportEntity reportEntity;

    /**
     * From the "data" extra, or -1 when absent; 2 makes the send button return the report to the
     * caller rather than message the manager.
     */
    int openMode = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_report;
    }

    @Override
    public void initViews() {
        reportId = getIntent().getStringExtra("common_model");
        openMode = getIntent().getIntExtra("data", -1);
        loadingDialog = new LoadingDialog(this);

        getRightView().setVisibility(View.GONE);
        llManageReport.setVisibility(View.GONE);
        rlFloating.setVisibility(View.GONE);
        setTitleText("发送报告");
        loadData();

        GridLayoutManager manager = new GridLayoutManager(getBaseActivity(), 3);
        GridLayoutManager pdfLayoutManager = new GridLayoutManager(getBaseActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        pdfRecyclerView.setLayoutManager(pdfLayoutManager);
        RecyclerViewUtils.addTransparentDivider(getBaseActivity(), mRecyclerView, 10);
        RecyclerViewUtils.addTransparentDivider(getBaseActivity(), pdfRecyclerView, 10);
        imageAdapter = new ReportImageAdapter(0, R.layout.activity_update_report_adapter, null);
        pdfAdapter = new ReportImageAdapter(1, R.layout.activity_update_report_adapter, null);
        pdfRecyclerView.setNestedScrollingEnabled(false);
        pdfRecyclerView.setAdapter(pdfAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(imageAdapter);

        // With no id or no open mode, an empty ReportImage is added as the add-picture tile; its
        // empty url sends a tap to SelectPicActivity. Loaded pictures are inserted at indices 0
        // and up, so the tile stays last.
        if (TextUtils.isEmpty(reportId) || openMode == -1) {
            imageAdapter.addData(new ReportImage());
        }

        mMoveLayout.setDragViewId(R.id.rl_floating);
    }

    @Override
    public void loadData() {
        requestObservable = ((ReportService) apiService).getReportDetail(reportId, "12");
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<ReportEntity>() {
            @Override
            public void onSuccess(ReportEntity reportEntity) {
                if (reportEntity != null) {
                    ReportDetailActivity.this.reportEntity = reportEntity;
                    // Maps "2" to the examination-report label, "1" to the physical-exam label,
                    // and any other value, including null, to the electronic-record label; the
                    // constant-first equals calls avoid a null dereference.
                    String reportType = "2".equals(reportEntity.getReportType()) ?
                            "检查报告" : ("1".equals(reportEntity.getReportType()) ?
                            "体检报告" : "电子病历");
                    tvType.setText(reportType);
                    tvTime.setText(reportEntity.getSendingTime());
                    evDescribe.setText(reportEntity.getSymptomDescription());
                    if (!TextUtils.isEmpty(reportEntity.getSymptomDescription())) {
                        // Moves the cursor to the end of the loaded description.
                        evDescribe.setSelection(reportEntity.getSymptomDescription().length());
                    }
                    // 处理图像报告
                    String picturePath = reportEntity.getPicturePath();
                    if (!TextUtils.isEmpty(picturePath)) {
                        String[] paths = picturePath.split(",");
                        for (int i = 0; i < paths.length; i++) {
                            ReportImage reportImage = new ReportImage();
                            reportImage.url = paths[i];
                            // Each item goes in at index i, so the list keeps the saved order: for
                            // "a,b" it reads a, b, and the add tile, if present, stays last.
                            imageAdapter.addData(i, reportImage);
                        }

                    }
                    //处理PDF文字内容
                    String recordUrl = reportEntity.getRecordUrl();
                    if (!TextUtils.isEmpty(recordUrl)) {
                        String[] record = recordUrl.split(",");
                        for (int i = 0; i < record.length; i++) {
                            // Skips blank entries, so "a.pdf,,b.pdf" gives two items; split also
                            // drops trailing empties such as the one in "a.pdf,".
                            if (!TextUtils.isEmpty(record[i])) {
                                ReportImage reportImage = new ReportImage();
                                reportImage.url = record[i];
                                pdfAdapter.addData(reportImage);
                            }

                        }
                    }

                    // Read type "1" hides the send button and shows the analysis and proposal. Any
                    // other value, null included, shows the send button and keeps that section
                    // hidden.
                    if ("1".equals(reportEntity.getReadType())) {
                        btnSend.setVisibility(View.GONE);
                        llManageReport.setVisibility(View.VISIBLE);
                        tvAnalysisContent.setText(reportEntity.getAnalysisContent());
                        tvProposalContent.setText(reportEntity.getProposalContent());
                    } else {
                        btnSend.setVisibility(View.VISIBLE);
                        llManageReport.setVisibility(View.GONE);

                    }
                }
            }
        }));
    }

    @Override
    public void initListeners() {
        ClickBinder.setThrottledClickListeners(this, btnSend);
        // A tap on a picture that has a url opens it full size, with a Position taken from the
        // tapped view. A tap on the empty add tile opens the picker in mode 2 with request code
        // 153. A click on any other registered child removes that item.
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_pic) {
                    if (!TextUtils.isEmpty(imageAdapter.getItem(position).url)) {
                        Intent intent = new Intent(ReportDetailActivity.this, BigImageActivity.class);
                        intent.putExtra("common_model", imageAdapter.getItem(position).url);
                        intent.putExtra("EXTRA_POSITION", Position.from(view, true));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ReportDetailActivity.this, SelectPicActivity.class);
                        intent.putExtra("select_pic_model", 2);
                        startActivityForResult(intent, 153);
                    }
                } else {
                    imageAdapter.remove(position);
                }
            }
        });
        // Any registered child click on a PDF item opens its url in HtmlViewActivity; the clicked
        // view's id is not checked.
        pdfAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 点击PDF后，加载
                Intent intent = new Intent(ReportDetailActivity.this, HtmlViewActivity.class);
                String url = pdfAdapter.getItem(position).url;
                // The title is the text between "upload/" and ".pdf"; for ".../upload/a.pdf" it is
                // "a". Without both markers in that order it is the file name, as "a.jpg".
                int start = url.indexOf("upload/") + 7, end = url.indexOf(".pdf");
                // start > 6 means "upload/" was found, since a miss gives -1 + 7 = 6; end >= start
                // also rejects a ".pdf" that appears before it.
                intent.putExtra("title", start > 6 && end >= start ? url.substring(start, end) : url.substring(url.lastIndexOf('/') + 1));
                intent.putExtra("webviewurl", url);
                startActivity(intent);
            }
        });
    }

    @Override
    public void call(View view) {
        // btn_send is the only view bound to this handler, so it is the only case.
        switch (view.getId()) {
            case R.id.btn_send:
                // In pick mode (data 2) the report goes back to the chat that asked for it.
                if (openMode == 2) {
                    setResult(RESULT_OK, getIntent().putExtra("common_model", reportEntity));
                    finish();
                } else if (TextUtils.isEmpty(UserSession.getInstance().getManagerId(this))) {
                    ToastUtils.showShort(this, "暂未签约管家服务");
                    ActivityNavigator.startActivityForResult(this, HealthServerActivity.class, 1);
                } else {
                    // 发送给家管消息
                    sendReportMessage();
                    // 跳转到聊天页面
                    Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversation")
                            .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                            .appendQueryParameter("targetId", UserSession.getInstance().getManagerId(this))
                            .appendQueryParameter("title",
                                    TextUtils.isEmpty(UserSession.getInstance().getManagerName(this)) ? UserSession.getInstance().getManagerId(this) : UserSession.getInstance().getManagerName(this))
                            .build();
                    // The message send above is only started, not awaited, before this screen
                    // opens the chat and closes.
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                    finish();
                }
                break;

        }
    }

    @Override
    public Class<?> getServiceClass() {
        return ReportService.class;
    }

    /**
     * Wraps the loaded report in a ReportMessage for the manager's private conversation, using the
     * same type mapping as loadData. The picture path is sent empty, so only recordUrl goes out as
     * the link path, the analysis text as content and the sending time as visiting time. The
     * second sendMessage argument is the push text, "received a new report". Every callback is
     * empty, so no outcome of the send, including an error, is shown to the user.
     */
    private void sendReportMessage() {
        ReportMessage reportMessage = new ReportMessage();
        String reportType = "2".equals(reportEntity.getReportType()) ?
                "检查报告" : ("1".equals(reportEntity.getReportType()) ?
                "体检报告" : "电子病历");
        reportMessage.setCaseId(reportEntity.getId());
        reportMessage.setUserId(reportEntity.getUserId());
        reportMessage.setCaseTypeName(reportType);
        reportMessage.setSymptomDescription(reportEntity.getSymptomDescription());
        reportMessage.setLinkPath(reportEntity.getRecordUrl());
        reportMessage.setPicturePath("");
        reportMessage.setReportType(reportEntity.getReportType());
        reportMessage.setContent(reportEntity.getAnalysisContent());
        reportMessage.setVisitingTime(reportEntity.getSendingTime());

        Message rongMessage = Message.obtain(UserSession.getInstance().getManagerId(this),
                Conversation.ConversationType.PRIVATE, reportMessage);

        RongIM.getInstance().sendMessage(rongMessage, "收到一条新的报告", null, new IRongCallback.ISendMediaMessageCallback() {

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

    /**
     * One adapter class serves both grids. Mode 0 loads each url as an image; any other mode shows
     * the fixed PDF drawable. Clicks are reported through the item-child listeners set in
     * initListeners.
     */
    private class ReportImageAdapter extends BaseQuickAdapter<ReportImage, BaseViewHolder> {

        int mode;

        public ReportImageAdapter(int mode, @LayoutRes int layoutResId, @Nullable List<ReportImage> data) {
            super(layoutResId, data);
            this.mode = mode;
        }

        @Override
        protected void convert(BaseViewHolder helper, ReportImage item) {
            bindImage(helper, item);
        }

        protected void bindImage(BaseViewHolder helper, ReportImage item) {
            ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_pic);
            // The delete icon is hidden on every item of both grids.
            helper.setVisible(R.id.iv_del, false);
            if (mode == 0) {
                ImageLoader.display(imageView, item.url);
            } else {
                imageView.setImageResource(R.drawable.pdf);
            }
            // Registering iv_pic is what routes taps on the picture to the
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.iv_pic);
        }

    }
}
