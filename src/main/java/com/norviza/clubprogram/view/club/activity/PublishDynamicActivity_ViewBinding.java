/*
 * Connects a PublishDynamicActivity to the views of its inflated layout. The constructor looks up
 * each required view by id, casts it where the activity field needs a narrower type, and stores it
 * in that field. Eight of the views also get a debouncing click listener that forwards to the
 * activity's single onClick. The binding keeps those eight views in its own fields so that unbind
 * can detach their listeners. Call unbind once only: it clears the target first, so a second call
 * throws IllegalStateException.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.norviza.clubprogram.widget.SwitchButton;

import goodnight.not.club.R;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is set in the constructor and nulled by unbind, and its null state is
     * how unbind detects a repeated call.
     */
    private PublishDynamicActivity target;

    /**
     * Raw references to every view that received a click listener, kept only so unbind can remove
     * those listeners after the activity's own fields have been cleared.
     */
    private View imageAddPicView;
    private View imageAddVoiceView;
    private View layoutFirstDiamondView;
    private View layoutSecondDiamondView;
    private View layoutThirdDiamondView;
    private View layoutSummonView;
    private View ivCloseVoiceView;
    private View layoutVoiceView;

    @UiThread
    public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout has no such id. The text
        // names both the field and the click method, so a missing view points at either binding.
        view = Utils.findRequiredView(source, R.id.image_add_pic, "field 'imageAddPic' and method 'onClick'");
        // Stored as a plain View with no cast, because the activity field is declared as View.
        target.imageAddPic = view;
        imageAddPicView = view;
        // Repeated taps that arrive in quick succession are suppressed before they reach onClick.
        // onClick receives the tapped view and must branch on its id, because all eight listeners
        // call the same method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_add_voice, "field 'imageAddVoice' and method 'onClick'");
        target.imageAddVoice = view;
        imageAddVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that have no click handler use the lookup-and-cast call in one step and are not
        // stored in the binding, because unbind has no listener to remove from them.
        target.layoutDynamicPicContainer = Utils.findRequiredViewAsType(source, R.id.layout_dynamic_pic_container, "field 'layoutDynamicPicContainer'", ViewGroup.class);
        target.etDynamicContent = Utils.findRequiredViewAsType(source, R.id.et_dynamic_content, "field 'etDynamicContent'", EditText.class);
        target.tvLocationInfo = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'tvLocationInfo'", TextView.class);
        // The field is typed as the app's own SwitchButton, so the layout must use that widget at
        // this id.
        target.checkShowCityCode = Utils.findRequiredViewAsType(source, R.id.check_show_city_code, "field 'checkShowCityCode'", SwitchButton.class);
        // Clickable views are looked up uncast first, so the same View object can be stored for
        // listener removal, and then cast separately for the typed activity field.
        view = Utils.findRequiredView(source, R.id.layout_first_diamond, "field 'layoutFirstDiamond' and method 'onClick'");
        // If the view in the layout is not a TextView, the cast fails with this description rather
        // than with a bare ClassCastException.
        target.layoutFirstDiamond = Utils.castView(view, R.id.layout_first_diamond, "field 'layoutFirstDiamond'", TextView.class);
        layoutFirstDiamondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_second_diamond, "field 'layoutSecondDiamond' and method 'onClick'");
        target.layoutSecondDiamond = Utils.castView(view, R.id.layout_second_diamond, "field 'layoutSecondDiamond'", FrameLayout.class);
        layoutSecondDiamondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_third_diamond, "field 'layoutThirdDiamond' and method 'onClick'");
        target.layoutThirdDiamond = Utils.castView(view, R.id.layout_third_diamond, "field 'layoutThirdDiamond'", FrameLayout.class);
        layoutThirdDiamondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutDiamond = Utils.findRequiredViewAsType(source, R.id.layout_diamond, "field 'layoutDiamond'", LinearLayout.class);
        target.flexLayoutTopic = Utils.findRequiredViewAsType(source, R.id.flex_layout_topic, "field 'flexLayoutTopic'", FlexboxLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_summon, "field 'layoutSummon' and method 'onClick'");
        target.layoutSummon = Utils.castView(view, R.id.layout_summon, "field 'layoutSummon'", FrameLayout.class);
        layoutSummonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSummon = Utils.findRequiredViewAsType(source, R.id.tv_summon, "field 'tvSummon'", TextView.class);
        target.tvSummonFree = Utils.findRequiredViewAsType(source, R.id.tv_summon_free, "field 'tvSummonFree'", TextView.class);
        // The voice indicator must be a Lottie animation view, so the activity can play an
        // animation on it instead of showing a static image.
        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", LottieAnimationView.class);
        target.ivVoiceControl = Utils.findRequiredViewAsType(source, R.id.iv_voice_control, "field 'ivVoiceControl'", ImageView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_voice, "field 'ivCloseVoice' and method 'onClick'");
        target.ivCloseVoice = Utils.castView(view, R.id.iv_close_voice, "field 'ivCloseVoice'", ImageView.class);
        ivCloseVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_voice, "field 'layoutVoice' and method 'onClick'");
        target.layoutVoice = Utils.castView(view, R.id.layout_voice, "field 'layoutVoice'", FrameLayout.class);
        layoutVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.scrollerView = Utils.findRequiredViewAsType(source, R.id.scrollerView, "field 'scrollerView'", ScrollView.class);
        // This id comes from the appcompat library's resources, not from the app's R. The layout
        // must therefore use that shared checkbox id for the lookup to succeed.
        target.publishCheckbox = Utils.findRequiredViewAsType(source, androidx.appcompat.R.id.checkbox, "field 'publishCheckbox'", CheckBox.class);
        target.tvInputInfo = Utils.findRequiredViewAsType(source, R.id.tv_input_info, "field 'tvInputInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before anything else. Any later
        // call then sees null and throws, instead of nulling the fields again.
        PublishDynamicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are nulled so that it no longer holds the views once it is
        // unbound.
        target.imageAddPic = null;
        target.imageAddVoice = null;
        target.layoutDynamicPicContainer = null;
        target.etDynamicContent = null;
        target.tvLocationInfo = null;
        target.checkShowCityCode = null;
        target.layoutFirstDiamond = null;
        target.layoutSecondDiamond = null;
        target.layoutThirdDiamond = null;
        target.layoutDiamond = null;
        target.flexLayoutTopic = null;
        target.layoutSummon = null;
        target.tvSummon = null;
        target.tvSummonFree = null;
        target.ivVoice = null;
        target.ivVoiceControl = null;
        target.tvDuration = null;
        target.ivCloseVoice = null;
        target.layoutVoice = null;
        target.scrollerView = null;
        target.publishCheckbox = null;
        target.tvInputInfo = null;

        // Removing each listener breaks the link from the view back to the anonymous listener, and
        // through it to the target. The binding's own reference is then dropped.
        imageAddPicView.setOnClickListener(null);
        imageAddPicView = null;
        imageAddVoiceView.setOnClickListener(null);
        imageAddVoiceView = null;
        layoutFirstDiamondView.setOnClickListener(null);
        layoutFirstDiamondView = null;
        layoutSecondDiamondView.setOnClickListener(null);
        layoutSecondDiamondView = null;
        layoutThirdDiamondView.setOnClickListener(null);
        layoutThirdDiamondView = null;
        layoutSummonView.setOnClickListener(null);
        layoutSummonView = null;
        ivCloseVoiceView.setOnClickListener(null);
        ivCloseVoiceView = null;
        layoutVoiceView.setOnClickListener(null);
        layoutVoiceView = null;
    }
}
