/*
 * Dialog in which the user names a song to request for another user, with a cover image and a
 * diamond price taken from its arguments. newInstance stores the arguments, onViewCreated reads
 * them and caps the song name length, and the confirm button asks the SongRequestPresenter to pay
 * for the song. The presenter answers through the SongRequestView callbacks: success shows a
 * toast, calls the listener's onSuccess and closes the dialog, while an error shows its message
 * and calls onFailure but leaves the dialog open for another try.
 */
package com.norviza.clubprogram.view.microphone;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import util.ImageLoader;
import app.util.TextLengthUtils;

import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

import java.util.Objects;

import app.contract.SongRequestPresenter;
import app.contract.SongRequestView;

public class PubSongDialogFragment extends BaseMvpDialogFragment<SongRequestPresenter> implements SongRequestView {
    @BindView(R.id.iv_close)
    ImageView closeImg;
    @BindView(R.id.et_song_name)
    EditText songNameEd;
    @BindView(R.id.img_cover)
    RoundRectImageView coverImg;
    @BindView(R.id.tv_diamond_number)
    TextView priceTv;
    @BindView(R.id.tv_confirm)
    TextView confirmTv;

    /**
     * These three fields are filled from the arguments in onViewCreated, not in newInstance.
     */
    private long targetUserId;
    private String songListUrl;
    private int price;
    private PubSongListener listener;
    /**
     * Cap passed to the song name input filter.
     */
    private int maxSongNameLength = 40;

    /**
     * The argument keys written here have to match the ones read in onViewCreated.
     */
    public static PubSongDialogFragment newInstance(long userId, String imgUrl, int price) {
        Bundle bundle = new Bundle();
        bundle.putLong("targetUserId", userId);
        bundle.putString("songListUrl", imgUrl);
        bundle.putInt("price", price);
        PubSongDialogFragment fragment = new PubSongDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SongRequestPresenter createPresenter() {
        return new SongRequestPresenter();
    }

    @Override
    public void showDiamondBalance(String balance) {
        showToast("点唱成功");
        if (listener != null) {
            listener.onSuccess();
        }
        dismiss();
    }

    public void setListener(PubSongListener listener) {
        this.listener = listener;
    }

    @Override
    public void showDiamondError(String error) {
        showToast(error);
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout params, so the dialog width is set
        // in onStart instead.
        View inflate = inflater.inflate(R.layout.dialog_fragment_pub_song, null);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // reset dialog style
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // An empty or null name stops here with a prompt and sends no request.
                if (TextLengthUtils.isEmptyOrNull(songNameEd.getText().toString())) {
                    showToast("请输入歌名");
                    return;
                }

                // Only the target user and the typed name are sent; the displayed price goes no
                // further than the text view.
                presenter.payForSong(targetUserId, songNameEd.getText().toString());

                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on the arguments having been set through newInstance.
        targetUserId = getArguments().getLong("targetUserId");
        songListUrl = getArguments().getString("songListUrl");
        price = getArguments().getInt("price");

        ImageLoader.loadImageDefault(coverImg, songListUrl);
        priceTv.setText(String.valueOf(price));
        InputFilter[] inputFilters = new InputFilter[1];
        // A single filter replaces any filters the EditText already had.
        inputFilters[0] = new TextLengthUtils.MaxLengthFilter(maxSongNameLength);
        songNameEd.setFilters(inputFilters);
    }

    /**
     * Result callbacks for the caller, set through setListener; with no listener set, results only
     * show as toasts.
     */
    public interface PubSongListener {
        void onFailure();

        void onSuccess();
    }
}
