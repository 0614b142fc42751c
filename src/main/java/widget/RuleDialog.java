/*
 * Dialog that shows one rule picture from the server and closes from its close button. Everything
 * is set up in the constructor: theme, layout, window animation, picture and close click.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.ShareRuleBean;

import goodnight.not.club.R;

import util.ImageLoader;

/**
 * Invite rules: the server's rule picture (shareRule.ruleDialogPic of the version data) with a
 * close button.
 */
public class RuleDialog extends Dialog {

    public RuleDialog(@NonNull Context context) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_invite_rule);
        getWindow().setWindowAnimations(R.style.CenterDialog);
        // Reads the rule from the application's version data, so that data must already be loaded.
        // With no share rule, the picture view stays empty.
        ShareRuleBean shareRule = MyApplication.getInstance().getVersionData().getShareRule();
        if (shareRule != null) {
            ImageLoader.loadImageDefault((ImageView) findViewById(R.id.img_rule), shareRule.getRuleDialogPic());
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
