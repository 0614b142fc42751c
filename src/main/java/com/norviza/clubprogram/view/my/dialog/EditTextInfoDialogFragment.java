/*
 * Shows a dialog with a title, a single text field preset from the caller's value, a live length
 * counter and a submit button that hands the trimmed text to a listener. setMaxLength stores twice
 * the requested limit and updateCount halves display lengths back, so limits are kept in
 * half-units internally while the counter shows whole units. A fragment recreated by the framework
 * dismisses itself in onCreate, since its settings and listener live only in fields.
 */
package com.norviza.clubprogram.view.my.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.TextLengthUtils;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

public class EditTextInfoDialogFragment extends BaseDialogFragment implements TextWatcher {

    private TextView titleView;
    private EditText inputEdit;
    private TextView countView;
    private TextView warningView;
    private String title;              //标题
    private boolean showWarning;        //显示警告提示
    private String initialText;        //初始文字
    private String hint = "";
    /**
     * Twice the caller's limit; 0 means no limit and no counter.
     */
    private int maxLength;
    private TextSubmitListener submitListener;
    private String submitText;

    public EditTextInfoDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework: the title, limit and submit listener are gone.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    public EditTextInfoDialogFragment(String initialText, String title) {
        this(initialText, title, null, false);
    }

    public EditTextInfoDialogFragment(String initialText, String title, String submitText, boolean showWarning) {
        this.initialText = initialText;
        this.title = title;
        this.showWarning = showWarning;
        this.submitText = submitText;
    }

    public void setSubmitListener(TextSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        // Example: setMaxLength(10) stores 20, and the counter shows n/10.
        this.maxLength = maxLength * 2;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_edit_text, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View close = view.findViewById(R.id.iv_close);
        inputEdit = view.findViewById(R.id.et_text);
        warningView = view.findViewById(R.id.tv_warning);
        warningView.setVisibility(showWarning ? View.VISIBLE : View.GONE);
        // The placeholder text 未填写 (not filled in) is treated as empty, so it is never edited as
        // real input.
        inputEdit.setText("未填写".equals(initialText) ? "" : initialText);
        inputEdit.setHint(hint);
        if (maxLength != 0) {
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            }});
        }
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        countView = view.findViewById(R.id.tv_input_info);
        inputEdit.addTextChangedListener(this);
        // Called once here so the counter reflects the initial text before any typing;
        // afterTextChanged refreshes it after that.
        updateCount();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = view.findViewById(R.id.tv_submit);
        // A null or empty submitText keeps the layout's label.
        if (!TextLengthUtils.isEmptyOrNull(submitText)) {
            submit.setText(submitText);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and the listener must be set because
                // it is called without a null check.
                dismiss();
                submitListener.onSubmit(inputEdit.getText().toString().trim());
            }
        });
        // This array replaces the one set above, so MaxLengthFilter with the doubled limit is the
        // filter left on the field.
        InputFilter[] filters = {new TextLengthUtils.MaxLengthFilter(maxLength)};
        inputEdit.setFilters(filters);
    }


    @SuppressLint("DefaultLocale")
    private void updateCount() {
        if (maxLength == 0) {
            return;
        }
        // The display length rounds up to whole units and is capped at the limit: with a stored
        // limit of 20, a display length of 7 gives (7+1)/2 = 4, shown as 4/10, and 25 shows 10/10.
        int inputLength = TextLengthUtils.getDisplayLength(inputEdit.getText().toString());
        inputLength = Math.min((inputLength + 1) / 2, maxLength / 2);
        countView.setText(String.format("%d/%d", inputLength, maxLength / 2));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCount();
    }

    public interface TextSubmitListener {
        void onSubmit(String editText);
    }
}
