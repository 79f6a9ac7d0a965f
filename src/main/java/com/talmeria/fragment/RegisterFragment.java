/*
 * Registration dialog. show() builds it with a success listener, findViews wires the input fields
 * and title bar, and bindListeners attaches the back and register handlers. On register,
 * doRegister trims and validates the four fields and only then starts a RegisterRequestCallback
 * sign-up task, which reports back through listener. bindListeners and doRegister use fields that
 * findViews sets, so findViews must run first.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.ku.R;
import com.talmeria.ui.LoginEmailAutoCompleteTextView;

import java.io.File;

public class RegisterFragment extends BaseFragment {

    private static final String TAG = RegisterFragment.class.getSimpleName();
    private LoginEmailAutoCompleteTextView userNameEdit;
    private EditText nicknameEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button registerButton;
    private TextView titleView;
    private ImageView backButton;

    /**
     * Optional avatar. When it is null, doRegister sends a null avatar path.
     */
    private File avatarFile;
    public static int REQUEST_CAMERA = 1;
    public static int REQUEST_ALBUM = 16;
    public static int REQUEST_CROP = 17;

    /**
     * Read by RegisterRequestCallback, which skips all of its own result handling while this is
     * null.
     */
    OnRegisterSuccessListener listener = null;

    public interface OnRegisterSuccessListener {
        public void onSuccess();
    }

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getBaseActivity();
    }

    public void setListener(OnRegisterSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Attaches the listener before showing so the callback can see it, and uses TAG as the
     * fragment manager tag.
     */
    public static void show(final FragmentActivity activity, OnRegisterSuccessListener listener) {
        final RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setListener(listener);
        registerFragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL. The no-title-bar theme replaces the default
        // floating dialog theme.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar);
    }

    /**
     * @return the presenter
     */
    @Override
    public AsyncHttpClient getPresenter() {
        return getBaseActivity().getHttpClient();
    }

    public AbstractActivity getBaseActivity() {
        // Casts the host, so the fragment must sit in an AbstractActivity or this throws
        // ClassCastException. It returns null when the fragment is detached.
        return (AbstractActivity) getActivity();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.general_user_register_view, container, false);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    public void bindListeners() {
        // Both views come from findViews, so this must run after it.
        backButton.setOnClickListener(new RegisterBackClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener2(this));
    }

    @Override
    public void findViews(View rootView) {
        userNameEdit = (LoginEmailAutoCompleteTextView)
                                       rootView.findViewById(
                                               R.id.user_name_et);
        nicknameEdit = (EditText) rootView.findViewById(R.id.user_nickname_et);
        passwordEdit = (EditText) rootView.findViewById(R.id.user_pwd_et);
        confirmPasswordEdit = (EditText) rootView.findViewById(R.id.user_confirm_pwd_et);
        backButton = (ImageView) rootView.findViewById(R.id.back_iv);
        registerButton = (Button) rootView.findViewById(R.id.register_btn);
        titleView = (TextView) rootView.findViewById(R.id.talmeria_main_title_textview1);
        titleView.setText("注册");
        backButton = (ImageView) rootView.findViewById(R.id.talmeria_main_title_left);
        backButton.setImageResource(R.drawable.main_title_back);
    }

    final void doRegister() {
        // Created but not shown here; it is handed to the sign-up task. With setCancelable(false),
        // neither the back key nor an outside touch cancels it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("注册中");
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        // All four inputs are trimmed first, so surrounding spaces never count toward the length
        // limits or the password match.
        final String userName = userNameEdit.getText().toString().trim();
        final String nickname = nicknameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        final String passwordConfirm = confirmPasswordEdit.getText().toString().trim();
        String avatarPath = null;
        if (avatarFile != null) {
            avatarPath = avatarFile.getAbsolutePath();
        }
        // Checks run in order and stop at the first failure with a toast: any empty field, a
        // password outside 6 to 16 characters, a mismatched confirmation, then a nickname over 18
        // characters. For example, "abcde" fails the length check even when both entries match.
        // Only when every check passes is the sign-up task built and executed; the password is
        // passed twice, and the second copy is kept for saving.
        if (userName.equals("") || nickname.equals("") || password.equals("")
                    || passwordConfirm.equals(""))
            Toast.makeText(context, "注册信息不完善，请完善后注册！", Toast.LENGTH_SHORT).show();
        else if (password.length() < 6 || password.length() > 16) {
            Toast.makeText(context, "请输入6到16位密码！", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(passwordConfirm)) {
            Toast.makeText(context, "两次密码不一致，请确认！", Toast.LENGTH_SHORT).show();
        } else if (nickname.length() > 18) {
            Toast.makeText(context, "你的昵称过长哦，请重新输入！", Toast.LENGTH_SHORT).show();
        } else
            new RegisterRequestCallback(this,
                    avatarPath,
                    userName,
                    nickname,
                    password,
                    getBaseActivity(),
                    progressDialog,
                    password).execute();
    }

    /**
     * Uses the dialog window's token because a DialogFragment's views live in their own window.
     * getDialog() must be non-null when this runs.
     */
    final void hideKeyboard() {
        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                   .hideSoftInputFromWindow(getDialog().getWindow().getDecorView()
                                                    .getWindowToken(),
                                            0);
    }
}
