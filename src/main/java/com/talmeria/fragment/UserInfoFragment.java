/*
 * Single-field profile editor inside MainActivity. The "type" argument picks nickname (1), sex (2)
 * or signature (3), and loadData shows only that section and fills it from the User passed under
 * USER_EXTRA_KEY. The helper listener classes read and write this fragment's package-private
 * fields: the clear-icon pair toggles clearIconDrawable on nicknameEdit, the sex pair toggles
 * maleIcon and femaleIcon, and CommitClickListener calls the matching update method. Each update
 * method sets the user's token header on the activity's HTTP client and posts one field with its
 * own callback.
 */
package com.talmeria.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;

public class UserInfoFragment extends BaseMainFragment {
    private LinearLayout nicknameLayout, sexLayout, signatureLayout;
    private RelativeLayout maleLayout, femaleLayout;
    ImageView maleIcon, femaleIcon;
    private ImageView backButton;
    private ImageView commitButton;
    AutoCompleteTextView nicknameEdit;
    private EditText signatureEdit;
    private TextView titleView;
    User user;
    OnUserInfoChangedListener listener;
    public static final String USER_EXTRA_KEY = "AKEY";
    /**
     * Right-side clear icon for nicknameEdit, loaded in findViews and attached by
     * ClearIconTextWatcher.
     */
    Drawable clearIconDrawable;
    /**
     * Selected field (1 nickname, 2 sex, 3 signature). It is 0 until loadData reads the arguments,
     * and CommitClickListener does nothing for 0.
     */
    int editType = 0;
    /**
     * Created with the fragment but attached to nicknameEdit only in bindListeners.
     */
    private View.OnTouchListener touchListener = new ClearTextTouchListener(this);
    private TextWatcher textWatcher = new ClearIconTextWatcher(this);

    public interface OnUserInfoChangedListener {
        public void onChanged(String userInfo);
    }

    public OnUserInfoChangedListener getListener() {
        return listener;
    }

    public void setListener(OnUserInfoChangedListener listener) {
        this.listener = listener;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getMainActivity();
    }

    /**
     * @return the presenter
     */
    @Override
    public AsyncHttpClient getPresenter() {
        return getMainActivity().getHttpClient();
    }

    @Override
    public AbstractActivity getBaseActivity() {
        return getMainActivity();
    }

    @Override
    public String getPageName() {
        return null;
    }

    public MainActivity getMainActivity() {
        // Every host accessor here goes through this cast, so the fragment must be hosted by
        // MainActivity. When the fragment is detached it returns null.
        return (MainActivity) getActivity();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.user_info_update_view, container, false);
    }

    @Override
    public void loadData() {
        // Requires arguments holding a User under USER_EXTRA_KEY and an int under "type". A
        // missing type reads as 0, which shows no section. titleView and the layouts come from
        // findViews, so that must run first.
        user = (User) getArguments().get(USER_EXTRA_KEY);
        editType = getArguments().getInt("type");
        if (editType == 1) {
            titleView.setText("昵称");
            nicknameLayout.setVisibility(View.VISIBLE);
        } else if (editType == 2) {
            titleView.setText("性别");
            sexLayout.setVisibility(View.VISIBLE);
        } else if (editType == 3) {
            titleView.setText("个性签名");
            signatureLayout.setVisibility(View.VISIBLE);
        }
        // Both text fields and the sex icons are filled whatever the type, so only the visible
        // section differs between modes.
        nicknameEdit.setText(user.nickname);
        if (!user.description.equals(""))
            signatureEdit.setText(user.description);
        if (user.sex.equals("male")) {
            maleIcon.setVisibility(View.VISIBLE);
        } else if (user.sex.equals("female")) {
            femaleIcon.setVisibility(View.VISIBLE);
        } else {
            //设置性别为空的话，默认为女
            femaleIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override public void bindListeners() {
        // Every listener targets views from findViews, so this must run after it.
        backButton.setOnClickListener(new BackClickListener7(this));
        commitButton.setOnClickListener(new CommitClickListener(this));
        nicknameEdit.setOnTouchListener(touchListener);
        nicknameEdit.addTextChangedListener(textWatcher);
        maleLayout.setOnClickListener(new MaleClickListener(this));
        femaleLayout.setOnClickListener(new FemaleClickListener(this));
    }



    void updateNickname(final ProgressDialog progressDialog) {
        // The token header is set on the activity's client before the empty check, so it is set
        // even when nothing is posted.
        getMainActivity().getHttpClient().addHeader("token", user.token);
        RequestParams params = new RequestParams();
        // Trimmed before the check, so a nickname made only of spaces counts as empty and just
        // shows a toast. The dialog is shown only when a request is sent.
        final String nickname = nicknameEdit.getText().toString().trim();
        if (nickname == null || nickname.equals(""))
            Toast.makeText(context, "请输入您的新昵称！", Toast.LENGTH_SHORT).show();
        else {
            progressDialog.show();
            params.put("nickname", nickname);
            getMainActivity().getHttpClient().post(getMainActivity(), AppConstants.getUpdateNicknameUrl(), params,
                                                  new NicknameUpdateCallback(this, nickname, progressDialog));
        }
    }

    void updateSignature(final ProgressDialog progressDialog) {
        getMainActivity().getHttpClient().addHeader("token", user.token);
        RequestParams params = new RequestParams();
        // Same rule as updateNickname: a blank or all-space signature only shows a toast, with no
        // request and no dialog.
        final String signature = signatureEdit.getText().toString().trim();
        if (signature == null || signature.equals(""))
            Toast.makeText(context, "请输入您的个性签名！", Toast.LENGTH_SHORT).show();
        else {
            progressDialog.show();
            params.put("description", signature);
            getMainActivity().getHttpClient().post(getMainActivity(), AppConstants.getUpdateDescriptionUrl(), params,
                                                  new SignatureUpdateCallback(this, signature, progressDialog));
        }
    }

    void updateSex(final ProgressDialog progressDialog) {
        // No input check here. The dialog always shows, and the value comes from whichever sex
        // icon is visible.
        progressDialog.show();
        getMainActivity().getHttpClient().addHeader("token", user.token);
        final String sex = getSexValue();
        RequestParams params = new RequestParams();
        params.put("sex", sex);
        getMainActivity().getHttpClient().post(getMainActivity(), AppConstants.getUpdateSexUrl(), params,
                                              new SexUpdateCallback(this, sex, progressDialog));
    }

    /**
     * Reads the icons that MaleClickListener and FemaleClickListener toggle. Male wins if its icon
     * is visible, else female, else the result is null.
     */
    private String getSexValue() {
        String sex = null;
        if (maleIcon.getVisibility() == View.VISIBLE)
            sex = "male";
        else if (femaleIcon.getVisibility() == View.VISIBLE)
            sex = "female";
        return sex;
    }

    @Override
    public void findViews(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.talmeria_main_title_left);
        backButton.setImageResource(R.drawable.main_title_back);
        commitButton = (ImageView) rootView.findViewById(R.id.talmeria_main_title_iamgeview1);

        commitButton.setBackgroundResource(R.drawable.info_commit_selector);

        titleView = (TextView) rootView.findViewById(R.id.talmeria_main_title_textview1);
        nicknameLayout = (LinearLayout) rootView.findViewById(R.id.nickname_layout);
        sexLayout = (LinearLayout) rootView.findViewById(R.id.sex_layout);
        signatureLayout = (LinearLayout) rootView.findViewById(R.id.signature_layout);

        nicknameEdit = (AutoCompleteTextView) rootView.findViewById(R.id.nickname_et);
        nicknameEdit.setCursorVisible(true);
        signatureEdit = (EditText) rootView.findViewById(R.id.signature_et);
        maleIcon = (ImageView) rootView.findViewById(R.id.male_iv);
        femaleIcon = (ImageView) rootView.findViewById(R.id.female_iv);
        maleLayout = (RelativeLayout) rootView.findViewById(R.id.male_layout);
        femaleLayout = (RelativeLayout) rootView.findViewById(R.id.female_layout);
        // Loaded here so ClearIconTextWatcher has a drawable to attach once text appears.
        clearIconDrawable = getResources().getDrawable(R.drawable.change_cancel);
    }

    /**
     * One new dialog per commit. With setCancelable(false), neither the back key nor an outside
     * touch cancels it, so it stays up until code dismisses it.
     */
    final ProgressDialog createProgressDialog() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("提交中");
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Takes the window token from the activity's focused view directly, so a focused view must
     * exist when this runs.
     */
    final void hideKeyboard() {
        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                   .hideSoftInputFromWindow(getMainActivity()
                                                    .getCurrentFocus()
                                                    .getWindowToken(),
                                            0);
    }

    @Override
    public void onRefresh() {
    }
}
