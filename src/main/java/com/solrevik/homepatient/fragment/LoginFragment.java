/*
 * Checks the phone and password fields, then opens the next page. Register and forget-password
 * clicks open their pages at once, and any other click among the three wired buttons is treated as
 * login. Each page replaces the content container and is pushed on the back stack under the page's
 * tag, so back returns here.
 */
package com.solrevik.homepatient.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.util.TransitionUtils;

/**
 * 登录: the first login page. Phone and password go on to the image captcha page
 * (GraphicVerificationFragment), which logs in; the page also leads to register and to
 * forget-password.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    EditText mInputPhone;
    EditText mInputPassWord;

    /**
     * Arguments survive recreation of the fragment, which is why the value goes into a Bundle
     * rather than a field.
     */
    public static LoginFragment newInstance(int commonModel) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("common_model", commonModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initViews(View view) {
        mInputPhone = (EditText) view.findViewById(R.id.input_phone);
        mInputPassWord = (EditText) view.findViewById(R.id.input_password);
        view.findViewById(R.id.login).setOnClickListener(this);
        view.findViewById(R.id.register).setOnClickListener(this);
        view.findViewById(R.id.forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Register and forget-password are tested first, so only a login click reaches the field
        // checks.
        if (v.getId() == R.id.register) {
            open(FragmentRegister.newInstance());
        } else if (v.getId() == R.id.forget_password) {
            open(ForgetPassWordFragment.newInstance());
        } else if (TextUtils.isEmpty(mInputPhone.getText().toString())) {
            mInputPhone.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.edittext_shake));
            ToastUtils.showShort(getActivity(), "请填写手机号码");
        } else if (TextUtils.isEmpty(mInputPassWord.getText().toString())) {
            mInputPassWord.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.edittext_shake));
            ToastUtils.showShort(getActivity(), "请填写密码");
        } else {
            // Neither value is trimmed, so a field holding only spaces passes the empty checks.
            open(GraphicVerificationFragment.newInstance(mInputPhone.getText().toString(), mInputPassWord.getText().toString()));
        }
    }

    /** The pages pop themselves by their tag, so each goes on the back stack under it. */
    private void open(BaseFragment fragment) {
        // The page is wrapped by TransitionUtils before the replace; commit is asynchronous, so
        // the new page appears after this method returns.
        getFragmentManager().beginTransaction().addToBackStack(fragment.getFragmentTag())
                .replace(R.id.content, TransitionUtils.wrap(getActivity(), fragment)).commit();
    }
}
