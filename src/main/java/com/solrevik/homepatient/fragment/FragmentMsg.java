/*
 * Lists message rows of a few kinds, fetched once when the views are set up and again on refresh.
 * loadMessages maps each server MsgVo into a SystemSmsInfo, keeps only types "5", "8" and "9", and
 * appends them to the adapter. Tapping a row of kind 2 asks MainActivity for camera and audio
 * permission, then opens a RongIM private chat. Any other row opens MessageSecondActivity with the
 * row's kind. The drawer icon is wired through ClickBinder into call and onClick.
 */
package com.solrevik.homepatient.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.MainActivity;
import com.solrevik.homepatient.activity.message.MessageSecondActivity;
import com.solrevik.homepatient.adapter.MessageListViewAdapter;
import com.solrevik.homepatient.adapter.RecyclerAdapter;
import com.solrevik.homepatient.callback.PermissionCallback;
import com.solrevik.homepatient.entity.MsgVo;
import com.solrevik.homepatient.entity.SystemSmsInfo;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.ResourceUtils;
import com.solrevik.homepatient.ui.StatusBarUtils;
import com.solrevik.homepatient.view.recyclerview.DividerItemDecoration;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class FragmentMsg extends BaseFragment2 implements XRecyclerView.OnRefreshListener, Action1 {

    @BindView(R.id.status_bar_height)
    View mStatusBarHeight;

    @BindView(R.id.iv_open_slide)
    View ivOpenSlide;
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;

    MessageListViewAdapter messageAdapter;
    List<SystemSmsInfo> systemSmsList;

    /**
     * titles, contents and types are parallel arrays: index i of each describes one row kind, and
     * loadMessages reads the same index from all three.
     */
    String[] titles = {"系统消息", "健康管家xxx", "健康科普", "健康报告"};
    String[] contents = {"系统、公告、评价、加群、邀请、打赏、活动",
            "新的回复", "健康科普", "健康报告"};
    /**
     * These numbers become SystemSmsInfo message types; 2 is the kind the click handler treats as
     * a chat.
     */
    int[] types = {1, 2, 3, 4};

    public static FragmentMsg newInstance() {
        return new FragmentMsg();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initViews(View v) {
        ViewGroup.LayoutParams params = mStatusBarHeight.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(getContext());
        mStatusBarHeight.setLayoutParams(params);

        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        //添加分割线
        mXRecyclerView.addItemDecoration(new DividerItemDecoration.Builder(getActivity())
                .setColor(ResourceUtils.getColorCompat(getActivity(), R.color.back_interept))
                .setHeight(1).build());
        mXRecyclerView.setUseBuiltinHeader(true);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.xlistview_arrow);

        // With paging off, the whole list comes from a single loadMessages call, and onLoadMore
        // does nothing.
        mXRecyclerView.setLoadingMoreEnabled(false);//禁止加载更多
        mXRecyclerView.setPullRefreshEnabled(false);//设置可否下拉刷新
        mXRecyclerView.setOnRefreshListener(this);
        //创建ListView适配器，并设为recyclerview的适配器
        messageAdapter = new MessageListViewAdapter(R.layout.message_listview_item);

        messageAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the adapter's items directly; the same item's type decides chat
                // versus detail screen.
                final SystemSmsInfo smsInfo = messageAdapter.getItem(position);
                if (messageAdapter.getItem(position).getMessageType() == 2) {
                    final MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        // Requests camera and audio together with request code 1. The callback
                        // gets one status, and a denied status ends the tap with nothing opened.
                        mainActivity.checkAndRequestPermissions("请求语音和相机权限", 1, new PermissionCallback() {
                            @Override
                            public void onPermissionResult(int status) {
                                if (status == PackageManager.PERMISSION_DENIED) return;
                                // A chat opens only with a RongIM instance and a non-empty
                                // transNo, which loadMessages sets only for type "9" messages,
                                // from the phone field. The shown name falls back to transNo when
                                // the item has no name.
                                if (RongIM.getInstance() != null && smsInfo != null && !TextUtils.isEmpty(smsInfo.getTransNo())) {
                                    RongIM.getInstance().startPrivateChat(getContext(), smsInfo.getTransNo(),
                                            TextUtils.isEmpty(smsInfo.getName()) ? smsInfo.getTransNo() : smsInfo.getName());
                                }
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    }
                } else {
                    // The remaining rows are kind 3 or 4, from the mapping in loadMessages, and
                    // pass that kind as the message_type extra.
                    Intent intent = new Intent(getActivity(), MessageSecondActivity.class);
                    intent.putExtra("message_type", smsInfo.getMessageType());
                    startActivity(intent);
                }
            }
        });
        mXRecyclerView.setAdapter(messageAdapter);

        loadMessages();
    }

    @Override
    public void setListeners() {
        ClickBinder.setThrottledClickListeners(this, ivOpenSlide);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open_slide:
                ((MainActivity) getActivity()).toggleDrawer();
                break;
        }
    }

    /**
     * 获取消息列表
     */
    private void loadMessages() {
        // apiService from the base class is cast to ApiService, which matches what getServiceClass
        // returns below.
        request(((ApiService) apiService).getMessageList(RequestParams.create(getActivity())), new RequestSubscriber(this, new ResponseCallback<List<MsgVo>>() {
            @Override
            public void onSuccess(List<MsgVo> data) {
                // Both indicators stop before the data is checked, so an empty reply still ends a
                // refresh.
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
                // A null or empty reply adds nothing, but the adapter is still notified below. A
                // list cleared by onRefresh therefore shows as empty.
                if (data != null && data.size() > 0) {
                    // The list is built fresh per response and appended to the adapter without
                    // clearing it, which is why onRefresh clears the adapter first to avoid
                    // duplicate rows.
                    systemSmsList = new ArrayList<>();
                    SystemSmsInfo info;
                    for (MsgVo bean : data) {
                        info = new SystemSmsInfo();
                        //类型8显示为健康报告
                        if (TextUtils.equals(bean.getType(), "8")) {
                            // For example, a type "8" bean keeps its content and becomes kind 4
                            // with titles[3]. The type "5" branch below likewise becomes kind 3
                            // with titles[2].
                            info.setMessageContent(bean.getContent());
                            info.setMessageType(types[3]);
                            info.setMessageTitle(titles[3]);

                            systemSmsList.add(info);
                            //类型6不显示
                        } else if (TextUtils.equals(bean.getType(), "6")) {

                            //类型5显示为健康科普
                        } else if (TextUtils.equals(bean.getType(), "5")) {
                            info.setMessageContent(bean.getContent());
                            info.setMessageType(types[2]);
                            info.setMessageTitle(titles[2]);

                            systemSmsList.add(info);
                            //类型9代表健康管家消息
                        } else if (TextUtils.equals(bean.getType(), "9")) {
                            // Type "9" rows ignore the server content and show contents[1]. A bean
                            // with title T and phone P becomes kind 2, titled with the fixed
                            // prefix followed by T, with P as the chat target.
                            info.setMessageContent(contents[1]);
                            info.setMessageType(types[1]);
                            info.setMessageTitle("健康管家" + bean.getTitle());
                            info.setTransNo(bean.getPhone());

                            systemSmsList.add(info);
                        }
                    }
                    // Only rows matched above are appended; type "6" and any unlisted type fall
                    // through and never reach the adapter.
                    messageAdapter.addItems(systemSmsList);
                }
                messageAdapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService.class;
    }

    @Override
    public void onRefresh() {
        // Clearing and redrawing before the request removes the old rows while new ones load;
        // loadMessages then appends the fresh set.
        messageAdapter.clearAll();
        messageAdapter.notifyDataSetChanged();
        loadMessages();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void call(Object obj) {
        // The click stream passes the View as Object, and onClick dispatches on its id.
        onClick((View) obj);
    }
}
