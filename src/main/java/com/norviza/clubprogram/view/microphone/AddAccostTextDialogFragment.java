/*
 * Shows a dialog where the user types a piece of text and hands it to a registered listener on
 * submit. An input filter caps the text, and a live label shows "current/limit". The view binding
 * fills the fields and routes both the close and the submit clicks into onViewClicked.
 * onViewCreated installs the filter and the text watcher, and onStart sizes the window each time
 * the dialog starts. Submit does nothing until a listener has been set through setListener.
 */
package com.norviza.clubprogram.view.microphone;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.TextLengthUtils;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

import java.util.Objects;

public class AddAccostTextDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_submit)
    TextView submitTv;

    /**添加搭讪文本*/
    @BindView(R.id.et_accost_content)
    EditText accostContentEt;

    /**搭讪文本长度提示*/
    @BindView(R.id.tv_input_info)
    TextView tvInputInfo;

    /**最大长度*/
    private int maxLength = 200;


    /**
     * Stays null until setListener is called; while it is null, the submit button leaves the
     * dialog open and the text is not passed on.
     */
    private OnSubmitListener listener;

    public AddAccostTextDialogFragment() {}

    public static AddAccostTextDialogFragment newInstance(){
        return new AddAccostTextDialogFragment();
    }

    public interface OnSubmitListener {
        void onSubmit(String text);
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_add_accost_text, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so requireNonNull fails
        // here rather than inside the window calls below.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        // Resizing for the soft keyboard keeps the input field and the submit button visible while
        // the user types.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Widens the window to the full screen width in pixels; the height is left as the layout
        // sets it.
        attributes.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(attributes);
    }

    @OnClick({R.id.iv_close, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_submit:
                // Submit needs both a listener and text that TextLengthUtils does not judge empty;
                // otherwise nothing happens and the dialog stays open for more editing.
                if (listener != null && !TextLengthUtils.isEmptyOrNull(accostContentEt.getText().toString())) {
                    listener.onSubmit(accostContentEt.getText().toString());
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The filter is built from the same maxLength that the counter below halves, so the
        // enforced limit and the shown limit come from one value.
        InputFilter inputFilter = new TextLengthUtils.MaxLengthFilter(maxLength);
        accostContentEt.setFilters(new InputFilter[] {inputFilter});

        // Only afterTextChanged does work; the other two callbacks are required by the interface
        // and left empty.
        accostContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Measures the whole field again rather than only the changed span, so the count
                // stays right after pastes and deletions.
                int currentCount = TextLengthUtils.getDisplayLength(accostContentEt.getText().toString());
                int displayMaxLength = maxLength / 2;
                // the counter shows half of the measured length, rounded up
                currentCount = (currentCount + 1) / 2;

                // Caps the shown count at 200 / 2 = 100; e.g. a measured length of 7 gives (7 + 1)
                // / 2 = 4, shown as "4/100", and any result above 100 is shown as 100.
                currentCount = Math.min(currentCount , displayMaxLength);
                tvInputInfo.setText(String.format("%d/%d", currentCount , maxLength/2));
            }
        });
    }
}
