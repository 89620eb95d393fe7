/*
 * Builds and shows the app's confirmation, tip, type-choice and doctor-contact dialogs, each
 * returned already showing so callers can dismiss it later. The custom-layout dialogs inflate a
 * layout, size the window through its attributes before show and wire the button clicks. The
 * doctor dialog hands its call and message actions to PhoneDialer and the messaging library.
 */
package com.solrevik.homepatient.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.view.CustomDialog.CustomDialogBuilder;

import io.rong.imkit.RongIM;

public final class ContactDialogs {
    /********************************
     * 类型选择弹框回调
     */
    public interface TypeSelectCallback {
        /**
         * Receives the dialog along with the chosen text, so the implementer decides when to
         * dismiss it.
         */
        void onTypeSelected(Dialog dialog, String data);
    }

    /**
     * 打电话时候的确认弹出框
     *
     * @param context
     * @param title    弹出框的标题
     * @param phone    需要显示的电话
     * @param listener 确定按钮的监听
     * @return 返回弹出框的Dialog对象
     */
    public static Dialog showCallConfirmDialog(Context context, String title, final String phone,
                                               DialogInterface.OnClickListener listener) {
        // Cancel only dismisses; what confirm does is left entirely to listener.
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(title)
                .setMessage("您确定拨打电话：" + phone + "吗？")
                .setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", listener);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * 通用提示框
     */
    public static Dialog showTipDialog(Context context, String title, String tips,
                                       final DialogInterface.OnClickListener listener, int... model) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        // Touching outside does not close this dialog, so the user must press a button.
        dialog.setCanceledOnTouchOutside(false);
        // Inflated with no parent, so the root's layout params come from the addContentView call
        // below.
        View view = layoutInflater.inflate(R.layout.dialog_tip, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 80% of the screen width, for example 864 px on a 1080 px screen, and the
        // height wraps the content.
        lp.width = (int) (DensityUtil.getScreenWidth(context) * 0.8);
        dialog.getWindow().setAttributes(lp);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.tips)).setText(tips);
        view.findViewById(R.id.conform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports which = -1, the same value as DialogInterface.BUTTON_POSITIVE,
                // and does not dismiss. listener must be non-null and must close the dialog
                // itself.
                listener.onClick(dialog, -1);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Passing any model value at all, whatever it is, hides the cancel row and leaves only
        // confirm.
        if (model != null && model.length > 0)
            view.findViewById(R.id.cancel_layout).setVisibility(View.GONE);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }


    /***************************************************************************************
     * 类型选择弹框
     */

    public static Dialog showTypeSelectDialog(Context context, final TypeSelectCallback callback) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.DialogStyleBottom);
        dialog.setCanceledOnTouchOutside(false);
        View view = layoutInflater.inflate(R.layout.dialog_select_type, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        // A bottom-styled dialog that fills the screen width and is 20 dp shorter than the screen
        // height, for example 60 px shorter at density 3.
        lp.height = DensityUtil.getScreenHeight(context) - DensityUtil.dpToPx(20);
        dialog.getWindow().setAttributes(lp);

        final TextView item1 = (TextView) view.findViewById(R.id.item1);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each item passes its displayed text. With a null callback, taps on the items do
                // nothing and only cancel closes the dialog.
                if (callback != null)
                    callback.onTypeSelected(dialog, item1.getText().toString());
            }
        });
        final TextView item2 = (TextView) view.findViewById(R.id.item2);
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onTypeSelected(dialog, item2.getText().toString());
            }
        });
        final TextView item3 = (TextView) view.findViewById(R.id.item3);
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onTypeSelected(dialog, item3.getText().toString());
            }
        });

        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }


    /**
     * 医生简约信息
     */
    public static Dialog showDoctorDialog(final Context context, final String chatTitle, String avatarUrl, String name, final String phone) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = layoutInflater.inflate(R.layout.dialog_doctor, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (DensityUtil.getScreenWidth(context) * 0.8);
        dialog.getWindow().setAttributes(lp);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_title)).setText(name);
        // displayAvatar resolves a relative avatarUrl against AvatarUploader.uploadUrl.
        ImageLoader.displayAvatar((ImageView) view.findViewById(R.id.iv_avatar),
                avatarUrl);

        view.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhoneDialer dials only when context is a BaseActivity; the dialog closes either
                // way.
                PhoneDialer.callPhone(context, phone);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone is the chat target and chatTitle is shown as the chat title, falling back to
                // phone when chatTitle is empty. With no RongIM instance or no phone, the dialog just
                // closes.
                if (RongIM.getInstance() != null && !TextUtils.isEmpty(phone)) {
                    RongIM.getInstance().startPrivateChat(v.getContext(), phone, TextUtils.isEmpty(chatTitle) ? phone : chatTitle);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Overrides the earlier false, so this dialog, unlike the others here, closes on an
        // outside touch.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
