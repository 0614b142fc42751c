/*
 * Success callbacks for GrabPresenter, each receiving the payload of a code 1 reply.
 */
package app.contract;

import com.norviza.clubprogram.entiy.club.GrabData;
import com.norviza.clubprogram.entiy.club.SongOrderGrabData;

import app.view.BaseView;

public interface GrabView extends BaseView {
    void onGrabSuccess(GrabData data);

    void onSongOrderGrabSuccess(SongOrderGrabData data);
}
